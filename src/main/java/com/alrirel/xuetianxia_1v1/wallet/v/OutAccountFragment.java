/*
 * Shows the list of outgoing account entries in a pull-to-refresh RecyclerView, as the second
 * wallet page. It follows the same scheme as the entry page: a fetch runs once both isViewCreated
 * and isUIVisible are set, again on each return to the page, and on every pull. Each fetch shows a
 * loading dialog and builds a new WalletPresenterImp bound to this fragment, and
 * getOutAccountSuccess or getOutAccountFail closes the dialog. Unlike the entry page, it also
 * registers with EventBus in initData, refetches on an update_my_wallet event even while off
 * screen, and unregisters in onDestroy.
 */
package com.alrirel.xuetianxia_1v1.wallet.v;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.adapter.OutAccountAdapter;
import com.alrirel.xuetianxia_1v1.base.BaseFragment;
import com.alrirel.xuetianxia_1v1.bean.TTEvent;
import com.alrirel.xuetianxia_1v1.bean.WalletBean;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.wallet.p.WalletPresenterImp;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OutAccountFragment extends BaseFragment implements IWalletView {
    private LinearLayoutManager manager;
    private RecyclerView rv_info;
    private OutAccountAdapter mAdapter;
    /**
     * Starts empty and is handed to the adapter in initAdapter; each successful load replaces this
     * field with the result list.
     */
    private ArrayList<WalletBean.OutAccountBean> outAccountBeanArrayList = new ArrayList<>();
    /**
     * Recreated on every fetch, each time bound to this fragment as the view.
     */
    private WalletPresenterImp walletPresenterImp;
    private SmartRefreshLayout refreshLayout;
    private View noDataView;
    private boolean isViewCreated; // 界面是否已创建完成
    private boolean isUIVisible;//UI界面是否可见
    private TextView tv_tips;
    private TextView tv_content;
    private TextView tv_order;

    @Override
    public int setFragmentLayout() {
        return R.layout.fragment_my_wallet;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) { // we check that the fragment is becoming visible
            isUIVisible = true;
            changeOutAccountList();
        } else {
            isUIVisible = false;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        changeOutAccountList();
    }


    public void changeOutAccountList() {
        // Both flags are required, so the first fetch comes from whichever of the two callbacks
        // runs second.
        if (isViewCreated && isUIVisible) {
            getAllData();
        }
    }

    @Override
    public void initView() {
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        rv_info = rootView.findViewById(R.id.rv_info);
    }

    @Override
    public void initData() {
        // Registered here and released in onDestroy; events that arrive in between reach fillData.
        EventBus.getDefault().register(this);
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        initAdapter();
    }

    private void initAdapter() {
        manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rv_info.setLayoutManager(manager);
        // Later loads pass their rows with setNewData instead of building a new adapter.
        mAdapter = new OutAccountAdapter(context, outAccountBeanArrayList);
        rv_info.setAdapter(mAdapter);
    }

    @Override
    public void initEvent() {
        // A pull reuses the page-switch fetch; finishRefresh in both result callbacks stops the
        // animation.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getAllData();
            }
        });
    }

    private void getAllData() {
        // The dialog stays up until getOutAccountSuccess or getOutAccountFail hides it.
        showLoadingDialog();
        walletPresenterImp = new WalletPresenterImp(this);
        walletPresenterImp.getMyWallet();
    }

    private void addHeaderNoDatatoList() {
        // Removing headers first keeps at most one no-data header after repeated empty results.
        mAdapter.removeAllHeaderView();
        // Inflated fresh with no parent on each empty result, so the root's XML layout params are
        // not applied.
        noDataView = inflater.inflate(R.layout.layout_no_data, null);
        tv_tips = noDataView.findViewById(R.id.tv_tips);
        tv_tips.setText("暂无数据");
        //将 tv_content 和 tv_order 隐藏掉
        tv_content = noDataView.findViewById(R.id.tv_content);
        tv_content.setVisibility(View.GONE);
        tv_order = noDataView.findViewById(R.id.tv_order);
        tv_order.setVisibility(View.GONE);

        mAdapter.addHeaderView(noDataView);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, so the bus stops delivering to this fragment once
        // it is being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void getMyWalletSuccess(WalletBean walletBean) {

    }

    @Override
    public void getMyWalletFail() {

    }

    @Override
    public void getEntryAccountSuccess(ArrayList<WalletBean.EntryAccountBean> entryAccountBeanList) {

    }

    @Override
    public void getEntryAccountFail() {

    }

    @Override
    public void getOutAccountSuccess(ArrayList<WalletBean.OutAccountBean> outAccountBeanList) {
        hideLoadingDialog();
        // Empties the old list, then adopts the incoming one as the field and, through setNewData,
        // as the adapter's data.
        outAccountBeanArrayList.clear();
        outAccountBeanArrayList = outAccountBeanList;
        AppLog.i("测试2=" + outAccountBeanArrayList.size());
        // For example, 5 rows removes any no-data header, while 0 rows installs one above the
        // empty list.
        if (outAccountBeanArrayList.size() > 0) {
            mAdapter.removeAllHeaderView();
        } else if (outAccountBeanArrayList.size() == 0) {
            addHeaderNoDatatoList();
        }
        refreshLayout.finishRefresh();
        mAdapter.setNewData(outAccountBeanArrayList);
    }

    @Override
    public void getOutAccountFail() {
        // A failure leaves the previous rows and header in place and only stops the dialog and the
        // animation.
        hideLoadingDialog();
        refreshLayout.finishRefresh();
        AppLog.i("获取出账列表失败--");
    }


    @Subscribe
    public void fillData(TTEvent event) {
        AppLog.i("---------获取到--------------" + event.getMessage());
        if ("update_my_wallet".equals(event.getMessage())) {
            getAllData();
        }

    }

}
