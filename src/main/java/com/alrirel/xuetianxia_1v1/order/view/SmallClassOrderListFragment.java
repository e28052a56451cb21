/*
 * Shows one tab of a paged list of small-class orders. initData picks the order type from the
 * fragment arguments, builds the presenter and adapter, and initEvent wires pull-to-refresh,
 * load-more and per-row buttons. Every list request goes through the presenter with orderType and
 * page. The isFreshing and isLoadmore flags set before a request decide whether getOrderSuccess
 * replaces or appends the rows. Cancel, delete and EventBus messages trigger a reload or remove a
 * row, and each change is reported to the host through ChangeTabNumListener. The first load waits
 * until the view exists and the tab is visible to the user.
 */
package com.alrirel.xuetianxia_1v1.order.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.base.BaseFragment;
import com.alrirel.xuetianxia_1v1.bean.SmallOrderBean;
import com.alrirel.xuetianxia_1v1.bean.TTEvent;
import com.alrirel.xuetianxia_1v1.customview.CommonDialog;
import com.alrirel.xuetianxia_1v1.http.exception.ExceptionEnginer;
import com.alrirel.xuetianxia_1v1.main.MainActivity;
import com.alrirel.xuetianxia_1v1.manager.WrapContentLinearLayoutManager;
import com.alrirel.xuetianxia_1v1.order.presenter.SmallMultPaymentAdapter;
import com.alrirel.xuetianxia_1v1.order.presenter.SmallOrderPresenterImp;
import com.alrirel.xuetianxia_1v1.utils.ActivityStartUtils;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.Config;
import com.alrirel.xuetianxia_1v1.utils.NoDoubleClickListener;
import com.alrirel.xuetianxia_1v1.utils.T;
import com.alrirel.xuetianxia_1v1.web.HtmlActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Also acts as the retry target of the error screen built in getOrderFail, which calls back into
 * onEntryClickListener.
 */
public class SmallClassOrderListFragment extends BaseFragment implements ISmallOrderView, ExceptionEnginer.ErrorEntryInterface{
    private RelativeLayout rl_content_root;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rv;
    private WrapContentLinearLayoutManager courseListManager;
    private SmallOrderPresenterImp smallOrderPresenterImp;
    private SmallMultPaymentAdapter paymentAdapter;
    /**
     * Handed to the adapter when it is created; later changes to the rows go through the adapter's
     * setNewData, addData and remove.
     */
    private ArrayList<SmallOrderBean> allOrderList = new ArrayList<>();

    /**
     * getTradeList needs both this flag and isUIVisible, so either lifecycle order (visible first
     * or view first) ends in exactly one initial load.
     */
    private boolean isViewCreated;
    private boolean isUIVisible;
    /**
     * Page number is 1-based: set to 1 for the first load, refresh and retry, and incremented
     * before each load-more request.
     */
    private int page = 1;
    /**
     * Set just before a load-more request and cleared in getOrderSuccess or getOrderFail, so the
     * next result is appended to the list.
     */
    private boolean isLoadmore = false;
    /**
     * Set by pull-to-refresh so the next result replaces the list and closes the refresh header.
     */
    private boolean isFreshing = false;

    private View noDataView;
    private TextView tv_tips, tv_content, tv_order;

    private ChangeTabNumListener changeTabNumListener;
    /**
     * Copy of the count last reported by the server, lowered by one after each successful cancel
     * or delete.
     */
    private int currentTabNumTips = 0;
    /**
     * Server-side order type, 1 to 4, mapped from the 0-based "order_type" argument in initData;
     * stays 1 when the argument is outside 0..3.
     */
    private int orderType = 1;

    @Override
    public int setFragmentLayout() {
        return R.layout.layout_refresh_list_no_mergin;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            isUIVisible = true;
            getTradeList();
        } else {
            isUIVisible = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        getTradeList();
    }

    /**
     * Neither flag is set here, so the result takes the third branch of getOrderSuccess, which
     * replaces the data and chooses between the empty view and load-more.
     */
    private void getTradeList(){
        if(isViewCreated && isUIVisible) {
            showLoadingDialog();
            page = 1;
            smallOrderPresenterImp.getPaymentList(orderType,1);
        }
    }

    public void setChangeTabNumListener(ChangeTabNumListener changeTabNumListener) {
        this.changeTabNumListener = changeTabNumListener;
    }

    @Override
    public void initView() {
        rl_content_root = rootView.findViewById(R.id.rl_content_root);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        rv = rootView.findViewById(R.id.rv);
    }

    @Override
    public void initData() {
        EventBus.getDefault().register(this);
        Bundle bunData = getArguments();
        // getInt returns 0 when the key is missing, which maps to order type 1.
        int orderType = bunData.getInt("order_type");
        AppLog.i("bunData = " + orderType);
        // Shifts the index by one, e.g. argument 2 gives orderType 3.
        if(orderType == 0){
            this.orderType = 1;
        } else if (orderType == 1){
            this.orderType = 2;
        } else if (orderType == 2){
            this.orderType = 3;
        } else if (orderType == 3){
            this.orderType = 4;
        }
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        refreshLayout.setRefreshFooter(new BallPulseFooter(context).setSpinnerStyle(SpinnerStyle.Scale));

        // The presenter is built with this fragment as its view, so its results come back through
        // the ISmallOrderView callbacks below.
        smallOrderPresenterImp = new SmallOrderPresenterImp(this);
        courseListManager = new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(courseListManager);
        paymentAdapter = new SmallMultPaymentAdapter(getActivity(),allOrderList);
        rv.setAdapter(paymentAdapter);
    }

    @Override
    public void initEvent() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh starts again at page 1, and the flag makes getOrderSuccess replace the
                // rows rather than append them.
                page = 1;
                isFreshing = true;
                smallOrderPresenterImp.getPaymentList(orderType, page);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Page is raised before the request, e.g. from 1 to 2, so the server returns the
                // next slice.
                page++;
                isLoadmore = true;
                smallOrderPresenterImp.getPaymentList(orderType, page);
            }
        });
        // Each button's action depends on the row's state: 1 (pending payment, as the comments
        // mark it), -1 or 2. Other states do nothing for these buttons.
        paymentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter,final View view, final int position) {
                AppLog.i("点击订单位置position=" + position + "---订单状态state=" + paymentAdapter.getData().get(position).getState() +
                        " ---order_number= " + paymentAdapter.getData().get(position).getOrder_number() + " ---packageId= " + paymentAdapter.getData().get(position).getPackage_id() +
                        "---classId= " + paymentAdapter.getData().get(position).getClass_id());
                switch (view.getId()) {
                    case R.id.tv_pay_order:
                        // A pending order opens the waitPay web page for its order number inside
                        // HtmlActivity with the top bar hidden.
                        if(paymentAdapter.getData().get(position).getState() == 1){
                            Intent intent1 = new Intent(getActivity(), HtmlActivity.class);
                            String order_number = paymentAdapter.getData().get(position).getOrder_number();
                            // The base address follows Config.SERVER_MODE. If the mode matches
                            // none of the three cases, no "link" extra is added.
                            switch (Config.SERVER_MODE) {
                                case MODE_ONLINE_SERVER:
                                    intent1.putExtra("link", Config.H5_ONLINE + "/waitPay?order_num=" + order_number +"&app_enter=true");
                                    break;
                                case MODE_ONLINE_TEST_SERVER:
                                    intent1.putExtra("link", Config.H5_ONLINE_TEST + "/waitPay?order_num=" + order_number +"&app_enter=true");
                                    break;
                                case MODE_OFFLINE:
                                    intent1.putExtra("link", Config.H5_LOCAL_TEST + "/waitPay?order_num=" + order_number +"&app_enter=true");
                                    break;
                            }
                            intent1.putExtra("isNeedTopBar", false);
                            ActivityStartUtils.checkNetStartActivity(getActivity(), intent1, HtmlActivity.class);
                        } else if(paymentAdapter.getData().get(position).getState() == -1){
                            Intent intent1 = new Intent();
                            int packageId = paymentAdapter.getData().get(position).getPackage_id();
                            int classId = paymentAdapter.getData().get(position).getClass_id();
                            switch (Config.SERVER_MODE) {
                                case MODE_ONLINE_SERVER:
                                    intent1.putExtra("link", Config.H5_ONLINE + "/?package_id=" + packageId +"&class_id=" + classId);
                                    break;
                                case MODE_ONLINE_TEST_SERVER:
                                    intent1.putExtra("link", Config.H5_ONLINE_TEST + "/?package_id=" + packageId +"&class_id=" + classId);
                                    break;
                                case MODE_OFFLINE:
                                    intent1.putExtra("link", Config.H5_LOCAL_TEST + "/?package_id=" + packageId +"&class_id=" + classId);
                                    break;
                            }
                            intent1.putExtra("isNeedTopBar", false);
                            ActivityStartUtils.checkNetStartActivity(getActivity(), intent1, HtmlActivity.class);
                        }
                        break;
                    // The same button cancels a pending order and deletes a state -1 order, each
                    // after a confirmation dialog. position is final so the dialog callback can
                    // pass it on.
                    case R.id.tv_delete_order:  // 取消订单
                        if(paymentAdapter.getData().get(position).getState() == 1){
                            showCommonDialog(getActivity(), false, "", "确认取消当前订单?", "确认", "取消", new CommonDialog.CommonDialogInterface() {
                                @Override
                                public void OnPositiveClick() {
                                    hideCommonDialog();
                                    // The row index travels with the request so cancelOrderSuccess
                                    // knows which row to remove.
                                    smallOrderPresenterImp.cancelOrder(paymentAdapter.getData().get(position).getOrder_number(), position);
                                }

                                @Override
                                public void OnNegitiveClick() {
                                    hideCommonDialog();
                                }
                            });
                        } else if(paymentAdapter.getData().get(position).getState() == -1){ // 删除订单
                            showCommonDialog(getActivity(), false, "", "确认删除当前订单?", "确认", "取消", new CommonDialog.CommonDialogInterface() {
                                @Override
                                public void OnPositiveClick() {
                                    hideCommonDialog();
                                    smallOrderPresenterImp.deleteOrder(paymentAdapter.getData().get(position).getOrder_number(), position);
                                }

                                @Override
                                public void OnNegitiveClick() {
                                    hideCommonDialog();
                                }
                            });
                        }
                        break;
                    // The course link is offered only for orders in state 2.
                    case R.id.tv_course_info:
                        if(paymentAdapter.getData().get(position).getState() == 2){
                            Intent intent1 = new Intent();
                            int packageId = paymentAdapter.getData().get(position).getPackage_id();
                            int classId = paymentAdapter.getData().get(position).getClass_id();
                            switch (Config.SERVER_MODE) {
                                case MODE_ONLINE_SERVER:
                                    intent1.putExtra("link", Config.H5_ONLINE + "/?package_id=" + packageId +"&class_id=" + classId);
                                    break;
                                case MODE_ONLINE_TEST_SERVER:
                                    intent1.putExtra("link", Config.H5_ONLINE_TEST + "/?package_id=" + packageId +"&class_id=" + classId);
                                    break;
                                case MODE_OFFLINE:
                                    intent1.putExtra("link", Config.H5_LOCAL_TEST + "/?package_id=" + packageId +"&class_id=" + classId);
                                    break;
                            }
                            intent1.putExtra("isNeedTopBar", false);
                            ActivityStartUtils.checkNetStartActivity(getActivity(), intent1, HtmlActivity.class);
                        }
                        break;
                    // Tapping the row itself opens the pay page for pending orders, or
                    // SmallOrderDetailsActivity with the order number and state for states -1 and
                    // 2.
                    case R.id.activity_main:
                        Intent intent = new Intent();
                        String orderNo = paymentAdapter.getData().get(position).getOrder_number();
                        if(paymentAdapter.getData().get(position).getState() == 1){ // 待支付
                            switch (Config.SERVER_MODE) {
                                case MODE_ONLINE_SERVER:
                                    intent.putExtra("link", Config.H5_ONLINE + "/waitPay?order_num=" + orderNo +"&app_enter=true");
                                    break;
                                case MODE_ONLINE_TEST_SERVER:
                                    intent.putExtra("link", Config.H5_ONLINE_TEST + "/waitPay?order_num=" + orderNo +"&app_enter=true");
                                    break;
                                case MODE_OFFLINE:
                                    intent.putExtra("link", Config.H5_LOCAL_TEST + "/waitPay?order_num=" + orderNo +"&app_enter=true");
                                    break;
                            }
                            intent.putExtra("isNeedTopBar", false);
                            ActivityStartUtils.checkNetStartActivity(getActivity(), intent, HtmlActivity.class);
                        } else if (paymentAdapter.getData().get(position).getState() == -1){
                            intent.putExtra("orderNum", orderNo);
                            intent.putExtra("orderState", -1);
                            ActivityStartUtils.checkNetStartActivity(getActivity(), intent, SmallOrderDetailsActivity.class);
                        } else if(paymentAdapter.getData().get(position).getState() == 2){
                            intent.putExtra("orderNum", orderNo);
                            intent.putExtra("orderState", 2);
                            ActivityStartUtils.checkNetStartActivity(getActivity(), intent, SmallOrderDetailsActivity.class);
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void getOrderSuccess(int tabNum, ArrayList<SmallOrderBean> orderBeans) {
        // setChangeTabNumListener must have been called before any result arrives, because the
        // listener is used without a check.
        changeTabNumListener.setFlagNum(tabNum);
        currentTabNumTips = tabNum;
        AppLog.i("page = " + page + " list = " + orderBeans.size() + "isFreshing = " + isFreshing);
        // Exactly one of three cases applies: refresh replaces the rows, load-more appends them,
        // and a plain load (first load, retry, reload after cancel or event) replaces them.
        if (isFreshing) {
            isFreshing = false;
            paymentAdapter.setNewData(orderBeans);
            refreshLayout.finishRefresh();
            // An empty result shows the no-data header and turns load-more off. Otherwise the
            // header is removed and load-more is turned back on.
            if (orderBeans.size() == 0) {
                addEmptyView();
            } else {
                paymentAdapter.removeAllHeaderView();
                refreshLayout.setEnableLoadMore(true);
            }
        } else if (isLoadmore) {
            isLoadmore = false;
            // An empty later page appends nothing and leaves load-more enabled.
            paymentAdapter.addData(orderBeans);
            refreshLayout.finishLoadMore();
        } else {
            if (orderBeans.size() == 0) {
                addEmptyView();
            } else {
                paymentAdapter.removeAllHeaderView();
                refreshLayout.setEnableLoadMore(true);
            }
            paymentAdapter.setNewData(orderBeans);
        }
        // Closes the loading dialog in every branch, including for refresh and load-more, where
        // none was shown.
        hideLoadingDialog();
    }

    @Override
    public void getOrderFail(String s) {
        hideLoadingDialog();
        refreshLayout.finishRefresh();
        isFreshing = false;
        refreshLayout.finishLoadmore();
        isLoadmore = false;
        ExceptionEnginer.builder().setTitleContent("网络异常").setMessageContent("请检查网络连接，稍候重试！").setEntryContent("重试", SmallClassOrderListFragment.this).showErrorUI(refreshLayout);
    }

    @Override
    public void cancelOrderSuccess(int position) {
        AppLog.i("orderType=" + orderType + "---page=" + page);
        if(orderType == 1){
            page = 1;
            smallOrderPresenterImp.getPaymentList(orderType,1);
        } else if(orderType == 2){
            paymentAdapter.remove(position);
            paymentAdapter.notifyDataSetChanged();
        }
        if(paymentAdapter.getData().size() == 0){
            addEmptyView();
        } else {
            refreshLayout.setEnableLoadMore(true);
        }
        // Pre-decrement updates the field before it is reported, e.g. 5 becomes 4 and 4 is sent.
        changeTabNumListener.setFlagNum(--currentTabNumTips); // 修改tab栏目的数量
        hideLoadingDialog();
    }

    @Override
    public void cancelOrderFail(String s) {
        hideLoadingDialog();
        T.s(s);
    }

    @Override
    public void deleteOrderSuccess(int position) {
        paymentAdapter.remove(position);
        paymentAdapter.notifyDataSetChanged();
        if(paymentAdapter.getData().size() == 0){
            addEmptyView();
        } else {
            refreshLayout.setEnableLoadMore(true);
        }
        changeTabNumListener.setFlagNum(--currentTabNumTips);
        hideLoadingDialog();
    }



    @Override
    public void deleteOrderFail(String s) {
        hideLoadingDialog();
        T.s(s);
    }

    @Override
    public void onEntryClickListener() {
        refreshLayout.finishRefresh();
        isFreshing = false;
        refreshLayout.finishLoadmore();
        isLoadmore = false;
        page = 1;
        smallOrderPresenterImp.getPaymentList(orderType,1);
    }

    /**
     * The no-data view is an adapter header, so a header count of 0 keeps repeated empty results
     * from stacking it. removeAllHeaderView elsewhere is what hides it again.
     */
    private void addEmptyView() {
        if (paymentAdapter.getHeaderLayoutCount() == 0) {
            noDataView = inflater.inflate(R.layout.layout_no_data, null);
            tv_tips = noDataView.findViewById(R.id.tv_tips);
            tv_tips.setText("全新小班课在线辅导，与名师面对面交流");
            tv_content = noDataView.findViewById(R.id.tv_content);
            tv_order = noDataView.findViewById(R.id.tv_order);
            tv_order.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View view) {
                    Intent intent = new Intent();
                    // Opens MainActivity with "fragmentPage" set to 1.
                    intent.putExtra("fragmentPage",1);
                    ActivityStartUtils.checkNetStartActivity(getActivity(), intent, MainActivity.class);
                }
            });
            paymentAdapter.addHeaderView(noDataView);
            refreshLayout.setEnableLoadMore(false);
        }
    }

    /**
     * Implemented by the host to show each tab's order count.
     */
    public interface ChangeTabNumListener{
        public void setFlagNum(int num);
    }

    @Override
    public void onDestroy() {
        // Matches the register call in initData.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Subscribe
    public void fillData(TTEvent event) {

        if("cancel_order".equals(event.getMessage())){ // 取消订单
            AppLog.i("重新请求接口");
            getTradeList();
        }
        if("delete_order".equals(event.getMessage())){
            AppLog.i("重新请求删除订单接口");
            getTradeList();
        }
    }
}
