/*
 * Loads and lists the classes already taken in one small class, reading the class id from the
 * fragment arguments. Loading is lazy: setUserVisibleHint and onViewCreated each set a flag, and
 * whichever arrives second triggers getAllData. After that, the page reloads each time it becomes
 * visible again. getAllData checks the network first, then asks SmallCourseDetailPresenterImp for
 * the class detail. Its getOver list replaces the adapter's rows, or gives a placeholder header
 * when it is null or empty. A back-to-top button follows the scroll state of the list.
 */
package com.alrirel.xuetianxia_1v1.menu.view;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.adapter.SmallLearnedCourseAdapter;
import com.alrirel.xuetianxia_1v1.base.BaseFragment;
import com.alrirel.xuetianxia_1v1.bean.SmallCourseDetailBean;
import com.alrirel.xuetianxia_1v1.http.exception.ExceptionEnginer;
import com.alrirel.xuetianxia_1v1.main.MainApplication;
import com.alrirel.xuetianxia_1v1.menu.presenter.SmallCourseDetailPresenterImp;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.NetWorkUtils;
import com.alrirel.xuetianxia_1v1.utils.NoDoubleClickListener;
import com.alrirel.xuetianxia_1v1.utils.T;

import java.util.ArrayList;

public class ProgressingLearnedCourseFragment extends BaseFragment implements ISmallCourseDetailView, ExceptionEnginer.ErrorEntryInterface {

    private RelativeLayout rl_content_root;
    private RecyclerView rv;
    private LinearLayout ll_back_top;

    private int classId;
    private SmallCourseDetailPresenterImp smallCourseDetailPresenterImp;
    private View noDataView;
    private TextView tv_tips, tv_content, tv_order;

    private SmallLearnedCourseAdapter smallLearnedCourseAdapter;
    private LinearLayoutManager courseListManager;
    private ArrayList<SmallCourseDetailBean.OverBean> overBeans = new ArrayList<>();

    /**
     * isUIVisible follows the latest visibility hint. isViewCreated is set once in onViewCreated
     * and never cleared here.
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
            // If the tab is switched to before the view exists, this call does nothing, and
            // onViewCreated starts the load instead.
            changeEndedCourseList();
        } else {
            isUIVisible = false;
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;

        changeEndedCourseList();
    }

    /**
     * 视图已创建且对用户可见时加载数据
     */
    public void changeEndedCourseList() {
        // Both flags are needed: the visibility hint can arrive before the view is created, and a
        // created view may belong to a page that is not yet shown.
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
        // Reads the classId put in the Bundle by the hosting activity; getInt gives 0 if the key
        // is missing.
        classId = getArguments().getInt("classId");

        // getAllData uses this presenter and rv, so initView and initData must both have run
        // before the first load triggered from changeEndedCourseList.
        smallCourseDetailPresenterImp = new SmallCourseDetailPresenterImp(this);

        //初始化课列表
        courseListManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(courseListManager);
        // The adapter starts with the empty overBeans list, and results arrive later through
        // setNewData.
        smallLearnedCourseAdapter = new SmallLearnedCourseAdapter(getActivity(), overBeans);
        rv.setAdapter(smallLearnedCourseAdapter);
    }

    @Override
    public void initEvent() {
        // The button hides as soon as a drag starts. Once the list comes to rest, it shows unless
        // the first visible position is 0; for example, stopping with position 7 at the top shows
        // it.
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
                // Smooth-scrolls to the first position. When the list then comes to rest there,
                // the idle state hides the button again.
                rv.smoothScrollToPosition(0);
            }
        });

    }

    private void addHeaderNoDatatoList() {
        // Clearing headers first keeps a single placeholder even when empty results arrive
        // repeatedly.
        smallLearnedCourseAdapter.removeAllHeaderView();;
        noDataView = inflater.inflate(R.layout.layout_no_data, null);
        tv_tips = (TextView) noDataView.findViewById(R.id.tv_tips);
        tv_tips.setText("暂无已上课程");
        tv_tips.setTextColor(Color.parseColor("#FF999999"));

        tv_content = (TextView) noDataView.findViewById(R.id.tv_content);
        // Only the tip line is shown; the extra text and the order entry from layout_no_data are
        // hidden.
        tv_content.setVisibility(View.GONE);
        tv_order = (TextView) noDataView.findViewById(R.id.tv_order);
        tv_order.setVisibility(View.GONE);

        smallLearnedCourseAdapter.addHeaderView(noDataView);
        smallLearnedCourseAdapter.notifyDataSetChanged();
    }

    @Override
    public void onEntryClickListener() {
        getAllData();
    }

    /**
     * When offline, the error UI is shown over rl_content_root and the request below is not sent.
     * The retry entry calls onEntryClickListener, which runs this method again.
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
        AppLog.i("获取小班课已上课列表成功");

        // hideLoadingDialog runs on both the success and the failure path.
        hideLoadingDialog();

        // A null or empty list clears the rows and adds the placeholder header.
        if (smallCourseDetailBean.getOver() == null || smallCourseDetailBean.getOver().size() == 0) {
            // Passing a new empty list rather than null clears the rows before the header is
            // added.
            smallLearnedCourseAdapter.setNewData(new ArrayList<SmallCourseDetailBean.OverBean>());
            addHeaderNoDatatoList();
        } else {
            // A non-empty list replaces the rows and removes any placeholder header from an
            // earlier empty result.
            smallLearnedCourseAdapter.removeAllHeaderView();
            smallLearnedCourseAdapter.setNewData(smallCourseDetailBean.getOver());
        }

    }

    @Override
    public void getSmallCourseDetailFail(String info) {
        // On failure, the rows and any placeholder stay as they were, and the message is shown
        // through T.s.
        T.s(info);
        AppLog.i("获取小班课已上课列表失败");
        hideLoadingDialog();
    }
}
