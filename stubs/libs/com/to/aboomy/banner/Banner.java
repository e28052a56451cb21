// Stand-in for the aboomy banner library (not served here): a RelativeLayout holding a ViewPager
// over the views its HolderCreator makes, which turns to the next page every few seconds while
// auto-play is on and turning is not stopped.
package com.to.aboomy.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class Banner extends RelativeLayout {
    private static final long INTERVAL = 2500;

    private final ViewPager mPager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Object> mPages = new ArrayList<>();
    private HolderCreator mHolderCreator;
    private Indicator mIndicator;
    private boolean mAutoPlay, mTurning;

    private final Runnable mTurn = new Runnable() {
        @Override
        public void run() {
            if (!mTurning || mPages.size() < 2) return;
            // From the last page the stub jumps back to page 0 and scrolls backwards across every
            // page, whereas the library can loop on seamlessly to the first page.
            mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mPages.size());
            mHandler.postDelayed(this, INTERVAL);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mPages.size();
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View view = mHolderCreator.createView(container.getContext(), position, mPages.get(position));
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                return POSITION_NONE;
            }
        });
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The indicator follows the pages; attachToRoot puts its view into the banner. */
    public Banner setIndicator(Indicator indicator, boolean attachToRoot) {
        if (mIndicator != null) {
            mPager.removeOnPageChangeListener(mIndicator);
            if (mIndicator.getView().getParent() == this) removeView(mIndicator.getView());
        }
        mIndicator = indicator;
        mPager.addOnPageChangeListener(indicator);
        if (attachToRoot) addView(indicator.getView(), indicator.getParams());
        return this;
    }

    public Banner setHolderCreator(HolderCreator holderCreator) {
        mHolderCreator = holderCreator;
        return this;
    }

    public Banner setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
        if (autoPlay) startTurning();
        else stopTurning();
        return this;
    }

    /** Shows these pages from the first one; the list is copied. */
    public void setPages(List<?> pages) {
        mPages.clear();
        mPages.addAll(pages);
        mPager.getAdapter().notifyDataSetChanged();
        mPager.setCurrentItem(0, false);
        if (mIndicator != null) mIndicator.initIndicatorCount(mPages.size());
        if (mTurning) startTurning();
    }

    public void startTurning() {
        stopTurning();
        if (!mAutoPlay) return;
        mTurning = true;
        mHandler.postDelayed(mTurn, INTERVAL);
    }

    public void stopTurning() {
        mTurning = false;
        mHandler.removeCallbacks(mTurn);
    }

    /** A finger on the banner holds the turning until it lifts. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (mTurning && action == MotionEvent.ACTION_DOWN) mHandler.removeCallbacks(mTurn);
        if (mTurning && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            mHandler.removeCallbacks(mTurn);
            mHandler.postDelayed(mTurn, INTERVAL);
        }
        return super.dispatchTouchEvent(ev);
    }
}
