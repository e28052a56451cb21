/*
 * Shows the grades as a three-column grid grouped under stage headers, and returns the grade the
 * user taps to the caller as the activity result. initData asks the presenter for the data. The
 * presenter answers through getGradeSubjectSuccess, which fills the adapter via initList, or
 * through getGradeSubjectFailed. initEvent attaches its listener to the adapter created in
 * initData, so initData must run first. Tapping a non-header item marks it selected and finishes
 * with RESULT_OK.
 */
package com.alrirel.xuetianxia_1v1.grade.view;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.adapter.ChooseGradeAdapter;
import com.alrirel.xuetianxia_1v1.base.BaseActivity;
import com.alrirel.xuetianxia_1v1.bean.GradeBean;
import com.alrirel.xuetianxia_1v1.bean.GradeSectionBean;
import com.alrirel.xuetianxia_1v1.grade.presenter.ChooseGradeInfoPImp;
import com.alrirel.xuetianxia_1v1.http.exception.ExceptionEnginer;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.T;

import java.util.ArrayList;
import java.util.List;

public class ChooseGradeActivity extends BaseActivity implements IChooseGradeInfoView, ExceptionEnginer.ErrorEntryInterface {
    private RecyclerView rv_grade;
    private String grade;
    private ChooseGradeInfoPImp chooseGradeInfoPImp;
    /**
     * The adapter gets this list at construction, and initList appends to it, so entries build up
     * across successful responses.
     */
    private List<GradeSectionBean> list = new ArrayList<>();
    private ChooseGradeAdapter chooseGradeAdapter;
    private RelativeLayout rl_content_root;

    @Override
    public void initView() {
        initTitelBar("", getResources().getString(R.string.if_cancel_grade), new TitleBarRightClickListener() {
            @Override
            public void titleBarRightClick() {
                finish();
            }
        });
        rv_grade = (RecyclerView) findViewById(R.id.rv_grade);
        rl_content_root = (RelativeLayout) findViewById(R.id.rl_content_root);
    }

    @Override
    public void initData() {
        //获取选择的年级
        grade = getIntent().getStringExtra("grade");
        showLoadingDialog();
        chooseGradeInfoPImp = new ChooseGradeInfoPImp(this);
        chooseGradeInfoPImp.getGradeSubject("");

        rv_grade.setLayoutManager(new GridLayoutManager(this, 3));
        // The adapter starts with the still-empty list and the grade read from the intent.
        chooseGradeAdapter = new ChooseGradeAdapter(R.layout.item_small_grade_content, R.layout.item_small_grade_title, list, grade);
        rv_grade.setAdapter(chooseGradeAdapter);
    }

    @Override
    public void initEvent() {
        chooseGradeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //只处理非标题项
                GradeSectionBean item = (GradeSectionBean) adapter.getItem(position);
                // Header rows carry only a stage title, so taps on them do nothing.
                if (!item.isHeader) {
                    AppLog.i("------------------------------");
                    AppLog.i("position =" + position);
                    AppLog.i("getPposition()  =" + item.getPposition());
                    AppLog.i("mePosition = " + item.getMeposition());
                    AppLog.i("name = " + item.t.getGrade());
                    AppLog.i("subject集合大小 = " + item.t.getSubject().size());
                    chooseGradeAdapter.setSelected(position);
                    Intent intent = new Intent();
                    // The result uses the same "grade" key under which the caller passed the
                    // current grade in.
                    intent.putExtra("grade", item.t.getGrade());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @Override
    public int initLayout() {
        return R.layout.activity_choose_grade;
    }

    @Override
    public void getGradeSubjectSuccess(GradeBean gradeBean) {
        hideLoadingDialog();
        // The loading dialog opened in initData is dismissed before the grid is filled.
        chooseGradeAdapter.setNewData(initList(gradeBean));
    }

    /**
     * Flattens the stages into one list: one header entry per stage, followed by one entry per
     * grade in that stage. Example: stages with 3 and 2 grades give 7 entries: header 0, (0,0),
     * (0,1), (0,2), header 1, (1,0), (1,1).
     */
    public List<GradeSectionBean> initList(GradeBean gradeBean) {

        ArrayList<GradeBean.SubjectDataBean> subjectData = gradeBean.getSubjectData();

        for (int i = 0; i < subjectData.size(); i++) {
            // The header stores the stage title and the stage index i.
            list.add(new GradeSectionBean(true, subjectData.get(i).getStage(), i));
            for (int j = 0; j < subjectData.get(i).getGradeSubject().size(); j++) {
                // Each grade entry stores its stage index i and its position j within that stage.
                list.add(new GradeSectionBean(subjectData.get(i).getGradeSubject().get(j), i, j));
            }
        }
        return list;
    }

    @Override
    public void getGradeSubjectFailed(String info) {
        hideLoadingDialog();
        T.s("获取年级科目失败" + info);
    }

    /**
     * Retrying from the error entry sends the same request again, but unlike initData it does not
     * open the loading dialog first.
     */
    @Override
    public void onEntryClickListener() {
        chooseGradeInfoPImp.getGradeSubject("");
    }
}
