/*
 * Shows the small-class screen: a grade picker in the top bar and one tab and pager page per
 * subject for the chosen grade. initData must run after initView, because it wires the adapter and
 * tabs to the pager views found there; it then asks the presenter for grade/subject data through
 * getAllData. The presenter answers through getGradeSubjectSuccess, which rebuilds the shared
 * title and fragment lists and hands them to the adapter, or through getGradeSubjectFailed. A new
 * request is made when the grade chooser returns a result, when a login or logout event arrives,
 * or when the network-error retry entry is pressed.
 */
package com.alrirel.xuetianxia_1v1.main.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.adapter.GradeSubjectAdapter;
import com.alrirel.xuetianxia_1v1.base.BaseFragment;
import com.alrirel.xuetianxia_1v1.bean.GradeBean;
import com.alrirel.xuetianxia_1v1.bean.TTEvent;
import com.alrirel.xuetianxia_1v1.customview.IconFont;
import com.alrirel.xuetianxia_1v1.grade.presenter.ChooseGradeInfoPImp;
import com.alrirel.xuetianxia_1v1.grade.view.ChooseGradeActivity;
import com.alrirel.xuetianxia_1v1.grade.view.IChooseGradeInfoView;
import com.alrirel.xuetianxia_1v1.http.exception.ExceptionEnginer;
import com.alrirel.xuetianxia_1v1.main.MainActivity;
import com.alrirel.xuetianxia_1v1.main.MainApplication;
import com.alrirel.xuetianxia_1v1.uimatch.ViewMacthUtils;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.DeviceUtils;
import com.alrirel.xuetianxia_1v1.utils.NetWorkUtils;
import com.alrirel.xuetianxia_1v1.utils.NoDoubleClickListener;
import com.alrirel.xuetianxia_1v1.utils.T;
import com.google.android.material.tabs.TabLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 小班课
 */
public class SmallClassTab extends BaseFragment implements IChooseGradeInfoView, ExceptionEnginer.ErrorEntryInterface {
    private TextView tv_grade_title;
    private RelativeLayout rl_root, rl_top_bar, rl_grade;
    private IconFont if_call_grade, if_call_teacher;
    private TabLayout tablayout;
    private ViewPager vp;
    /**
     * mTitles and mFragments are parallel lists passed to the adapter: index i of each belongs to
     * the same tab. Both are cleared and refilled together on every successful response.
     */
    private ArrayList<String> mTitles = new ArrayList<>();
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private GradeSubjectAdapter adapter;
    private ChooseGradeInfoPImp chooseGradeInfoPImp;
    /**
     * isUIVisible and isViewCreated are tracked separately because the visibility hint can arrive
     * before or after the view exists.
     */
    private boolean isUIVisible;
    private boolean isViewCreated;
    private View view_statusbar;
    public static final int CHOOSE_GRADE_REQUEST_CODE = 1001;
    /**
     * An empty grade means "use the server's default grade" in getGradeSubjectSuccess. Once the
     * chooser returns a value it is kept, so later reloads after login or logout ask for that same
     * grade.
     */
    private String grade = "";

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isUIVisible = true;
            // The flag is set before the call, so the check inside changeGradeSubjectList can pass
            // when the view already exists.
            changeGradeSubjectList();
        } else {
            isUIVisible = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        changeGradeSubjectList();
    }

    public void changeGradeSubjectList() {
        // Passes only when the fragment is both visible and has a live view; whichever of the two
        // callbacks comes last is the one that gets past this check.
        if (isUIVisible && isViewCreated) {
        }
    }

    @Override
    public int setFragmentLayout() {
        return R.layout.tab_small;
    }

    @Override
    public void initView() {
        rl_root = rootView.findViewById(R.id.rl_root);
        view_statusbar = rootView.findViewById(R.id.view_statusbar);
        rl_top_bar = rootView.findViewById(R.id.rl_top_bar);

        rl_grade = rootView.findViewById(R.id.rl_grade);
        tv_grade_title = rootView.findViewById(R.id.tv_grade_title);
        if_call_grade = rootView.findViewById(R.id.if_call_grade);
        if_call_teacher = rootView.findViewById(R.id.if_call_teacher);
        tablayout = rootView.findViewById(R.id.tablayout);
        vp = rootView.findViewById(R.id.viewPager);

        ViewMacthUtils.setViewRelativeLayout(rl_top_bar, -1, 100, 0, 30, 0, 33);
        ViewMacthUtils.matchTextSize(tv_grade_title, 28);

        ViewMacthUtils.setViewRelativeLayout(tablayout, -1, 78, 0, 0, 0, 0);

        // Sizes the placeholder view to the device status-bar height, so the top bar sits below
        // the status bar.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.getStatusBarHeight(context));
        view_statusbar.setLayoutParams(params);
    }

    @Override
    public void initData() {
        // Registers for TTEvent delivery to fillData.
        EventBus.getDefault().register(this);
        chooseGradeInfoPImp = new ChooseGradeInfoPImp(this);
        // The adapter gets the same list instances that getGradeSubjectSuccess fills later.
        adapter = new GradeSubjectAdapter(getChildFragmentManager(), mTitles, mFragments);
        // Keeps two pages on each side of the current one alive, so nearby subject pages are not
        // rebuilt on every swipe.
        vp.setOffscreenPageLimit(2);
        vp.setAdapter(adapter);
        tablayout.setupWithViewPager(vp);

        getAllData();
    }

    @Override
    public void initEvent() {
        rl_grade.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                MobclickAgent.onEvent(context, "small_class", "grade_click");

                if (NetWorkUtils.checkNetConnected(getActivity())) {
                    Intent intent = new Intent(getActivity(), ChooseGradeActivity.class);
                    // Passes the grade currently shown, so the chooser can mark it. The result
                    // comes back in onActivityResult under CHOOSE_GRADE_REQUEST_CODE.
                    intent.putExtra("grade", tv_grade_title.getText().toString());
                    startActivityForResult(intent, CHOOSE_GRADE_REQUEST_CODE);
                } else {
                    T.s("请检查网络连接");
                }
            }
        });

        if_call_teacher.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // The cast below needs the host activity to be MainActivity, which shows the QR
                // dialog.
                if (NetWorkUtils.checkNetConnected(getActivity())) {
                    ((MainActivity) getActivity()).isShowQrDialog();
                } else {
                    T.s("请先检查网络！");
                }
            }
        });

        tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setSelectStyle(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Removing the custom view brings the tab back to its default text look, undoing
                // setSelectStyle.
                tab.setCustomView(null);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    public void setSelectStyle(TabLayout.Tab tab) {
        // The root of small_class_tab_item must be a TextView, or this cast throws. It is inflated
        // without a parent, so its layout params come from the tab.
        TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.small_class_tab_item, null);
        textView.setText(tab.getText());
        ViewMacthUtils.matchTextSize(textView, 34);

        tab.setCustomView(textView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and RESULT_OK must match. Data is read without a null check, so
        // the chooser has to return an intent carrying "grade".
        if (resultCode == Activity.RESULT_OK && requestCode == CHOOSE_GRADE_REQUEST_CODE) {
            grade = data.getStringExtra("grade");
            chooseGradeInfoPImp.getGradeSubject(grade);
        }
    }

    /**
     * 登录或登出后，重新请求年级科目数据
     */
    @Subscribe
    public void fillData(TTEvent event) {
        AppLog.i("SmallClassTab  收到 EventBus 信息 TTEven.getMessage = " + event.getMessage());
        // Only "login" and "unlogin" messages trigger a reload. Other TTEvent messages are just
        // logged.
        if ("login".equals(event.getMessage()) || "unlogin".equals(event.getMessage())) {
            AppLog.i("---------重新请求数据--------" + event.getMessage());
            getAllData();
        }
    }

    @Override
    public void getGradeSubjectSuccess(GradeBean gradeBean) {
        hideLoadingDialog();

        // Clears old tabs and both lists before refilling. Without this, titles from earlier
        // responses would pile up in front of the new ones.
        tablayout.removeAllTabs();
        vp.removeAllViews();
        if (mFragments != null) {
            mFragments.clear();
            mTitles.clear();
        }

        String defaultGrade = gradeBean.getDefaultGrade();
        ArrayList<GradeBean.SubjectDataBean> data = gradeBean.getSubjectData();
        for (int i = 0; i < data.size(); i++) {
            ArrayList<GradeBean.SubjectDataBean.GradeSubjectBean> gradeSubjectBeans = data.get(i).getGradeSubject();
            for (int j = 0; j < gradeSubjectBeans.size(); j++) {
                // With grade empty and defaultGrade "G", only entries whose grade equals "G" add
                // their subjects. With a chosen grade, every entry in the response adds its
                // subjects, and the title ends up as the grade of the last entry visited.
                if ("".equals(grade)) {
                    if (defaultGrade.equals(gradeSubjectBeans.get(j).getGrade())) {
                        tv_grade_title.setText(gradeSubjectBeans.get(j).getGrade());
                        mTitles.addAll(gradeSubjectBeans.get(j).getSubject());
                    }
                } else {
                    tv_grade_title.setText(gradeSubjectBeans.get(j).getGrade());
                    mTitles.addAll(gradeSubjectBeans.get(j).getSubject());
                }
            }

        }

        // For each title, one tab and one fragment are added in the same order. For titles ["精选",
        // "Math"]: "精选" gets a SelectedSubjectFragment with only the grade, and "Math" gets an
        // OtherSubjectFragment with the grade and subject "Math".
        for (int i = 0; i < mTitles.size(); i++) {
            tablayout.addTab(tablayout.newTab().setText(mTitles.get(i)));
            if (mTitles.get(i).equals("精选")) {
                SelectedSubjectFragment selectedSubjectFragment = new SelectedSubjectFragment();     //精选
                Bundle bundle = new Bundle();
                bundle.putString("grade", tv_grade_title.getText().toString());
                selectedSubjectFragment.setArguments(bundle);
                mFragments.add(selectedSubjectFragment);
            } else {
                OtherSubjectFragment otherSubjectFragment = new OtherSubjectFragment();
                Bundle bundle = new Bundle();
                bundle.putString("grade", tv_grade_title.getText().toString());
                bundle.putString("subject", mTitles.get(i));
                otherSubjectFragment.setArguments(bundle);
                mFragments.add(otherSubjectFragment);
            }
        }

        AppLog.i("科目集合：" + mTitles.size() + " fragment集合：" + mFragments.size());
        // The adapter is updated before selecting tab 0, so the selected tab gets its custom
        // style. getTabAt returns null when the response produced no titles.
        adapter.setData(mTitles, mFragments);
        TabLayout.Tab tabAt = tablayout.getTabAt(0);
        if (tabAt != null) {
            tabAt.select();
        }
    }

    @Override
    public void getGradeSubjectFailed(String info) {
        hideLoadingDialog();
        T.s(info);
    }

    public void getAllData() {
        // When offline, no loading dialog is shown. The error UI is shown over the pager instead,
        // and its retry entry calls onEntryClickListener, which runs this method again.
        if (!NetWorkUtils.checkNetConnected(MainApplication.getInstance())) {
            AppLog.i("网络异常");
            ExceptionEnginer.builder().setTitleContent("网络异常").setMessageContent("请检查网络连接，稍候重试！").setEntryContent("重试", this).showErrorUI(vp);
            return;
        }
        showLoadingDialog();
        chooseGradeInfoPImp.getGradeSubject(grade);
    }

    @Override
    public void onEntryClickListener() {
        getAllData();
    }
}
