/*
 * Shows a paged, pull-to-refresh list of study materials filtered through a grade/subject popup,
 * and lets the user open, share or collect each item. Every reload goes through
 * updateSelectCourseInfo, which folds the selected grade and subject ids into one category_id and
 * asks LearnMaterialsPresenterImp for the current page. The reply lands in
 * getLearnMaterialsListSuccess or getLearnMaterialsListFail, whose branch is picked by the
 * isFreshing and isLoadmore flags. FreeCourseImp feeds the popup's grade and subject grids, and
 * each subject-list arrival triggers another reload. An EventBus subscription, registered in
 * initData and removed in onDestroy, reloads page 1 on a collect change.
 */
package com.alrirel.xuetianxia_1v1.main.view;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.adapter.GradeAdapter;
import com.alrirel.xuetianxia_1v1.adapter.LearnMaterialsAdapter;
import com.alrirel.xuetianxia_1v1.adapter.OnItemClickLitener;
import com.alrirel.xuetianxia_1v1.adapter.SubjectAdapter;
import com.alrirel.xuetianxia_1v1.base.BaseFragment;
import com.alrirel.xuetianxia_1v1.bean.CourseGradeBean;
import com.alrirel.xuetianxia_1v1.bean.FreeCourseBean;
import com.alrirel.xuetianxia_1v1.bean.LearnMaterialsBean;
import com.alrirel.xuetianxia_1v1.bean.SubjectBean;
import com.alrirel.xuetianxia_1v1.bean.TTEvent;
import com.alrirel.xuetianxia_1v1.customview.IconFont;
import com.alrirel.xuetianxia_1v1.customview.SpaceItemDecoration;
import com.alrirel.xuetianxia_1v1.main.presenter.FreeCourseImp;
import com.alrirel.xuetianxia_1v1.manager.WrapContentLinearLayoutManager;
import com.alrirel.xuetianxia_1v1.materials.PDFShareUtils;
import com.alrirel.xuetianxia_1v1.materials.p.LearnMaterialsPresenterImp;
import com.alrirel.xuetianxia_1v1.materials.v.ILearnMaterialsView;
import com.alrirel.xuetianxia_1v1.materials.v.OpenPDFActivity;
import com.alrirel.xuetianxia_1v1.recordcourse.v.SearchActivity;
import com.alrirel.xuetianxia_1v1.utils.ActivityStartUtils;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.DeviceUtils;
import com.alrirel.xuetianxia_1v1.utils.NoDoubleClickListener;
import com.alrirel.xuetianxia_1v1.utils.T;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Describe:学习资料界面
 */
public class LearnMaterialsFragment extends BaseFragment implements ILearnMaterialsView, IFreeCourseView {
    private LearnMaterialsAdapter mAdapter;
    /**
     * Initial backing list handed to mAdapter; getLearnMaterialsListSuccess later points this
     * field at each response, so after a load-more it holds only the newest page.
     */
    private ArrayList<LearnMaterialsBean> learnMaterialsBeans = new ArrayList<LearnMaterialsBean>();
    /**
     * 1-based page index: refresh and filter changes reset it to 1, load-more increments it before
     * requesting, and a failed load-more steps it back.
     */
    private int page = 1;
    private SmartRefreshLayout refreshLayout;
    private FrameLayout fl_list_container;
    private LearnMaterialsPresenterImp learnMaterialsPresenterImp;
    private RecyclerView rv_list;
    /**
     * Set just before a request and read then cleared by the list callbacks to choose between
     * append (load-more), replace with refresh teardown, or a plain replace when neither is set.
     */
    private boolean isLoadmore = false;//是否加载更多
    private boolean isFreshing = false;//是否刷新
    private IconFont if_search;
    /**
     * Value sent as the filter: the subject id if one is chosen, else the grade id, else 0 when no
     * grade is chosen; only updateSelectCourseInfo derives it.
     */
    private int category_id = 0;//分类
    /**
     * 1 requests collecting, 2 requests un-collecting; it stays set after the request so
     * postCollectSuccess and postCollectFail know which way the toggle went.
     */
    private int isCollect;//是否收藏
    /**
     * The bean flipped before postCollect is sent, kept so postCollectFail can flip that same bean
     * back.
     */
    private LearnMaterialsBean collectingBean;
    private View noDataView;
    private TextView tv_tips, tv_content, tv_order;
    private String searchName;



    /**
     * popupwindow里的控件
     */
    private PopupWindow popWindow;
    private View popupWindowView;

    private RelativeLayout rl_grade_subject;
    private RelativeLayout ll_rv_contatiner2;
    private RecyclerView rv_grade;
    private RecyclerView rv_subject;
    private GradeAdapter gradeAdapter;
    private SubjectAdapter subjectAdapter;
    private ArrayList<CourseGradeBean> gradeList = new ArrayList<>();//年级列表
    private ArrayList<SubjectBean> subjectList = new ArrayList<>();//科目列表
    private GridLayoutManager gridLayoutGradeManager;
    private GridLayoutManager gridLayoutCourseNameManager;
    private TextView tv_reset;
    private TextView tv_confirm;
    private TextView tv_grade;
    private TextView tv_subject;
    private FreeCourseImp freeCourseImp;
    /**
     * An id of -1 with these labels means no grade or subject filter; the synthetic first entries
     * added to both popup grids carry the same -1 ids.
     */
    private String selectedGradeName = "全年级";
    private int selectedGradeId = -1;
    private String selectedSubjectName = "全科目";
    private int selectedSubjectId = -1;



    @Override
    public int setFragmentLayout() {
        return R.layout.fragment_learn_materials;
    }

    @Override
    public void initView() {
        rl_grade_subject = rootView.findViewById(R.id.rl_grade_subject);
        tv_grade = (TextView) rootView.findViewById(R.id.tv_grade);
        tv_subject = (TextView) rootView.findViewById(R.id.tv_subject);
        if_search = (IconFont) rootView.findViewById(R.id.if_search);
        if_search.setVisibility(View.VISIBLE);
        fl_list_container = (FrameLayout) rootView.findViewById(R.id.fl_list_container);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        rv_list = rootView.findViewById(R.id.rv_list);
        // The filter popup's view is inflated once and reused for every showing, so its grids and
        // buttons are looked up from popupWindowView, not rootView.
        popupWindowView = LayoutInflater.from(context).inflate(R.layout.new_pop_window_free_course, null, false);
        // The last argument makes the popup focusable, so it receives input while shown.
        popWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ll_rv_contatiner2 = popupWindowView.findViewById(R.id.ll_rv_contatiner2);
        rv_grade = popupWindowView.findViewById(R.id.rv_grade);
        rv_subject = popupWindowView.findViewById(R.id.rv_subject);
        tv_reset = (TextView) popupWindowView.findViewById(R.id.tv_reset);
        tv_confirm = (TextView) popupWindowView.findViewById(R.id.tv_confirm);
        rv_grade.setLayoutManager(new GridLayoutManager(context, 3));
        rv_subject.setLayoutManager(new GridLayoutManager(context, 3));
        // A background drawable plus outside-touchable lets a tap outside close the popup, which
        // fires the dismiss listener set in isShowPopWindow.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setOutsideTouchable(true);
        popWindow.setTouchable(true);
    }

    @Override
    public void initData() {
        //注册到事件主线
        EventBus.getDefault().register(this);
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        // Hidden again by the list callbacks or by getGradeListSuccess.
        showLoadingDialog();
        // initEvent attaches listeners to mAdapter, gradeAdapter and subjectAdapter, so these
        // adapters must be built here before initEvent runs.
        initAdapter();
        initPopWindowAdapter();
        learnMaterialsPresenterImp = new LearnMaterialsPresenterImp(this);
        // First request: page 1, category 0 and the current searchName.
        learnMaterialsPresenterImp.getLearnMaterialsList(page, category_id,searchName);
        freeCourseImp = new FreeCourseImp(this);
        // On its reply selectedGradeId is still -1, which matches the synthetic first grade entry
        // and causes one more reload.
        freeCourseImp.getGradeList();
    }

    private void initAdapter() {
        //设置recyclerview布局方式
        WrapContentLinearLayoutManager wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(context, WrapContentLinearLayoutManager.VERTICAL, false);
        rv_list.setLayoutManager(wrapContentLinearLayoutManager);
        //学习资料列表
        mAdapter = new LearnMaterialsAdapter(context, learnMaterialsBeans);
        rv_list.setAdapter(mAdapter);
    }


    /**
     * 初始化监听
     */
    @Override
    public void initEvent() {
        if_search.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Hands the current filter to SearchActivity so the search starts from the same
                // category, grade and subject; flag 2 is passed as is.
                Intent intent = new Intent(context, SearchActivity.class);
                intent.putExtra("flag", 2);
                intent.putExtra("category_id", category_id);
                intent.putExtra("selectedGradeId", selectedGradeId);
                intent.putExtra("selectedSubjectId", selectedSubjectId);
                intent.putExtra("selectedGradeName", selectedGradeName);
                intent.putExtra("selectedSubjectName", selectedSubjectName);
                AppLog.i("测试category_id=" + category_id + " selectedGradeId=" + selectedGradeId + " selectedSubjectId=" + selectedSubjectId + " selectedGradeName=" + selectedGradeName + " selectedSubjectName=" + selectedSubjectName);
                startActivity(intent);
            }
        });
        //刷新加载
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Restart at page 1; isFreshing makes the reply replace the list and end the
                // refresh animation.
                page = 1;
                isFreshing = true;
                updateSelectCourseInfo();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Page advances before the request; on failure getLearnMaterialsListFail steps it
                // back, e.g. page 3 fails → 2, and the next swipe asks for 3 again.
                page += 1;
                isLoadmore = true;
                updateSelectCourseInfo();
            }
        });
        rl_grade_subject.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                isShowPopWindow();
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                LearnMaterialsBean learnMaterialsBean = (LearnMaterialsBean) adapter.getItem(position);
                //判断是否登录，若未登录则跳转登录界面
                if (!isLogin()) {
                    ActivityStartUtils.toLogin(context);
                } else {
                    //打开对应PDF资料
                    Intent intent = new Intent(context, OpenPDFActivity.class);
                    intent.putExtra("id",learnMaterialsBean.getId());
                    intent.putExtra("pdf_name",learnMaterialsBean.getName());
                    // The PDF screen receives the current collect state along with the id, name
                    // and url.
                    intent.putExtra("is_collect",learnMaterialsBean.is_collect());
                    intent.putExtra("pdf_url",learnMaterialsBean.getUrl());
                    startActivity(intent);
                }
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public int hashCode() {
                return super.hashCode();
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                LearnMaterialsBean learnMaterialsBean = (LearnMaterialsBean) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.if_share:
                        //分享资料
                        if (DeviceUtils.isInstall(1)) {
                            PDFShareUtils.loadPDF(context, learnMaterialsBean.getName(), learnMaterialsBean.getUrl());
                        }
                        learnMaterialsPresenterImp.putShareNum(learnMaterialsBean.getId());
                        break;
                    case R.id.if_collect:
                        //收藏资料
                        if (!isLogin()) {
                            ActivityStartUtils.toLogin(context);
                        } else {
                            //如果已收藏
                            if (1 == learnMaterialsBean.is_collect()) {
                                // The icon flips before the server answers: a bean at 1 sends
                                // isCollect 2 and shows 0; a bean at 0 sends 1 and shows 1.
                                // postCollectFail undoes the flip.
                                isCollect = 2;
                                learnMaterialsBean.set_collect(0);
                            } else {
                                isCollect = 1;
                                learnMaterialsBean.set_collect(1);
                            }
                            collectingBean = learnMaterialsBean;
                            learnMaterialsPresenterImp.postCollect(learnMaterialsBean.getId(), isCollect);
                        }
                        break;
                }
            }
        });

        gradeAdapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // The adapter's selected index is read back and matched in the loop, so at most
                // one grade entry is applied.
                gradeAdapter.setSelected(position);
                //获得选中的position
                int selectedPosition = gradeAdapter.getSelectedIndex();
                //重置科目的选择
                subjectAdapter.setSelection(0);
                // A new grade clears the subject filter, because the subject list is fetched again
                // for the new grade.
                selectedSubjectId = -1;
                selectedSubjectName = "全科目";
                for (int i = 0; i < gradeAdapter.getData().size(); i++) {
                    if (selectedPosition == i) {
                        selectedGradeName = gradeAdapter.getData().get(i).getName();
                        selectedGradeId = gradeAdapter.getData().get(i).getId();
                        // Two reloads follow, both at page 1: one from the next line, one from
                        // getSubjectListSuccess when the new subjects arrive.
                        freeCourseImp.getSubjectList(selectedGradeId);
                        page = 1;
                        updateSelectCourseInfo();
                    }
                }
            }
        });

        subjectAdapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Unlike a grade click, no list is fetched here; the subject id becomes
                // category_id at once, e.g. grade 5 with subject 12 requests category 12.
                subjectAdapter.setSelection(position);
                int selectedPosition = subjectAdapter.getSelectedIndex();
                for (int i = 0; i < subjectAdapter.getData().size(); i++) {
                    if (selectedPosition == i) {
                        selectedSubjectName = subjectAdapter.getData().get(i).getName();
                        selectedSubjectId = subjectAdapter.getData().get(i).getId();
                        page = 1;
                        updateSelectCourseInfo();

                    }
                }
            }
        });
        /**
         * 确定
         */
        tv_confirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Confirm only closes the popup and reloads with the current filter. Paging
                // restarts at page 1.
                popWindow.dismiss();
                page = 1;
                updateSelectCourseInfo();
            }
        });
        /**
         * 重置
         */
        tv_reset.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Reset does not reload by itself: the request for the -1 subject list reaches
                // getSubjectListSuccess, which calls updateSelectCourseInfo with page 1 and
                // category 0.
                gradeAdapter.setSelected(0);
                subjectAdapter.setSelection(0);
                page = 1;
                selectedGradeId = -1;
                selectedGradeName = "全年级";

                selectedSubjectId = -1;
                selectedSubjectName = "全科目";
                freeCourseImp.getSubjectList(-1);

            }
        });
    }

    /**
     * 获取学习资料列表成功
     *
     * @param learnMaterialsBeans
     */
    @Override
    public void getLearnMaterialsListSuccess(ArrayList<LearnMaterialsBean> learnMaterialsBeans) {
        hideLoadingDialog();
        // The field now refers to this response only; pages appended during load-more are not
        // merged into it.
        this.learnMaterialsBeans = learnMaterialsBeans;
        // Refresh replaces the list and ends the animation, then shows the no-data header for an
        // empty reply or removes headers and re-enables load-more.
        if (isFreshing) {
            isFreshing = false;
            mAdapter.setNewData(learnMaterialsBeans);
            refreshLayout.finishRefresh();
            if (this.learnMaterialsBeans.size() == 0) {
                addHeaderNoDatatoList();
            } else {
                mAdapter.removeAllHeaderView();
                refreshLayout.setEnableLoadMore(true);
            }
        } else if (isLoadmore) {
            isLoadmore = false;
            mAdapter.addData(learnMaterialsBeans);
            refreshLayout.finishLoadMore();
        } else {
            //无数据时添加空数据头部，否则移除头部
            if ((learnMaterialsBeans.size() == 0)) {
                addHeaderNoDatatoList();
            } else {
                mAdapter.removeAllHeaderView();
                refreshLayout.setEnableLoadMore(true);
            }
            // Used for the first load, filter changes and the EventBus reload, since none of them
            // set either flag; the header is decided before the data is set.
            mAdapter.setNewData(this.learnMaterialsBeans);
        }

    }

    /**
     * 获取学习资料列表失败
     *
     * @param info
     */
    @Override
    public void getLearnMaterialsListFail(String info) {
        hideLoadingDialog();
        // Only the active mode is torn down; the loading dialog is hidden and the server message
        // is shown in every case.
        if (isFreshing) {
            isFreshing = false;
            refreshLayout.finishRefresh();
        }
        if (isLoadmore) {
            isLoadmore = false;
            page -= 1;
            refreshLayout.finishLoadMore();
        }
        T.s(info);

    }

    /**
     * 资料收藏成功
     */
    @Override
    public void postCollectSuccess() {
        hideLoadingDialog();
        // isCollect still holds the requested direction, so 1 shows the collected toast and 2 the
        // removed one; the notify redraws the icon that was already flipped.
        T.s(isCollect == 1 ? "收藏成功" : "取消收藏");
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 资料收藏失败
     */
    @Override
    public void postCollectFail(String info) {
        hideLoadingDialog();
        AppLog.i("添加收藏或删除收藏：" + info);
        // Undo the early flip: a failed collect (isCollect 1) returns the bean to 0, and a failed
        // un-collect returns it to 1.
        collectingBean.set_collect(isCollect == 1 ? 0 : 1);
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void getFreeCourseListSuccess(ArrayList<FreeCourseBean> freeCourseBeans) {

    }

    @Override
    public void getFreeCourseListFail(String info) {

    }


    @Override
    public void getGradeListSuccess(ArrayList<CourseGradeBean> gradeList) {
        hideLoadingDialog();
        // A synthetic 全年级 entry with id -1 goes first, so index 0 means no grade filter and
        // matches the -1 default of selectedGradeId.
        CourseGradeBean yearBean = new CourseGradeBean();
        yearBean.setName("全年级");
        yearBean.setId(-1);
        gradeList.add(0, yearBean);
        gradeAdapter.addData(gradeList);
        gradeAdapter.setSelected(0);
        // On the first reply selectedGradeId is -1, so index 0 matches: the -1 subject list is
        // requested and the list reloads with category 0.
        for (int i = 0; i < gradeAdapter.getData().size(); i++) {
            // The entry whose id equals the current grade id is selected and loaded.
            if (selectedGradeId == gradeAdapter.getData().get(i).getId()) {
                gradeAdapter.setSelected(i);
                freeCourseImp.getSubjectList(selectedGradeId);
                updateSelectCourseInfo();
            }
        }
    }

    @Override
    public void getGradeListFail(String info) {
        T.s(info);
    }

    @Override
    public void getSubjectListSuccess(ArrayList<SubjectBean> subjectList) {
        // An empty reply hides the subject grid and keeps subjectAdapter's old data; otherwise a
        // 全科目 entry with id -1 is put first, so index 0 means no subject filter.
        if (subjectList.size() == 0) {
            ll_rv_contatiner2.setVisibility(View.GONE);
        } else {
            ll_rv_contatiner2.setVisibility(View.VISIBLE);
            SubjectBean subjectBean = new SubjectBean();
            subjectBean.setName("全科目");
            subjectBean.setId(-1);
            subjectList.add(0, subjectBean);
            subjectAdapter.setData(subjectList);
        }
        // The reload runs either way, so every subject-list arrival (grade click, reset or grade
        // list load) also refreshes the materials list.
        updateSelectCourseInfo();
    }

    @Override
    public void getSubjectListFail(String info) {
        T.s(info);
    }

    @Override
    public void putShareNumSuccess() {

    }

    @Override
    public void putShareNumFail(String info) {

    }

    private void isShowPopWindow() {
        popWindow.setOutsideTouchable(true);
        popWindow.setTouchable(true);
        popWindow.setFocusable(true);
        //设置popupwindow显示的位置，显示在参照View下方
        popWindow.showAsDropDown(rl_grade_subject);
        setRecycleForeground(true);
        //设置Popupwindow关闭监听，当Popupwindow关闭后，让布局恢复颜色
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setRecycleForeground(false);
            }
        });
    }

    private void initPopWindowAdapter() {
        // These 3-column GridLayoutManagers replace the ones set in initView.
        gridLayoutGradeManager = new GridLayoutManager(context, 3);
        //item间距
        rv_grade.addItemDecoration(new SpaceItemDecoration(20, 30, 3));
        rv_grade.setLayoutManager(gridLayoutGradeManager);
        // Both adapters start on the empty gradeList and subjectList fields; grades arrive in
        // getGradeListSuccess and subjects in getSubjectListSuccess.
        gradeAdapter = new GradeAdapter(gradeList, false);
        rv_grade.setAdapter(gradeAdapter);
        gridLayoutCourseNameManager = new GridLayoutManager(context, 3);
        rv_subject.addItemDecoration(new SpaceItemDecoration(20, 30, 3));
        rv_subject.setLayoutManager(gridLayoutCourseNameManager);
        subjectAdapter = new SubjectAdapter(subjectList, false);
        rv_subject.setAdapter(subjectAdapter);
    }

    private void setRecycleForeground(boolean isDrak) {
        // true draws fg_cover over the list container while the popup is open; false restores
        // fg_transparent.
        if (isDrak) {
            fl_list_container.setForeground(getResources().getDrawable(R.drawable.fg_cover));
        } else {
            fl_list_container.setForeground(getResources().getDrawable(R.drawable.fg_transparent));
        }
    }

    private void updateSelectCourseInfo() {
        // Folds the filter into one category: grade 5 with subject 12 → 12; grade 5 with subject
        // -1 → 5; grade -1 → 0 with both labels reset, whatever the subject id. The three branches
        // cover every case.
        if (selectedGradeId != -1 && selectedSubjectId != -1) {
            AppLog.i("select1");
            category_id = selectedSubjectId;
        } else if (selectedGradeId != -1 && selectedSubjectId == -1) {
            AppLog.i("select2");
            selectedSubjectName = "全科目";
            category_id = selectedGradeId;
        } else if (selectedGradeId == -1) {
            AppLog.i("select3");
            selectedGradeName = "全年级";
            selectedSubjectName = "全科目";
            category_id = 0;
        }
        // The labels are set on every call, right before the request, so they show the names the
        // request was built from.
        tv_grade.setText(selectedGradeName);
        tv_subject.setText(selectedSubjectName);
        AppLog.i("测试category_id=" + category_id + " selectedGradeId=" + selectedGradeId + " selectedSubjectId=" + selectedSubjectId + " selectedGradeName=" + selectedGradeName + " selectedSubjectName=" + selectedSubjectName);
        // Uses the current page, so callers set it first: 1 for filter changes, one more for
        // load-more.
        learnMaterialsPresenterImp.getLearnMaterialsList(page, category_id,searchName);
    }

    //列表数据为空时添加一个空数据的头部
    private void addHeaderNoDatatoList() {
        // The header count check keeps repeated empty replies from stacking more no-data headers;
        // load-more stays off until a non-empty refresh or plain reply turns it back on.
        if (mAdapter.getHeaderLayoutCount() == 0) {
            noDataView = inflater.inflate(R.layout.layout_no_data, null);
            tv_tips = noDataView.findViewById(R.id.tv_tips);
            tv_tips.setText("暂无相关课程");
            tv_content = noDataView.findViewById(R.id.tv_content);
            tv_content.setVisibility(View.GONE);
            tv_order = noDataView.findViewById(R.id.tv_order);
            tv_order.setVisibility(View.GONE);
            mAdapter.addHeaderView(noDataView);
            refreshLayout.setEnableLoadMore(false);
        }
    }

    //接收EventBus消息，刷新数据
    @Subscribe
    public void fillData(TTEvent ttEvent) {
        AppLog.i("---------获取到--------------" + ttEvent.getMessage());
        // Only the "isCollect" message triggers a reload from page 1, using the current category
        // and search name.
        if ("isCollect".equals(ttEvent.getMessage())) {
            page = 1;
            // Neither flag is set, so the reply takes the plain branch of
            // getLearnMaterialsListSuccess and replaces the list.
            learnMaterialsPresenterImp.getLearnMaterialsList(page, category_id,searchName);
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the register in initData, so EventBus stops delivering TTEvent messages to
        // this fragment once it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
