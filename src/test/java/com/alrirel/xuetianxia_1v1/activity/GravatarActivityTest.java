/*
 * Robolectric test of changing the avatar. A VerticalDialog menu chooses camera or gallery, and
 * the camera path first asks for the CAMERA permission. Each picture result goes into a crop
 * request, and the crop's output is what gets uploaded. The picture helper acts as the camera and
 * crop apps by writing a JPEG where each request's EXTRA_OUTPUT points. Setup points the upload
 * host property at a path on the test server, so the test can read the stored picture back over
 * HTTP and compare it with the session's gravatar address.
 */
package com.alrirel.xuetianxia_1v1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.TestServer;
import com.alrirel.xuetianxia_1v1.utils.Config;
import com.alrirel.xuetianxia_1v1.utils.Session;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GravatarActivityTest {

    @Before
    public void setUp() {
        TestServer.start();
        // the upload goes to the storage host's stand-in beside the server stand-in
        System.setProperty("xtx.QINIU_UPLOAD_SERVER", Config.API_SERVER + "qiniu/");
    }

    /** Taps 更换头像 and the menu row (0 相机拍摄, 1 相册中选择) in the VerticalDialog. */
    private static void choose(Activity activity, int row) {
        // One second of looper time first, so delayed UI work is done before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.tv_update_gravatar).performClick();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_vertical_items)).getChildAt(row).performClick();
    }

    /** The device's camera or crop writes its picture where the request says. */
    private static void picture(IntentForResult request, int width, int height) throws IOException {
        // EXTRA_OUTPUT holds a Uri whose path names a local file. The parent folders are created
        // in case they don't exist yet.
        File file = new File(((Uri) request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank ARGB bitmap saved as a JPEG at quality 90. Only its size matters to the
            // checks.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @Test
    public void aCameraPhotoIsCroppedUploadedAndSavedAsTheAvatar() throws Exception {
        TestServer.login("13900001501");
        // Keeps the old value, so the wait below can tell when a new address has been saved.
        String before = Session.getString("gravatar");
        Activity activity = Robolectric.buildActivity(GravatarActivity.class).setup().get();
        ShadowActivity screen = shadowOf(activity);

        choose(activity, 0);
        PermissionsRequest asked = screen.getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        // Granting at the application level and then calling onRequestPermissionsResult plays the
        // user allowing the system dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});

        IntentForResult camera = screen.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera file is 1200x900 and the crop file 360x360, so the width read back later
        // shows which file was uploaded.
        picture(camera, 1200, 900);
        screen.receiveResult(camera.intent, Activity.RESULT_OK, null);
        IntentForResult crop = screen.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop has to work on the file the camera wrote.
        assertEquals(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.intent.getData());
        picture(crop, 360, 360);
        screen.receiveResult(crop.intent, Activity.RESULT_OK, null);

        // token from file/upload_token, upload to the storage host, PUT user/{id} with its hash
        String gravatar = TestServer.await(() -> before.equals(Session.getString("gravatar")) ? null : Session.getString("gravatar"));
        // The address must be the upload host followed by 40 lowercase hex characters.
        assertTrue(gravatar, gravatar.matches(Pattern.quote(Config.API_SERVER + "qiniu/") + "[0-9a-f]{40}"));
        // the storage host serves the cropped picture at the address saved on the user
        byte[] stored;
        try (InputStream in = new URL(gravatar).openStream()) {
            stored = in.readAllBytes();
        }
        // A width of 360 proves the cropped file was stored, not the 1200-wide camera shot.
        assertEquals(360, BitmapFactory.decodeByteArray(stored, 0, stored.length).getWidth());

        // the gallery's picture goes to the same crop
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        choose(activity, 1);
        IntentForResult pick = screen.getNextStartedActivityForResult();
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        // An arbitrary content Uri serves as the gallery's answer, and it must reach the crop
        // request unchanged.
        Uri picked = Uri.parse("content://media/external/images/media/7");
        screen.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, screen.getNextStartedActivityForResult().intent.getData());
    }
}
