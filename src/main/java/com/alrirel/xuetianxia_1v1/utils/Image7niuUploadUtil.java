/*
 * Uploads a local image on a background thread in two blocking HTTP requests, both made through
 * call, which turns any non-2xx status into an IOException. Because of that, one catch in upload
 * handles network, HTTP and JSON failures alike. The OkHttpClient and the main-thread Handler are
 * static and shared by every upload. converUri stands apart from the upload path: it turns a
 * picked image Uri into the file path that upload expects.
 */
package com.alrirel.xuetianxia_1v1.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 图片上传七牛云：先向服务器取上传凭证（file/upload_token，返回 upload_token，可带 key），再以表单
 * （token、key、file）POST 到七牛上传地址，七牛返回 {"hash": ..., "key": ...}。
 * 成功回调在主线程；失败只提示，不回调。
 */
public class Image7niuUploadUtil {
    /**
     * 图片存放的空间，由 ImageUtils 的图片地址对外提供
     */
    private static final String BUCKET = "image-public";
    /**
     * One client is shared by all uploads, so its connection pool and threads are reused rather
     * than created for each request.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper, so listener callbacks and failure messages run on the UI thread
     * even though upload runs on its own thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface CompleteListener {
        void completeSuccess(String hash, String key);
    }

    /**
     * 上传头像
     */
    public static void uploadGraImg(String tokenUrl, String imagePath, String token, CompleteListener listener) {
        upload(tokenUrl, imagePath, token, listener);
    }

    /**
     * 上传课程问题图片
     */
    public static void uploadImg(String tokenUrl, String imagePath, String token, CompleteListener listener) {
        upload(tokenUrl, imagePath, token, listener);
    }

    private static void upload(final String tokenUrl, final String imagePath, final String token, final CompleteListener listener) {
        // Each upload gets a new thread because the execute calls inside call block and must not
        // run on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject auth = fetchUploadToken(tokenUrl, token);
                    MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM)
                            .addFormDataPart("token", auth.getString("upload_token"));
                    String key = auth.optString("key");
                    // optString returns "" for a missing key and the text "null" for a JSON null,
                    // so both cases are excluded. The form is then sent without a key field.
                    if (!TextUtils.isEmpty(key) && !"null".equals(key)) {
                        form.addFormDataPart("key", key);
                    }
                    File file = new File(imagePath);
                    // The file part is declared as image/jpeg and carries the file's own name as
                    // its filename.
                    form.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file));
                    // The upload address comes from Config, with the public upload host as the
                    // default. A body that is not JSON takes the JSONException path.
                    final JSONObject result = new JSONObject(call(new Request.Builder().url(Config.setting("QINIU_UPLOAD_SERVER", "https://upload.qiniup.com/")).post(form.build()).build()));
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // result is final so this Runnable can capture it. A missing hash or
                            // key reaches the listener as "".
                            listener.completeSuccess(result.optString("hash"), result.optString("key"));
                        }
                    });
                } catch (IOException | JSONException e) {
                    // IOException covers network errors, non-2xx replies and a token reply whose
                    // code is not 1. JSONException covers malformed bodies and a missing
                    // upload_token.
                    AppLog.e("七牛上传失败: " + e.getMessage());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            T.s("图片上传失败，请重试");
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 返回服务器结果里的 result（upload_token、key），code 不为 1 时抛出
     */
    private static JSONObject fetchUploadToken(String tokenUrl, String token) throws IOException, JSONException {
        // The user's token is sent both as a query parameter and as a Bearer header. The bucket
        // parameter names the storage space the token is requested for.
        HttpUrl url = HttpUrl.get(tokenUrl).newBuilder()
                .addQueryParameter("token", token)
                .addQueryParameter("bucket", BUCKET)
                .build();
        JSONObject response = new JSONObject(call(new Request.Builder().url(url)
                .header("Authorization", "Bearer " + token).build()));
        // optInt gives 0 when code is missing, so a reply without a code is treated as a failure
        // too.
        if (response.optInt("code") != 1) {
            throw new IOException("upload_token: " + response.optString("message"));
        }
        return response.getJSONObject("result");
    }

    private static String call(Request request) throws IOException {
        // try-with-resources closes the Response and releases its connection, even when the status
        // check throws.
        try (Response response = client.newCall(request).execute()) {
            // The body is read before the status check so the error text can include it, as in
            // "401 {...}".
            String body = response.body() == null ? "" : response.body().string();
            if (!response.isSuccessful()) {
                throw new IOException(response.code() + " " + body);
            }
            return body;
        }
    }

    /**
     * 图片 Uri 转为文件路径：file:// 直接取路径，content:// 从媒体库查
     */
    public static String converUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A Uri with no scheme is treated like a plain file path.
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws IllegalArgumentException when the provider has no
                // DATA column. In that case, and when the cursor is null or empty, the method
                // returns null.
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (IllegalArgumentException e) {
            AppLog.e("无法读取图片路径: " + uri);
        }
        return null;
    }
}
