/*
 * Shows one kind of one-to-one order as a paged list that can be refreshed, paged, paid for and
 * deleted. The first page loads only after both the view exists and the fragment is visible to the
 * user. Later requests come from pull-to-refresh, load-more or the error retry entry. All of them
 * go through OrderPresenterImp, whose callbacks decide from the isFreshing and isLoadmore flags
 * whether to replace, append or first-fill the adapter rows. Each result also reports the order
 * count to the ChangeTabNumListener, which must be set before any result arrives.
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
import com.alrirel.xuetianxia_1v1.bean.PaymentBean;
import com.alrirel.xuetianxia_1v1.course.view.SelecetCourseInfoActivity;
import com.alrirel.xuetianxia_1v1.customview.CommonDialog;
import com.alrirel.xuetianxia_1v1.http.exception.ExceptionEnginer;
import com.alrirel.xuetianxia_1v1.manager.WrapContentLinearLayoutManager;
import com.alrirel.xuetianxia_1v1.order.presenter.MultPaymentAdapter;
import com.alrirel.xuetianxia_1v1.order.presenter.OrderPresenterImp;
import com.alrirel.xuetianxia_1v1.pay.view.OrderPayActivity;
import com.alrirel.xuetianxia_1v1.utils.ActivityStartUtils;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.NoDoubleClickListener;
import com.alrirel.xuetianxia_1v1.utils.Session;
import com.alrirel.xuetianxia_1v1.utils.SmsSession;
import com.alrirel.xuetianxia_1v1.utils.T;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

/**
 * //一对一订单列表Fragment
 */
public class OneToOneOrderListFragment extends BaseFragment implements IOrderView, ExceptionEnginer.ErrorEntryInterface {
    private OrderPresenterImp orderPresenterImp;
    /* **
     * View
     */
    private RecyclerView rv;
    private MultPaymentAdapter paymentAdapter;
    /**
     * Shared with paymentAdapter, which is built over this list in initData.
     */
    private ArrayList<PaymentBean> allOrderList = new ArrayList();

    //空数据
    private View noDataView;
    private RelativeLayout exception_root;

    private TextView tv_tips;
    private TextView tv_content;
    private TextView tv_order;

    //刷新控件
    private SmartRefreshLayout refreshLayout;
    /**
     * Number of the page last requested; load-more raises it before asking, and a failed load-more
     * lowers it back.
     */
    private int page = 1;
    /**
     * At most one of isLoadmore and isFreshing is expected to be set; getOrderSuccess tests
     * isFreshing first, and when neither is set it treats the result as a first load.
     */
    private boolean isLoadmore = false;
    private boolean isFreshing = false;
    private ChangeTabNumListener changeTabNumListener;
    /**
     * Local copy of the last reported order count, so a delete can lower the tab badge without
     * asking the server again.
     */
    private int currentTabNumTips = 0;

    //view
    private WrapContentLinearLayoutManager courseListManager;
    private RelativeLayout rl_content_root;

    //订单类型，由参数 order_type 决定
    private int orderType = 1;
    private boolean isUIVisible;    //UI是否可见
    private boolean isViewCreated;  //UI是否初始化完成

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility can change before or after onViewCreated, so both paths call getTradeList and
        // only the one that completes the pair of flags starts the load.
        if (isVisibleToUser) {
            //fragment可见时
            isUIVisible = true;
            getTradeList();
        } else {
            //fragment不可见时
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
        // Setting the flag before the call lets a fragment that is already visible load here.
        isViewCreated = true;
        getTradeList();
    }

    private void getTradeList() {
        //在View创建完成才可以进行数据获取
        if (isViewCreated && isUIVisible) {
            showLoadingDialog();
            // No refresh or load-more flag is set, so the result goes through the first-load
            // branch of getOrderSuccess.
            page = 1;
            orderPresenterImp.getlPaymentList(orderType, 1);
        }
    }

    public void setChangeTabNumListener(ChangeTabNumListener changeTabNumListener) {
        this.changeTabNumListener = changeTabNumListener;
    }

    @Override
    public void initView() {
        rl_content_root = (RelativeLayout) rootView.findViewById(R.id.rl_content_root);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        rv = (RecyclerView) rootView.findViewById(R.id.rv);
    }

    @Override
    public void initData() {
        // Tab index argument; 0, 1 and 2 map to order types 1, 2 and 3, and any other value leaves
        // the default of 1.
        int bunData = getArguments().getInt("order_type");
        AppLog.i("bunData = " + bunData);

        if (bunData == 0) {
            orderType = 1;
        } else if (bunData == 1) {
            orderType = 2;
        } else if (bunData == 2) {
            orderType = 3;
        }

        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        refreshLayout.setRefreshFooter(new BallPulseFooter(context).setSpinnerStyle(SpinnerStyle.Scale));
        // The presenter is created here, so no request can be sent before initData has run.
        orderPresenterImp = new OrderPresenterImp(this);
        courseListManager = new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(courseListManager);
        paymentAdapter = new MultPaymentAdapter(getActivity(), allOrderList);
        rv.setAdapter(paymentAdapter);

    }

    @Override
    public void initEvent() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh always restarts from page 1, whatever page load-more had reached.
                page = 1;
                isFreshing = true;
                orderPresenterImp.getlPaymentList(orderType, page);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Page is raised before the request, e.g. from 2 to 3; getOrderFail lowers it back
                // if that request fails.
                page++;
                isLoadmore = true;
                orderPresenterImp.getlPaymentList(orderType, page);
            }
        });


        paymentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, final View view, final int position) {
                switch (view.getId()) {
                    case R.id.tv_pay_order://支付 order
                        // Pay status 0 opens payment for that row's course; any other status opens
                        // course selection with isNeedPay false.
                        int status = paymentAdapter.getData().get(position).getPay_status();
                        if (status == 0) {//支付订单

                            AppLog.i("点击支付订单--position-" + position + " ---trade id = " + paymentAdapter.getData().get(position).getCourse().getId());

                            Intent intent = new Intent();
                            intent.putExtra("courseID", paymentAdapter.getData().get(position).getCourse().getId());
                            AppLog.i("测试id=" + paymentAdapter.getData().get(position).getCourse().getId());
                            intent.putExtra("isShowBreakDialog", false);
                            ActivityStartUtils.checkNetStartActivity(OneToOneOrderListFragment.this.getActivity(), intent, OrderPayActivity.class);
                        } else {//跳选课列表
                            Intent intent = new Intent();
                            intent.putExtra("isNeedPay", false);
                            ActivityStartUtils.checkNetStartActivity(OneToOneOrderListFragment.this.getActivity(), intent, SelecetCourseInfoActivity.class);
                        }
                        break;

                    case R.id.tv_delete_order://删除 order


                        AppLog.i("点击删除订单--position-" + position + " ---trade id = " + paymentAdapter.getData().get(position).getId());
                        //删除订单

                        showCommonDialog(getActivity(), false, "", "确认删除这笔交易?", "确定", "取消", new CommonDialog.CommonDialogInterface() {
                            @Override
                            public void OnPositiveClick() {
                                hideCommonDialog();
                                showLoadingDialog();
                                orderPresenterImp.deleteOrder(paymentAdapter.getData().get(position).getId(), position);
                            }

                            @Override
                            public void OnNegitiveClick() {
                                hideCommonDialog();
                            }
                        });

                        break;
                }
            }
        });
    }

    @Override
    public void getOrderSuccess(int joinNum, ArrayList<PaymentBean> list) {
        // Called with no null check, so the listener must be set by the host before results
        // arrive.
        changeTabNumListener.setFlagNum(joinNum);
        currentTabNumTips = joinNum;
        AppLog.i("page = " + page + " list = " + list.size() + "isFreshing = " + isFreshing);
        if (isFreshing) {
            isFreshing = false;
            // A refresh replaces every row; an empty result then shows the no-data header and
            // turns load-more off.
            paymentAdapter.setNewData(list);
            refreshLayout.finishRefresh();
            if (list.size() == 0) {
                addEmptyView();
            } else {
                paymentAdapter.removeAllHeaderView();
                refreshLayout.setEnableLoadMore(true);
            }
        } else if (isLoadmore) {
            isLoadmore = false;
            // Load-more appends; an empty page adds nothing and only ends the loading footer.
            paymentAdapter.addData(list);
            refreshLayout.finishLoadMore();
        } else {
            if (list.size() == 0) {
                addEmptyView();
            } else {
                paymentAdapter.removeAllHeaderView();
                refreshLayout.setEnableLoadMore(true);
            }
            // First load: the empty-view header is chosen from the size of this list before the
            // rows are set.
            paymentAdapter.setNewData(list);
        }
        hideLoadingDialog();
    }

    @Override
    public void getOrderFail(String msg) {
        hideLoadingDialog();
        T.s("1对1订单列表失败" + msg);
        if (isLoadmore) {
            // Undoes the increment from onLoadMore, e.g. page 3 falls back to 2, so the next
            // load-more asks for page 3 again.
            page--;
        }
        refreshLayout.finishRefresh();
        isFreshing = false;
        refreshLayout.finishLoadmore();
        isLoadmore = false;
    }

    @Override
    public void deleteOrderSuccess(int mPosition) {
        paymentAdapter.remove(mPosition);
        paymentAdapter.notifyDataSetChanged();
        if (paymentAdapter.getData().size() == 0) {//调用设置了remove会清空,rv仍然保持原状,改为无数据布局,需添加新的布局
            addEmptyView();
        } else {
            refreshLayout.setEnableLoadMore(true);
        }
        // Pre-decrement, so a count of 5 is reported as 4 and stored as 4.
        changeTabNumListener.setFlagNum(--currentTabNumTips);
        hideLoadingDialog();
    }

    @Override
    public void deleteOrderFail(String msg) {
        hideLoadingDialog();
        T.s("操作失败" + msg);
    }


    @Override
    public void onEntryClickListener() {
        refreshLayout.finishRefresh();
        isFreshing = false;
        refreshLayout.finishLoadmore();
        isLoadmore = false;
        page = 1;
        orderPresenterImp.getlPaymentList(orderType, page);
    }


    private void addEmptyView() {
        // Adds the no-data layout as an adapter header only when no header is present yet, so
        // repeated empty results do not stack copies.
        if (paymentAdapter.getHeaderLayoutCount() == 0) {
            noDataView = inflater.inflate(R.layout.layout_no_data, null);
            exception_root = (RelativeLayout) noDataView.findViewById(R.id.exception_root);

            tv_tips = (TextView) noDataView.findViewById(R.id.tv_tips);
            tv_content = (TextView) noDataView.findViewById(R.id.tv_content);
            tv_order = (TextView) noDataView.findViewById(R.id.tv_order);
            // The order button is hidden when the stored is_examine flag is true.
            tv_order.setVisibility(SmsSession.getBoolean("is_examine") ? View.GONE : View.VISIBLE);
            tv_order.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    Intent intent = new Intent();

                    // isNeedPay is true only when the stored is_experienced value equals 1; a
                    // missing value counts as 0.
                    if(com.alrirel.xuetianxia_1v1.utils.Session.getInt("is_experienced", 0) == 1){
                        intent.putExtra("isNeedPay", true);
                    }else{
                        intent.putExtra("isNeedPay", false);
                    }
                    ActivityStartUtils.checkNetStartActivity(OneToOneOrderListFragment.this.getActivity(), intent, SelecetCourseInfoActivity.class);
                }
            });
            paymentAdapter.addHeaderView(noDataView);
            // With no rows there is nothing to page through, so load-more stays off until rows
            // arrive or a delete leaves rows behind.
            refreshLayout.setEnableLoadMore(false);
        }
    }

    //tab数量监听
    public interface ChangeTabNumListener {
        void setFlagNum(int score);
    }

    @Override
    public int setFragmentLayout() {
        return R.layout.layout_refresh_list_no_mergin;
    }
}
