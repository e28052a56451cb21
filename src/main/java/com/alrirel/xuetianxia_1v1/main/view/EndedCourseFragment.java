/*
 * Shows the user's ended courses in a pull-to-refresh RecyclerView and loads them lazily. Loading
 * starts once the view exists and the tab is visible, whichever comes last. It also starts on
 * pull-to-refresh, on the offline error UI's retry button and on a "login" EventBus event.
 * getAllData asks EndedPresenterImp for the list, and the IEndedView callbacks fill the adapter or
 * show a no-data header. The isFreshing flag marks whether an answer belongs to a pull-to-refresh.
 */
package com.alrirel.xuetianxia_1v1.main.view;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.adapter.EndedCourseAdapter;
import com.alrirel.xuetianxia_1v1.base.BaseFragment;
import com.alrirel.xuetianxia_1v1.bean.SmallCourseBean;
import com.alrirel.xuetianxia_1v1.bean.TTEvent;
import com.alrirel.xuetianxia_1v1.http.exception.ExceptionEnginer;
import com.alrirel.xuetianxia_1v1.main.MainApplication;
import com.alrirel.xuetianxia_1v1.main.presenter.EndedPresenterImp;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.NetWorkUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EndedCourseFragment extends BaseFragment implements IEndedView, ExceptionEnginer.ErrorEntryInterface {
    //数据
    private ArrayList<SmallCourseBean.OverBean> overBeanList = new ArrayList<>();
    private LinearLayoutManager courseListManager;
    private EndedCourseAdapter endedCourseAdapter;
    //控件
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rv;

    private EndedPresenterImp endedPresenterImp;
    /**
     * True between a pull-to-refresh and the next success or failure callback, so
     * getEndedCourseSuccess knows to close the refresh header.
     */
    private boolean isFreshing=false;
    private View noDataView;
    private TextView tv_tips;
    private TextView tv_content;
    private TextView tv_order;
    private boolean isUIVisible;
    private boolean isViewCreated;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible retries the load, which only runs if the view already exists.
        if (isVisibleToUser){
            isUIVisible=true;
            changeEndedCourseList();
        }else {
            isUIVisible=false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so a later visibility change does not load into a destroyed view.
        isViewCreated = false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated=true;
        changeEndedCourseList();
    }

    private void changeEndedCourseList() {
        // Both flags must be true, so loading waits for whichever of visibility and view creation
        // comes second. It runs again each time the tab becomes visible while the view is alive.
        if (isViewCreated&&isUIVisible){
            getAllData();
        }
    }

    @Override
    public int setFragmentLayout() {
        return R.layout.layout_ended_course_list;
    }

    @Override
    public void initView() {
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        rv = rootView.findViewById(R.id.rv);
    }

    @Override
    public void initData() {
        //注册EventBus
        EventBus.getDefault().register(this);
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        endedPresenterImp = new EndedPresenterImp(this);
        courseListManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(courseListManager);
        endedCourseAdapter = new EndedCourseAdapter(context,overBeanList);
        rv.setAdapter(endedCourseAdapter);
    }

    @Override
    public void initEvent() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                isFreshing=true;
                getAllData();
            }
        });
    }

    @Override
    public void getEndedCourseSuccess(SmallCourseBean smallCourseBean) {
        hideLoadingDialog();
        // A null result shows the no-data header and leaves the adapter data unchanged.
        if (smallCourseBean==null){
            addHeaderNoDataToList();
            return ;
        }
        // On refresh, the data is replaced first and the refresh header closed; otherwise the
        // header is adjusted first and the data set after. In both paths an empty over list shows
        // the no-data header, and a non-empty one removes all headers.
        if (isFreshing){
            isFreshing=false;
            endedCourseAdapter.setNewData(smallCourseBean.getOver());
            refreshLayout.finishRefresh();
            if (smallCourseBean.getOver().size() == 0) {
                addHeaderNoDataToList();
            } else {
                endedCourseAdapter.removeAllHeaderView();
            }
        } else {
            if (smallCourseBean.getOver().size() == 0) {
                addHeaderNoDataToList();
            } else {
                endedCourseAdapter.removeAllHeaderView();
            }
            endedCourseAdapter.setNewData(smallCourseBean.getOver());
        }
    }

    @Override
    public void getEndedCourseFail(String errorMsg) {
        AppLog.i("获取已结课课程列表失败");
        hideLoadingDialog();
        isFreshing=false;
        refreshLayout.finishRefresh();
    }

    @Override
    public void onNoData() {
        hideLoadingDialog();
        refreshLayout.finishRefresh();
        addHeaderNoDataToList();
    }

    @Override
    public void onEntryClickListener() {
        isFreshing = false;
        refreshLayout.finishRefresh();
        getAllData();
    }

    private void getAllData() {
        if (!NetWorkUtils.checkNetConnected(MainApplication.getInstance())) {
            // When offline, the error UI is shown and the method returns before the login check
            // and the request.
            ExceptionEnginer.builder().setTitleContent("网络异常").setMessageContent("请检查网络连接，稍候重试！").setEntryContent("重试", EndedCourseFragment.this).showErrorUI(refreshLayout);
            return;
        }
        // Without login, the request is skipped and the no-data header is shown instead.
        if (isLogin()){
            endedPresenterImp.getEndedCourse();
        }else {
            addHeaderNoDataToList();
        }

        // These run right after the request is issued, not after its callback.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * 添加无数据及未登录头布局
     */
    private void addHeaderNoDataToList() {
        // Clearing headers first keeps repeated calls from adding more than one no-data header.
        endedCourseAdapter.removeAllHeaderView();
        if (endedCourseAdapter.getHeaderLayoutCount() == 0) {
            noDataView = inflater.inflate(R.layout.layout_no_data, null);
            tv_tips = noDataView.findViewById(R.id.tv_tips);
            tv_tips.setText("暂无上课数据");
            tv_tips.setTextColor(Color.parseColor("#FF999999"));
            tv_content = noDataView.findViewById(R.id.tv_content);
            tv_content.setVisibility(View.GONE);
            tv_order = noDataView.findViewById(R.id.tv_order);
            tv_order.setVisibility(View.GONE);
            endedCourseAdapter.addHeaderView(noDataView);
            endedCourseAdapter.notifyDataSetChanged();
            // Load-more is turned off while the no-data header is shown.
            refreshLayout.setEnableLoadMore(false);
        }
    }
    /**
     * 接收数据
     */
    @Subscribe
    public void fillData(TTEvent ttEvent) {
        AppLog.i("---------获取到--------------" + ttEvent.getMessage());
        // "login" reloads the list, and "unlogin" empties it and shows the no-data header; any
        // other message is only logged.
        if ("login".equals(ttEvent.getMessage())) {
            getAllData();
        }
        if (("unlogin").equals(ttEvent.getMessage())) {
            endedCourseAdapter.setNewData(new ArrayList<SmallCourseBean.OverBean>());
            addHeaderNoDataToList();
        }
    }

}
