/*
 * Loads and lists the upcoming classes of one small class, taking the class id from the fragment
 * arguments. Like the learned-course page, it loads lazily once its view exists and it is visible.
 * It checks the network before asking SmallCourseDetailPresenterImp for the class detail, then
 * shows the getReady list, or a placeholder header when that list is null or empty. It also stays
 * subscribed to EventBus from initData to onDestroy, and an "exitRoom" TTEvent reloads the list. A
 * back-to-top button follows the scroll state, and the placeholder carries an order entry that
 * routes by login state and the stored "is_experienced" flag.
 */
package com.alrirel.xuetianxia_1v1.menu.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.adapter.SmallWaitingCourseAdapter;
import com.alrirel.xuetianxia_1v1.base.BaseFragment;
import com.alrirel.xuetianxia_1v1.bean.SmallCourseDetailBean;
import com.alrirel.xuetianxia_1v1.bean.TTEvent;
import com.alrirel.xuetianxia_1v1.course.view.SelecetCourseInfoActivity;
import com.alrirel.xuetianxia_1v1.http.exception.ExceptionEnginer;
import com.alrirel.xuetianxia_1v1.main.MainApplication;
import com.alrirel.xuetianxia_1v1.menu.presenter.SmallCourseDetailPresenterImp;
import com.alrirel.xuetianxia_1v1.utils.ActivityStartUtils;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.NetWorkUtils;
import com.alrirel.xuetianxia_1v1.utils.NoDoubleClickListener;
import com.alrirel.xuetianxia_1v1.utils.Session;
import com.alrirel.xuetianxia_1v1.utils.T;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/*
 * 进行中的小班课 待上课列表
 * */
public class ProgressingWaitingCourseFragment extends BaseFragment implements ISmallCourseDetailView, ExceptionEnginer.ErrorEntryInterface {

    private RelativeLayout rl_content_root;
    private RecyclerView rv;
    private LinearLayout ll_back_top;

    private int classId;
    private SmallCourseDetailPresenterImp smallCourseDetailPresenterImp;
    private View noDataView;
    private TextView tv_tips, tv_content, tv_order;

    private SmallWaitingCourseAdapter smallWaitingCourseAdapter;
    private LinearLayoutManager courseListManager;
    private ArrayList<SmallCourseDetailBean.ReadyBean> readyBeans = new ArrayList<>();

    /**
     * isUIVisible tracks the latest visibility hint. isViewCreated turns true in onViewCreated and
     * is not reset here.
     */
    private boolean isUIVisible, isViewCreated;

    @Override
    public int setFragmentLayout() {
        return R.layout.layout_small_course_list;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            isUIVisible = true;
            // Once the view exists, returning to this tab reloads each time; before that,
            // onViewCreated starts the first load.
            changeWatiingCourseList();
        } else {
            isUIVisible = false;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;

        changeWatiingCourseList();
    }

    /**
     * 视图已创建且对用户可见时加载数据
     */
    public void changeWatiingCourseList() {
        // Whichever of the visibility hint and view creation comes second triggers the load.
        if (isViewCreated && isUIVisible) {
            getAllData();
        }

    }

    @Override
    public void initView() {
        rl_content_root = (RelativeLayout) rootView.findViewById(R.id.rl_content_root);
        rv = (RecyclerView) rootView.findViewById(R.id.rv);
        ll_back_top = (LinearLayout) rootView.findViewById(R.id.ll_back_top);
    }

    @Override
    public void initData() {
        // EventBus throws if the same subscriber is registered twice, so this is undone in
        // onDestroy.
        EventBus.getDefault().register(this);

        // Reads the "classId" put in the Bundle by the hosting activity; getInt gives 0 when the
        // key is absent.
        classId = getArguments().getInt("classId");

        smallCourseDetailPresenterImp = new SmallCourseDetailPresenterImp(this);

        //初始化课列表
        courseListManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(courseListManager);
        // Rows start from the empty readyBeans list and are replaced later through setNewData.
        smallWaitingCourseAdapter = new SmallWaitingCourseAdapter(getActivity(), readyBeans);
        rv.setAdapter(smallWaitingCourseAdapter);
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops exitRoom events from reaching a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void initEvent() {
        // Same rule as the learned list: a drag hides the button, and at rest it shows unless
        // position 0 is the first visible item.
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                int pos = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //停止滚动状态
                    if (pos == 0)
                        ll_back_top.setVisibility(View.GONE);
                    else
                        ll_back_top.setVisibility(View.VISIBLE);

                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    //正在滚动状态
                    ll_back_top.setVisibility(View.GONE);
                }
            }
        });

        ll_back_top.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                rv.smoothScrollToPosition(0);
            }
        });

    }

    private void addHeaderNoDatatoList() {
        // Removing old headers first keeps one placeholder across repeated empty results.
        smallWaitingCourseAdapter.removeAllHeaderView();
        noDataView = inflater.inflate(R.layout.layout_no_data, null);
        tv_tips = (TextView) noDataView.findViewById(R.id.tv_tips);
        tv_tips.setText("暂无课程");
        tv_tips.setTextColor(Color.parseColor("#FF999999"));

        tv_content = (TextView) noDataView.findViewById(R.id.tv_content);
        tv_content.setVisibility(View.GONE);
        tv_order = (TextView) noDataView.findViewById(R.id.tv_order);
        tv_order.setVisibility(View.GONE);
        tv_order.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Without a login, ActivityStartUtils.toLogin runs instead of course selection.
                if (isLogin()) {
                    Intent intent = new Intent();
                    // A stored is_experienced of 1 sends isNeedPay true and logs the "order" event
                    // with a label. Any other value, including the default 0, sends false and logs
                    // "free_order".
                    if (1 == Session.getInt("is_experienced", 0)) {
                        intent.putExtra("isNeedPay", true);
                        MobclickAgent.onEvent(getActivity(), "order", "learned_nodate__order");//选课入口
                    } else {
                        intent.putExtra("isNeedPay", false);
                        MobclickAgent.onEvent(getActivity(), "free_order");//选课入口
                    }

                    // The intent carries only the isNeedPay extra; the target class is handed to
                    // checkNetStartActivity separately.
                    ActivityStartUtils.checkNetStartActivity(getActivity(), intent, SelecetCourseInfoActivity.class);

                } else
                    ActivityStartUtils.toLogin(context);
            }
        });

        smallWaitingCourseAdapter.addHeaderView(noDataView);
        smallWaitingCourseAdapter.notifyDataSetChanged();

    }

    @Override
    public void onEntryClickListener() {
        getAllData();
    }

    /**
     * When offline, the error UI is shown and the request below is not sent. Retry comes back
     * through onEntryClickListener.
     */
    private void getAllData() {
        //检测网络状态
        if (!NetWorkUtils.checkNetConnected(MainApplication.getInstance())) {
            ExceptionEnginer
                    .builder()
                    .setTitleContent("网络异常")
                    .setMessageContent("请检查网络连接，稍候重试！")
                    .setEntryContent("重试", this)
                    .showErrorUI(rl_content_root);
            return;
        }

        //加载数据
        smallCourseDetailPresenterImp.getSmallCourseDetail(classId);

    }

    @Override
    public void getSmallCourseDetailSuccess(SmallCourseDetailBean smallCourseDetailBean) {
        AppLog.i("获取小班课待上课列表成功");

        hideLoadingDialog();

        if (smallCourseDetailBean.getReady() == null || smallCourseDetailBean.getReady().size() == 0) {
            // Here the placeholder is added before the rows are cleared with a new empty list, the
            // reverse of the learned-course page. Both paths end with one header and no rows.
            addHeaderNoDatatoList();
            smallWaitingCourseAdapter.setNewData(new ArrayList<SmallCourseDetailBean.ReadyBean>());
        } else {
            // A placeholder header left by an earlier empty result is removed here.
            smallWaitingCourseAdapter.removeAllHeaderView();
            smallWaitingCourseAdapter.setNewData(smallCourseDetailBean.getReady());
        }

    }

    @Override
    public void getSmallCourseDetailFail(String info) {
        // A failure leaves the current rows or placeholder in place and shows the message through
        // T.s.
        T.s(info);
        AppLog.i("获取小班课已上课列表失败");
        hideLoadingDialog();

    }

    /**
     * 接收到退出房间消息 重新刷新数据
     *
     * @param event
     */
    @Subscribe
    public void fillData(TTEvent event) {
        // Only the "exitRoom" message reloads. This reload skips the visibility flags, so it runs
        // even while the other tab is showing, though it still goes through the network check in
        // getAllData.
        if ("exitRoom".equals(event.getMessage())) {
            AppLog.i("---------我的课程 小班课 进行中 待上课--------------" + event.getMessage());
            getAllData();
        }

    }

}
