/*
 * Lets the user pick a grade and then a subject from two three-column grids, and submits the pair
 * as either a paid course order (order type 0) or a free trial booking (order type 1), chosen by
 * the "isNeedPay" extra. initData builds both grids, asks the presenter for grades and posts a
 * behaviour record. The presenter answers through the view callbacks here: grades preselect the
 * grade passed in, and each grade's subjects decide whether the current subject choice survives.
 * selectedGradeId and selectedSubjectId, with -1 meaning none, are shared by the click handlers,
 * the summary update and the submit check. After submit, the stored "is_experienced" flag and the
 * server code decide which screen opens next.
 */
package com.alrirel.xuetianxia_1v1.course.view;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.adapter.GradeAdapter;
import com.alrirel.xuetianxia_1v1.adapter.OnItemClickLitener;
import com.alrirel.xuetianxia_1v1.adapter.SubjectAdapter;
import com.alrirel.xuetianxia_1v1.base.BaseActivity;
import com.alrirel.xuetianxia_1v1.bean.ActiveBean;
import com.alrirel.xuetianxia_1v1.bean.CourseCommitBean;
import com.alrirel.xuetianxia_1v1.bean.CourseGradeBean;
import com.alrirel.xuetianxia_1v1.bean.SubjectBean;
import com.alrirel.xuetianxia_1v1.bean.TTEvent;
import com.alrirel.xuetianxia_1v1.course.presenter.SelectCourseInfoPImp;
import com.alrirel.xuetianxia_1v1.customview.SpaceItemDecoration;
import com.alrirel.xuetianxia_1v1.customview.TipsView;
import com.alrirel.xuetianxia_1v1.http.RequestObsservableApi;
import com.alrirel.xuetianxia_1v1.http.RetrofitInstance;
import com.alrirel.xuetianxia_1v1.http.common.CommonObserver;
import com.alrirel.xuetianxia_1v1.http.exception.ExceptionEnginer;
import com.alrirel.xuetianxia_1v1.manager.AppManager;
import com.alrirel.xuetianxia_1v1.pay.view.PaySuccessActivity;
import com.alrirel.xuetianxia_1v1.utils.ActivityStartUtils;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.NoDoubleClickListener;
import com.alrirel.xuetianxia_1v1.utils.Session;
import com.alrirel.xuetianxia_1v1.utils.T;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the presenter's view callbacks, plus ExceptionEnginer.ErrorEntryInterface so that the
 * retry button of the network error UI calls back into onEntryClickListener.
 */
public class SelecetCourseInfoActivity extends BaseActivity implements ISelectCourseInfpView, ExceptionEnginer.ErrorEntryInterface {

    private TextView tv_select_course_info, tv_submit,tv_info1, tv_info2;
    private LinearLayout ll_container;
    private GridLayoutManager gridLayoutGradeManager;
    private GridLayoutManager gridLayoutCourseNameManager;

    private RecyclerView rv_grade;
    private View line1;

    private RelativeLayout rl_content_root;

    private ArrayList<CourseGradeBean> gradeList = new ArrayList<>();
    private ArrayList<SubjectBean> subjectList = new ArrayList<>();
    private GradeAdapter gradeAdapter;
    private SubjectAdapter subjectAdapter;
    private RecyclerView rv_subject;
    private RelativeLayout rl_select_name_title;
    private TipsView tv_tips;

    private SelectCourseInfoPImp iCommonOrderPresentermpl;
    private ImageView iv_experience_course;
    /**
     * May be seeded from the intent, but it only takes effect when getGradeSuccess finds a loaded
     * grade with the same id.
     */
    private int selectedGradeId = -1;
    private int selectedSubjectId = -1;
    private String selectedGradeName, selectedSubjectName;
    /**
     * Maps id to name for the subjects of the most recently loaded grade. It is only used to test
     * whether the chosen subject still belongs to a newly chosen grade.
     */
    private HashMap<Integer, String> allSubjectMap = new HashMap<>();
    private boolean isNeedPay;

    /**
     * Id returned by the behaviour record request. It stays 0 until postActive succeeds and is
     * forwarded to the course package screen.
     */
    private int behaviorId;

    @Override
    public int initLayout() {
        return R.layout.select_course_info_layout;
    }

    @Override
    public void initView() {
        tv_tips = (TipsView) findViewById(R.id.tv_tips);
        rv_grade = (RecyclerView) findViewById(R.id.rv_grade);
        line1 = findViewById(R.id.line1);
        rl_select_name_title = (RelativeLayout) findViewById(R.id.rl_select_name_title);
        rv_subject = (RecyclerView) findViewById(R.id.rv_course_name);
        tv_select_course_info = (TextView) findViewById(R.id.tv_select_course_info);
        ll_container = (LinearLayout) findViewById(R.id.ll_container);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        rl_content_root = (RelativeLayout) findViewById(R.id.rl_content_root);
        tv_info1=(TextView)findViewById(R.id.tv_info1);
        tv_info2=(TextView)findViewById(R.id.tv_info2);
        iv_experience_course=(ImageView)findViewById(R.id.iv_experience_course);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        isNeedPay = intent.getBooleanExtra("isNeedPay", true);//true:购买课程，false:免费预约
        selectedGradeId = intent.getIntExtra("selectedGradeId", -1);
        selectedGradeName = intent.getStringExtra("selectedGradeName");
        if (isNeedPay) {
            initTitelBar("购买课程", getResources().getString(R.string.if_back));
            tv_info1.setVisibility(View.VISIBLE);
            tv_info2.setVisibility(View.VISIBLE);
            iv_experience_course.setVisibility(View.GONE);
            tv_submit.setText("下一步");
        } else {
            initTitelBar("免费预约", getResources().getString(R.string.if_back));
            tv_info1.setVisibility(View.GONE);
            tv_info2.setVisibility(View.GONE);
            iv_experience_course.setVisibility(View.VISIBLE);
            tv_submit.setText("立即预约");
        }
        // The activity is registered with AppManager, and onDestroy and the booking success paths
        // finish it through the same manager.
        AppManager.getInstance().addActivity(this);
        // This single dialog is hidden by whichever callback returns first, because the grade,
        // subject and behaviour record callbacks all call hideLoadingDialog.
        showLoadingDialog();
        iCommonOrderPresentermpl = new SelectCourseInfoPImp(this);

        // Both grids use three columns, and the span count of 3 is repeated in each
        // SpaceItemDecoration.
        gridLayoutGradeManager = new GridLayoutManager(mContext, 3);
        rv_grade.addItemDecoration(new SpaceItemDecoration(20, 30, 3));
        rv_grade.setLayoutManager(gridLayoutGradeManager);
        gradeAdapter = new GradeAdapter(gradeList, isNeedPay);
        rv_grade.setAdapter(gradeAdapter);

        gridLayoutCourseNameManager = new GridLayoutManager(mContext, 3);
        rv_subject.addItemDecoration(new SpaceItemDecoration(20, 30, 3));
        rv_subject.setLayoutManager(gridLayoutCourseNameManager);
        // The subject adapter starts empty and gets its data when the chosen grade's subjects
        // arrive.
        subjectAdapter = new SubjectAdapter(subjectList, false);

        rv_subject.setAdapter(subjectAdapter);

		/*
         * 获取年级列表
		 */
        iCommonOrderPresentermpl.getGradeList();
        //用户行为记录
        postActive();
    }
    /**
     * Marks the submit button selected only when both ids are set, and builds the summary by plain
     * concatenation. For example, grade "A" and subject "B" give "AB的1对1课程". In free mode the
     * container stays hidden even when both ids are set.
     */
    private void updateSelectCourseInfo() {
        AppLog.i("selectedGradeName = " + selectedGradeName + " selectedGradeId = " + selectedGradeId + " selectedSubjectName = "
                + selectedSubjectName+" selectedSubjectId="+selectedSubjectId);
        if (selectedGradeId == -1 || selectedSubjectId == -1) {
            AppLog.i("select3");
            tv_submit.setSelected(false);
            ll_container.setVisibility(View.GONE);
        } else {
            AppLog.i("select1");
            tv_submit.setSelected(true);
            if (isNeedPay) {
                tv_select_course_info.setText(selectedGradeName  + selectedSubjectName+"的1对1课程");
                ll_container.setVisibility(View.VISIBLE);
            } else {
                tv_select_course_info.setText(selectedGradeName + selectedSubjectName + "的1对1体验课");
                ll_container.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void initEvent() {
        // The subject request is asynchronous, so updateSelectCourseInfo runs here with the old
        // subject still set. Changing the grade therefore leaves the button selected until
        // getSubjectByGradeSuccess drops a subject the new grade lacks. If the adapter's selected
        // index matches no row, nothing is updated.
        gradeAdapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                gradeAdapter.setSelected(position);
                int gradeIndex = gradeAdapter.getSelectedIndex();
                for (int i = 0; i < gradeAdapter.getData().size(); i++) {
                    if (gradeIndex == i) {
                        selectedGradeName = gradeAdapter.getData().get(i).getName();
                        selectedGradeId = gradeAdapter.getData().get(i).getId();
                        /*
                         * 获取年级对应的科目
						 */
                        iCommonOrderPresentermpl.getSubjectByGrade(selectedGradeId, 1);
                        updateSelectCourseInfo();

                    }
                }
            }
        });
        // Records the clicked subject's id and name. It does not check that a grade is chosen,
        // because updateSelectCourseInfo and the submit handler both test the two ids together.
        subjectAdapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                subjectAdapter.setSelection(position);
                int subjectIndex = subjectAdapter.getSelectedIndex();
                for (int i = 0; i < subjectAdapter.getData().size(); i++) {
                    if (subjectIndex == i) {
                        selectedSubjectName = subjectAdapter.getData().get(i).getName();
                        selectedSubjectId = subjectAdapter.getData().get(i).getId();
                        updateSelectCourseInfo();
                    }
                }
            }
        });

        // Submission requires a login. Otherwise the user is sent to the login screen and nothing
        // is posted.
        tv_submit.setOnClickListener(new NoDoubleClickListener() {

            @Override
            protected void onNoDoubleClick(View view) {
                if (isLogin()) {
                    AppLog.i(" 选择的年级名 = " + selectedGradeName + ",选择的年级id=" + selectedGradeId + ",选择的科目名=" + selectedSubjectName
                            + ",选择的科目id=" + selectedSubjectId);
                    // Each combination with a -1 id shows its own message and returns. The request
                    // is sent only when both a grade and a subject are set.
                    if (selectedGradeId == -1 && selectedSubjectId == -1) {
                        T.s("请选择年级和科目");
                        return;
                    } else if (selectedGradeId != -1 && selectedSubjectId == -1) {
                        T.s("请选择科目");
                        return;
                    } else if ((selectedSubjectId != -1 && selectedGradeId == -1)) {
                        T.s("请选择年级");
                        return;
                    }
                    showLoadingDialog();
                    // Paid mode sends order type 0 and free mode sends 1.
                    int orderType = 0;
                    if (isNeedPay) {

                        orderType = 0;//购买课程

                    } else {
                        orderType = 1;//免费预约，体验课
                    }
                    // post提交年级，科目
                    iCommonOrderPresentermpl.postCommitCourse(getPreferencesToken(), selectedSubjectId, selectedGradeId, orderType);
                    // Deselects the button while the request is in flight. Both post callbacks
                    // select it again.
                    tv_submit.setSelected(false);
                    return;

                } else {
                    /*
                     * 未登录时去登录
                     */
                    ActivityStartUtils.toLogin(SelecetCourseInfoActivity.this);
                }
                return;

            }
        });

    }

    /**
     * In paid mode the tips view is shown if any loaded grade has exist_seckill equal to 1. The
     * grade matching the id from the intent is then selected, and its subjects are requested.
     */
    @Override
    public void getGradeSuccess(ArrayList<CourseGradeBean> arrGradeBean) {
        hideLoadingDialog();
        for (int i = 0; i < arrGradeBean.size(); i++) {
            if (isNeedPay && arrGradeBean.get(i).getExist_seckill() == 1) {
                if (tv_tips.getVisibility() == View.GONE) {
                    tv_tips.setVisibility(View.VISIBLE);
                }
            }
        }
        gradeAdapter.addData(arrGradeBean);
        for (int i = 0; i < gradeAdapter.getData().size(); i++) {
            if (selectedGradeId == gradeAdapter.getData().get(i).getId()) {
                gradeAdapter.setSelected(i);
                /*
                 * 根据年级显示科目
				 */
                iCommonOrderPresentermpl.getSubjectByGrade(selectedGradeId, 1);
                updateSelectCourseInfo();
            }
        }
    }

    @Override
    public void getGradeFailed(String info) {
        hideLoadingDialog();
        // The error UI is placed inside rl_content_root, and its retry button calls
        // onEntryClickListener through this.
        ExceptionEnginer.builder().setTitleContent("网络异常").setMessageContent("请检查网络连接，稍候重试！").setEntryContent("重试", this).
                showErrorUI(rl_content_root);
    }

    @Override
    public void getSubjectSuccess(ArrayList<SubjectBean> arrSubjectBean) {
        hideLoadingDialog();
        // Used by the retry path when no grade is chosen. It fills the subject grid with the full
        // list and clears no selection.
        subjectAdapter.setData(arrSubjectBean);
    }

    @Override
    public void getSubjectFailed(String info) {
        hideLoadingDialog();
        ExceptionEnginer.builder().setTitleContent("网络异常").setMessageContent("请检查网络连接，稍候重试！").setEntryContent("重试", this).
                showErrorUI(rl_content_root);
    }

    @Override
    public void getSubjectByGradeSuccess(ArrayList<SubjectBean> arrSubjectBean) {
        hideLoadingDialog();
        // A null or empty list changes nothing, so the grid keeps the previous grade's subjects
        // and selection.
        if (arrSubjectBean != null && arrSubjectBean.size() > 0) {
            allSubjectMap.clear();
            for (int i = 0; i < arrSubjectBean.size(); i++) {
                // allSubjectMap is rebuilt from the subjects of the new grade, so the check below
                // tests only against those.
                allSubjectMap.put(arrSubjectBean.get(i).getId(), arrSubjectBean.get(i).getName());
            }
            // This branch is also taken when no subject is chosen yet, since -1 is then looked up.
            // Only the id is cleared, and selectedSubjectName keeps its old value until the next
            // subject click.
            if (!allSubjectMap.containsKey(selectedSubjectId)) {
                tv_submit.setSelected(false);
                ll_container.setVisibility(View.GONE);
                /*
                 * 当年级取消，清空之前选择的科目
				 */
                subjectAdapter.setSelection(-1);
                selectedSubjectId = -1;
            } else {
                // The kept subject is highlighted at its place in the new list.
                for (int i = 0; i < arrSubjectBean.size(); i++) {
                    if (arrSubjectBean.get(i).getId() == selectedSubjectId) {
                        subjectAdapter.setSelection(i);
                    }
                }
                tv_submit.setSelected(true);
                ll_container.setVisibility(View.VISIBLE);
            }
            rl_select_name_title.setVisibility(View.VISIBLE);
            rv_subject.setVisibility(View.VISIBLE);
            // The new list replaces the grid data after the selection index has been set, so the
            // index refers to a position in this list.
            subjectAdapter.setData(arrSubjectBean);
        }

    }

    /**
     * 根据年级获取科目失败
     *
     * @param info
     */
    @Override
    public void getSubjectByGradeFailed(String info) {
        hideLoadingDialog();
        T.s(info);
    }

    @Override
    public void postOrderCommonInfoSuccess(CourseCommitBean courseCommitBean, int serverCode) {
        tv_submit.setSelected(true);
        hideLoadingDialog();
        AppLog.i("是否体验课="+Session.getInt("is_experienced")+" serverCode="+serverCode);
        if (Session.getInt("is_experienced") == 1) {
            if (serverCode == 1) {
                /*
                 * 跳屏到课程包选择界面
				 */
                AppLog.i("跳屏到课程包选择界面");
                AppLog.i("科目名称" + courseCommitBean.getSubject().getName());
                AppLog.i("科目ID" + courseCommitBean.getSubject().getId());
                AppLog.i("年级名称" + courseCommitBean.getGrade().getName());
                AppLog.i("年级ID" + courseCommitBean.getGrade().getId());
                Intent intent = new Intent();
                intent.putExtra("courseID", courseCommitBean.getId());
                intent.putExtra("subjectName", courseCommitBean.getSubject().getName());
                intent.putExtra("gradeName", courseCommitBean.getGrade().getName());
                intent.putExtra("gradeID", courseCommitBean.getGrade().getId());
                // behaviorId is still 0 here if postActive has not yet returned.
                intent.putExtra("behaviorId",behaviorId);
                ActivityStartUtils.checkNetStartActivity(this, intent, SelectCoursePacActivity.class);
            } else if (serverCode == 2) {
                //跳转到 支付成功页面
                Session.setInt("is_experienced", 1);
                EventBus.getDefault().post(new TTEvent("pay_experence_success"));
                Intent intent = new Intent();
                intent.putExtra("titleMsg", "预约成功");
                ActivityStartUtils.checkNetStartActivity(this, intent, PaySuccessActivity.class);
                AppManager.getInstance().finishActivity(this);
            }

        } else if (Session.getInt("is_experienced") == 0) {

            if (serverCode == 1) {//表示已经领过  体验课
                T.s("该账号已领取试听课，不可重复领取");
            } else if (serverCode == 2) {//表示体验课领取成功
                Session.setInt("is_experienced", 1);
                EventBus.getDefault().post(new TTEvent("pay_experence_success"));
                Intent intent = new Intent();
                intent.putExtra("titleMsg", "预约成功");
                ActivityStartUtils.checkNetStartActivity(this, intent, PaySuccessActivity.class);
                AppManager.getInstance().finishActivity(this);
            }
        }
    }

    @Override
    public void postOrderCommonInfoFailed(String info) {
        // Restores the selected state cleared on submit, so the user can try again.
        tv_submit.setSelected(true);
        hideLoadingDialog();
        T.s("提交失败请稍候重试！");
    }

    /**
     * The activity is removed from AppManager before super.onDestroy runs, which also covers a
     * back press that never reached the success path.
     */
    @Override
    protected void onDestroy() {
        /**
         * 销毁当前课程界面
         */
        AppManager.getInstance().finishActivity(this);
        super.onDestroy();
    }

    @Override
    public void onEntryClickListener() {
        // Retry reloads the grades if none have loaded, and the subjects of the chosen grade, or
        // the full subject list when no grade is chosen. That list arrives in getSubjectSuccess,
        // which replaces the subject adapter's data.
        if (gradeAdapter.getData().isEmpty()) {
            iCommonOrderPresentermpl.getGradeList();
        }
        if (selectedGradeId != -1) {
            iCommonOrderPresentermpl.getSubjectByGrade(selectedGradeId, 1);
        } else {
            iCommonOrderPresentermpl.getSubjectList();
        }
    }

    /**
     * Posts behaviour type 2 with "app" on the io scheduler and handles the result on the main
     * thread. Because both callbacks hide the shared loading dialog, the dialog can close before
     * the grades arrive.
     */
    private void postActive() {
        //上报用户行为，类型为2
        RetrofitInstance.getInstance().create(RequestObsservableApi.class).post_active(2,"app").
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new CommonObserver<ActiveBean>(1) {
                    @Override
                    public void onSuccess(ActiveBean activeBean, int serverCode, int total, int totoalPage, int perPage, int currentPage) {
                        hideLoadingDialog();
                        // A null bean or a failing toString throws inside the try, which leaves
                        // behaviorId at its previous value, 0 at first.
                        try {
                            AppLog.i("用户行为记录-年级科目=" + activeBean.toString() + "\nbehaviorId=" + activeBean.getId());
                            behaviorId = activeBean.getId();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        hideLoadingDialog();
                        T.s("网络连接异常");
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }
}
