// Stand-in for DSBridge's DWebView (wendu.dsbridge is not served here): the WebView the whiteboard view builds on.
package wendu.dsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class DWebView extends WebView {
    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
