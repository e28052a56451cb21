/*
 * Shows a paged, pull-to-refresh list of record-course orders and opens a detail screen for the
 * tapped order. The presenter created in initData fetches a page by number and answers through
 * getOrderSuccess or getOrderFail. The isFreshing and isLoadmore flags are set just before a
 * request and tell those callbacks whether to replace the list, append to it or treat the result
 * as the first load. The first load runs only once the view exists and the page is visible. An
 * empty result is shown as a header view and turns load-more off until a non-empty page arrives.
 */
package com.alrirel.xuetianxia_1v1.order.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.base.BaseFragment;
import com.alrirel.xuetianxia_1v1.bean.OrderDetailBean;
import com.alrirel.xuetianxia_1v1.http.exception.ExceptionEnginer;
import com.alrirel.xuetianxia_1v1.main.MainActivity;
import com.alrirel.xuetianxia_1v1.manager.WrapContentLinearLayoutManager;
import com.alrirel.xuetianxia_1v1.order.presenter.RecordCourseOrderAdapter;
import com.alrirel.xuetianxia_1v1.order.presenter.RecordCourseOrderPresenterImp;
import com.alrirel.xuetianxia_1v1.utils.NoDoubleClickListener;
import com.alrirel.xuetianxia_1v1.utils.T;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

public class RecordCourseOrderListFragment extends BaseFragment implements IRecordCourseOrderView, ExceptionEnginer.ErrorEntryInterface {
    private RecyclerView rv;
    private SmartRefreshLayout refreshLayout;
    private RecordCourseOrderPresenterImp recordCourseOrderPresenterImp;
    private RecordCourseOrderAdapter paymentAdapter;
    private WrapContentLinearLayoutManager courseListManager;
    /**
     * Handed to the adapter when it is built; later updates in this class go through the adapter's
     * setNewData and addData instead.
     */
    private ArrayList<OrderDetailBean> allOrderList = new ArrayList<>();
    /**
     * Page number last requested, starting at 1; refresh, first load and the error-entry retry all
     * reset it to 1.
     */
    private int page = 1;
    /**
     * Set before a load-more request and cleared by either callback, so a success knows to append
     * rather than replace.
     */
    private boolean isLoadmore = false;
    private boolean isFreshing = false;

    @Override
    public int setFragmentLayout() {
        return R.layout.layout_refresh_list_no_mergin;
    }

    @Override
    public void initView() {
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        rv = (RecyclerView) rootView.findViewById(R.id.rv);
    }

    @Override
    public void initData() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        refreshLayout.setRefreshFooter(new BallPulseFooter(context).setSpinnerStyle(SpinnerStyle.Scale));
        recordCourseOrderPresenterImp = new RecordCourseOrderPresenterImp(this);
        courseListManager = new WrapContentLinearLayoutManager(context, RecyclerView.VERTICAL, false);
        rv.setLayoutManager(courseListManager);
        paymentAdapter = new RecordCourseOrderAdapter(getActivity(), allOrderList);
        rv.setAdapter(paymentAdapter);
    }

    @Override
    public void initEvent() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                isFreshing = true;
                recordCourseOrderPresenterImp.getRecordCourseList(page);

            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Advanced before the request; getOrderFail steps it back so the failed page is
                // requested again next time, e.g. a failed page 3 returns page to 2.
                page = page + 1;
                isLoadmore = true;
                recordCourseOrderPresenterImp.getRecordCourseList(page);
            }
        });
        rv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter item is passed whole as an Intent extra.
                OrderDetailBean orderDetailBean = (OrderDetailBean) adapter.getItem(position);
                Intent intent = new Intent(context, RecordCourseOrderDetailActivity.class);
                intent.putExtra("orderDetailBean", orderDetailBean);
                context.startActivity(intent);
            }
        });
    }

    private boolean isViewCreated;	//作用：判断视图是否已经被初始化过。用来标记Fragment的View已经创建，每次onCreateView方法都会调用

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
     * Set from setUserVisibleHint; with isViewCreated it gates the first load, because the
     * visibility hint can arrive before or after the view exists.
     */
    private boolean isUIVisible;

    /**
     * fragmeng切换时排除比如ViewPager嵌套
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isUIVisible = true;
            getTradeList();
        } else {
            isUIVisible = false;
        }
    }

    /**
     * 获取数据
     */
    private void getTradeList() {
        // Whichever of onViewCreated and setUserVisibleHint(true) comes second triggers the load,
        // and it runs again each time the page becomes visible while its view is alive.
        if (isViewCreated && isUIVisible) {
            //在这里加载数据
            showLoadingDialog();
            page = 1;
            // Neither flag is set here, so the answer falls into the last branch of
            // getOrderSuccess.
            recordCourseOrderPresenterImp.getRecordCourseList(1);
        }
    }

    @Override
    public void getOrderSuccess(int total, ArrayList<OrderDetailBean> orderDetailList) {
        hideLoadingDialog();
        if (isFreshing) {
            isFreshing = false;
            paymentAdapter.setNewData(orderDetailList);
            refreshLayout.finishRefresh();
            // An empty refresh result shows the no-data header, which also disables load-more.
            if (orderDetailList.size() == 0) {
                addEmptyView();
            } else {
                paymentAdapter.removeAllHeaderView();
                refreshLayout.setEnableLoadMore(true);
            }
        } else if (isLoadmore) {
            isLoadmore = false;
            // Appended without an empty check, so an empty next page leaves load-more enabled.
            paymentAdapter.addData(orderDetailList);
            refreshLayout.finishLoadmore();
        } else {
            if (orderDetailList.size() == 0) {
                addEmptyView();
            } else {
                paymentAdapter.removeAllHeaderView();
                refreshLayout.setEnableLoadMore(true);
            }
            // Here the data is replaced after the header decision, whereas the refresh branch
            // replaces it first.
            paymentAdapter.setNewData(orderDetailList);
        }
    }

    @Override
    public void getOrderFail(String msg) {
        hideLoadingDialog();
        T.s("公开课订单列表失败" + msg);
        refreshLayout.finishRefresh();
        isFreshing = false;
        refreshLayout.finishLoadmore();
        // Only a load-more request moved the page forward, so only its failure rolls page back;
        // refresh and first-load failures leave it at 1.
        if (isLoadmore) {
            page = page - 1;
        }
        isLoadmore = false;
    }

    /**
     * 刷新页面
     */
    @Override
    public void onEntryClickListener() {
        // Stops any running animation and clears both flags, so the retried page-1 answer is
        // handled as a first load, not as a refresh or an append.
        refreshLayout.finishRefresh();
        isFreshing = false;
        refreshLayout.finishLoadmore();
        isLoadmore = false;
        page = 1;
        recordCourseOrderPresenterImp.getRecordCourseList(1);
    }

    private View noDataView;
    private RelativeLayout exception_root;
    private TextView tv_tips;
    private TextView tv_content;
    private TextView tv_order;

    private void addEmptyView() {
        // The header count stops a second no-data view being stacked when empty results repeat;
        // the no-data view is the only header this class adds.
        if (paymentAdapter.getHeaderLayoutCount() == 0) {
            noDataView = inflater.inflate(R.layout.layout_no_data, null);
            exception_root = (RelativeLayout) noDataView.findViewById(R.id.exception_root);
            tv_tips = (TextView) noDataView.findViewById(R.id.tv_tips);
            tv_tips.setText("公开课在线学习，轻松掌握知识要点");
            tv_content = (TextView) noDataView.findViewById(R.id.tv_content);
            tv_content.setText("快来体验吧~");
            tv_order = (TextView) noDataView.findViewById(R.id.tv_order);
            tv_order.setText("立即学习");
            tv_order.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    Intent intent = new Intent(context, MainActivity.class);
                    // The flag extra and the cleared static isLearnMaterials are both set before
                    // the launch, so MainActivity sees them together.
                    intent.putExtra("flag", 1);
                    MainActivity.isLearnMaterials = false;
                    context.startActivity(intent);
                }
            });
            paymentAdapter.addHeaderView(noDataView);
            // Load-more stays off until a non-empty first-load or refresh result turns it back on.
            refreshLayout.setEnableLoadMore(false);
        }
    }
}
