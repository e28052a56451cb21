/*
 * Lists the user's collected learning materials with pull-to-refresh and paged load-more.
 * getAllData checks the network and then runs getCollectionList, which fetches the current page on
 * the io scheduler and handles it on the main thread. onSuccess picks its branch from the
 * isFreshing and isLoadmore flags set by the refresh listeners: replace the list, append to it, or
 * fill it on first entry. Tapping an item opens the PDF viewer. The collect icon flips the item's
 * state locally and posts the change through the presenter, whose callbacks reload page 1 and
 * broadcast an "isCollect" TTEvent. An empty result shows a header with a "try now" button and
 * turns off load-more.
 */
package com.alrirel.xuetianxia_1v1.materials;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.adapter.LearnMaterialsAdapter;
import com.alrirel.xuetianxia_1v1.base.BaseFragment;
import com.alrirel.xuetianxia_1v1.bean.LearnMaterialsBean;
import com.alrirel.xuetianxia_1v1.bean.TTEvent;
import com.alrirel.xuetianxia_1v1.http.RequestObsservableApi;
import com.alrirel.xuetianxia_1v1.http.RetrofitInstance;
import com.alrirel.xuetianxia_1v1.http.common.CommonObserver;
import com.alrirel.xuetianxia_1v1.http.exception.ExceptionEnginer;
import com.alrirel.xuetianxia_1v1.main.MainActivity;
import com.alrirel.xuetianxia_1v1.main.MainApplication;
import com.alrirel.xuetianxia_1v1.materials.p.LearnMaterialsPresenterImp;
import com.alrirel.xuetianxia_1v1.materials.v.ILearnMaterialsView;
import com.alrirel.xuetianxia_1v1.materials.v.OpenPDFActivity;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.DeviceUtils;
import com.alrirel.xuetianxia_1v1.utils.NetWorkUtils;
import com.alrirel.xuetianxia_1v1.utils.NoDoubleClickListener;
import com.alrirel.xuetianxia_1v1.utils.T;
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

public class LearnMaterialsCollectFragment extends BaseFragment implements ILearnMaterialsView, ExceptionEnginer.ErrorEntryInterface {
    private RecyclerView rv_collect;
    private ArrayList<LearnMaterialsBean> collectionBeanArrayList = new ArrayList<>();
    private LearnMaterialsAdapter mAdapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Pages start at 1: refresh and retry reset it to 1, and load-more raises it before each
     * request.
     */
    private int page = 1;                                       //请求刷新时是1
    /**
     * isLoadmore and isFreshing decide which onSuccess branch runs. They are cleared in that
     * branch, in onFailure, or on retry, so at most one of them is set when a response arrives.
     */
    private boolean isLoadmore = false;
    private boolean isFreshing = false;    //正在刷新中
    private LearnMaterialsPresenterImp learnMaterialsPresenterImp;

    /**
     * Holds the last operation chosen in the collect click: 1 for collect, 2 for cancel.
     * postCollectSuccess reads it for its toast.
     */
    private int collect_operate;
    private LinearLayoutManager manager;
    private View noDataView;
    private TextView tv_tips, tv_content, tv_order;

    @Override
    public int setFragmentLayout() {
        return R.layout.fragment_collect;
    }

    @Override
    public void initView() {
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        rv_collect = rootView.findViewById(R.id.rv_collect);
    }

    @Override
    public void initData() {
        EventBus.getDefault().register(this);

        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        refreshLayout.setRefreshFooter((new BallPulseFooter(context)).setSpinnerStyle(SpinnerStyle.Scale));

        manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rv_collect.setLayoutManager(manager);
        // The adapter starts out backed by collectionBeanArrayList, which stays empty until the
        // first response arrives.
        mAdapter = new LearnMaterialsAdapter(context, collectionBeanArrayList);
        rv_collect.setAdapter(mAdapter);

        // getAllData uses only Retrofit and not the presenter, so the first request does not need
        // the presenter created below. The presenter is used only from the item child click
        // handler.
        getAllData();

        learnMaterialsPresenterImp = new LearnMaterialsPresenterImp(this);
    }

    @Override
    public void initEvent() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                page = 1;
                isFreshing = true;
                getAllData();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: after the first page, page is 1; pulling up makes it 2 and requests
                // page 2. On failure, page goes back to 1.
                page++;
                isLoadmore = true;
                getAllData();
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The id, name, collect flag and URL are passed as extras, and OpenPDFActivity
                // reads them under these keys.
                LearnMaterialsBean item = (LearnMaterialsBean) adapter.getItem(position);
                Intent intent = new Intent(context, OpenPDFActivity.class);
                intent.putExtra("id", item.getId());
                intent.putExtra("pdf_name", item.getName());
                intent.putExtra("is_collect", item.is_collect());
                intent.putExtra("pdf_url", item.getUrl());
                startActivity(intent);
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public int hashCode() {
                return super.hashCode();
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                LearnMaterialsBean item = (LearnMaterialsBean) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.if_collect:
                        // The item's collect flag is flipped right away, before the server
                        // answers. postCollectFail reloads the list to undo this.
                        if (1 == item.is_collect()) {
                            collect_operate = 2;
                            item.set_collect(0);
                            T.s("取消收藏");
                        } else {
                            collect_operate = 1;
                            item.set_collect(1);
                            T.s("收藏成功");
                        }
                        learnMaterialsPresenterImp.postCollect(item.getId(), collect_operate);    //1表示收藏，2表示取消收藏
                        break;

                    case R.id.if_share:
                        // The PDF is shared only when DeviceUtils.isInstall(1) returns true, but
                        // the share count is posted either way.
                        if (DeviceUtils.isInstall(1)) {
                            PDFShareUtils.loadPDF(context, item.getName(), item.getUrl());
                        }
                        learnMaterialsPresenterImp.putShareNum(item.getId());
                        break;
                }
            }
        });
    }

    private void getAllData() {
        // When offline, the error UI is shown over the refresh layout. Its retry entry calls
        // onEntryClickListener, which resets the paging state and tries again.
        if (!NetWorkUtils.checkNetConnected(MainApplication.getInstance())) {
            ExceptionEnginer.builder().setTitleContent("网络异常").setMessageContent("请检查网络连接，稍候重试！").setEntryContent("重试", this).showErrorUI(refreshLayout);
            return;
        }
        getCollectionList();
    }

    /**
     * 获取学习资料收藏列表
     */
    private void getCollectionList() {
        // A fresh service proxy is created from the shared Retrofit instance on every call.
        RequestObsservableApi apiService = RetrofitInstance.getInstance().create(RequestObsservableApi.class);
        apiService.get_materials_collectionList(page).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<ArrayList<LearnMaterialsBean>>(1) {
                    @Override
                    public void onSuccess(ArrayList<LearnMaterialsBean> onsResponse, int serverCode, int totoal, int totoalPage, int perPage, int currentPage) {
                        hideLoadingDialog();

                        // Pull-to-refresh case: the list is replaced with page 1. An empty result
                        // adds the no-data header; otherwise any header is removed and load-more
                        // is turned back on.
                        if (isFreshing) {          //正在刷新
                            isFreshing = false;
                            mAdapter.setNewData(onsResponse);
                            refreshLayout.finishRefresh();
                            if (onsResponse.size() == 0) {
                                addHeaderNoDatatoList();
                            } else {
                                mAdapter.removeAllHeaderView();
                                refreshLayout.setEnableLoadMore(true);
                            }
                        } else if (isLoadmore) {
                            isLoadmore = false;
                            mAdapter.addData(onsResponse);
                            refreshLayout.finishLoadMore();
                        } else {    // 全新进入页面
                            if (onsResponse.size() == 0) {
                                addHeaderNoDatatoList();
                            } else {
                                mAdapter.removeAllHeaderView();
                                refreshLayout.setEnableLoadMore(true);
                            }
                            mAdapter.setNewData(onsResponse);
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        AppLog.i("获取学习资料收藏列表失败--" + errorMsg);
                        hideLoadingDialog();
                        // Stops both spinners and clears both flags, so a stuck flag cannot send
                        // the next response into the wrong branch. Resetting page to 1 means a
                        // following load-more asks for page 2.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        isFreshing = false;
                        isLoadmore = false;
                        collectionBeanArrayList.clear();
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

    private void addHeaderNoDatatoList() {
        // The header count guard keeps a second no-data header from being added when empty results
        // repeat.
        if (mAdapter.getHeaderLayoutCount() == 0) {
            noDataView = LayoutInflater.from(context).inflate(R.layout.layout_no_data, null);
            tv_tips = noDataView.findViewById(R.id.tv_tips);
            tv_tips.setText("丰富的学习资料，祝你更上一层楼");
            tv_content = noDataView.findViewById(R.id.tv_content);
            tv_content.setText("快来体验吧~");
            tv_order = noDataView.findViewById(R.id.tv_order);
            tv_order.setText("立即体验");
            tv_order.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View view) {
                    // Opens MainActivity with extra "flag" = 1 and sets the static
                    // MainActivity.isLearnMaterials before starting it.
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.putExtra("flag", 1);
                    MainActivity.isLearnMaterials = true;
                    context.startActivity(intent);
                }
            });
            mAdapter.addHeaderView(noDataView);
            // Load-more stays off while the list is empty. A later non-empty result removes the
            // header and turns it back on.
            refreshLayout.setEnableLoadMore(false);
        }
    }

    /**
     * 点击重试按钮
     */
    @Override
    public void onEntryClickListener() {
        // Retry resets page, both flags and both spinners before asking again, so the next
        // response is handled as a first entry.
        page = 1;
        collectionBeanArrayList.clear();
        isFreshing = false;
        isLoadmore = false;
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        getAllData();
    }

    /**
     * 学习资料收藏或者取消收藏后，获取已收藏列表数据,重新刷新收藏页面
     */
    @Subscribe
    public void fillData(TTEvent event) {
        AppLog.i("---------获取到--------------" + event.getMessage());
        // Only "isCollect" messages reload the list. This fragment is registered too, so the event
        // it posts in postCollectSuccess also comes back here.
        if ("isCollect".equals(event.getMessage())) {
            page = 1;
            collectionBeanArrayList.clear();
            getCollectionList();
        }
    }

    /**
     * 提交收藏或者取消收藏
     */
    @Override
    public void postCollectSuccess() {
        hideLoadingDialog();
        // collect_operate decides which toast text is shown.
        T.s(collect_operate == 1 ? "收藏成功" : "取消收藏");    //1表示收藏，2表示取消收藏
        page = 1;
        collectionBeanArrayList.clear();
        // Reloads page 1 through the path where neither flag is set, so the whole list is
        // replaced.
        getCollectionList();        // 取消收藏或者收藏后，重新刷新收藏页面
        EventBus.getDefault().post(new TTEvent("isCollect"));   // 通知刷新收藏数据
    }

    @Override
    public void postCollectFail(String message) {
        hideLoadingDialog();
        AppLog.i("添加收藏或删除收藏：" + message);
        page = 1;
        // Unlike the success path, the backing list is not cleared here before the reload.
        getCollectionList();        // 重新获取收藏列表，恢复条目的收藏状态
    }

    /**
     * These four callbacks are required by ILearnMaterialsView, and this screen does nothing with
     * them.
     */
    @Override
    public void getLearnMaterialsListSuccess(ArrayList<LearnMaterialsBean> learnMaterialsBeanArrayList) {
    }

    @Override
    public void getLearnMaterialsListFail(String message) {
    }

    @Override
    public void putShareNumSuccess() {

    }

    @Override
    public void putShareNumFail(String message) {

    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in initData, so events stop reaching this fragment once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
