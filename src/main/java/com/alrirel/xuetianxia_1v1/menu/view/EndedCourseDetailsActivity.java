/*
 * Shows the details of a finished small class: a header with its name, description and up to three
 * teachers, above a list of its ended lessons. initData reads the class id from the launching
 * intent, builds the list and calls getAllData. getAllData either shows an offline error view
 * whose retry button calls onEntryClickListener, or asks the presenter, which answers through
 * getSmallCourseDetailSuccess or getSmallCourseDetailFail. initData uses rv, so it relies on
 * initView having run first. A back-to-top button follows the scroll state of the list.
 */
package com.alrirel.xuetianxia_1v1.menu.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.adapter.SmallLearnedCourseAdapter;
import com.alrirel.xuetianxia_1v1.base.BaseActivity;
import com.alrirel.xuetianxia_1v1.bean.SmallCourseDetailBean;
import com.alrirel.xuetianxia_1v1.customview.CircleImageView;
import com.alrirel.xuetianxia_1v1.http.exception.ExceptionEnginer;
import com.alrirel.xuetianxia_1v1.main.MainApplication;
import com.alrirel.xuetianxia_1v1.menu.presenter.SmallCourseDetailPresenterImp;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.ImageUtils;
import com.alrirel.xuetianxia_1v1.utils.NetWorkUtils;
import com.alrirel.xuetianxia_1v1.utils.NoDoubleClickListener;
import com.alrirel.xuetianxia_1v1.utils.T;

import java.util.ArrayList;

public class EndedCourseDetailsActivity extends BaseActivity implements ISmallCourseDetailView, ExceptionEnginer.ErrorEntryInterface {

    /**
     * Created in initData with this activity as its view, so request results come back through the
     * two ISmallCourseDetailView callbacks below.
     */
    private SmallCourseDetailPresenterImp smallCourseDetailPresenterImp;
    /**
     * Handed to the adapter when it is built, so the list starts with no rows until setNewData
     * supplies the ended lessons.
     */
    private ArrayList<SmallCourseDetailBean.OverBean> overBeans = new ArrayList<>();
    /**
     * Read from the "classId" intent extra; when the extra is absent it is -1, and that value is
     * still sent to the presenter.
     */
    private int classId;
    private RelativeLayout rl_content_root;
    private RelativeLayout rl_top_root;
    /*
    已结课课程列表
     */
    private RecyclerView rv;
    /*
    课程管理器
     */
    private LinearLayoutManager courseListManager;
    /*
    课程列表适配器
     */
    private SmallLearnedCourseAdapter smallLearnedCourseAdapter;
    private SmallCourseDetailBean.SmallClassInfoBean smallClassInfoBean;
    /**
     * Rebuilt by setHeadView on each successful load; the success callback adds this field to the
     * adapter, so setHeadView must run before addHeaderView.
     */
    private View headView;
    /*
    小班课名
     */
    private TextView tv_name;
    /*
    小班课是否开课
     */
    private TextView tv_status;
    /*
    大纲讲解
     */
    private TextView tv_sub_title;
    /*
    老师信息容器
     */
    private LinearLayout ll_teacher_container;
    /*
     返回顶部模块
     */
    private LinearLayout ll_back_top;

    @Override
    public void initView() {
        initTitelBar("课程详情", getResources().getString(R.string.if_back));
        rl_content_root = (RelativeLayout) findViewById(R.id.rl_content_root);
        rv = (RecyclerView) findViewById(R.id.rv);
        ll_back_top = (LinearLayout) findViewById(R.id.ll_back_top);

    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        classId = intent.getIntExtra("classId", -1);
        smallCourseDetailPresenterImp = new SmallCourseDetailPresenterImp(this);
       /*
        初始化课程列表
         */
        courseListManager = new LinearLayoutManager(EndedCourseDetailsActivity.this, RecyclerView.VERTICAL, false);
        // The scroll listener casts the manager back to LinearLayoutManager, so switching to
        // another manager type would make that cast throw.
        rv.setLayoutManager(courseListManager);
        smallLearnedCourseAdapter = new SmallLearnedCourseAdapter(EndedCourseDetailsActivity.this, overBeans);
        rv.setAdapter(smallLearnedCourseAdapter);
        // First request; later requests only come from the retry button.
        getAllData();

    }

    @Override
    public void initEvent() {
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Read on every state change, but used only when scrolling stops.
                int firstItemPosition = layoutManager.findFirstVisibleItemPosition();    //获取第一个可见view的位置
                // When the list comes to rest, the button is hidden at the top and shown
                // elsewhere: stopping with item 5 first visible shows it, and stopping at item 0
                // hides it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) { //屏幕停止滚动
                    if (firstItemPosition == 0) {  //如果是第一个view的位置,就隐藏置顶按钮
                        ll_back_top.setVisibility(View.GONE);
                    } else {
                        ll_back_top.setVisibility(View.VISIBLE);
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) { //拖拽滑动过程中
                    ll_back_top.setVisibility(View.GONE);
                }

            }
        });
        ll_back_top.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Once the smooth scroll ends at position 0, the idle branch above hides the
                // button again.
                rv.smoothScrollToPosition(0);
            }
        });
    }

    @Override
    public int initLayout() {
        return R.layout.activity_ended_course_details;
    }

    @Override
    public void onEntryClickListener() {
        // Retry from the error view runs the network check and request again, then shows the
        // loading dialog that both result callbacks hide.
        getAllData();
        showLoadingDialog();
    }

    @Override
    public void getSmallCourseDetailSuccess(SmallCourseDetailBean smallCourseDetailBean) {
        AppLog.i("获取小班课已结课课程详情成功");
        hideLoadingDialog();
        // Removes the previous header, so a second successful load, for example after a retry,
        // does not stack two headers.
        smallLearnedCourseAdapter.removeAllHeaderView();
        // The return value is not used; the new header is read from the headView field on the next
        // line.
        setHeadView(smallCourseDetailBean.getSmallClassInfo());
        smallLearnedCourseAdapter.addHeaderView(headView);
        // Replaces the list rows with the ended lessons from the response.
        smallLearnedCourseAdapter.setNewData(smallCourseDetailBean.getOver());

    }

    @Override
    public void getSmallCourseDetailFail(String errorMessage) {
        T.s(errorMessage);
        AppLog.i("获取小班课已结课课程详情失败");
        // On failure, only the dialog is closed; rows and header from an earlier load stay on
        // screen.
        hideLoadingDialog();
    }

    private View setHeadView(SmallCourseDetailBean.SmallClassInfoBean smallClassInfo) {
        // Inflated with no parent, so the root layout parameters in head_view are not applied
        // here; the adapter places the view.
        headView = LayoutInflater.from(EndedCourseDetailsActivity.this).inflate(R.layout.head_view, null);
        tv_name = (TextView) headView.findViewById(R.id.tv_name);
        tv_status = (TextView) headView.findViewById(R.id.tv_status);
        tv_sub_title = (TextView) headView.findViewById(R.id.tv_sub_title);
        ll_teacher_container = (LinearLayout) headView.findViewById(R.id.ll_teacher_container);
        // Null fields leave the default text from the layout in place.
        if (smallClassInfo.getName() != null) {
            tv_name.setText(smallClassInfo.getName());
        }
        if (smallClassInfo.getDescribe() != null) {
            tv_sub_title.setText(smallClassInfo.getDescribe());
        }
        // Unlike the name and description, the teacher list is not null-checked and must be
        // present.
        ArrayList<SmallCourseDetailBean.SmallClassInfoBean.TeacherBean> teacher = smallClassInfo.getTeacher();
        // At most three teachers are shown: five teachers give three entries and two give two.
        for (int i = 0; i < teacher.size()&&i<3; i++) {
            View teacherHeaderView = LayoutInflater.from(EndedCourseDetailsActivity.this).inflate(R.layout.item_teacher_header, null);
            final CircleImageView iv_teacher_header = (CircleImageView) teacherHeaderView.findViewById(R.id.iv_teacher_header);
            String mGravatar = teacher.get(i).getGravatar();
            // The avatar address goes through ImageUtils.verifyImgUrl before Glide loads it into
            // the round image view.
            mGravatar = ImageUtils.verifyImgUrl(EndedCourseDetailsActivity.this, mGravatar);
            Glide.with(EndedCourseDetailsActivity.this).load(mGravatar).into(iv_teacher_header);
            TextView tv_teacher_name = (TextView) teacherHeaderView.findViewById(R.id.tv_teacher_name);
            // A null or empty nickname falls back to a fixed display name.
            if (TextUtils.isEmpty(teacher.get(i).getNickname()) || "".equals(teacher.get(i).getNickname())) {
                tv_teacher_name.setText("学小天");
            } else {
                tv_teacher_name.setText(teacher.get(i).getNickname());
            }
            // Entries are appended in list order, so the first three teachers of the response are
            // the ones shown.
            ll_teacher_container.addView(teacherHeaderView);
        }
        return headView;
    }

    private void getAllData(){
        // Closes any open dialog before the network check, whichever branch follows.
        hideLoadingDialog();
        // When offline, the error view covers rl_content_root, and the request below is not sent.
        if (!NetWorkUtils.checkNetConnected(MainApplication.getInstance())) {
            /* 网络连接异常 */
            ExceptionEnginer.builder()
                    .setTitleContent("网络异常")
                    .setMessageContent("请检查网络连接，稍候重试！")
                    .setEntryContent("重试", this)
                    .showErrorUI(rl_content_root);
            return;
        }
        // Asynchronous; the result arrives later through one of the two callbacks above.
        smallCourseDetailPresenterImp.getSmallCourseDetail(classId);
    }
}
