// Stand-in for SmartRefreshLayout 1.x (not served here): a layout around one content view. Pulling
// the content down past the header starts a refresh; pulling it up at its end, or scrolling a list
// to its end, loads more while that is enabled; finishRefresh/finishLoadMore end those states.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshComponent;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static final int IDLE = 0, REFRESHING = 1, LOADING = 2;

    private RefreshHeader mHeader;
    private RefreshFooter mFooter;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mEnableLoadMore, mManualLoadMore;
    private int mState = IDLE;
    private final int mTouchSlop;
    private float mDownY;
    private int mDrag; // 1 while pulling down, -1 while pulling up
    private float mSpinner; // how far the content is moved: > 0 down, < 0 up
    private ValueAnimator mAnimator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    /**
     * The attributes go only to the ViewGroup constructor here, whereas the library also reads its
     * own srl attributes, such as srlEnableLoadMore, from the layout XML.
     */
    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        if (mHeader != null) removeView(mHeader.getView());
        mHeader = header;
        addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (mFooter != null) removeView(mFooter.getView());
        mFooter = footer;
        addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    /** Setting a listener enables loading more, unless setEnableLoadMore decided it. */
    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        if (!mManualLoadMore) mEnableLoadMore = listener != null;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    /**
     * This ends the refresh and slides the content back at once, whereas the library can hold the
     * close for a short moment and lets the header show a finished state first.
     */
    @Override
    public RefreshLayout finishRefresh() {
        if (mState == REFRESHING) finish();
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (mState == LOADING) finish();
        return this;
    }

    @Override
    public RefreshLayout finishLoadmore() {
        return finishLoadMore();
    }

    @Override
    public boolean isRefreshing() {
        return mState == REFRESHING;
    }

    private void finish() {
        mState = IDLE;
        moveTo(0);
    }

    private boolean canRefresh() {
        return isEnabled() && mState == IDLE && mRefreshListener != null;
    }

    private boolean canLoadMore() {
        return isEnabled() && mState == IDLE && mEnableLoadMore && mLoadMoreListener != null;
    }

    private void startRefresh() {
        mState = REFRESHING;
        moveTo(size(mHeader));
        if (mHeader != null) mHeader.onStateChanged(RefreshComponent.RUNNING, 1);
        mRefreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        mState = LOADING;
        moveTo(-size(mFooter));
        if (mFooter != null) mFooter.onStateChanged(RefreshComponent.RUNNING, 1);
        mLoadMoreListener.onLoadMore(this);
    }

    /** The first child that is neither header nor footer. */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if ((mHeader == null || child != mHeader.getView()) && (mFooter == null || child != mFooter.getView())) return child;
        }
        return null;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof RecyclerView) {
            ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                    if (dy > 0 && !rv.canScrollVertically(1) && canLoadMore()) startLoadMore();
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = content();
        int width = MeasureSpec.getSize(widthMeasureSpec), height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == content) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                height = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            } else {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View content = content();
        if (content != null) {
            content.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + content.getMeasuredWidth(), getPaddingTop() + content.getMeasuredHeight());
        }
        if (mHeader != null) mHeader.getView().layout(0, -size(mHeader), r - l, 0);
        if (mFooter != null) mFooter.getView().layout(0, b - t, r - l, b - t + size(mFooter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return drag(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        drag(e);
        return isEnabled();
    }

    /** Follows a pull that starts where the content can't scroll further; true while pulling. */
    private boolean drag(MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = e.getY();
                mDrag = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getY() - mDownY;
                if (mDrag == 0) {
                    View content = content();
                    if (dy > mTouchSlop && canRefresh() && (content == null || !content.canScrollVertically(-1))) mDrag = 1;
                    else if (dy < -mTouchSlop && canLoadMore() && (content == null || !content.canScrollVertically(1))) mDrag = -1;
                    if (mDrag != 0) mDownY = e.getY();
                } else {
                    // The content moves by half the finger's travel in a straight line, whereas
                    // the library damps the pull more and more as it goes further.
                    setSpinner(mDrag > 0 ? Math.max(0, dy / 2) : Math.min(0, dy / 2));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDrag > 0 && mSpinner >= size(mHeader)) startRefresh();
                else if (mDrag < 0 && -mSpinner >= size(mFooter)) startLoadMore();
                else if (mDrag != 0) moveTo(0);
                mDrag = 0;
                break;
        }
        return mDrag != 0;
    }

    private int size(RefreshComponent component) {
        int height = component == null ? 0 : component.getView().getMeasuredHeight();
        return height > 0 ? height : (int) (60 * getResources().getDisplayMetrics().density);
    }

    private void moveTo(float target) {
        if (mAnimator != null) mAnimator.cancel();
        mAnimator = ValueAnimator.ofFloat(mSpinner, target).setDuration(250);
        mAnimator.addUpdateListener(animation -> setSpinner((Float) animation.getAnimatedValue()));
        mAnimator.start();
    }

    private void setSpinner(float spinner) {
        mSpinner = spinner;
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setTranslationY(spinner);
        if (mState != IDLE) return;
        RefreshComponent shown = spinner > 0 ? mHeader : spinner < 0 ? mFooter : null;
        if (shown != null) {
            float percent = Math.abs(spinner) / size(shown);
            shown.onStateChanged(percent >= 1 ? RefreshComponent.RELEASE_TO_START : RefreshComponent.PULLING, percent);
        }
    }
}
