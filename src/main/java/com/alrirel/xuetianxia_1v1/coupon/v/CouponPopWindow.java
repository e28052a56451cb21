/*
 * Shows a bottom popup listing coupons, with a header row for choosing no coupon, and reports the
 * user's pick through SelectCouponInterface. Callers build it with an Activity, then call
 * initCouponWindow with the coupons. That call inflates the views, builds a fresh CouponAdapter
 * and binds the click handlers. showCouponPopWindow then marks the current choice and displays the
 * popup. setSelectCouponInterface must be called before any click, because the handlers call it
 * without a null check. The popup and inflated views are created once and reused, while the
 * adapter is replaced on every initCouponWindow call.
 */
package com.alrirel.xuetianxia_1v1.coupon.v;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.bean.CouponBean;
import com.alrirel.xuetianxia_1v1.coupon.p.CouponAdapter;
import com.alrirel.xuetianxia_1v1.customview.IconFont;
import com.alrirel.xuetianxia_1v1.manager.WrapContentLinearLayoutManager;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.DeviceUtils;
import com.alrirel.xuetianxia_1v1.utils.NoDoubleClickListener;

import java.util.ArrayList;

/**
 * <pre>
 *     desc   : 可用优惠券 & 选择优惠券弹框
 * </pre>
 */
public class CouponPopWindow {
    private PopupWindow popupWindow;
    private View disSelectView;
    private View popWinowView;
    private SelectCouponInterface selectCouponInterface;
    private IconFont if_close;
    private IconFont if_disselect;
    private RecyclerView recyclerView;
    private Activity mContex;
    private CouponAdapter couponAdapter;
    private ArrayList<CouponBean> couponBeanArrayList = new ArrayList<>();

    public CouponPopWindow(Activity mContex) {
        this.mContex = mContex;
    }

    /**
     * Stamps each coupon with its position before the adapter is built, e.g. three coupons get
     * indexes 0, 1 and 2; the given list is stored by reference.
     */
    public void initCouponWindow(ArrayList<CouponBean> couponBeanArrayList) {
        this.couponBeanArrayList = couponBeanArrayList;

        for (int i = 0; i < couponBeanArrayList.size(); i++) {
            couponBeanArrayList.get(i).setIndex(i);
        }

        initView();
        initData();
        initEvent();
    }

    /**
     * The null checks mean inflation happens once per instance, so later initCouponWindow calls
     * reuse the same views.
     */
    private void initView() {
        if (popWinowView == null) {
            popWinowView = View.inflate(mContex, R.layout.layout_coupon_popwindow, null);
            if_close = popWinowView.findViewById(R.id.if_close);
            recyclerView = popWinowView.findViewById(R.id.rv);
        }

        if (disSelectView == null) {
            disSelectView = View.inflate(mContex, R.layout.item_coupon_disselect, null);

            // The no-coupon header gets 50dp height, 10dp left, right and top margins and a 5dp
            // bottom margin, each passed through DeviceUtils.dip2px.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DeviceUtils.dip2px(mContex, 50));
            layoutParams.leftMargin = DeviceUtils.dip2px(mContex, 10);
            layoutParams.rightMargin = DeviceUtils.dip2px(mContex, 10);
            layoutParams.topMargin = DeviceUtils.dip2px(mContex, 10);
            layoutParams.bottomMargin = DeviceUtils.dip2px(mContex, 5);
            disSelectView.setLayoutParams(layoutParams);

            if_disselect = disSelectView.findViewById(R.id.if_disselect);
        }
    }

    private void initData() {
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContex, RecyclerView.VERTICAL, false));
        // A new adapter is made on each initCouponWindow call, so the header check in
        // showCouponPopWindow can see zero headers again.
        couponAdapter = new CouponAdapter(mContex, couponBeanArrayList, 1, true);
        recyclerView.setAdapter(couponAdapter);
    }

    /**
     * Must run after initData, because it binds to the adapter just created; every handler
     * dismisses the popup only if it is showing.
     */
    private void initEvent() {

        disSelectView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                selectCouponInterface.changeSelectCoupon(false, null);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

        if_close.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

        couponAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position is used directly against couponBeanArrayList, the list stored by
                // initCouponWindow.
                selectCouponInterface.changeSelectCoupon(true, couponBeanArrayList.get(position));
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

    }

    public void setSelectCouponInterface(SelectCouponInterface selectCouponInterface) {
        this.selectCouponInterface = selectCouponInterface;
    }

    /**
     * Needs initCouponWindow to have run first, because it uses popWinowView, couponAdapter and
     * disSelectView. A popSelectPosition of -1 means no coupon is chosen; any other value marks
     * that index in mData.
     */
    public void showCouponPopWindow(ArrayList<CouponBean> mData, int popSelectPosition) {

        if (popupWindow == null) {
            popupWindow = new PopupWindow(popWinowView, RelativeLayout.LayoutParams.MATCH_PARENT, DeviceUtils.getScreenHeight(mContex) / 2, true);
        }


        AppLog.i(" ------------------- " + couponAdapter.getItemCount());
        // Adds the no-coupon header only when the current adapter has none. A View can have only
        // one parent, so it is first detached from an earlier adapter's header layout before being
        // added to the new adapter.
        if (couponAdapter.getHeaderViewsCount() == 0){
            if (disSelectView.getParent() instanceof ViewGroup) {
                ((ViewGroup) disSelectView.getParent()).removeView(disSelectView);
            }
            couponAdapter.addHeaderView(disSelectView);
        }

        // 此时显示哪个优惠券弹框
        if (popSelectPosition == -1) {
            if_disselect.setTextColor(mContex.getResources().getColor(R.color.main_color1));
            if_disselect.setText(mContex.getResources().getString(R.string.if_check_full));
            // Clears every coupon so that only the header row shows as checked.
            for (int i = 0; i < mData.size(); i++) {
                //清除之前选中效果
                mData.get(i).setSelect(false);
            }
        } else {
            if_disselect.setTextColor(mContex.getResources().getColor(R.color.grey));
            if_disselect.setText(mContex.getResources().getString(R.string.if_uncheck));
            // Example: popSelectPosition 2 with four coupons selects item 2 and clears 0, 1 and 3;
            // an index past the end leaves all of them cleared while the header shows unchecked.
            for (int i = 0; i < mData.size(); i++) {
                if (popSelectPosition == i) {
                    mData.get(i).setSelect(true);
                } else {
                    mData.get(i).setSelect(false);
                }
            }
        }

        couponAdapter.setNewData(mData);

        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The dimming to 0.5 below is undone here by restoring alpha 1.0 on any dismiss; setting
        // the listener on each show replaces the earlier one.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                DeviceUtils.backgroundAlpha(mContex, 1.0f);
            }
        });
        DeviceUtils.backgroundAlpha(mContex, 0.5f);
        popupWindow.setAnimationStyle(R.style.ShareBoardAnim);
        // Shows the popup at the bottom edge with zero offsets and the ShareBoardAnim animation.
        popupWindow.showAtLocation(mContex.getLayoutInflater().inflate(R.layout.select_course_pac_layout, null), Gravity.BOTTOM, 0, 0);
    }

    /**
     * select is true with the tapped coupon, or false with null for the no-coupon row.
     */
    public interface SelectCouponInterface {
        void changeSelectCoupon(boolean select, CouponBean couponBean);
    }

}
