/*
 * Shows the user's level: a header built from session values (icon, name, progress toward the next
 * level) above a list of levels fetched from the server. initData sets up the adapter with the
 * header and then makes the first fetch, and pull-to-refresh repeats the same fetch. Each
 * successful response replaces the adapter's data. On failure an error view with a retry entry
 * appears, and its click comes back through onEntryClickListener to fetch again.
 */
package com.alrirel.xuetianxia_1v1.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.adapter.RankAdapter;
import com.alrirel.xuetianxia_1v1.base.BaseActivity;
import com.alrirel.xuetianxia_1v1.bean.RankBean;
import com.alrirel.xuetianxia_1v1.http.RequestObsservableApi;
import com.alrirel.xuetianxia_1v1.http.RetrofitInstance;
import com.alrirel.xuetianxia_1v1.http.common.CommonObserver;
import com.alrirel.xuetianxia_1v1.http.exception.ExceptionEnginer;
import com.alrirel.xuetianxia_1v1.manager.WrapContentLinearLayoutManager;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.ImageUtils;
import com.alrirel.xuetianxia_1v1.utils.Session;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class RankActivity extends BaseActivity implements ExceptionEnginer.ErrorEntryInterface{

    private boolean isFreshing = false;
    private RecyclerView rv;
    private RankAdapter rankAdapter;
    /**
     * Handed to the adapter once; later loads replace the adapter's data through setNewData rather
     * than adding to this list.
     */
    private ArrayList<RankBean> rankBeanArrayList = new ArrayList<>();
    private WrapContentLinearLayoutManager rankListManager;
    private SmartRefreshLayout refreshLayout;
    private View headerView;
    private ImageView iv_header_img;
    private TextView tv_rank_name;
    private ProgressBar pb_socer;
    private TextView tv_next_tips;

    @Override
    public void initView() {
        initTitelBar("等级", getResources().getString(R.string.if_back));
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        rv = (RecyclerView) findViewById(R.id.rv);
        // Inflated without a parent so it can be attached as the adapter's header view.
        headerView = LayoutInflater.from(this).inflate(R.layout.rank_header_view,null,false);
        iv_header_img = headerView.findViewById(R.id.iv_header_img);
        tv_rank_name = headerView.findViewById(R.id.tv_rank_name);
        pb_socer = headerView.findViewById(R.id.pb_socer);
        tv_next_tips = headerView.findViewById(R.id.tv_next_tips);
    }

    @Override
    public void initData() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        rankListManager = new WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rv.setLayoutManager(rankListManager);
        rankAdapter = new RankAdapter(this,rankBeanArrayList);
        rv.setAdapter(rankAdapter);
        String imgUrl = ImageUtils.verifyImgUrl(this, Session.getString("level_icon"));
        Glide.with(this).load(imgUrl).into(iv_header_img);
        tv_rank_name.setText(Session.getString("level_name","暂无"));
        AppLog.i("total_score = " + Session.getInt("total_score"));
        AppLog.i("next_score = " + Session.getInt("next_score"));
        AppLog.i("level_icon = " + Session.getString("level_icon"));

        // Guards the division below; a next_score of 0 shows zero progress and an error tip.
        if (Session.getInt("next_score") != 0){
            // Integer math truncates: total 50 and next 120 give 50*100/120 = 41; total 30 and
            // next 120 give 25, with a tip of 90 points still needed.
            int result = Session.getInt("total_score") * 100 / Session.getInt("next_score");
            pb_socer.setProgress(result);
            AppLog.i("当前进度result = " + result);
            tv_next_tips.setText("还需要" + (Session.getInt("next_score") - Session.getInt("total_score")) +
                    "个成就值达到下一个等级") ;
        }else {
            pb_socer.setProgress(0);
            tv_next_tips.setText("数据错误");
        }

        // The header is added before the first fetch so it sits above the list from the start.
        rankAdapter.addHeaderView(headerView);
        getRankList();
    }

    @Override
    public void initEvent() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

                isFreshing = true;
                getRankList();

            }
        });


        // Load-more is cleared; the whole level list comes back in one request.
        refreshLayout.setOnLoadMoreListener(null);

    }

    @Override
    public int initLayout() {
        return R.layout.layout_refresh_list_titlebar;
    }


    private void getRankList() {



        RetrofitInstance.getInstance().create(RequestObsservableApi.class)
                .get_level_list()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<ArrayList<RankBean>>(1) {
                    @Override
                    public void onSuccess(ArrayList<RankBean> bean, int code, int totoal, int totoalPage, int perPage, int currentPage) {

                        // finishRefresh runs on both success and failure so the pull-to-refresh
                        // spinner always stops.
                        refreshLayout.finishRefresh();
                        rankAdapter.setNewData(bean);

                    }



                    @Override
                    public void onFailure(String errorMsg) {

                        refreshLayout.finishRefresh();
                        // The error view is shown over the refresh layout, with this activity as
                        // the retry target.
                        ExceptionEnginer.builder().setTitleContent("网络异常")
                                .setMessageContent("请检查网络连接，稍候重试！")
                                .setEntryContent("重试", RankActivity.this)
                                .showErrorUI(refreshLayout);

                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();

                    }
                });

    }

    @Override
    public void onEntryClickListener() {

        // Retry reruns the same request as the first load and pull-to-refresh.
        getRankList();

    }
}
