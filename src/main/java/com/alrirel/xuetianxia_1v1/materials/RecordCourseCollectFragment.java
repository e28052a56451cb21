/*
 * Lists the user's collected recorded courses in a pull-to-refresh view. initData registers with
 * EventBus, sets up the list and adapter, and calls getAllData. getAllData shows an error view
 * when offline, fetches the list when logged in, and otherwise shows an empty-state header that
 * invites the user to start learning. getCollectionList fetches the whole list and either replaces
 * or appends the adapter data. The EventBus messages "login", "isCollection" and
 * "updateCollection" clear the list and fetch again, while "unlogin" empties it. Tapping an item
 * opens the course details if the user is logged in, or the login screen if not. onDestroy
 * unregisters the EventBus subscription made in initData.
 */
package com.alrirel.xuetianxia_1v1.materials;

import android.content.Intent;
import android.view.LayoutInflater;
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

public class RecordCourseCollectFragment extends BaseFragment implements ExceptionEnginer.ErrorEntryInterface {


    private SmartRefreshLayout refreshLayout;
    private RecyclerView rv_collect;
    private CollectionCourseAdapter mAdapter;

    /**
     * Handed to the adapter in initData, then reassigned to each response list in
     * getCollectionList instead of being refilled.
     */
    private ArrayList<CollectionBean> collectionBeanArrayList = new ArrayList<>();
    private int page = 1;
    /**
     * Together with isFreshing, this flag chooses how getCollectionList merges a response:
     * isFreshing replaces the data, isLoadmore appends to it, and with neither set the data is
     * replaced.
     */
    private boolean isLoadmore = false;

    private boolean isFreshing = false;
    private LinearLayoutManager manager;
    private View noDataView;
    private TextView tv_tips;
    private TextView tv_content;
    private TextView tv_order;

    @Override
    public int setFragmentLayout() {
        return R.layout.fragment_collect;
    }

    @Override
    public void initView() {
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        rv_collect = (RecyclerView) rootView.findViewById(R.id.rv_collect);




    }

    @Override
    public void initData() {
        // Paired with the unregister in onDestroy; EventBus throws if the same instance registers
        // twice.
        EventBus.getDefault().register(this);

        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        refreshLayout.setRefreshFooter(new BallPulseFooter(context).setSpinnerStyle(SpinnerStyle.Scale));
        manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);

        rv_collect.setLayoutManager(manager);

        // The adapter starts with the empty collectionBeanArrayList, so the list shows nothing
        // until the request's result arrives.
        mAdapter = new CollectionCourseAdapter(context,collectionBeanArrayList);
        rv_collect.setAdapter(mAdapter);

        getAllData();

    }

    @Override
    public void initEvent() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-down refresh calls the request directly, without getAllData's network and
                // login checks.
                getCollectionList();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more resets page and reruns the whole getAllData path, so it reloads the
                // full list rather than fetching a next page.
                page=1;
                getAllData();

            }
        });

        rv_collect.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                CollectionBean collectionBean = (CollectionBean) adapter.getItem(position);

                // Login is checked at tap time, so a list loaded earlier still sends a logged-out
                // user to login; the course's xtx_id travels as the "xtx_id" extra.
                if (isLogin()) {
                    Intent intent = new Intent(context, RecordCourseDetailActivity.class);
                    intent.putExtra("xtx_id", collectionBean.getXtx_id());
                    startActivity(intent);
                } else {

                    ActivityStartUtils.toLogin(context);
                }
            }
        });


    }


    /**
     * Offline shows the error UI and returns before the request below.
     */
    private void getAllData() {

        // The network check comes before the login check. This fragment is passed as the retry
        // target, so tapping "重试" calls onEntryClickListener.
        if (!NetWorkUtils.checkNetConnected(MainApplication.getInstance())) {

            ExceptionEnginer.builder().setTitleContent("网络异常").setMessageContent("请检查网络连接，稍候重试！").setEntryContent("重试", this)
                    .showErrorUI(refreshLayout);
            return;
        }


        // A logged-out user causes no request; only the empty-state header is shown.
        if (isLogin()) {
            getCollectionList();
        } else {
            addHeaderNoDatatoList();
        }



        // The request is asynchronous, so these calls stop the spinners before any result arrives;
        // onSuccess and onFailure stop them again.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();

    }

    private void getCollectionList() {
        // The request is subscribed on the io scheduler and observed on the main thread, so the
        // callbacks below can update views and the adapter directly.
        RetrofitInstance.getInstance().create(RequestObsservableApi.class).get_collectionList().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<ArrayList<CollectionBean>>(1) {

                    @Override
                    public void onSuccess(ArrayList<CollectionBean> collectionBeans, int httpCode, int totalCount, int totalPage, int pageSize, int page) {
                        hideLoadingDialog();
                        // A non-empty result removes the empty-state header, and an empty one adds
                        // it.
                        if (collectionBeans.size() > 0) {
                            mAdapter.removeAllHeaderView();

                        } else if (collectionBeans.size() == 0) {

                            addHeaderNoDatatoList();
                        }

                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();

                        // For example, with 5 rows shown and a 3-item response, isLoadmore leaves
                        // 8 rows, while either other branch leaves 3.
                        if (isFreshing) {

                            collectionBeanArrayList.clear();
                            collectionBeanArrayList = collectionBeans;
                            mAdapter.setNewData(collectionBeanArrayList);
                            isFreshing = false;
                        } else if (isLoadmore) {

                            collectionBeanArrayList = collectionBeans;
                            mAdapter.addData(collectionBeanArrayList);
                            isLoadmore = false;

                        } else {
                            collectionBeanArrayList = collectionBeans;
                            mAdapter.setNewData(collectionBeanArrayList);
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        AppLog.i("获取免费公开课列表失败--" + message);
                        hideLoadingDialog();

                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // On failure the list is emptied and redrawn, so no stale items remain.
                        collectionBeanArrayList.clear();
                        mAdapter.notifyDataSetChanged();
                        page=1;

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


    private void addHeaderNoDatatoList() {
        // Existing headers are removed first, so repeated calls leave exactly one empty-state
        // header.
        mAdapter.removeAllHeaderView();
        noDataView = LayoutInflater.from(context).inflate(R.layout.layout_no_data, null);
        tv_tips = noDataView.findViewById(R.id.tv_tips);
        tv_tips.setText("公开课在线学习，轻松掌握知识要点");
        tv_content = noDataView.findViewById(R.id.tv_content);
        tv_content.setText("快来体验吧~");
        tv_order = noDataView.findViewById(R.id.tv_order);
        tv_order.setText("立即学习");
        tv_order.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {

                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("flag", 1);
                // The static MainActivity.isLearnMaterials is set before startActivity, so it
                // already holds false when MainActivity gets the intent carrying flag 1.
                MainActivity.isLearnMaterials = false;
                context.startActivity(intent);
            }
        });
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
    public void fillData(TTEvent ttEvent) {


        AppLog.i("---------获取到--------------" + ttEvent.getMessage());
        if ("login".equals(ttEvent.getMessage())) {

            page = 1;
            // The list is cleared and redrawn before fetching, so old rows disappear while the
            // request runs; the two branches below follow the same steps.
            collectionBeanArrayList.clear();
            mAdapter.notifyDataSetChanged();


            getCollectionList();
        }

        if ("unlogin".equals(ttEvent.getMessage())) {
            // On logout the rows are emptied and the empty-state header invites the user to start
            // learning.
            mAdapter.setNewData(new ArrayList<>());
            addHeaderNoDatatoList();
        }

        if ("isCollection".equals(ttEvent.getMessage())) {


            page = 1;
            collectionBeanArrayList.clear();
            mAdapter.notifyDataSetChanged();


            getCollectionList();

        }



        if ("updateCollection".equals(ttEvent.getMessage())) {


            page = 1;
            collectionBeanArrayList.clear();
            mAdapter.notifyDataSetChanged();


            getCollectionList();

        }
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching a destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
