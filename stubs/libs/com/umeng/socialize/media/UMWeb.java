// Stand-in for Umeng Share (not served here): a web page to share, with title, thumbnail and
// description. Nothing is shared from here (see ShareAction), so nothing is kept.
package com.umeng.socialize.media;

public class UMWeb {

    public UMWeb(String url) {
    }

    public void setTitle(String title) {
    }

    public void setThumb(UMImage thumb) {
    }

    public void setDescription(String description) {
    }
}
