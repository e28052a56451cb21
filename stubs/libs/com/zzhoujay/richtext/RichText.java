// Stand-in for RichText (not served here): shows an HTML text in a TextView, rendered by
// android.text.Html, with its links clickable.
package com.zzhoujay.richtext;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

public class RichText {
    private final String mHtml;

    private RichText(String html) {
        mHtml = html;
    }

    public static RichText from(String html) {
        return new RichText(html);
    }

    public void into(TextView textView) {
        textView.setText(mHtml == null ? "" : Html.fromHtml(mHtml));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
