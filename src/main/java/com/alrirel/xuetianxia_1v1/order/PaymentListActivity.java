/*
 * Shows the order history as tabbed pages, one fragment per order category, with a back icon that
 * closes the screen. The screen first asks the presenter, built in the constructor with this
 * activity as its view, for page 1 of type 1 orders, and the reply decides the tabs. A non-empty
 * list gives three tabs (1对1, 小班课, 公开课). An empty list or a failed request gives two (1对1, 公开课).
 * The tab the caller chose through the smallTradePage extra is then selected.
 */
package com.alrirel.xuetianxia_1v1.order;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.base.BaseActivity;
import com.alrirel.xuetianxia_1v1.bean.SmallOrderBean;
import com.alrirel.xuetianxia_1v1.customview.IconFont;
import com.alrirel.xuetianxia_1v1.order.presenter.SmallOrderPresenterImp;
import com.alrirel.xuetianxia_1v1.order.view.ISmallOrderView;
import com.alrirel.xuetianxia_1v1.order.view.OneToOneOrderFragment;
import com.alrirel.xuetianxia_1v1.order.view.RecordCourseOrderListFragment;
import com.alrirel.xuetianxia_1v1.order.view.SmallClassOrderFragment;
import com.alrirel.xuetianxia_1v1.utils.NoDoubleClickListener;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

/**
 * 功能描述：交易记录列表Activity
 */
public class PaymentListActivity extends BaseActivity implements ISmallOrderView {
    /**
     * 返回键
     */
    private IconFont iconFontLeft;

    private TabLayout tablayout;
    private ViewPager vp;
    /**
     * Pages shown by the ViewPager. Index i must match listTitles[i], since the adapter reads both
     * by the same position.
     */
    private ArrayList<Fragment> fragments;
    private FragmentPagerAdapter mAdapter;

    /**
     * Built in the constructor, before any lifecycle call, so initData can use it. Its results
     * come back through the ISmallOrderView methods below.
     */
    private SmallOrderPresenterImp smallOrderPresenterImp;
    private String[] listTitles;
    private View view_statusbar;
    //默认选中的标签页
    private int smallTradePage;
    public PaymentListActivity() {
        fragments = new ArrayList<>();
        smallOrderPresenterImp=new SmallOrderPresenterImp(this);
    }

    @Override
    public int initLayout() {
        return R.layout.layout_order_list;
    }

    @Override
    public void initView() {
        iconFontLeft = findViewById(R.id.iconFontLeft);
        tablayout = findViewById(R.id.tablayout);
        vp = findViewById(R.id.vp);
    }

    @Override
    public void initData() {
        // Tab index to open, 0 (the 1对1 tab) when the extra is absent. In the two-tab layout index
        // 1 is 公开课; in the three-tab layout it is 小班课.
        smallTradePage=getIntent().getIntExtra("smallTradePage",0);
        //判断是否有小班课记录
        smallOrderPresenterImp. getPaymentList(1,1);
    }

    @Override
    public void initEvent() {
        iconFontLeft.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
    }

    /**
     * Replaces the tab's default view with an inflated TextView that shows the same title at text
     * size 17, in scaled pixels, the TextView default unit.
     */
    private void setSelectStyle(TabLayout.Tab tab) {
        TextView view = (TextView) LayoutInflater.from(this).inflate(R.layout.my_1v1_tab_item, null);
        view.setTextSize(17);
        view.setText(tab.getText());
        tab.setCustomView(view);
    }

    @Override
    public void getOrderSuccess(int total, ArrayList<SmallOrderBean> orderList) {
        // Only whether the list is empty matters here; total and the orders themselves are not
        // used. For example, one returned order is enough to add the 小班课 tab.
        if (orderList.size()!=0) {
            listTitles = new String[]{"1对1", "小班课","公开课"};
            for (int i = 0; i < listTitles.length; i++) {
                if (i == 0) {
                    OneToOneOrderFragment oneToOneOrderFragment = new OneToOneOrderFragment();
                    fragments.add(oneToOneOrderFragment);
                } else if(i==1){
                    // 小班课
                    SmallClassOrderFragment smallClassOrderFragment = new SmallClassOrderFragment();
                    fragments.add(smallClassOrderFragment);
                }else {
                    // 公开课
                    RecordCourseOrderListFragment recordCourseOrderFragment = new RecordCourseOrderListFragment();
                    fragments.add(recordCourseOrderFragment);
                }
            }
        }else {
            listTitles = new String[]{"1对1",  "公开课"};
            for (int i = 0; i < listTitles.length; i++) {
                if (i == 0) {
                    OneToOneOrderFragment oneToOneOrderFragment = new OneToOneOrderFragment();
                    fragments.add(oneToOneOrderFragment);
                } else {
                    // 公开课
                    RecordCourseOrderListFragment recordCourseOrderFragment = new RecordCourseOrderListFragment();
                    fragments.add(recordCourseOrderFragment);
                }
            }
        }

        // 定义ViewPager的适配器
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the instance built above rather than a new one, so each position always
                // maps to the same fragment object.
                return fragments.get(position);
            }
            @Override
            public int getCount() {
                return fragments.size();
            }
            // 重写这个方法，将设置每个Tab的标题
            @Override
            public CharSequence getPageTitle(int position) {
                // When linked to the pager, TabLayout takes each tab's text from this title.
                return listTitles[position];
            }
        };
        vp.setAdapter(mAdapter);
        // Must follow setAdapter, because setupWithViewPager builds one tab per adapter page.
        // getTabAt below finds tabs only after this call.
        tablayout.setupWithViewPager(vp);
        tablayout.getTabAt(smallTradePage).select();
    }

    @Override
    public void getOrderFail(String errorCode) {
        // 无法判断是否有小班课记录时，仍显示1对1和公开课两个标签页
        smallTradePage = Math.min(smallTradePage, 1);
        // Falls back to the empty-list path. The clamp above keeps the index inside the two tabs:
        // for example, a requested 2 becomes 1 and opens 公开课.
        getOrderSuccess(0, new ArrayList<SmallOrderBean>());
    }

    /**
     * Delete and cancel results are required by ISmallOrderView but have no effect on this screen,
     * so these four methods do nothing.
     */
    @Override
    public void deleteOrderSuccess(int position) {

    }

    @Override
    public void deleteOrderFail(String errorCode) {

    }

    @Override
    public void cancelOrderSuccess(int position) {

    }

    @Override
    public void cancelOrderFail(String errorCode) {

    }
}
