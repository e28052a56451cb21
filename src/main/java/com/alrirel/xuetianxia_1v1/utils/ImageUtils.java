/*
 * Turns server file names into full image URLs, loads images into views with Glide, shrinks and
 * recompresses local images before upload, decodes base64 images and writes bitmaps into the
 * system gallery. verifyHeaderImageUrl and setImageWithLoading both go through verifyImgUrl.
 * downLoadImage and saveBitmap both store through insertIntoGallery, which turns any failure into
 * null. compressImage writes into the cache directory taken from MainApplication, so it needs no
 * Context argument.
 */
package com.alrirel.xuetianxia_1v1.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ImageView;

import com.alrirel.xuetianxia_1v1.main.MainApplication;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片地址补全、加载、压缩与保存到相册
 */
public class ImageUtils {
    /**
     * 服务器只给出文件名（七牛的 key）时，图片在这个地址下
     */
    private static final String IMAGE_SERVER = Config.setting("IMAGE_SERVER", "http://images.example/");
    /**
     * This is a file name, not a URL, so verifyImgUrl prefixes it with the image server like any
     * other key.
     */
    private static final String DEFAULT_GRAVATAR = "default_gravatar_2.jpg";
    /**
     * 上传前压缩：长边不超过 1280 像素，JPEG 质量 80
     */
    private static final int MAX_SIDE = 1280;

    public interface ImageDownLoadInterface {
        void onSuccess(String info);

        void onError(String info);
    }

    /**
     * 补全图片地址：完整的 http(s) 地址原样返回，文件名前加上图片服务器，空值得到 ""
     */
    public static String verifyImgUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // Any value starting with http, which includes https, is returned unchanged.
        if (url.startsWith("http")) {
            return url;
        }
        // Strips one leading slash so the default server prefix, which ends in a slash, does not
        // produce a double slash: "/a.jpg" becomes IMAGE_SERVER + "a.jpg".
        return IMAGE_SERVER + (url.startsWith("/") ? url.substring(1) : url);
    }

    /**
     * 补全头像地址，没有头像时用默认头像
     */
    public static String verifyHeaderImageUrl(Context context, String url) {
        return verifyImgUrl(context, TextUtils.isEmpty(url) ? DEFAULT_GRAVATAR : url);
    }

    /**
     * 加载图片，加载完成前显示浅灰底色
     */
    public static void setImageWithLoading(Context context, String url, ImageView imageView) {
        Glide.with(context).load(verifyImgUrl(context, url))
                .placeholder(new ColorDrawable(Color.parseColor("#EEEEEE")))
                .into(imageView);
    }

    /**
     * 压缩图片到应用缓存目录，返回新文件路径；读不出图片时返回 ""
     */
    public static String compressImage(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass decodes only the header, which fills outWidth and outHeight without
        // allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample size until the longer side fits. For 4000x3000, 4000/1 and 4000/2 are
        // too large, and 4000/4 = 1000 fits, so sample 4 gives about 1000x750. An unreadable file
        // reports a width of -1, so the loop stops at 1.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        // The second pass decodes the real pixels at the reduced size. A null result means the
        // file is not a decodable image.
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return "";
        }
        // The timestamp in the name keeps one compression's output from overwriting an earlier
        // one.
        File out = new File(MainApplication.getInstance().getCacheDir(), "compress_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            return out.getAbsolutePath();
        } catch (IOException e) {
            AppLog.e("图片压缩失败: " + e.getMessage());
            return "";
        } finally {
            // Recycled in finally so the pixel memory is freed on both the success and failure
            // paths. The returned path refers to the written file, not to the bitmap.
            bitmap.recycle();
        }
    }

    /**
     * 下载图片并存入系统相册，结果回调在主线程
     */
    public static void downLoadImage(final Context context, String url, final ImageDownLoadInterface listener) {
        // asBitmap makes Glide hand a decoded Bitmap to the SimpleTarget instead of setting it
        // into a view.
        Glide.with(context).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // insertIntoGallery returns the new media-store entry as a URI string, or null on
                // any failure. A null is reported as an error with an empty message.
                String uri = insertIntoGallery(context, resource, "img_" + System.currentTimeMillis());
                if (uri != null) {
                    listener.onSuccess(uri);
                } else {
                    listener.onError("");
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                // A null exception is reported with an empty message.
                listener.onError(e == null ? "" : e.getMessage());
            }
        });
    }

    /**
     * data URL（data:image/png;base64,...）或纯 base64 转为图片，解不出时为 null
     */
    public static Bitmap base64ToBitmap(String base64) {
        try {
            // Everything up to and including the first comma is skipped. With no comma, indexOf
            // returns -1 and substring(0) keeps the whole string. Invalid base64 makes decode
            // throw, and undecodable bytes make decodeByteArray return null.
            byte[] bytes = Base64.decode(base64.substring(base64.indexOf(',') + 1), Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * 图片存入系统相册并提示结果，没有文件名时按时间取名
     */
    public static void saveBitmap(Context context, String fileName, Bitmap bitmap) {
        String name = TextUtils.isEmpty(fileName) ? "img_" + System.currentTimeMillis() : fileName;
        // A null bitmap is reported as a failure without touching the gallery.
        if (bitmap != null && insertIntoGallery(context, bitmap, name) != null) {
            T.s("图片已保存到相册");
        } else {
            T.s("图片保存失败！");
        }
    }

    private static String insertIntoGallery(Context context, Bitmap bitmap, String name) {
        try {
            // insertImage returns the content URI string of the new image or null. The broad catch
            // also turns exceptions from the content resolver into null.
            return MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, name, null);
        } catch (Exception e) {
            AppLog.e("保存到相册失败: " + e.getMessage());
            return null;
        }
    }
}
