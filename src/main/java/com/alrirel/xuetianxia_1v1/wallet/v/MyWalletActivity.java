/*
 * Wallet screen made of three amount fields, a withdraw link and a two-page ViewPager that holds
 * the entry and out fragments. The user switches pages by swiping or by tapping the two tab rows.
 * initData registers with EventBus, builds the pager, selects page 0 and asks a WalletPresenterImp
 * for the wallet summary. The summary arrives in getMyWalletSuccess, which fills the amount
 * fields. A TTEvent carrying update_my_wallet repeats that request, and onDestroy unregisters from
 * the bus. Only the summary callbacks do work here; the list callbacks are handled inside the
 * fragments.
 */
package com.alrirel.xuetianxia_1v1.wallet.v;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.base.BaseActivity;
import com.alrirel.xuetianxia_1v1.bean.TTEvent;
import com.alrirel.xuetianxia_1v1.bean.WalletBean;
import com.alrirel.xuetianxia_1v1.customview.IconFont;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.wallet.p.WalletPresenterImp;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的钱包页面
 **/

public class MyWalletActivity extends BaseActivity implements View.OnClickListener, IWalletView {

    private IconFont if_back;
    private TextView tv_right;
    private TextView tv_remain_money;
    private TextView tv_withdrawed_money;
    private TextView tv_withdrawing_money;
    private LinearLayout ll_entry;
    private TextView tv_entry;
    private ImageView iv_entry;
    private LinearLayout ll_out;
    private TextView tv_out;
    private ImageView iv_out;
    private ViewPager vp;
    private FragmentPagerAdapter mAdapter;
    /**
     * The order is fixed: index 0 is EntryAccountFragment and index 1 is OutAccountFragment,
     * matching the positions used by setSelectFragment and onClick.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private WalletPresenterImp walletPresenterImp;
    /**
     * Holds the amounts from the last successful summary load.
     */
    private WalletBean.UserAmountBean userAmountBean;

    @Override
    public int initLayout() {
        return R.layout.activity_my_wallet;
    }

    @Override
    public void initView() {
        if_back = (IconFont) findViewById(R.id.if_back);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_remain_money = (TextView) findViewById(R.id.tv_remain_money);
        tv_withdrawed_money = (TextView) findViewById(R.id.tv_withdrawed_money);
        tv_withdrawing_money = (TextView) findViewById(R.id.tv_withdrawing_money);
        ll_entry = (LinearLayout) findViewById(R.id.ll_entry);
        tv_entry = (TextView) findViewById(R.id.tv_entry);
        iv_entry = (ImageView) findViewById(R.id.iv_entry);
        ll_out = (LinearLayout) findViewById(R.id.ll_out);
        tv_out = (TextView) findViewById(R.id.tv_out);
        iv_out = (ImageView) findViewById(R.id.iv_out);

        vp = (ViewPager) findViewById(R.id.vp);
    }

    @Override
    public void initData() {
        // Paired with the unregister in onDestroy; while registered, fillData receives TTEvents
        // from the default bus.
        EventBus.getDefault().register(this);

        setFullScreen();
        initViewPager();
        // Shows the entry indicator and page 0 before any swipe or tap happens.
        setSelectFragment(0);
        walletPresenterImp = new WalletPresenterImp(this);
        walletPresenterImp.getMyWallet();
    }


    @Override
    public void initEvent() {
        if_back.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        ll_entry.setOnClickListener(this);
        ll_out.setOnClickListener(this);
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        fragments.add(new EntryAccountFragment());
        fragments.add(new OutAccountFragment());
        // getItem hands out the prebuilt instances from fragments instead of creating new ones, so
        // positions map one to one onto that list.
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        //ViewPager是默认加载当前页面和相邻页面的。
        vp.setOffscreenPageLimit(2);
        // With the offscreen limit above and only two pages, neither fragment's view is torn down
        // by swiping, so each fragment's isViewCreated stays true and visibility hints alone drive
        // its reloads.
        vp.setAdapter(mAdapter);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab indicators in step with swipes; the setCurrentItem inside
                // setSelectFragment then targets the page already shown.
                setSelectFragment(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.if_back:
                finish();
                break;
            case R.id.tv_right:
                //提现
                Intent intent = new Intent();
                // Opens WithdrawalActivity; the amounts on this screen are refreshed only when an
                // update_my_wallet event arrives.
                intent.setClass(this, WithdrawalActivity.class);
                startActivity(intent);
                break;
            // The tab rows select pages by fixed index, matching the order in fragments.
            case R.id.ll_entry:
                setSelectFragment(0);
                break;
            case R.id.ll_out:
                setSelectFragment(1);
                break;
            default:
                break;
        }
    }

    /**
     * 根据不同position 处理对应逻辑
     *
     * @param position
     */
    public void setSelectFragment(int position) {
        // Only 0 and 1 are handled, and any other position changes nothing. The chosen tab's
        // indicator becomes VISIBLE and the other INVISIBLE rather than GONE, so both keep their
        // space and the row does not shift.
        switch (position) {
            case 0:
                iv_entry.setVisibility(View.VISIBLE);
                iv_out.setVisibility(View.INVISIBLE);
                vp.setCurrentItem(0);
                break;
            case 1:
                iv_entry.setVisibility(View.INVISIBLE);
                iv_out.setVisibility(View.VISIBLE);
                vp.setCurrentItem(1);
                break;
            default:
                break;
        }
    }


    @Override
    public void getMyWalletSuccess(WalletBean walletBean) {
        hideLoadingDialog();
        // The three fields are filled from the UserAmountBean inside the result; a result without
        // one throws at the first getter.
        userAmountBean = walletBean.getUserAmount();
        tv_remain_money.setText(userAmountBean.getTotal());
        tv_withdrawed_money.setText(userAmountBean.getHave_get());
        tv_withdrawing_money.setText(userAmountBean.getInPro());
    }

    @Override
    public void getMyWalletFail() {
        // On failure the amount fields keep whatever they showed before.
        hideLoadingDialog();
        AppLog.i("获取我的钱包数据失败--");
    }

    @Override
    public void getEntryAccountSuccess(ArrayList<WalletBean.EntryAccountBean> entryAccountBeanList) {

    }

    @Override
    public void getEntryAccountFail() {

    }

    @Override
    public void getOutAccountSuccess(ArrayList<WalletBean.OutAccountBean> outAccountBeanList) {

    }

    @Override
    public void getOutAccountFail() {

    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so the bus drops this activity before it is torn
        // down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void fillData(TTEvent event) {
        AppLog.i("---------获取到--------------" + event.getMessage());
        if ("update_my_wallet".equals(event.getMessage())) {
            walletPresenterImp.getMyWallet();
        }

    }

}
