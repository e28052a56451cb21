/*
 * Shows the coupon list for one status, with pull-to-refresh. Loading is lazy: a request is sent
 * only when the view exists and the page is visible, and this is checked both on visibility
 * changes and on view creation. getCouponList creates the presenter once and picks a sort order
 * per status. The presenter calls back success or failure; both first clear the list, then either
 * fill it, add an empty-state header, or show an error screen whose retry runs the load again.
 */
package com.alrirel.xuetianxia_1v1.coupon.v;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.base.BaseFragment;
import com.alrirel.xuetianxia_1v1.bean.CouponBean;
import com.alrirel.xuetianxia_1v1.coupon.p.CouponAdapter;
import com.alrirel.xuetianxia_1v1.coupon.p.CouponPresenter;
import com.alrirel.xuetianxia_1v1.http.exception.ExceptionEnginer;
import com.alrirel.xuetianxia_1v1.main.MainApplication;
import com.alrirel.xuetianxia_1v1.manager.WrapContentLinearLayoutManager;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

public class CouponFragment extends BaseFragment implements ICouponView, ExceptionEnginer.ErrorEntryInterface {
    private SmartRefreshLayout swipeRefreshLayout;
    private RecyclerView rv;
    private WrapContentLinearLayoutManager couponListManager;
    private CouponAdapter couponAdapter;
    private ArrayList<CouponBean> couponBeanArrayList = new ArrayList<>();
    private CouponPresenter couponPresenter;
    /**
     * Both flags must be true before getCouponList sends a request. setUserVisibleHint may arrive
     * before or after onViewCreated, so either event can be the one that starts the load.
     */
    private boolean isViewCreated;
    private boolean isUIVisible;
    private int status = 1;
    private ImageView iv;
    private TextView tv_tips;
    private TextView tv_order;
    private View noDataView;

    @Override
    public void initView() {
        swipeRefreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        rv = (RecyclerView) rootView.findViewById(R.id.rv);
    }

    @Override
    public void initEvent() {
        swipeRefreshLayout.setRefreshHeader(new ClassicsHeader(MainApplication.getInstance()));
        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getCouponList();
            }
        });
    }

    @Override
    public void initData() {
        // CouponActivity sets this argument, and it replaces the field's default of 1.
        status = getArguments().getInt("status");
        AppLog.i("优惠券类型 status = " + status);
        couponListManager = new WrapContentLinearLayoutManager(context, RecyclerView.VERTICAL, false);
        rv.setLayoutManager(couponListManager);
        // The adapter keeps the same list instance, so later clear and addAll calls on
        // couponBeanArrayList, followed by notifyDataSetChanged, update the rows. Passing false
        // selects the 立即使用 button instead of selection icons.
        couponAdapter = new CouponAdapter(getActivity(), couponBeanArrayList, status, false);
        rv.setAdapter(couponAdapter);
    }

    @Override
    public int setFragmentLayout() {
        return R.layout.layout_refresh_list;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The page reloads every time it becomes visible, so returning to a tab refreshes its
        // list.
        if (isVisibleToUser) {
            isUIVisible = true;
            getCouponList();
        } else {
            isUIVisible = false;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        getCouponList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that a visibility change after the view is destroyed sends no request.
        isViewCreated = false;
    }

    //加载优惠券列表
    private void getCouponList() {
        if (isViewCreated && isUIVisible) {
            //防止重复初始化
            if (couponPresenter == null) {
                couponPresenter = new CouponPresenter(this);
            }
            // Both callbacks hide this dialog again.
            showLoadingDialog();
            // Unused coupons sort by earliest expiry first, used ones by most recent update first,
            // and expired ones by most recent expiry first.
            switch (status) {
                case 1:
                    couponPresenter.getUserCoupon(status, "expire_end_at.asc");
                    break;
                case 2:
                    couponPresenter.getUserCoupon(status, "updated_at.desc");
                    break;
                case -1:
                    couponPresenter.getUserCoupon(status, "expire_end_at.desc");
                    break;
            }
        }
    }

    @Override
    public void onEntryClickListener() {
        getCouponList();
    }

    @Override
    public void getCouponListSuccess(ArrayList<CouponBean> couponBeans, int currentPage, int total) {
        hideLoadingDialog();
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.finishRefresh();
        }
        // The old rows are cleared before branching, so an empty response leaves no stale rows.
        couponBeanArrayList.clear();
        couponAdapter.notifyDataSetChanged();
        //空数据处理
        if (total == 0) {
            addEmptyView();
        } else {
            // Removes an empty-state header left by an earlier empty load before the rows are
            // shown.
            couponAdapter.removeAllHeaderView();
            couponBeanArrayList.addAll(couponBeans);
            couponAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getCouponListFailed(String info) {
        hideLoadingDialog();
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.finishRefresh();
        }
        couponBeanArrayList.clear();
        couponAdapter.notifyDataSetChanged();
        // The error screen is shown over the refresh layout. Its 重试 entry calls
        // onEntryClickListener, which runs getCouponList again.
        ExceptionEnginer.builder().setTitleContent("网络异常").setMessageContent("请检查网络连接，稍候重试！").setEntryContent("重试", CouponFragment.this).showErrorUI(swipeRefreshLayout);
    }

    //空状态即刷新后无数据显示的界面
    private void addEmptyView() {
        // The empty state is added as a header, and this count check stops repeated empty
        // refreshes from stacking copies of it.
        if (couponAdapter.getHeaderLayoutCount() == 0) {
            noDataView = inflater.inflate(R.layout.layout_no_data, null);
            iv = noDataView.findViewById(R.id.iv);
            iv.setImageResource(R.mipmap.pic_empty);
            tv_tips = (TextView) noDataView.findViewById(R.id.tv_tips);
            tv_tips.setText("暂无优惠券");
            tv_tips.setTextColor(Color.parseColor("#000000"));
            noDataView.findViewById(R.id.tv_content).setVisibility(View.GONE);
            tv_order = (TextView) noDataView.findViewById(R.id.tv_order);
            tv_order.setVisibility(View.GONE);
            couponAdapter.addHeaderView(noDataView);
        }
    }
}
