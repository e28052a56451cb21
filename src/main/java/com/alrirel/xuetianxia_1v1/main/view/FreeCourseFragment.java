/*
 * Shows free trial courses in a two-column grid that can be narrowed by grade and subject through
 * a dropdown popup, refreshed by pulling, or searched from a search icon. initData builds both
 * adapters and asks the FreeCourseImp presenter for the course list and the grade list, and the
 * presenter answers through the IFreeCourseView callbacks below. The chosen grade and subject live
 * in the selected* fields, and updateSelectCourseInfo turns them into category_id, updates the two
 * header labels and requests the list again. Because gradeAdapter and subjectAdapter are only
 * created during initData, initData has to run before initEvent attaches listeners to them.
 */
package com.alrirel.xuetianxia_1v1.main.view;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.adapter.FreeCourseGridAdapter;
import com.alrirel.xuetianxia_1v1.adapter.GradeAdapter;
import com.alrirel.xuetianxia_1v1.adapter.OnItemClickLitener;
import com.alrirel.xuetianxia_1v1.adapter.SubjectAdapter;
import com.alrirel.xuetianxia_1v1.base.BaseFragment;
import com.alrirel.xuetianxia_1v1.bean.CourseGradeBean;
import com.alrirel.xuetianxia_1v1.bean.FreeCourseBean;
import com.alrirel.xuetianxia_1v1.bean.SubjectBean;
import com.alrirel.xuetianxia_1v1.customview.IconFont;
import com.alrirel.xuetianxia_1v1.customview.SpaceItemDecoration;
import com.alrirel.xuetianxia_1v1.main.presenter.FreeCourseImp;
import com.alrirel.xuetianxia_1v1.recordcourse.v.RecordCourseDetailActivity;
import com.alrirel.xuetianxia_1v1.recordcourse.v.SearchActivity;
import com.alrirel.xuetianxia_1v1.utils.ActivityStartUtils;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.DeviceUtils;
import com.alrirel.xuetianxia_1v1.utils.NoDoubleClickListener;
import com.alrirel.xuetianxia_1v1.utils.SmsSession;
import com.alrirel.xuetianxia_1v1.utils.T;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

/***
 * 免费体验课
 */

public class FreeCourseFragment extends BaseFragment implements IFreeCourseView {

    private RelativeLayout rl_grade_subject,rl_root;
    private FrameLayout fl_list_container;
    private TextView tv_grade, tv_subject,tv_content,tv_order,tv_tips;
    private IconFont if_search;
    private RecyclerView rv_grade, rv_subject, rv_list;
    private RelativeLayout ll_rv_contatiner2;
    /**
     * Filter popup, built once in initView and reused for every showing; its grade and subject
     * grids sit inside popupWindowView.
     */
    private PopupWindow popWindow;
    private FreeCourseGridAdapter mAdapter;
    private SmartRefreshLayout refreshLayout;
    private GradeAdapter gradeAdapter;
    private TextView tv_reset; //重置
    private TextView tv_confirm;//确定
    private SubjectAdapter subjectAdapter;
    private View popupWindowView;
    /**
     * Header view shown in the grid when a list request returns no courses; a new one is inflated
     * on each empty result.
     */
    private View noDataView;
    private FreeCourseImp freeCourseImp;
    /**
     * Current course list; each successful load replaces this reference with the delivered list,
     * which is then handed to the adapter.
     */
    private ArrayList<FreeCourseBean> freeCourseBeans = new ArrayList<>();
    /**
     * Set on rv_list in initAdapter and then reassigned to the grade grid in initPopWindowAdapter,
     * so after initData it holds the grade grid's manager.
     */
    private GridLayoutManager gridLayoutGradeManager;
    private GridLayoutManager gridLayoutCourseNameManager;
    /**
     * Sent with every course-list request alongside category_id.
     */
    private String searchName;

    /**
     * 0：全部
     */
    private int category_id = 0;
    /**
     * Starts empty and backs GradeAdapter; loaded grades reach the adapter through addData with an
     * all-grades entry of id -1 first.
     */
    private ArrayList<CourseGradeBean> gradeList = new ArrayList<>();
    private ArrayList<SubjectBean> subjectList = new ArrayList<>();

    // 记录已选的年级
    private String selectedGradeName = "全年级";
    /**
     * -1 means all grades; any other value is a grade id from the loaded list and becomes
     * category_id when no subject is chosen.
     */
    private int selectedGradeId = -1;
    // 记录已选的科目
    private String selectedSubjectName = "全科目";
    /**
     * -1 means all subjects of the chosen grade; any other value is a subject id that takes
     * priority over the grade id in category_id.
     */
    private int selectedSubjectId = -1;

    @Override
    public int setFragmentLayout() {
        return R.layout.fragment_free_course;
    }

    @Override
    public void initView() {
        rl_grade_subject = (RelativeLayout) rootView.findViewById(R.id.rl_grade_subject);
        rl_root = (RelativeLayout) rootView.findViewById(R.id.rl_root);
        //审核状态下隐藏
        if(SmsSession.getBoolean("is_examine")){
            rl_root.setVisibility(View.GONE);
        }else{
            rl_root.setVisibility(View.VISIBLE);
        }
        tv_grade = (TextView) rootView.findViewById(R.id.tv_grade);

        tv_subject = (TextView) rootView.findViewById(R.id.tv_subject);

        if_search = (IconFont) rootView.findViewById(R.id.if_search);
        if_search.setVisibility(View.VISIBLE);

        fl_list_container = (FrameLayout) rootView.findViewById(R.id.fl_list_container);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        rv_list = (RecyclerView) rootView.findViewById(R.id.rv_list);

        // Inflated with no parent because it becomes the popup's content rather than part of the
        // fragment layout.
        popupWindowView = LayoutInflater.from(context).inflate(R.layout.new_pop_window_free_course, null, false);
        // Full width and content height; the final true makes the popup focusable so it receives
        // key events such as back.
        popWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        ll_rv_contatiner2 = (RelativeLayout) popupWindowView.findViewById(R.id.ll_rv_contatiner2);
        rv_grade = (RecyclerView) popupWindowView.findViewById(R.id.rv_grade);
        rv_subject = (RecyclerView) popupWindowView.findViewById(R.id.rv_subject);
        tv_reset = (TextView) popupWindowView.findViewById(R.id.tv_reset);
        tv_confirm = (TextView) popupWindowView.findViewById(R.id.tv_confirm);
        // These managers are replaced by the ones created in initPopWindowAdapter during initData.
        rv_grade.setLayoutManager(new GridLayoutManager(context, 3));
        rv_subject.setLayoutManager(new GridLayoutManager(context, 3));
        //--------------------popupwindow---------------------
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        // With a background drawable set just above and outside touch on, a tap outside the popup
        // closes it.
        popWindow.setOutsideTouchable(true);
        popWindow.setTouchable(true);

    }

    @Override
    public void initData() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        // The loading dialog is hidden by the course-list or grade-list callbacks.
        showLoadingDialog();
        initAdapter();
        initPopWindowAdapter();
        freeCourseImp = new FreeCourseImp(this);
        // First request uses category_id 0, the all-courses value, together with the current
        // searchName.
        freeCourseImp.getFreeCourseList(category_id, searchName);
        // The grade-list result leads to a subject-list request and another course-list request
        // through getGradeListSuccess.
        freeCourseImp.getGradeList();
    }

    /**
     * 初始化adapter
     */
    private void initAdapter() {
        gridLayoutGradeManager = new GridLayoutManager(context, 2);
        rv_list.setLayoutManager(gridLayoutGradeManager);
        // Base spacing in pixels, used as each card's bottom gap and as the outer side margin.
        int divider=DeviceUtils.dip2px(context,13);
        RecyclerView.ItemDecoration itemDecoration=new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // With two spans, spanIndex 0 is the left column and 1 the right.
                int spanIndex = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
                int itemPosition = parent.getChildAdapterPosition(view);
                outRect.bottom=divider;
                // Adapter positions 0 and 1, the top row, get an 8dp top gap; every later card
                // gets 10dp.
                if(itemPosition==0|itemPosition==1){
                    outRect.top=DeviceUtils.dip2px(context,8);

                }else{
                    outRect.top=DeviceUtils.dip2px(context,10);
                }
                // Outer edges get the full divider and inner edges half, so the gap between
                // columns matches the margins: if divider is 39 px, the left card gets 39 left and
                // 19 right, the right card 19 left and 39 right, 38 between them.
                if (spanIndex%2==0){
                    outRect.left=divider;
                    outRect.right=divider/2;
                }else{
                    outRect.left=divider/2;
                    outRect.right=divider;
                }
            }


        };

        rv_list.addItemDecoration(itemDecoration);
        // The adapter starts with the empty freeCourseBeans list; real data comes later through
        // setNewData.
        mAdapter = new FreeCourseGridAdapter(context, freeCourseBeans);
        rv_list.setAdapter(mAdapter);
    }

    @Override
    public void initEvent() {
        //搜索
        if_search.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Hands the current filter state to SearchActivity so the search starts from the
                // same grade and subject; flag 1 is passed as is.
                Intent intent = new Intent(context, SearchActivity.class);
                intent.putExtra("flag", 1);
                intent.putExtra("category_id", category_id);
                intent.putExtra("selectedGradeId", selectedGradeId);
                intent.putExtra("selectedSubjectId", selectedSubjectId);
                intent.putExtra("selectedGradeName", selectedGradeName);
                intent.putExtra("selectedSubjectName", selectedSubjectName);
                AppLog.i("测试"+"category_id="+category_id+" selectedGradeId="+selectedGradeId+
                        " selectedSubjectId="+selectedSubjectId+
                " selectedGradeName="+selectedGradeName+" selectedSubjectName="+selectedSubjectName);
                startActivity(intent);
            }
        });

        //刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The refresh spinner is closed at once; the reload runs through
                // updateSelectCourseInfo with the current filters and its result arrives later via
                // the list callbacks.
                refreshLayout.finishRefresh();
                updateSelectCourseInfo();

            }
        });

        //展开筛选
        rl_grade_subject.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                isShowPopWindow();
            }
        });

        rv_list.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                //跳转课程详情
                FreeCourseBean bean = (FreeCourseBean) adapter.getItem(position);
                // Opening a course needs a logged-in user; otherwise the login screen opens
                // instead of the detail page.
                if (!isLogin()) {
                    ActivityStartUtils.toLogin(context);
                } else {
                    Intent intent = new Intent(context, RecordCourseDetailActivity.class);
                    intent.putExtra("xtx_id", bean.getXtx_id());
                    startActivity(intent);
                }
            }
        });

        /** 选择 年级 */
        gradeAdapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                //分类
                gradeAdapter.setSelected(position);
                int index = gradeAdapter.getSelectedIndex();
                // Picking a grade always resets the subject to all subjects, since the subject
                // list is about to be replaced by that grade's subjects.
                subjectAdapter.setSelection(0);
                selectedSubjectId = -1;
                selectedSubjectName = "全科目";
                // Finds the item at the selected index; at most one index matches, so the subject
                // request and list reload run once per click.
                for (int i = 0; i < gradeAdapter.getData().size(); i++) {
                    if (index == i) {
                        selectedGradeName = gradeAdapter.getData().get(i).getName();
                        selectedGradeId = gradeAdapter.getData().get(i).getId();
                        // The subject-list success callback calls updateSelectCourseInfo again, so
                        // one grade click can lead to two course-list requests.
                        freeCourseImp.getSubjectList(selectedGradeId);
                        updateSelectCourseInfo();
                    }
                }

            }
        });

        subjectAdapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                //分类
                subjectAdapter.setSelection(position);
                // Picking the all-subjects entry sets selectedSubjectId to -1, so
                // updateSelectCourseInfo falls back to the grade id.
                int index = subjectAdapter.getSelectedIndex();
                for (int i = 0; i < subjectAdapter.getData().size(); i++) {
                    if (index == i) {
                        selectedSubjectName = subjectAdapter.getData().get(i).getName();
                        selectedSubjectId = subjectAdapter.getData().get(i).getId();
                        updateSelectCourseInfo();
                    }
                }
            }
        });

        tv_confirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                popWindow.dismiss();
                // Reloads with the current filters even when nothing changed, since grade and
                // subject clicks already reload on their own.
                updateSelectCourseInfo();
            }
        });

        tv_reset.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                //全年级
                gradeAdapter.setSelected(0);
                // Reset does not reload the list here; the reload happens when the subject-list
                // success callback calls updateSelectCourseInfo.
                selectedGradeId = -1;
                selectedGradeName = "全年级";
                //全科目
                selectedSubjectId = -1;
                selectedSubjectName = "全科目";
                // Requests subjects for -1, the all-grades id.
                freeCourseImp.getSubjectList(-1);
            }
        });

    }

    @Override
    public void getFreeCourseListSuccess(ArrayList<FreeCourseBean> freeCourseBeans) {
        hideLoadingDialog();
        // The field now points at the delivered list, which the adapter also receives below.
        this.freeCourseBeans = freeCourseBeans;
        // A non-empty result removes any no-data header left by an earlier empty load.
        if (freeCourseBeans.size() > 0) {
            mAdapter.removeAllHeaderView();
        } else if (freeCourseBeans.size() == 0) {
            addHeaderNoDatatoList();
        }
        mAdapter.setNewData(this.freeCourseBeans);
    }

    @Override
    public void getFreeCourseListFail(String error) {
        hideLoadingDialog();
        T.s(error);
    }

    @Override
    public void getGradeListSuccess(ArrayList<CourseGradeBean> gradeList) {
        hideLoadingDialog();
        // Prepends an all-grades entry with id -1, the same value the selected-grade field uses
        // for no grade.
        CourseGradeBean courseGradeBean = new CourseGradeBean();
        courseGradeBean.setName("全年级");
        courseGradeBean.setId(-1);
        gradeList.add(0, courseGradeBean);
        gradeAdapter.addData(gradeList);
        // Selects the all-grades entry first; the loop then moves the selection to
        // selectedGradeId. With the default -1 that is index 0, which requests subjects for -1 and
        // reloads the list.
        gradeAdapter.setSelected(0);
        //初始化年级信息
        for (int i = 0; i < gradeAdapter.getData().size(); i++) {
            if (selectedGradeId == gradeAdapter.getData().get(i).getId()) {
                gradeAdapter.setSelected(i);
                freeCourseImp.getSubjectList(selectedGradeId);
                updateSelectCourseInfo();
            }
        }

    }

    @Override
    public void getGradeListFail(String error) {
        T.s(error);
    }

    @Override
    public void getSubjectListSuccess(ArrayList<SubjectBean> subjectList) {
        // An empty subject list hides the popup's subject section and leaves the subject adapter's
        // earlier data in place.
        if (subjectList.size() == 0) {
            ll_rv_contatiner2.setVisibility(View.GONE);
        } else {
            ll_rv_contatiner2.setVisibility(View.VISIBLE);
            SubjectBean subjectBean = new SubjectBean();
            subjectBean.setName("全科目");
            subjectBean.setId(-1);
            // Prepends an all-subjects entry with id -1.
            subjectList.add(0, subjectBean);
            subjectAdapter.setData(subjectList);
        }
        // Runs on both branches, so every successful subject load also reloads the course list.
        updateSelectCourseInfo();
    }

    @Override
    public void getSubjectListFail(String error) {
        T.s(error);
    }


    /**
     * 展开筛选view
     */
    private void isShowPopWindow() {
        // Each showing re-applies the touch and focus flags and replaces the dismiss listener from
        // the previous showing.
        popWindow.setOutsideTouchable(true);
        popWindow.setTouchable(true);
        popWindow.setFocusable(true);
        // Opens directly below the grade/subject bar.
        popWindow.showAsDropDown(rl_grade_subject);
        // Dims the course list while the popup is open; onDismiss restores the transparent
        // foreground however the popup closes.
        setRecycleForeground(true);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setRecycleForeground(false);
            }
        });
    }

    /**
     * 初始化pop里面的adapter
     */
    private void initPopWindowAdapter() {
        //pop 年级
        gridLayoutGradeManager = new GridLayoutManager(context, 3);
        rv_grade.addItemDecoration(new SpaceItemDecoration(20, 30, 3));
        rv_grade.setLayoutManager(gridLayoutGradeManager);
        // The adapters start on the empty gradeList and subjectList fields; loaded data arrives
        // through addData and setData in the callbacks.
        gradeAdapter = new GradeAdapter(gradeList, false);
        rv_grade.setAdapter(gradeAdapter);
        //pop 科目
        gridLayoutCourseNameManager = new GridLayoutManager(context, 3);
        rv_subject.addItemDecoration(new SpaceItemDecoration(20, 30, 3));
        rv_subject.setLayoutManager(gridLayoutCourseNameManager);
        subjectAdapter = new SubjectAdapter(subjectList, false);
        rv_subject.setAdapter(subjectAdapter);
    }

    /**
     * Swaps the list container's foreground between a cover drawable while the filter popup is
     * open and a transparent one after it closes.
     */
    private void setRecycleForeground(boolean show) {
        if (show) {
            fl_list_container.setForeground(getResources().getDrawable(R.drawable.fg_cover));
        } else {
            fl_list_container.setForeground(getResources().getDrawable(R.drawable.fg_transparent));
        }
    }

    //选择课程信息
    private void updateSelectCourseInfo() {
        // 具体科目
        if (selectedGradeId != -1 && selectedSubjectId != -1) {
            // Grade and subject both chosen: the subject id is the category, e.g. grade 7 with
            // subject 12 gives category_id 12.
            AppLog.i("select1");
            category_id = selectedSubjectId;
        } else if (selectedGradeId != -1 && selectedSubjectId == -1) {
            // 只选了年级
            AppLog.i("select2");
            // Grade only: e.g. grade 7 with subject -1 gives category_id 7, and the subject label
            // returns to all subjects.
            selectedSubjectName = "全科目";
            category_id = selectedGradeId;
        } else if (selectedGradeId == -1) {
            // 全年级
            AppLog.i("select3");
            // No grade: both labels return to their all values and category_id is 0 whatever
            // selectedSubjectId holds.
            selectedGradeName = "全年级";
            selectedSubjectName = "全科目";
            category_id = 0;
        }

        // Labels show the names after the branch above has adjusted them.
        tv_grade.setText(selectedGradeName);
        tv_subject.setText(selectedSubjectName);
        AppLog.i("测试"+"category_id="+category_id+" selectedGradeId="+selectedGradeId+
                " selectedSubjectId="+selectedSubjectId+
                " selectedGradeName="+selectedGradeName+" selectedSubjectName="+selectedSubjectName);
        // Every call ends in a new course-list request whose result replaces the grid in
        // getFreeCourseListSuccess.
        freeCourseImp.getFreeCourseList(category_id,searchName);
    }



    private void addHeaderNoDatatoList() {
        // Old headers are removed first so repeated empty results show only one no-data view.
        mAdapter.removeAllHeaderView();
        noDataView = inflater.inflate(R.layout.layout_no_data, null);
        tv_tips = noDataView.findViewById(R.id.tv_tips);
        tv_tips.setText("暂无相关课程");
        tv_content = noDataView.findViewById(R.id.tv_content);
        // Only the tip line is shown; the content and order lines of the shared no-data layout are
        // hidden.
        tv_content.setVisibility(View.GONE);
        tv_order = noDataView.findViewById(R.id.tv_order);
        tv_order.setVisibility(View.GONE);
        mAdapter.addHeaderView(noDataView);
        mAdapter.notifyDataSetChanged();
    }
}
