/*
 * Shows a paged list of articles fetched from the server, with pull-to-refresh and load-more. One
 * request method serves three cases, told apart by the isFreshing and isLoadmore flags that the
 * listeners set before calling it. These are the first load (neither flag set), refresh (page
 * reset to 1 and a new adapter) and load more (page advanced and results appended). The success
 * and failure callbacks clear whichever flag is set and stop the matching header or footer
 * animation. A failed load-more steps page back so the same page is asked for again.
 */
package com.alrirel.xuetianxia_1v1.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.adapter.TabOrderArticleAdapter;
import com.alrirel.xuetianxia_1v1.base.BaseActivity;
import com.alrirel.xuetianxia_1v1.bean.ArticleBean;
import com.alrirel.xuetianxia_1v1.http.RequestObsservableApi;
import com.alrirel.xuetianxia_1v1.http.RetrofitInstance;
import com.alrirel.xuetianxia_1v1.http.common.CommonObserver;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.T;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class ArticleListActivity extends BaseActivity {

    private RefreshLayout refreshLayout;
    private RecyclerView rv;
    /**
     * Backing data for the adapter: replaced wholesale on first load and refresh, grown in place
     * on load more.
     */
    private ArrayList<ArticleBean> articleList = new ArrayList<>();
    private ArrayList<ArticleBean> newArticleList = new ArrayList<>();
    private TabOrderArticleAdapter tabOrderArticleAdapter;
    /**
     * Next page to request, starting at 1.
     */
    private int page = 1;
    private LinearLayoutManager articleManager;
    private boolean isLoadmore = false;
    private boolean isFreshing = false;

    @Override
    public int initLayout() {
        return R.layout.layout_article_list;
    }

    @Override
    public void initView() {
        initTitelBar("公司要闻", getResources().getString(R.string.if_back));
        // Dismissed by the first-load branch of the success callback or by onFailure.
        showLoadingDialog();

        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        rv = (RecyclerView) findViewById(R.id.rv);
    }

    @Override
    public void initData() {
        // The response is delivered on the main thread only after initData returns, so the layout
        // manager set below is in place before any adapter is attached.
        getArticle(page);

        articleManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(articleManager);

        refreshLayout.setRefreshHeader(new ClassicsHeader(getApplicationContext()));
        refreshLayout.setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
    }

    @Override
    public void initEvent() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                // Emptying the list and notifying before the request clears stale rows at once
                // instead of waiting for the response.
                articleList.clear();
                if (tabOrderArticleAdapter != null) {
                    tabOrderArticleAdapter.notifyDataSetChanged();
                }
                isFreshing = true;
                getArticle(page);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Advanced before the request and undone by onFailure, e.g. page 3 failing returns
                // page to 2, so the next pull asks for 3 again.
                page++;
                isLoadmore = true;
                getArticle(page);
            }
        });
    }


    /**
     * The parameter shadows the page field: the callbacks read the parameter for logging and
     * qualify the field explicitly when they need to change it.
     */
    private void getArticle(final int page) {
        RetrofitInstance.getInstance()
                        .create(RequestObsservableApi.class)
                        .get_article(1,10,page)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CommonObserver<ArrayList<ArticleBean>>(1) {
                            @Override
                            public void onSuccess(ArrayList<ArticleBean> data, int serverCode, int totoal, int totoalPage, int nowPage, int currentPage) {
                                newArticleList = data;
                                // Refresh is checked before load more, and the final branch
                                // handles the initial load started from initData.
                                if (isFreshing) {
                                    articleList = newArticleList;
                                    AppLog.i("刷新页面 articleList.size() = " + articleList.size());
                                    // A new adapter is built on the fresh list rather than
                                    // notifying the old one, since articleList now refers to a
                                    // different list object.
                                    tabOrderArticleAdapter = new TabOrderArticleAdapter(ArticleListActivity.this, articleList);
                                    rv.setAdapter(tabOrderArticleAdapter);
                                    isFreshing = false;
                                    refreshLayout.finishRefresh();
                                }else if (isLoadmore) {
                                    AppLog.i("加载更多   第" + page + "页  这次加载了" + newArticleList.size() + "条");
                                    // An empty page leaves the list untouched but still finishes
                                    // the footer, so the user can pull again.
                                    if (newArticleList.size() != 0) {
                                        articleList.addAll(newArticleList);
                                        AppLog.i("articleList.size = " + articleList.size());
                                        tabOrderArticleAdapter.notifyDataSetChanged();
                                    }
                                    isLoadmore = false;
                                    refreshLayout.finishLoadmore();
                                }else {
                                    articleList = newArticleList;
                                    tabOrderArticleAdapter = new TabOrderArticleAdapter(ArticleListActivity.this, articleList);
                                    rv.setAdapter(tabOrderArticleAdapter);
                                    AppLog.i("首次加载了 = " + tabOrderArticleAdapter.getItemCount() + "条" + "articleList.size() = " + articleList.size());
                                    hideLoadingDialog();
                                }

                            }

                            @Override
                            public void onFinish() {

                            }

                            @Override
                            public void onFailure(String errorMsg) {
                                // Called for every failure, so a failed first load doesn't leave
                                // the loading dialog on screen.
                                hideLoadingDialog();
                                if (isFreshing) {
                                    isFreshing = false;
                                    refreshLayout.finishRefresh();
                                } else if (isLoadmore) {
                                    isLoadmore = false;
                                    // Qualified with the outer class because the parameter named
                                    // page hides the field inside this callback.
                                    ArticleListActivity.this.page--;
                                    refreshLayout.finishLoadmore();
                                }
                                T.s("数据加载失败");
                            }

                            @Override
                            public void onComplete() {
                                super.onComplete();
                            }
                        });
    }



}
