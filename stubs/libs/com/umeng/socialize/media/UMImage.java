// Stand-in for Umeng Share (not served here): an image to share, from a URL, a resource or a
// bitmap. Nothing is shared from here (see ShareAction), so nothing is loaded.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    public UMImage(Context context, String url) {
    }

    public UMImage(Context context, int resId) {
    }

    public UMImage(Context context, Bitmap bitmap) {
    }
}
