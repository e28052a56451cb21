/*
 * Shows the list of incoming account entries in a pull-to-refresh RecyclerView, as one page of the
 * wallet screen. Loading is lazy. onViewCreated and setUserVisibleHint each set a flag and call
 * changeEntryAccountList, which fetches only once both flags are true, and again whenever the page
 * becomes visible. A pull also fetches. Each fetch shows a loading dialog and builds a new
 * WalletPresenterImp with this fragment as its IWalletView. getEntryAccountSuccess or
 * getEntryAccountFail then hides the dialog, stops the refresh animation, and either fills the
 * adapter or puts a no-data header above it.
 */
package com.alrirel.xuetianxia_1v1.wallet.v;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.adapter.EntryAccountAdapter;
import com.alrirel.xuetianxia_1v1.base.BaseFragment;
import com.alrirel.xuetianxia_1v1.bean.WalletBean;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.wallet.p.WalletPresenterImp;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

public class EntryAccountFragment extends BaseFragment implements IWalletView {
    private LinearLayoutManager manager;
    private RecyclerView rv_info;
    private EntryAccountAdapter mAdapter;
    /**
     * Starts empty and is handed to the adapter in initAdapter; getEntryAccountSuccess then points
     * this field at each new result list.
     */
    private ArrayList<WalletBean.EntryAccountBean> entryAccountBeanArrayList = new ArrayList<>();
    /**
     * Recreated on every fetch in getAllData, each time bound to this fragment as the view.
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

    /**
     * A visible hint that arrives before the view exists only sets the flag, and onViewCreated
     * performs the load later; hiding the page just clears the flag.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) { // we check that the fragment is becoming visible
            isUIVisible = true;
            changeEntryAccountList();
        } else {
            isUIVisible = false;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        changeEntryAccountList();
    }

    /**
     * 懒加载过程中使用changeEntryAccountList，让每次切换的时候都刷新
     */
    public void changeEntryAccountList() {
        // For example, if the hint arrives first, isViewCreated is still false and nothing
        // happens; onViewCreated then finds both flags true and loads. Because isViewCreated never
        // resets here, each later return to the page fetches again.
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
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        initAdapter();
    }

    private void initAdapter() {
        manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rv_info.setLayoutManager(manager);
        // Later loads pass their data with setNewData instead of building a new adapter.
        mAdapter = new EntryAccountAdapter(context, entryAccountBeanArrayList);
        rv_info.setAdapter(mAdapter);
    }

    @Override
    public void initEvent() {
        // A pull triggers the same fetch as a page switch; finishRefresh in the success and fail
        // callbacks ends the pull animation.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getAllData();
            }
        });
    }

    private void getAllData() {
        // The dialog stays up until one of the result callbacks hides it.
        showLoadingDialog();
        walletPresenterImp = new WalletPresenterImp(this);
        walletPresenterImp.getMyWallet();
    }

    private void addHeaderNoDatatoList() {
        // Headers are cleared first, so repeated empty results leave a single no-data header
        // rather than a stack of them.
        mAdapter.removeAllHeaderView();
        // Inflated fresh on each empty result, with no parent, so the root's layout params from
        // the XML are not applied.
        noDataView = inflater.inflate(R.layout.layout_no_data, null);
        tv_tips = noDataView.findViewById(R.id.tv_tips);
        tv_tips.setText("暂无数据");
        AppLog.i("暂无数据");
        //将 tv_content 和 tv_order 隐藏掉
        tv_content = noDataView.findViewById(R.id.tv_content);
        tv_content.setVisibility(View.GONE);
        tv_order = noDataView.findViewById(R.id.tv_order);
        tv_order.setVisibility(View.GONE);

        mAdapter.addHeaderView(noDataView);
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Left empty: this page only acts on the entry-list callbacks.
     */
    @Override
    public void getMyWalletSuccess(WalletBean walletBean) {

    }

    @Override
    public void getMyWalletFail() {

    }

    @Override
    public void getEntryAccountSuccess(ArrayList<WalletBean.EntryAccountBean> entryAccountBeanList) {
        hideLoadingDialog();
        // The previous list is emptied before the field is pointed at the incoming one; setNewData
        // below gives that new list to the adapter. A null list throws at the size check.
        entryAccountBeanArrayList.clear();
        entryAccountBeanArrayList = entryAccountBeanList;
        // A non-empty list drops any no-data header, and an empty one adds it. For example, 0
        // entries after 3 earlier ones leaves only the header over an empty list.
        if (entryAccountBeanList.size() > 0) {
            mAdapter.removeAllHeaderView();
        } else if (entryAccountBeanArrayList.size() == 0) {
            addHeaderNoDatatoList();
        }
        refreshLayout.finishRefresh();
        mAdapter.setNewData(entryAccountBeanArrayList);
    }


    @Override
    public void getEntryAccountFail() {
        // On failure the rows and header stay as they were; only the dialog and the refresh
        // animation are stopped.
        hideLoadingDialog();
        refreshLayout.finishRefresh();
        AppLog.i("获取入账列表失败--");
    }

    @Override
    public void getOutAccountSuccess(ArrayList<WalletBean.OutAccountBean> outAccountBeanList) {

    }

    @Override
    public void getOutAccountFail() {

    }
}
