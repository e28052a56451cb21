// Stand-in for the aboomy banner library (not served here): a page indicator that the banner tells
// the page count and page changes.
package com.to.aboomy.banner;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

public interface Indicator extends ViewPager.OnPageChangeListener {
    void initIndicatorCount(int pagerCount);

    View getView();

    /** Where the indicator sits when the banner holds it. */
    RelativeLayout.LayoutParams getParams();
}
