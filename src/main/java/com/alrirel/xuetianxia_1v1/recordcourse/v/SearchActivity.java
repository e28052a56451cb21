/*
 * A search screen that runs in one of two modes chosen by the intent's "flag" extra: mode 1
 * searches free courses into a two-column grid, and mode 2 searches learning materials into a
 * paged vertical list. initView binds views and builds the grade/subject popup, initData loads
 * saved history chips and the incoming filter state, creates both presenters and builds the mode's
 * adapter, and initEvent attaches listeners to that adapter, so it needs initData to have run
 * first. A search starts from the search button, a history chip, a popup selection,
 * pull-to-refresh or load-more, and every filter path goes through updateSelectCourseInfo, which
 * turns the selected grade and subject into category_id. Results come back through the presenter
 * view callbacks, which fill the adapter or show a no-data header.
 */
package com.alrirel.xuetianxia_1v1.recordcourse.v;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.adapter.FreeCourseGridAdapter;
import com.alrirel.xuetianxia_1v1.adapter.GradeAdapter;
import com.alrirel.xuetianxia_1v1.adapter.LearnMaterialsAdapter;
import com.alrirel.xuetianxia_1v1.adapter.OnItemClickLitener;
import com.alrirel.xuetianxia_1v1.adapter.SubjectAdapter;
import com.alrirel.xuetianxia_1v1.base.BaseActivity;
import com.alrirel.xuetianxia_1v1.bean.CourseGradeBean;
import com.alrirel.xuetianxia_1v1.bean.FreeCourseBean;
import com.alrirel.xuetianxia_1v1.bean.LearnMaterialsBean;
import com.alrirel.xuetianxia_1v1.bean.SubjectBean;
import com.alrirel.xuetianxia_1v1.bean.TTEvent;
import com.alrirel.xuetianxia_1v1.customview.CommonDialog;
import com.alrirel.xuetianxia_1v1.customview.FlowGroupView;
import com.alrirel.xuetianxia_1v1.customview.IconFont;
import com.alrirel.xuetianxia_1v1.customview.SpaceItemDecoration;
import com.alrirel.xuetianxia_1v1.main.presenter.FreeCourseImp;
import com.alrirel.xuetianxia_1v1.main.view.IFreeCourseView;
import com.alrirel.xuetianxia_1v1.manager.WrapContentLinearLayoutManager;
import com.alrirel.xuetianxia_1v1.materials.PDFShareUtils;
import com.alrirel.xuetianxia_1v1.materials.p.LearnMaterialsPresenterImp;
import com.alrirel.xuetianxia_1v1.materials.v.ILearnMaterialsView;
import com.alrirel.xuetianxia_1v1.materials.v.OpenPDFActivity;
import com.alrirel.xuetianxia_1v1.utils.ActivityStartUtils;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.DeviceUtils;
import com.alrirel.xuetianxia_1v1.utils.JSONUtil;
import com.alrirel.xuetianxia_1v1.utils.NoDoubleClickListener;
import com.alrirel.xuetianxia_1v1.utils.Session;
import com.alrirel.xuetianxia_1v1.utils.T;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements both presenter view interfaces, so one instance receives the course, grade, subject,
 * materials, collect and share callbacks; which of these are used depends on flag.
 */
public class SearchActivity extends BaseActivity implements ILearnMaterialsView, IFreeCourseView {

    //title
    private IconFont iconFontLeft;
    private EditText et_search;
    private TextView tv_search;

    //搜索历史
    private LinearLayout ll_search_history_root;
    private IconFont if_delete;
    private FlowGroupView flow_view_group;
    /**
     * Most recent query first; saved to Session as JSON under "historyJson" in mode 1 or
     * "materialsHistoryJson" in mode 2. initData replaces it with the parsed JSON, and the search
     * button trims it with subList.
     */
    private List<String> historyList = new ArrayList<>();
    /**
     * Read once in initData with a default of -1; neither result adapter is created unless it is 1
     * or 2, which is why every mode-specific call is guarded by this check.
     */
    private int flag;//1代表免费课程 2代表学习资料

    //搜索结果
    private LinearLayout rl_search_result;
    private TextView tv_grade, tv_subject;
    private RelativeLayout rl_grade_subject;
    private FrameLayout fl_list_container;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rv_list;
    private ArrayList<FreeCourseBean> freeCourseBeans = new ArrayList<>();
    private FreeCourseGridAdapter freeCourseGridAdapter;
    private ArrayList<LearnMaterialsBean> learnMaterialsBeans = new ArrayList<>();
    private LearnMaterialsAdapter learnMaterialsAdapter;

    /**
     * Page sent with the materials request. A new search, refresh, filter change or collect event
     * resets it to 1, load-more increments it, and a failed load-more steps it back by one.
     */
    private int page = 1;
    /**
     * These two flags tell getLearnMaterialsListSuccess whether to append a page, replace the data
     * after a pull, or treat the result as a fresh search; the materials success or fail callback
     * clears the flag it handled.
     */
    private boolean isLoadmore = false;
    private boolean isFreshing = false;
    private LearnMaterialsPresenterImp learnMaterialsPresenterImp;
    /**
     * Request code sent to postCollect, 1 to add and 2 to remove; kept so postCollectSuccess can
     * choose its toast and postCollectFail can undo the change already made on collectingBean.
     */
    private int isCollect;//收藏
    private LearnMaterialsBean collectingBean;
    /**
     * Category sent with every search: the subject id when a subject is chosen, otherwise the
     * grade id, otherwise 0. It is seeded from the intent with a default of -1 and rewritten by
     * updateSelectCourseInfo.
     */
    private int category_id = 0;
    //PopWindow
    private PopupWindow popWindow;
    private View popupWindowView;
    private RelativeLayout ll_rv_contatiner2;
    private RecyclerView rv_grade, rv_subject;
    private GridLayoutManager gridLayoutGradeManager, gridLayoutCourseNameManager;
    private ArrayList<CourseGradeBean> gradeList = new ArrayList<>();
    private ArrayList<SubjectBean> subjectList = new ArrayList<>();
    private GradeAdapter gradeAdapter;
    private SubjectAdapter subjectAdapter;
    private FreeCourseImp freeCourseImp;
    /**
     * -1 means the 全年级 / 全科目 entries, which the grade and subject callbacks insert at index 0 with
     * id -1, so a -1 selection always matches that entry.
     */
    private int selectedGradeId = -1;
    private int selectedSubjectId = -1;
    private String selectedGradeName;
    private String selectedSubjectName;
    private TextView tv_reset, tv_confirm;
    //暂无数据
    private View noDataView;
    private TextView tv_tips;
    private TextView tv_content;
    private TextView tv_order;
    private String searchName;

    @Override
    public void initView() {
        iconFontLeft = findViewById(R.id.iconFontLeft);
        et_search = findViewById(R.id.et_search);
        tv_search = findViewById(R.id.tv_search);

        ll_search_history_root = findViewById(R.id.ll_search_history_root);
        if_delete = findViewById(R.id.if_delete);
        flow_view_group = findViewById(R.id.flow_view_group);

        rl_search_result = findViewById(R.id.rl_search_result);
        rl_grade_subject = findViewById(R.id.rl_grade_subject);
        tv_grade = findViewById(R.id.tv_grade);
        tv_subject = findViewById(R.id.tv_subject);
        fl_list_container = findViewById(R.id.fl_list_container);
        refreshLayout = findViewById(R.id.refreshLayout);
        rv_list = findViewById(R.id.rv_list);

        //popupWindow
        popupWindowView = LayoutInflater.from(this).inflate(R.layout.new_pop_window_free_course, null, false);
        // Inflated without a parent and shown later with showAsDropDown; the final true makes the
        // popup focusable so it takes touch and key input.
        popWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ll_rv_contatiner2 = popupWindowView.findViewById(R.id.ll_rv_contatiner2);
        rv_grade = popupWindowView.findViewById(R.id.rv_grade);
        rv_subject = popupWindowView.findViewById(R.id.rv_subject);
        tv_reset = popupWindowView.findViewById(R.id.tv_reset);
        tv_confirm = popupWindowView.findViewById(R.id.tv_confirm);

        rv_grade.setLayoutManager(new GridLayoutManager(this, 3));
        rv_subject.setLayoutManager(new GridLayoutManager(this, 3));

        // A background drawable together with outside-touchable lets a tap outside the popup
        // dismiss it, and that fires the dismiss listener that removes the list dimming.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setOutsideTouchable(true);
        popWindow.setTouchable(true);
    }

    @Override
    public void initData() {
        // Unregistered in onDestroy; while registered, fillData receives TTEvent posts.
        EventBus.getDefault().register(this);
        //1代表免费课程 2代表学习资料
        flag = getIntent().getIntExtra("flag", -1);
        // Each mode reads its own history key. An absent or empty value, or a list that parses as
        // empty, hides the history section; otherwise one chip is added for each entry, in stored
        // order.
        if (1 == flag) {
            String historyJson = Session.getString("historyJson");
            AppLog.i("搜索历史数据取=" + historyJson);
            if (!TextUtils.isEmpty(historyJson)) {
                Type type = new TypeToken<ArrayList<String>>() {
                }.getType();
                // The parsed list replaces the starting ArrayList, so later add and remove calls
                // work on whatever list JSONUtil returns.
                historyList = (List<String>) JSONUtil.jsonStrToObject(historyJson, type);
                if (historyList.size() != 0) {
                    ll_search_history_root.setVisibility(View.VISIBLE);
                    for (int i = 0; i < historyList.size(); i++) {
                        addTextView(historyList.get(i));
                    }
                } else {
                    ll_search_history_root.setVisibility(View.GONE);
                }
            } else {
                ll_search_history_root.setVisibility(View.GONE);
            }
        } else if (2 == flag) {
            String historyJson = Session.getString("materialsHistoryJson");
            AppLog.i("学习资料搜索历史数据取=" + historyJson);
            if (!TextUtils.isEmpty(historyJson)) {
                Type type = new TypeToken<ArrayList<String>>() {
                }.getType();
                historyList = (List<String>) JSONUtil.jsonStrToObject(historyJson, type);
                if (historyList.size() != 0) {
                    ll_search_history_root.setVisibility(View.VISIBLE);
                    for (int i = 0; i < historyList.size(); i++) {
                        addTextView(historyList.get(i));
                    }
                } else {
                    ll_search_history_root.setVisibility(View.GONE);
                }
            } else {
                ll_search_history_root.setVisibility(View.GONE);
            }
        }
        // Filter state comes from the caller so the results open with the caller's grade and
        // subject. Missing ints default to -1 and missing names are null; updateSelectCourseInfo
        // puts the default labels in place for ids that are -1.
        category_id = getIntent().getIntExtra("category_id", -1);
        selectedGradeId = getIntent().getIntExtra("selectedGradeId", -1);
        selectedSubjectId = getIntent().getIntExtra("selectedSubjectId", -1);
        selectedGradeName = getIntent().getStringExtra("selectedGradeName");
        selectedSubjectName = getIntent().getStringExtra("selectedSubjectName");
        tv_grade.setText(selectedGradeName);
        tv_subject.setText(selectedSubjectName);

        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        // initAdapter reads flag, so it has to follow the read above; initPopWindowAdapter has to
        // come before getGradeList because the grade callback fills gradeAdapter.
        initAdapter();
        initPopWindowAdapter();
        freeCourseImp = new FreeCourseImp(this);
        // Requested in both modes; the success callback adds the 全年级 entry, restores the incoming
        // grade selection and can start the first search.
        freeCourseImp.getGradeList();
        learnMaterialsPresenterImp = new LearnMaterialsPresenterImp(this);
    }

    @Override
    public void initEvent() {
        iconFontLeft.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                AppLog.i("--beforeTextChanged------Editable = " + s.toString());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                AppLog.i("---onTextChanged-----Editable = " + s.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {
                AppLog.i("----afterTextChanged----Editable = " + editable.toString());
                // searchName follows the raw typed text. The search button trims it again, while
                // refresh, load-more and filter changes send it as it stands.
                searchName = editable.toString();
            }
        });
        tv_search.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The result area is shown even for an empty query; an empty query skips the
                // history save and the loading dialog but still sends the request with an empty
                // name.
                ll_search_history_root.setVisibility(View.GONE);
                rl_search_result.setVisibility(View.VISIBLE);
                searchName = et_search.getText().toString().trim();
                if (!TextUtils.isEmpty(searchName)) {
                    // Moves a repeated query to the front instead of adding a duplicate, e.g. [a,
                    // b, c] searched for b becomes [b, a, c].
                    if (historyList.contains(searchName)) {
                        historyList.remove(searchName);
                    }
                    historyList.add(0, searchName);
                    // Keeps the ten most recent queries; subList returns a view backed by the
                    // previous list, and historyList now refers to that view.
                    if (historyList.size() > 10) {
                        historyList = historyList.subList(0, 10);
                    }
                    //保存搜索历史
                    if (1 == flag) {
                        Session.setString("historyJson", new Gson().toJson(historyList));
                        AppLog.i("搜索历史数据存=" + Session.getString("historyJson"));
                    } else if (2 == flag) {
                        Session.setString("materialsHistoryJson", new Gson().toJson(historyList));
                        AppLog.i("搜索学习资料历史数据存=" + Session.getString("materialsHistoryJson"));
                    }
                    // Shown only for a non-empty query; the success or fail callback hides it.
                    showLoadingDialog();
                }
                closeKeyBoard();
                // Mode 2 restarts at page 1 for a new query; the mode 1 request takes no page.
                if (1 == flag) {
                    freeCourseImp.getFreeCourseList(category_id, searchName);
                } else if (2 == flag) {
                    page = 1;
                    learnMaterialsPresenterImp.getLearnMaterialsList(page, category_id, searchName);
                }
            }
        });
        if_delete.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Only OnPositiveClick deletes: it empties the in-memory list and writes an empty
                // JSON array under the mode's key, then hides the section, leaving its chips in
                // place.
                showCommonDialog(SearchActivity.this, false, "", "确认删除最近浏览记录吗?", "删除", "取消", new CommonDialog.CommonDialogInterface() {
                    @Override
                    public void OnPositiveClick() {
                        hideCommonDialog();
                        historyList.clear();
                        if (1 == flag) {
                            Session.setString("historyJson", new Gson().toJson(historyList));
                        } else if (2 == flag) {
                            Session.setString("materialsHistoryJson", new Gson().toJson(historyList));
                        }
                        ll_search_history_root.setVisibility(View.GONE);
                    }

                    @Override
                    public void OnNegitiveClick() {
                        hideCommonDialog();
                    }
                });
            }
        });
        // Pull-to-refresh and load-more both go through updateSelectCourseInfo with the current
        // filters and searchName; the flag set in each listener decides how the materials callback
        // merges the result.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                isFreshing = true;
                updateSelectCourseInfo();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is advanced before the request is sent; getLearnMaterialsListFail rolls
                // it back.
                page++;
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
        if (1 == flag) {
            // Free-course items need a login: a logged-out user goes to the login screen, and
            // otherwise the detail screen gets the item's xtx_id.
            freeCourseGridAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    FreeCourseBean item = (FreeCourseBean) adapter.getItem(position);
                    if (!isLogin()) {
                        ActivityStartUtils.toLogin(mContext);
                        return;
                    }
                    Intent detailIntent = new Intent(mContext, RecordCourseDetailActivity.class);
                    detailIntent.putExtra("xtx_id", item.getXtx_id());
                    startActivity(detailIntent);
                }
            });
        } else if (2 == flag) {
            learnMaterialsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    LearnMaterialsBean item = (LearnMaterialsBean) adapter.getItem(position);
                    // Opens the PDF viewer with the item's id, name, collect state and URL; this
                    // path has no login check.
                    Intent intent = new Intent(SearchActivity.this, OpenPDFActivity.class);
                    intent.putExtra("id", item.getId());
                    intent.putExtra("pdf_name", item.getName());
                    intent.putExtra("is_collect", item.is_collect());
                    intent.putExtra("pdf_url", item.getUrl());
                    startActivity(intent);
                }
            });

            learnMaterialsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    LearnMaterialsBean item = (LearnMaterialsBean) adapter.getItem(position);
                    switch (view.getId()) {
                        // Optimistic toggle: is_collect flips at once, isCollect records the
                        // request, and collectingBean is kept so postCollectFail can flip it back.
                        // Example: an item with is_collect 1 sends 2 and shows 0 until the
                        // callback returns.
                        case R.id.if_collect://收藏
                            //取消收藏0 收藏1
                            if (1 == item.is_collect()) {
                                isCollect = 2;
                                item.set_collect(0);
                            } else {
                                isCollect = 1;
                                item.set_collect(1);
                            }
                            collectingBean = item;
                            learnMaterialsPresenterImp.postCollect(item.getId(), isCollect);
                            break;
                        case R.id.if_share://分享
                            // The share count is reported whether or not the share was opened;
                            // DeviceUtils.isInstall(1) gates only the share itself.
                            if (DeviceUtils.isInstall(1)) {
                                PDFShareUtils.loadPDF(SearchActivity.this, item.getName(), item.getUrl());
                            }
                            learnMaterialsPresenterImp.putShareNum(item.getId());
                            break;
                    }
                }
            });
        }
        // Choosing a grade resets the subject to 全科目 (-1), asks for that grade's subjects and
        // searches page 1 at once, without waiting for confirm. The loop acts only on the entry at
        // the adapter's selected index.
        gradeAdapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                gradeAdapter.setSelected(position);
                int selectedIndex = gradeAdapter.getSelectedIndex();
                // Index 0 is the 全科目 entry that getSubjectListSuccess puts first.
                subjectAdapter.setSelection(0);
                selectedSubjectId = -1;
                selectedSubjectName = "全科目";
                for (int i = 0; i < gradeAdapter.getData().size(); i++) {
                    if (selectedIndex == i) {
                        selectedGradeName = gradeAdapter.getData().get(i).getName();
                        selectedGradeId = gradeAdapter.getData().get(i).getId();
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
                // Choosing a subject searches page 1 at once; category_id becomes the subject id
                // unless that id is -1, in which case the grade id is used.
                subjectAdapter.setSelection(position);
                int selectedIndex = subjectAdapter.getSelectedIndex();
                for (int i = 0; i < subjectAdapter.getData().size(); i++) {
                    if (selectedIndex == i) {
                        selectedSubjectName = subjectAdapter.getData().get(i).getName();
                        selectedSubjectId = subjectAdapter.getData().get(i).getId();
                        page = 1;
                        updateSelectCourseInfo();
                    }
                }
            }
        });
        // Closes the popup, then sends the current selection again with the page as it stands.
        tv_confirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                popWindow.dismiss();
                updateSelectCourseInfo();
            }
        });
        tv_reset.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                //先选中全年级和全科目
                gradeAdapter.setSelected(0);
                // Reset changes only the selection state and reloads subjects for -1. A search
                // follows on confirm, or from getSubjectListSuccess when its list holds the -1
                // entry.
                selectedGradeId = -1;
                selectedGradeName = "全年级";
                selectedSubjectId = -1;
                selectedSubjectName = "全科目";
                freeCourseImp.getSubjectList(selectedGradeId);
            }
        });
    }

    /**
     * Builds one history chip: a single line at most ten ems wide with an end ellipsis, margins
     * and padding given in pixels. Chips are appended to flow_view_group in the order this is
     * called.
     */
    private void addTextView(String str) {
        TextView textView = new TextView(this);
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(30, 25, 0, 0);
        textView.setLayoutParams(layoutParams);
        textView.setBackground(getResources().getDrawable(R.drawable.bg_corner2_solid_grey));
        textView.setText(str);
        textView.setTextSize(14);
        textView.setMaxLines(1);
        textView.setMaxEms(10);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextColor(getResources().getColor(R.color.text_grey));
        textView.setPadding(28, 16, 28, 16);
        setClickEvents(textView);
        flow_view_group.addView(textView);
    }

    /**
     * Tapping a chip runs that query again: it moves to the front of history, is saved under the
     * mode's key, fills the search box and is searched. The materials request uses page as it
     * stands, and no loading dialog is shown.
     */
    private void setClickEvents(TextView tv) {
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchName = tv.getText().toString();
                if (historyList.contains(searchName)) {
                    historyList.remove(searchName);
                }
                historyList.add(0, searchName);
                if (1 == flag) {
                    Session.setString("historyJson", new Gson().toJson(historyList));
                    AppLog.i("搜索历史数据存=" + Session.getString("historyJson"));
                } else if (2 == flag) {
                    Session.setString("materialsHistoryJson", new Gson().toJson(historyList));
                    AppLog.i("学习资料搜索历史数据存=" + Session.getString("materialsHistoryJson"));
                }
                // Setting the text also fires afterTextChanged, which stores the same value in
                // searchName.
                et_search.setText(searchName);
                ll_search_history_root.setVisibility(View.GONE);
                rl_search_result.setVisibility(View.VISIBLE);
                if (1 == flag) {
                    freeCourseImp.getFreeCourseList(category_id, searchName);
                } else if (2 == flag) {
                    learnMaterialsPresenterImp.getLearnMaterialsList(page, category_id, searchName);
                }
            }
        });
    }

    private void initAdapter() {
        if (1 == flag) {
            // Stored in gridLayoutGradeManager, which initPopWindowAdapter then reassigns; rv_list
            // keeps this manager.
            gridLayoutGradeManager = new GridLayoutManager(this, 2);
            rv_list.setLayoutManager(gridLayoutGradeManager);
            //列与列之间的边距
            int divider = DeviceUtils.dip2px(this, 13);
            // Bottom is always the divider; top is 8dp for the first row (positions 0 and 1) and
            // 10dp after that. Each column gets the full divider on its outer side and half on its
            // inner side. If the divider is 39px, a left cell gets 39 left and 19 right and a
            // right cell gets 19 left and 39 right, so the gap between them is 38px.
            RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    int spanIndex = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
                    int position = parent.getChildAdapterPosition(view);
                    outRect.bottom = divider;
                    if (position == 0 || position == 1) {
                        outRect.top = DeviceUtils.dip2px(mContext, 8);
                    } else {
                        outRect.top = DeviceUtils.dip2px(mContext, 10);
                    }
                    if (spanIndex % 2 == 0) {
                        outRect.left = divider;
                        outRect.right = divider / 2;
                    } else {
                        outRect.left = divider / 2;
                        outRect.right = divider;
                    }
                }
            };
            rv_list.addItemDecoration(itemDecoration);
            freeCourseGridAdapter = new FreeCourseGridAdapter(mContext, freeCourseBeans);
            rv_list.setAdapter(freeCourseGridAdapter);
        } else if (2 == flag) {
            WrapContentLinearLayoutManager wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false);
            rv_list.setLayoutManager(wrapContentLinearLayoutManager);
            learnMaterialsAdapter = new LearnMaterialsAdapter(this, learnMaterialsBeans);
            rv_list.setAdapter(learnMaterialsAdapter);
        }
    }

    /**
     * Both popup grids use three columns and start from the empty lists; the grade and subject
     * callbacks fill them later.
     */
    private void initPopWindowAdapter() {
        gridLayoutGradeManager = new GridLayoutManager(this, 3);
        rv_grade.addItemDecoration(new SpaceItemDecoration(20, 30, 3));
        rv_grade.setLayoutManager(gridLayoutGradeManager);
        gradeAdapter = new GradeAdapter(gradeList, false);
        rv_grade.setAdapter(gradeAdapter);

        gridLayoutCourseNameManager = new GridLayoutManager(this, 3);
        rv_subject.addItemDecoration(new SpaceItemDecoration(20, 30, 3));
        rv_subject.setLayoutManager(gridLayoutCourseNameManager);
        subjectAdapter = new SubjectAdapter(subjectList, false);
        rv_subject.setAdapter(subjectAdapter);
    }

    /**
     * Maps the selection to category_id and labels, then searches. With grade 5 and subject 12,
     * category is 12; with grade 5 and subject -1, it is 5 with the 全科目 label; with grade -1, it
     * is 0 with both default labels, whatever the subject id. The materials request uses the
     * current page, so callers set page first.
     */
    private void updateSelectCourseInfo() {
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

        tv_grade.setText(selectedGradeName);
        tv_subject.setText(selectedSubjectName);
        AppLog.i("测试category_id=" + category_id + " selectedGradeId=" + selectedGradeId + " selectedSubjectId=" + selectedSubjectId + " selectedGradeName=" + selectedGradeName + " selectedSubjectName=" + selectedSubjectName);

        if (1 == flag) {
            freeCourseImp.getFreeCourseList(category_id, searchName);
        } else if (2 == flag) {
            learnMaterialsPresenterImp.getLearnMaterialsList(page, category_id, searchName);
        }
    }

    /**
     * Shows the filter popup below the grade/subject bar and dims the list through the container
     * foreground; the dismiss listener removes the dimming however the popup closes.
     */
    private void isShowPopWindow() {
        popWindow.setOutsideTouchable(true);
        popWindow.setTouchable(true);
        popWindow.setFocusable(true);
        popWindow.showAsDropDown(rl_grade_subject);
        setRecycleForeground(true);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setRecycleForeground(false);
            }
        });
    }

    /**
     * 前景色遮罩
     *
     * @param isDrak true为前景色遮罩
     */
    private void setRecycleForeground(boolean isDrak) {
        if (isDrak) {
            fl_list_container.setForeground(this.getResources().getDrawable(R.drawable.fg_cover));
        } else {
            fl_list_container.setForeground(this.getResources().getDrawable(R.drawable.fg_transparent));
        }
    }

    //暂无数据
    private void addHeaderNoDatatoList() {
        // Removes any previous header before adding a newly inflated no-data view, so repeated
        // empty results never stack headers; only the tip text is shown.
        if (1 == flag) {
            freeCourseGridAdapter.removeAllHeaderView();
        } else if (2 == flag) {
            learnMaterialsAdapter.removeAllHeaderView();
        }
        noDataView = LayoutInflater.from(this).inflate(R.layout.layout_no_data, null);

        tv_tips = noDataView.findViewById(R.id.tv_tips);
        tv_tips.setText("暂无相关课程");
        tv_content = noDataView.findViewById(R.id.tv_content);
        tv_content.setVisibility(View.GONE);
        tv_order = noDataView.findViewById(R.id.tv_order);
        tv_order.setVisibility(View.GONE);

        if (1 == flag) {
            freeCourseGridAdapter.addHeaderView(noDataView);
            freeCourseGridAdapter.notifyDataSetChanged();
        } else if (2 == flag) {
            learnMaterialsAdapter.addHeaderView(noDataView);
            learnMaterialsAdapter.notifyDataSetChanged();
        }
    }

    //免费课程
    @Override
    public void getFreeCourseListSuccess(ArrayList<FreeCourseBean> freeCourseBeans) {
        // Mode 1 has no paging: the new list replaces the old one, an empty list shows the no-data
        // header, and both indicators are finished because either one may have started the
        // request.
        hideLoadingDialog();
        // The field now refers to the callback's list, and setNewData hands that same list to the
        // adapter.
        this.freeCourseBeans = freeCourseBeans;
        if (freeCourseBeans.size() > 0) {
            freeCourseGridAdapter.removeAllHeaderView();
        } else if (freeCourseBeans.size() == 0) {
            addHeaderNoDatatoList();
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        freeCourseGridAdapter.setNewData(this.freeCourseBeans);
    }

    @Override
    public void getFreeCourseListFail(String errorInfo) {
        // Ends both indicators and shows the error; the shown list stays as it was.
        hideLoadingDialog();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        T.s(errorInfo);
    }

    //年级
    @Override
    public void getGradeListSuccess(ArrayList<CourseGradeBean> courseGradeBeans) {
        hideLoadingDialog();
        // Inserts a 全年级 entry with id -1 at index 0, appends everything to gradeAdapter and clears
        // the selection. It then selects the entry whose id equals selectedGradeId, loads its
        // subjects and searches. With selectedGradeId -1 the inserted entry matches, so the first
        // search uses category 0; if no id matches, no search starts here.
        CourseGradeBean bean = new CourseGradeBean();
        bean.setName("全年级");
        bean.setId(-1);
        courseGradeBeans.add(0, bean);
        gradeAdapter.addData(courseGradeBeans);
        gradeAdapter.setSelected(-1);
        for (int i = 0; i < gradeAdapter.getData().size(); i++) {
            if (selectedGradeId == gradeAdapter.getData().get(i).getId()) {
                gradeAdapter.setSelected(i);
                freeCourseImp.getSubjectList(selectedGradeId);
                AppLog.i("测试selectedGradeId=" + selectedGradeId + " 年级id=" + gradeAdapter.getData().get(i).getId());
                updateSelectCourseInfo();
            }
        }
    }

    @Override
    public void getGradeListFail(String errorInfo) {
        // Only a toast; the popup keeps whatever grades it already has.
        T.s(errorInfo);
    }

    //科目
    @Override
    public void getSubjectListSuccess(ArrayList<SubjectBean> subjectBeans) {
        AppLog.i("科目列表集合大小=" + subjectBeans.size());
        // An empty list hides the subject grid and leaves the adapter's old data. Otherwise a 全科目
        // entry with id -1 is put first and the list replaces the adapter's data.
        if (subjectBeans.size() == 0) {
            ll_rv_contatiner2.setVisibility(View.GONE);
        } else {
            ll_rv_contatiner2.setVisibility(View.VISIBLE);
            SubjectBean bean = new SubjectBean();
            bean.setName("全科目");
            bean.setId(-1);
            subjectBeans.add(0, bean);
            subjectAdapter.setData(subjectBeans);
        }
        // Selects and searches the entry matching selectedSubjectId. After a grade tap that id is
        // -1, so the 全科目 entry matches and a search runs here on top of the one from the tap.
        for (int i = 0; i < subjectAdapter.getData().size(); i++) {
            if (selectedSubjectId == subjectAdapter.getData().get(i).getId()) {
                subjectAdapter.setSelection(i);
                updateSelectCourseInfo();
            }
        }
    }

    @Override
    public void getSubjectListFail(String errorInfo) {
        T.s(errorInfo);
    }

    //学习资料
    @Override
    public void getLearnMaterialsListSuccess(ArrayList<LearnMaterialsBean> learnMaterialsBeans) {
        // Three cases. After a pull, the page replaces the data and the header is updated. After
        // load-more, the page is appended with no header change, so an empty page adds nothing.
        // Otherwise, for a new search, filter change or collect event, the page replaces the data
        // and the header is updated.
        hideLoadingDialog();
        // Holds only the latest page, not everything the adapter shows.
        this.learnMaterialsBeans = learnMaterialsBeans;
        if (isFreshing) {
            isFreshing = false;
            learnMaterialsAdapter.setNewData(learnMaterialsBeans);
            refreshLayout.finishRefresh();
            if (this.learnMaterialsBeans.size() == 0) {
                addHeaderNoDatatoList();
            } else {
                learnMaterialsAdapter.removeAllHeaderView();
            }
        } else if (isLoadmore) {
            isLoadmore = false;
            learnMaterialsAdapter.addData(learnMaterialsBeans);
            refreshLayout.finishLoadMore();
        } else {
            if (learnMaterialsBeans.size() == 0) {
                addHeaderNoDatatoList();
            } else {
                learnMaterialsAdapter.removeAllHeaderView();
            }
            learnMaterialsAdapter.setNewData(this.learnMaterialsBeans);
        }
    }

    @Override
    public void getLearnMaterialsListFail(String errorInfo) {
        hideLoadingDialog();
        if (isFreshing) {
            isFreshing = false;
            refreshLayout.finishRefresh();
        }
        // Steps the page back so the next pull-up asks for the same page again: page 3 failing
        // returns to 2, and the next load-more requests 3.
        if (isLoadmore) {
            isLoadmore = false;
            page -= 1;
            refreshLayout.finishLoadMore();
        }
        T.s(errorInfo);
    }

    //收藏
    @Override
    public void postCollectSuccess() {
        // The item was flipped before the request, so only a redraw and a toast remain; isCollect
        // 1 means an add.
        hideLoadingDialog();
        T.s(isCollect == 1 ? "收藏成功" : "取消收藏");
        learnMaterialsAdapter.notifyDataSetChanged();
    }

    @Override
    public void postCollectFail(String errorInfo) {
        hideLoadingDialog();
        AppLog.i("添加收藏或删除收藏：" + errorInfo);
        // Undoes the optimistic toggle: a failed add (1) sets is_collect back to 0 and a failed
        // remove (2) sets it back to 1. The error is only logged, with no toast.
        collectingBean.set_collect(isCollect == 1 ? 0 : 1);
        learnMaterialsAdapter.notifyDataSetChanged();
    }

    /**
     * 分享次数
     */
    @Override
    public void putShareNumSuccess() {

    }

    @Override
    public void putShareNumFail(String errorInfo) {

    }

    /**
     * Another screen posts "isCollect" when a collect state changes, and the list is requested
     * again from page 1 to pick up the new state. That request carries neither flag, so it goes
     * through the plain-search branch and replaces the list.
     */
    @Subscribe
    public void fillData(TTEvent event) {
        AppLog.i("---------获取到--------------" + event.getMessage());
        // Matches the exact message string; any other message is only logged.
        if ("isCollect".equals(event.getMessage())) {
            page = 1;
            learnMaterialsPresenterImp.getLearnMaterialsList(page, category_id, searchName);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so no event is delivered to a screen being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public int initLayout() {
        // Layout that holds every view looked up in initView.
        return R.layout.activity_search;
    }
}
