/*
 * Shows the user's course list as CollectionBean rows with pull-to-refresh and opens a course
 * detail page on tap. Unlike the learned list, it calls the API itself in getMyCourseList through
 * Retrofit and RxJava, subscribing on the io scheduler and handling results on the main thread.
 * Loads start from visibility (once both the view-created and visible flags are true), pull
 * gestures, the error view's retry button, and EventBus messages for login, logout and a finished
 * course payment. An empty result or a logged-out user gets a placeholder header whose button
 * returns to MainActivity.
 */
package com.alrirel.xuetianxia_1v1.main.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.adapter.CollectionCourseAdapter;
import com.alrirel.xuetianxia_1v1.base.BaseFragment;
import com.alrirel.xuetianxia_1v1.bean.CollectionBean;
import com.alrirel.xuetianxia_1v1.bean.TTEvent;
import com.alrirel.xuetianxia_1v1.http.RequestObsservableApi;
import com.alrirel.xuetianxia_1v1.http.RetrofitInstance;
import com.alrirel.xuetianxia_1v1.http.common.CommonObserver;
import com.alrirel.xuetianxia_1v1.http.exception.ExceptionEnginer;
import com.alrirel.xuetianxia_1v1.main.MainActivity;
import com.alrirel.xuetianxia_1v1.main.MainApplication;
import com.alrirel.xuetianxia_1v1.recordcourse.v.RecordCourseDetailActivity;
import com.alrirel.xuetianxia_1v1.utils.ActivityStartUtils;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.NetWorkUtils;
import com.alrirel.xuetianxia_1v1.utils.NoDoubleClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyCourseFragment extends BaseFragment implements ExceptionEnginer.ErrorEntryInterface {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView rv_free_course;
    private LinearLayoutManager manager;
    /**
     * Initial adapter data; after a successful load this field points at the response list
     * instead.
     */
    private ArrayList<CollectionBean> collectionBeanArrayList = new ArrayList<CollectionBean>();
    private CollectionCourseAdapter mAdapter;
    private View noDataView;
    private TextView tv_tips;
    private TextView tv_content;
    private TextView tv_order;
    /**
     * Reset to 1 in several places; the course request here takes no page argument.
     */
    private int page = 1;
    private boolean isLoadmore = false;
    private boolean isFreshing = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isUIVisible = true;
            changeFreeCourseList();
        } else {
            isUIVisible = false;
        }
    }


    /**
     * True from onViewCreated until onDestroyView, so a visibility hint that arrives before the
     * view exists does not reach null views.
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
        // Runs the load skipped when the page became visible before its view was built.
        changeFreeCourseList();
    }

    /**
     * Unlike the learned list, this does not reset page, since the request does not use it.
     */
    public void changeFreeCourseList() {
        if (isViewCreated && isUIVisible) {
            getAllData();
        }
    }

    @Override
    public int setFragmentLayout() {
        return R.layout.fragment_my_course;
    }

    @Override
    public void initView() {
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        rv_free_course = (RecyclerView) rootView.findViewById(R.id.rv_free_course);
    }

    @Override
    public void initData() {
        // Registers fillData for login, logout and payment events.
        EventBus.getDefault().register(this);
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        refreshLayout.setRefreshFooter(new BallPulseFooter(context).setSpinnerStyle(SpinnerStyle.Scale));
        //定义免费学布管理
        manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rv_free_course.setLayoutManager(manager);
        //适配器加载数据
        mAdapter = new CollectionCourseAdapter(context, collectionBeanArrayList);
        rv_free_course.setAdapter(mAdapter);
    }

    @Override
    public void initEvent() {
        //下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Calls the request directly, skipping getAllData's connectivity and login checks.
                getMyCourseList();
            }
        });
        //加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //加载更多
                page = 1;
                getAllData();
            }
        });
        //跳转到详情页
        rv_free_course.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                CollectionBean collectionBean = (CollectionBean) adapter.getItem(position);
                if (!isLogin()) {
                    //登录的条件判断
                    ActivityStartUtils.toLogin(context);
                } else {
                    //定义Intent 跳转到自建课体验依然详情页面
                    Intent intent = new Intent(context, RecordCourseDetailActivity.class);
                    // The detail activity receives only the course's xtx_id, under that exact key.
                    intent.putExtra("xtx_id", collectionBean.getXtx_id());
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * Shows the network error view when offline, and sends nothing. Online, a logged-in user gets
     * a request; a logged-out user gets the placeholder.
     */
    private void getAllData() {
        if (!NetWorkUtils.checkNetConnected(MainApplication.getInstance())) {

            ExceptionEnginer.builder()
                    .setTitleContent("网络异常")
                    .setMessageContent("请检查网络连接，稍候重试！")
                    .setEntryContent("重试", this)
                    .showErrorUI(refreshLayout);
            return;
        }
        if (isLogin()) {
            getMyCourseList();
        } else {
            addHeaderNoDatatoList();
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    private void getMyCourseList() {
        // A new API proxy is built per call. Work runs on the io scheduler and callbacks on the
        // main thread, so they can touch views directly.
        RetrofitInstance.getInstance().create(RequestObsservableApi.class)
                .get_my_course_List()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<ArrayList<CollectionBean>>(1) {
                    @Override
                    public void onSuccess(ArrayList<CollectionBean> result, int serverCode, int totoal, int totoalPage, int currentCount, int currentPage) {
                        hideLoadingDialog();
                        // A non-empty result removes the placeholder; an empty one adds it. Either
                        // way the list still reaches the adapter below, so zero items leaves an
                        // empty adapter under the placeholder header.
                        if (result.size() > 0) {
                            mAdapter.removeAllHeaderView();
                        } else if (result.size() == 0) {
                            addHeaderNoDatatoList();
                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // Chooses between replacing the adapter contents and appending the
                        // response.
                        if (isFreshing) {
                            collectionBeanArrayList.clear();
                            collectionBeanArrayList = result;
                            mAdapter.setNewData(collectionBeanArrayList);
                            isFreshing = false;
                        } else if (isLoadmore) {
                            collectionBeanArrayList = result;
                            mAdapter.addData(collectionBeanArrayList);
                            isLoadmore = false;
                        } else {
                            collectionBeanArrayList = result;
                            mAdapter.setNewData(collectionBeanArrayList);
                        }
                    }

                    @Override
                    public void onFailure(String result) {
                        AppLog.i("获取免费公开课列表失败--" + result);
                        hideLoadingDialog();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // On failure the stored list is cleared and the adapter redrawn; no error
                        // view is shown here, unlike the offline path in getAllData.
                        collectionBeanArrayList.clear();
                        mAdapter.notifyDataSetChanged();
                        page = 1;


                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }

                    @Override
                    public void onFinish() {

                    }
                });

    }

    /**
     * 提示无数据状态
     */
    private void addHeaderNoDatatoList() {
        //无数据添加到adapter里显示
        mAdapter.removeAllHeaderView();
        noDataView = inflater.inflate(R.layout.layout_no_data, null);
        tv_tips = noDataView.findViewById(R.id.tv_tips);
        tv_tips.setText("公开课在线学习，轻松掌握知识要点");
        tv_content = noDataView.findViewById(R.id.tv_content);
        tv_content.setText("快来体验吧~");

        tv_order = noDataView.findViewById(R.id.tv_order);
        tv_order.setText("立即学习");
        tv_order.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Opens MainActivity with flag 1 and sets MainActivity.isLearnMaterials to false
                // before starting it, so the target reads both values.
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("flag", 1);
                MainActivity.isLearnMaterials = false;
                context.startActivity(intent);
            }
        });
        // The placeholder is a header, so it shows even when the adapter holds no rows.
        mAdapter.addHeaderView(noDataView);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onEntryClickListener() {
        page = 1;
        collectionBeanArrayList.clear();
        isFreshing = false;
        isLoadmore = false;
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        getAllData();
    }

    @Subscribe
    public void fillData(TTEvent event) {
        AppLog.i("---------获取到--------------" + event.getMessage());
        // Login and a finished course payment both reload directly; logout empties the adapter and
        // shows the placeholder.
        if ("login".equals(event.getMessage())) {
            page = 1;
            collectionBeanArrayList.clear();
            getMyCourseList();
        }
        if ("unlogin".equals(event.getMessage())) {

            mAdapter.setNewData(new ArrayList<CollectionBean>());
            addHeaderNoDatatoList();
        }
        if ("record_course_pay_success".equals(event.getMessage())) {
            page = 1;
            collectionBeanArrayList.clear();
            getMyCourseList();
        }
    }
}
