/*
 * Shows a paged, pull-to-refresh list of the user's learned courses, fed by a presenter that
 * answers through the ILearnedView callbacks. Loads start in getAllData, which checks connectivity
 * and login before asking the presenter for the current page. Visibility changes, pull gestures
 * and the error view's retry button all route through getAllData, while EventBus login events call
 * the presenter directly. The isFreshing and isLoadmore flags, set by the pull listeners, tell
 * getLearnedSuccess whether to replace or append the returned items.
 */
package com.alrirel.xuetianxia_1v1.main.view;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.adapter.OrderLearnedCourseAdapter;
import com.alrirel.xuetianxia_1v1.base.BaseFragment;
import com.alrirel.xuetianxia_1v1.bean.LearnedCourseBean;
import com.alrirel.xuetianxia_1v1.bean.TTEvent;
import com.alrirel.xuetianxia_1v1.http.exception.ExceptionEnginer;
import com.alrirel.xuetianxia_1v1.main.MainApplication;
import com.alrirel.xuetianxia_1v1.main.presenter.LearnedPresenterIpm;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.NetWorkUtils;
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
 * * @description:已学课程列表fragment
 **/

public class LearnedCourseFragment extends BaseFragment implements ILearnedView, ExceptionEnginer.ErrorEntryInterface {

    private SmartRefreshLayout refreshLayout;
    private RelativeLayout rl_exception_view;
    private RecyclerView rv;
    private OrderLearnedCourseAdapter orderLearnedCourseAdapter;
    private LearnedPresenterIpm learnedPresenterIpm;
    private LinearLayoutManager courseListManager;
    /**
     * Handed to the adapter in initData as its starting data, and cleared on failure, retry and
     * login.
     */
    private ArrayList<LearnedCourseBean> allCourseList = new ArrayList<LearnedCourseBean>();
    private ArrayList<LearnedCourseBean> newCourseList = new ArrayList<LearnedCourseBean>();
    private View noDataView;
    private TextView tv_tips;
    private TextView tv_content;
    private TextView tv_order;
    private RelativeLayout rl_content_root;
    /**
     * One-based page number sent to the presenter; it goes back to 1 for first loads, refreshes,
     * failures, retries and login, and goes up by one per load-more.
     */
    private int page = 1;
    /**
     * Set just before a request and cleared in the matching success branch, so only the next
     * response is treated as an append.
     */
    private boolean isLoadmore = false;
    private boolean isFreshing = false;

    @Override
    public int setFragmentLayout() {
        return R.layout.layout_refresh_list;
    }

    @Override
    public void initView() {
        rl_content_root = (RelativeLayout) rootView.findViewById(R.id.rl_content_root);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        rv = (RecyclerView) rootView.findViewById(R.id.rv);
        rl_exception_view = (RelativeLayout) rootView.findViewById(R.id.rl_exception_view);
    }

    @Override
    public void initData() {
        // Lets fillData receive TTEvent posts for login and logout.
        EventBus.getDefault().register(this);
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        refreshLayout.setRefreshFooter(new BallPulseFooter(context).setSpinnerStyle(SpinnerStyle.Scale));
        //实例化P层接口
        learnedPresenterIpm = new LearnedPresenterIpm(this);
        //定义课程列表LayoutManager
        courseListManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(courseListManager);
        orderLearnedCourseAdapter = new OrderLearnedCourseAdapter(getActivity(), allCourseList);
        rv.setAdapter(orderLearnedCourseAdapter);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isUIVisible = true;
            // Loads only if the view also exists; otherwise onViewCreated does it.
            changeWatiingCourseList();
        } else {
            isUIVisible = false;
        }
    }


    /**
     * True from onViewCreated until onDestroyView; paired with isUIVisible so a visibility hint
     * that arrives before the view exists does not touch null views.
     */
    private boolean isViewCreated;
    private boolean isUIVisible;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        // Covers a page made visible before its view was built: the hint set isUIVisible but
        // skipped the load, so the load runs here.
        changeWatiingCourseList();
    }

    /**
     * Runs on every visibility change once the view exists, so each return to this page sends a
     * new request for the first page.
     */
    public void changeWatiingCourseList() {
        if (isViewCreated && isUIVisible) {
            page = 1;
            getAllData();
        }
    }

    @Override
    public void initEvent() {
        //下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                //获取所有数据
                page = 1;
                // Makes getLearnedSuccess clear the list and replace the adapter data instead of
                // appending.
                isFreshing = true;
                getAllData();
            }
        });
        //加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                //加载更多
                page += 1;
                // For example, with page 1 shown, pulling up requests page 2 and getLearnedSuccess
                // appends it to the existing rows.
                isLoadmore = true;
                getAllData();
            }
        });
    }

    /**
     * Removes existing headers first, so repeated calls leave a single placeholder; only the tips
     * text stays visible, and the other two views are hidden.
     */
    private void addHeaderNoDatatoList() {
        orderLearnedCourseAdapter.removeAllHeaderView();
        noDataView = inflater.inflate(R.layout.layout_no_data, null);
        tv_tips = noDataView.findViewById(R.id.tv_tips);
        tv_tips.setText("暂无上课数据");
        tv_tips.setTextColor(Color.parseColor("#FF999999"));
        tv_content = noDataView.findViewById(R.id.tv_content);
        tv_content.setVisibility(View.GONE);
        tv_order = noDataView.findViewById(R.id.tv_order);
        tv_order.setVisibility(View.GONE);
        orderLearnedCourseAdapter.addHeaderView(noDataView);
        orderLearnedCourseAdapter.notifyDataSetChanged();
    }

    @Override
    public void getLearnedSuccess(int type, ArrayList list) {
        AppLog.i("获取已学课程列表成功");
        hideLoadingDialog();
        // A positive type drops the placeholder header before the new rows are shown.
        if (type > 0) {
            orderLearnedCourseAdapter.removeAllHeaderView();
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        // A refresh is checked first, then load-more; any other response, such as a
        // visibility-triggered first load, replaces the adapter contents.
        if (isFreshing) {
            allCourseList.clear();
            newCourseList = list;
            orderLearnedCourseAdapter.setNewData(newCourseList);
            isFreshing = false;
        } else if (isLoadmore) {
            newCourseList = list;
            orderLearnedCourseAdapter.addData(newCourseList);
            isLoadmore = false;
        } else {
            newCourseList = list;
            orderLearnedCourseAdapter.setNewData(newCourseList);
        }
    }

    @Override
    public void getLearnedFail(String info) {
        AppLog.i("获取已学课程列表失败");
        hideLoadingDialog();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        allCourseList.clear();
        // Resets paging so the next retry starts from the first page.
        page = 1;
        // The retry button in this error view calls onEntryClickListener on this fragment.
        ExceptionEnginer.builder()
                .setTitleContent("网络异常")
                .setMessageContent("请检查网络连接，稍候重试！")
                .setEntryContent("重试", this)
                .showErrorUI(refreshLayout);
    }


    //无数据
    @Override
    public void onNodate() {
        hideLoadingDialog();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        addHeaderNoDatatoList();
    }

    @Subscribe
    public void fillData(TTEvent event) {
        AppLog.i("---------获取到--------------" + event.getMessage());
        // Reloads page 1 straight through the presenter, skipping getAllData's connectivity and
        // login checks.
        if ("login".equals(event.getMessage())) {
            page = 1;
            allCourseList.clear();
            learnedPresenterIpm.getLearnedCourse(page);
        }
        if ("unlogin".equals(event.getMessage())) {
            // Empties the adapter, then adds the placeholder so a logged-out user sees the
            // empty-state message.
            orderLearnedCourseAdapter.setNewData(new ArrayList<LearnedCourseBean>());
            addHeaderNoDatatoList();
        }
    }

    @Override
    public void onEntryClickListener() {
        // Clears both flags so the response to this retry takes the plain replace branch.
        page = 1;
        allCourseList.clear();
        isFreshing = false;
        isLoadmore = false;
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        getAllData();
    }

    private void getAllData() {
        // When offline, shows the error view and returns before any request or placeholder.
        if (!NetWorkUtils.checkNetConnected(MainApplication.getInstance())) {

            ExceptionEnginer.builder()
                    .setTitleContent("网络异常")
                    .setMessageContent("请检查网络连接，稍候重试！")
                    .setEntryContent("重试", this)
                    .showErrorUI(refreshLayout);
            return;
        }
        if (isLogin()) {
            //请求已学习数据列表
            learnedPresenterIpm.getLearnedCourse(page);
        } else {
            addHeaderNoDatatoList();
        }
        // Also runs on the logged-out path, stopping any spinner a pull gesture started; the
        // response callbacks stop them again when data arrives.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

}
