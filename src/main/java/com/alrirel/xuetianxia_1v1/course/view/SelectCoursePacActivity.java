/*
 * Shows the course packages for one grade and subject, prices the selected package with its
 * flash-sale ("seckill") discount, buy-give bonus lessons and an optional coupon, and creates the
 * order. initData reads the grade and course from the intent and asks the presenter for the
 * packages. getCoursePacSuccess then selects the first package and asks for its coupons, and
 * getUsefulCouponSuccess picks a coupon and calls setAllInfo, which redraws every price row.
 * Clicking a package or changing the coupon reruns this chain through the shared fields
 * packageBean, currentCouponBean, currentSelctedIndex and currentMatchCouponList. Submit checks
 * availability flags that the countdowns clear when they end and the coupon's time window, then
 * creates the payment and routes by its status.
 */
package com.alrirel.xuetianxia_1v1.course.view;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.iwgang.countdownview.CountdownView;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.adapter.CoursePacAdapter;
import com.alrirel.xuetianxia_1v1.adapter.OnItemClickLitener;
import com.alrirel.xuetianxia_1v1.base.BaseActivity;
import com.alrirel.xuetianxia_1v1.bean.CouponBean;
import com.alrirel.xuetianxia_1v1.bean.CoursePackageBean;
import com.alrirel.xuetianxia_1v1.bean.TTEvent;
import com.alrirel.xuetianxia_1v1.coupon.v.CouponPopWindow;
import com.alrirel.xuetianxia_1v1.course.presenter.SelectCoursePacPImp;
import com.alrirel.xuetianxia_1v1.customview.SpaceItemDecoration;
import com.alrirel.xuetianxia_1v1.http.RequestObsservableApi;
import com.alrirel.xuetianxia_1v1.http.RetrofitInstance;
import com.alrirel.xuetianxia_1v1.http.common.CommonObserver;
import com.alrirel.xuetianxia_1v1.http.exception.ExceptionEnginer;
import com.alrirel.xuetianxia_1v1.manager.AppManager;
import com.alrirel.xuetianxia_1v1.pay.view.OrderPayActivity;
import com.alrirel.xuetianxia_1v1.pay.view.PaySuccessActivity;
import com.alrirel.xuetianxia_1v1.utils.ActivityStartUtils;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.CalendarUtils;
import com.alrirel.xuetianxia_1v1.utils.MathematicsUtils;
import com.alrirel.xuetianxia_1v1.utils.NoDoubleClickListener;
import com.alrirel.xuetianxia_1v1.utils.T;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.ArrayList;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;

//选择课程包界面
public class SelectCoursePacActivity  extends BaseActivity implements ISelectCoursePacView, ExceptionEnginer.ErrorEntryInterface {

    private RelativeLayout rl_content_root, rl_favourable_item, rl_seckill_item, rl_buy_gift_item, rl_coupon_item, rl_summary_root;
    private TextView tv_grade_subject, tv_item_price1, tv_favourable_info, tv_seckill_info, tv_seckill_end_tips, tv_gift_buy_end_tips, tv_buy_gift_info, tv_coupon_info, tv_item_rel_price2, tv_single_duration, tv_total_num_info, tv_rel_price2, tv_submit;
    private CountdownView cdv_seckill_cdv, cdv_buy_gift_cdv;
    private View v_seckill_item_line, v_buy_gift_item_line, v_cunpon_item_line;
    private RecyclerView rv_course_pac;
    private GridLayoutManager gridLayoutGradeManager;
    private CoursePacAdapter coursePacAdapter;
    private SelectCoursePacPImp selectCoursePacPImp;
    private int currentSelctedIndex = -1;//-1为不可用   0为默认第一个可用 其他为列表中索引
    /**
     * Built only when the coupon request returns at least one coupon; set to null when there are
     * none or the request fails.
     */
    private CouponPopWindow couponPopWindow;
    /**
     * Holds the coupons handed to the popup. It is reassigned to the presenter's list and emptied
     * in place by showUnmatchCoupon(false).
     */
    private ArrayList<CouponBean> currentMatchCouponList = new ArrayList<>();
    private ArrayList<CoursePackageBean> packageBeanArrayList=new ArrayList<>();
    /**
     * The selected package. setAllInfo, both countdown end handlers and submit read it; it stays
     * null until the first package list arrives.
     */
    private CoursePackageBean packageBean;
    /**
     * Null means no coupon is applied. It drives the price in updateCouponPrice and the coupon id
     * sent with the order.
     */
    private CouponBean currentCouponBean;
    private String gradeName, subjectName;
    /**
     * All three default to -1 when the intent lacks the extra.
     */
    private int courseID, gradeID,behaviorId;

    @Override
    public void initView() {
        rl_content_root=findViewById(R.id.rl_content_root);
        tv_grade_subject = findViewById(R.id.tv_grade_subject);
        rv_course_pac = findViewById(R.id.rv_course_pac);
        //金额详情
        tv_item_price1 = findViewById(R.id.tv_item_price1);
        //优惠活动
        rl_favourable_item = findViewById(R.id.rl_favourable_item);
        tv_favourable_info = findViewById(R.id.tv_favourable_info);
        //秒杀信息
        rl_seckill_item = findViewById(R.id.rl_seckill_item);
        tv_seckill_end_tips = findViewById(R.id.tv_seckill_end_tips);
        cdv_seckill_cdv = findViewById(R.id.cdv_seckill_cdv);
        tv_seckill_info = findViewById(R.id.tv_seckill_info);
        v_seckill_item_line = findViewById(R.id.v_seckill_item_line);
        //买赠信息
        rl_buy_gift_item = findViewById(R.id.rl_buy_gift_item);
        tv_gift_buy_end_tips = findViewById(R.id.tv_gift_buy_end_tips);
        cdv_buy_gift_cdv = findViewById(R.id.cdv_buy_gift_cdv);
        tv_buy_gift_info = findViewById(R.id.tv_buy_gift);
        v_buy_gift_item_line = findViewById(R.id.v_buy_gift_item_line);
        //优惠券信息
        rl_coupon_item = findViewById(R.id.rl_coupon_item);
        tv_coupon_info = findViewById(R.id.tv_coupon_info);
        v_cunpon_item_line = findViewById(R.id.v_cunpon_item_line);
        //实际需要支付的金额
        tv_item_rel_price2 = findViewById(R.id.tv_item_rel_price2);
        //底部合计部分
        rl_summary_root = findViewById(R.id.rl_summary_root);
        tv_single_duration = findViewById(R.id.tv_single_duration);
        tv_total_num_info = findViewById(R.id.tv_total_num_info);
        tv_rel_price2 = findViewById(R.id.tv_rel_price2);
        tv_submit = findViewById(R.id.tv_submit);

    }

    @Override
    public void initData() {
        // Registered so the finishAllActivity calls after an order closes this screen too;
        // onDestroy removes it again.
        AppManager.getInstance().addActivity(this);
        initTitelBar("预约课程", getResources().getString(R.string.if_back));
        showLoadingDialog();
        Intent intent = getIntent();
        courseID = intent.getIntExtra("courseID", -1);
        gradeName = intent.getStringExtra("gradeName");
        subjectName = intent.getStringExtra("subjectName");
        gradeID = intent.getIntExtra("gradeID", -1);
        selectCoursePacPImp = new SelectCoursePacPImp(this);
        // Starts the asynchronous chain: the package list arrives in getCoursePacSuccess or
        // getCoursePacFail, and success then requests coupons.
        selectCoursePacPImp.getCoursePac(gradeID);
        tv_grade_subject.setText(gradeName + " " + subjectName);

        gridLayoutGradeManager = new GridLayoutManager(mContext, 3);
        rv_course_pac.addItemDecoration(new SpaceItemDecoration(20,30,3));
        rv_course_pac.setLayoutManager(gridLayoutGradeManager);
        coursePacAdapter = new CoursePacAdapter(packageBeanArrayList);
        rv_course_pac.setAdapter(coursePacAdapter);

        // Must be read before putBehavior, which sends this id in the request path.
        behaviorId = intent.getIntExtra("behaviorId", -1);
        putBehavior();

    }

    @Override
    public void initEvent() {
        coursePacAdapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                //记录当前选中的课程包
                packageBean = packageBeanArrayList.get(position);

                coursePacAdapter.setSelection(position);
                //重新适配数据
                selectCoursePacPImp.getUsefulCoupon(packageBean.getId());
            }
        });

        tv_submit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                /**
                1、倒计时结束后，有购买赠课、秒杀活动，点击报名时提示：订单创建失败，请重新购买
                 */
                if (packageBean.getSeckill() != null && !packageBean.getSeckill().getSeckill_available()) {
                    T.s("订单创建失败，请重新购买！");
                    return;
                }
                if (packageBean.getBuy_give()!=null&&!packageBean.getBuy_give().getBuy_give_available()) {
                    T.s("订单创建失败，请重新购买！");
                    return;
                }
                /**
                2、优惠券的过期判断
                 */
                if (!isCouponInEffecy()) {
                    // Reached when now falls outside the chosen coupon's start/end window; with no
                    // coupon the check always passes.
                    T.s("此订单不可用使用该优惠券！");
                    return;
                }
                /**
                 *  3、创建下单接口,返回不需要支付和需要支付两种类型
                 */
                showLoadingDialog();
                // Sends 0 as coupon id when none is applied. createPaymentSuccess or
                // createPaymentFail hides the dialog.
                selectCoursePacPImp.createPayment(courseID, packageBean.getId(), currentCouponBean == null ? 0 : currentCouponBean.getId());

            }
        });


        rl_coupon_item.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The coupon row is made visible only through setCouponActivity or the popup
                // callback, both reached only after a popup was built. The index lets the popup
                // mark the active coupon, and -1 marks none.
                couponPopWindow.showCouponPopWindow(currentMatchCouponList, currentSelctedIndex);
            }
        });

    }

    @Override
    public int initLayout() {
        return R.layout.select_course_pac_layout;
    }

    /**
     *  设置秒杀倒计时
     */
    private void setPriceKillCountDown(String end_at) {
        // Pausing and zeroing first matters because setAllInfo runs again on every package or
        // coupon change, which would otherwise leave an earlier countdown running.
        cdv_seckill_cdv.setVisibility(View.VISIBLE);
        tv_seckill_end_tips.setVisibility(View.GONE);
        cdv_seckill_cdv.pause();
        cdv_seckill_cdv.allShowZero();
        long endTime = CalendarUtils.timeToMill(end_at);
        long currentTime = System.currentTimeMillis();
        // Remaining milliseconds. For example, an end one hour away gives 3600000 and starts the
        // countdown, while zero or less marks the seckill ended at once.
        long seckill_time = endTime - currentTime;
        if (seckill_time > 0) {
            cdv_seckill_cdv.setVisibility(View.VISIBLE);
            // The end listener flips the package's seckill flag, so submit refuses once the timer
            // reaches zero.
            cdv_seckill_cdv.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView cv) {
                    //设置秒杀结束文案景象
                    setPriceKillOutDate();
                }
            });
            cdv_seckill_cdv.start(seckill_time);
        } else {
            //设置秒杀结束文案景象
            setPriceKillOutDate();
        }
    }

    /**
     *  设置买赠活动倒计时
     */
    private void setBuyGiftCountDown(String end_at) {
        cdv_buy_gift_cdv.setVisibility(View.VISIBLE);
        tv_gift_buy_end_tips.setVisibility(View.GONE);
        cdv_buy_gift_cdv.pause();
        cdv_buy_gift_cdv.allShowZero();
        long endTime = CalendarUtils.timeToMill(end_at);
        long currentTime = System.currentTimeMillis();
        long buy_gift_time = endTime - currentTime;
        if (buy_gift_time > 0) {
            // 864000000 ms is 10 days. With 3 days left the countdown is shown and started; with
            // 15 days left it is hidden and not started.
            if (864000000L >= buy_gift_time) { //小于等于10天
                cdv_buy_gift_cdv.setVisibility(View.VISIBLE);
                // Remaining time is taken again at start instead of reusing buy_gift_time.
                cdv_buy_gift_cdv.start(endTime - System.currentTimeMillis());
            } else {
                cdv_buy_gift_cdv.setVisibility(View.GONE);
            }
            cdv_buy_gift_cdv.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView cv) {
                    setBuyGiftOutDate();
                }
            });

        } else {
            setBuyGiftOutDate();
        }

    }

    /**
     * Fills the amount rows and the summary bar. rel_price is the final amount after seckill and
     * coupon; the discount row shows origin_price minus price.
     */
    private void setCommonInfo( float rel_price, float price, float origin_price, int class_hours, int give_hours, long per_duration, int min_valid_days) {
        //金额详情部分
        tv_item_price1.setText("¥" + MathematicsUtils.formatPrice(origin_price));
        // For example, origin_price 12000 and price 10000 display as "-¥" plus the formatted 2000.
        tv_favourable_info.setText("-¥" + MathematicsUtils.formatPrice(origin_price - price));
        tv_item_rel_price2.setText("¥" + MathematicsUtils.formatPrice(rel_price));
        //合计部分
        tv_rel_price2.setText("¥" + MathematicsUtils.formatPrice(rel_price));
        tv_rel_price2.setTextColor(getResources().getColor(R.color.main_color2));
        // per_duration is passed in seconds and converted by CalendarUtils.secondToMinute.
        int singleDuration = CalendarUtils.secondToMinute(per_duration);
        // Buy-give lessons count toward the total. For example, 20 paid plus 2 given at 50 minutes
        // each shows 22 lessons and 1100 minutes.
        int totalNum = class_hours + give_hours;
        tv_single_duration.setText(singleDuration + "分钟/课时");
        String numStr = "共<font color='#F75251'>" + totalNum + "</font>个课时 " + "共<font color='#F75251'>" + totalNum * singleDuration + "</font>分钟";
        tv_total_num_info.setText(Html.fromHtml(numStr));
        // The only place submit is enabled, reached only with a non-null package.
        tv_submit.setEnabled(true);

    }

    /**
     * 异常情况的失败的状态
     */
    private void setErrorCommonInfo() {
        //金额详情部分
        tv_item_rel_price2.setText("￥0");
        tv_item_price1.setText("￥0");
        //合计部分
        tv_rel_price2.setText("￥0");
        tv_rel_price2.setTextColor(getResources().getColor(R.color.text_blue_deep));
        tv_single_duration.setText("50分钟/课时");
        String numStr = "共<font color='#F75251'>" + 0 + "</font>个课时";
        tv_total_num_info.setText(Html.fromHtml(numStr));
        // The error header tells the user no package exists. Disabling submit keeps its handler
        // from running with a null packageBean.
        View pac_error_header = LayoutInflater.from(this).inflate(R.layout.item_pac_course_error, null, false);
        coursePacAdapter.setHeaderView(pac_error_header);
        tv_submit.setEnabled(false);
    }

    /**
     * The central redraw, called after every package, coupon or failure change. A null package
     * switches to the error layout and hides all activity rows.
     */
    private void setAllInfo(CoursePackageBean rel_packagebean) {
        if (rel_packagebean != null) {
            int price = rel_packagebean.getPrice();
            int origin_price = rel_packagebean.getOri_price();
            int singleHours = rel_packagebean.getClass_hours();
            Long per_duration = rel_packagebean.getPer_duration();
            int min_valid_days = rel_packagebean.getValid_days();
            // Equal prices mean there is no general discount, so that row is hidden.
            if (price == origin_price) {//相等，则没有优惠活动
                rl_favourable_item.setVisibility(View.GONE);
            } else {
                rl_favourable_item.setVisibility(View.VISIBLE);
            }
            //买赠
            int buy_give = 0;
            if (rel_packagebean.getBuy_give() == null) {
                setBuyGiftActivity(0, 0, null);
            } else {
                // Given lessons are kept so setCommonInfo adds them to the lesson total.
                buy_give = rel_packagebean.getBuy_give().getGive_class();
                setBuyGiftActivity(singleHours, rel_packagebean.getBuy_give().getGive_class(), rel_packagebean.getBuy_give().getEnd_at());
            }
            //秒杀
            if (rel_packagebean.getSeckill() == null) {
                setPriceKillActivity(0, 0, null);
            } else {
                setPriceKillActivity(rel_packagebean.getSeckill().getDiscount_price(), rel_packagebean.getPrice(), rel_packagebean.getSeckill().getEnd_at());
            }

            // The coupon applies to the seckill price when a seckill exists with a non-zero
            // discount. Otherwise it applies to price. For example, price 10000 with discount 2000
            // passes 8000.
            float ruletotalPrice = updateCouponPrice( rel_packagebean.getSeckill() == null ? price :(rel_packagebean.getSeckill().getDiscount_price() == 0 ? price :(rel_packagebean.getPrice() - rel_packagebean.getSeckill().getDiscount_price())));

            setCommonInfo( ruletotalPrice, price, origin_price, singleHours, buy_give, per_duration, min_valid_days);
        } else {
            setErrorCommonInfo();
            setPriceKillActivity(0, 0, null);
            setBuyGiftActivity(0, 0, null);
            showUnmatchCoupon(false);
        }
    }

    @Override
    public void getCoursePacSuccess(ArrayList<CoursePackageBean> packageBean) {
        hideLoadingDialog();
        // An empty list shows the error state; the previous list contents and selection are left
        // as they were.
        if (packageBean.size() == 0) {
            //说明该年级没有课程包;支付按钮为灰色，且隐藏所有的信息，显示提示信息
            setAllInfo(null);
        } else {
            packageBeanArrayList.clear();
            packageBeanArrayList.addAll(packageBean);
            AppLog.i("课程包数量---"+packageBeanArrayList.size());
            //设置课程包选择，买赠，秒杀，优惠券相关截止
            this.packageBean = packageBeanArrayList.get(0);
            coursePacAdapter.setSelection(0);
            //第一步先判断优惠券
            showLoadingDialog();
            selectCoursePacPImp.getUsefulCoupon(this.packageBean.getId());
        }

    }

    @Override
    public void getCoursePacFail(String response) {
        hideLoadingDialog();
        // With no packages loaded, submit stays disabled and both activity rows are hidden.
        tv_submit.setEnabled(false);
        setPriceKillActivity(0, 0, null);
        setBuyGiftActivity(0, 0, null);
    }

    @Override
    public void createPaymentSuccess(int paystatus) {
        hideLoadingDialog();
        // Status 1 means payment is still due and 2 means nothing is owed; any other value only
        // closes the dialog.
        if (paystatus == 1) {
            //未支付,跳转至支付页面
            Intent intent0 = new Intent();
            intent0.putExtra("courseID", courseID);
            intent0.putExtra("isShowBreakDialog", true);
            intent0.putExtra("behaviorId", behaviorId);
            ActivityStartUtils.checkNetStartActivity(this, intent0, OrderPayActivity.class);
            // Closes every activity registered with AppManager, this one included, after the next
            // screen is launched.
            AppManager.getInstance().finishAllActivity();
        } else if (paystatus == 2) {
            // Posted before navigating so subscribers learn of the payment.
            EventBus.getDefault().post(new TTEvent("pay_success"));

            //已支付-跳转到预约成功界面并传递一个显示的字符
            Intent intent = new Intent();
            intent.putExtra("titleMsg", "预约成功");
            ActivityStartUtils.checkNetStartActivity(SelectCoursePacActivity.this, intent, PaySuccessActivity.class);
            AppManager.getInstance().finishAllActivity();
        }
    }

    @Override
    public void createPaymentFail(String response) {
        T.s("订单创建失败");
        hideLoadingDialog();
    }

    @Override
    public void getUsefulCouponSuccess(ArrayList<CouponBean> availableCouponBeans, int total) {
        hideLoadingDialog();
        // Zero matching coupons hides the coupon row and prices the package without one.
        if (total == 0) {
            //不可用
            //隐藏优惠券信息
            showUnmatchCoupon(false);
            couponPopWindow = null;
            setAllInfo(packageBean);
        } else {
            // The first coupon is applied by default, matching index 0 in the popup.
            currentCouponBean = availableCouponBeans.get(0);
            currentSelctedIndex = 0;
            // setCouponActivity already redraws with this coupon, before the list is stored;
            // setAllInfo below redraws again.
            setCouponActivity();
            currentMatchCouponList = availableCouponBeans;
            setAllInfo(packageBean);
            couponPopWindow = new CouponPopWindow(this);
            couponPopWindow.setSelectCouponInterface(new CouponPopWindow.SelectCouponInterface() {
                @Override
                public void changeSelectCoupon(boolean isUseCoupon, CouponBean couponBean) {
                    // The popup reports the user's choice. Using a coupon takes its index and
                    // redraws; declining sets index -1 and shows the "not used" row.
                    currentCouponBean = couponBean;
                    if (isUseCoupon) {
                        currentSelctedIndex = couponBean.getIndex();
                        setCouponActivity();
                    } else {
                        currentSelctedIndex = -1;
                        showUnmatchCoupon(true);
                    }
                }
            });
            // Built once per coupon response with the current list.
            couponPopWindow.initCouponWindow(currentMatchCouponList);
        }
    }

    @Override
    public void getUsefulCouponFailed(String response) {
        // Drops any coupon state before showing the retry UI.
        showUnmatchCoupon(false);
        couponPopWindow = null;
        hideLoadingDialog();
        // Its retry entry calls onEntryClickListener on this activity.
        ExceptionEnginer.builder()
                .setTitleContent("网络异常")
                .setMessageContent("请检查网络连接，稍候重试！")
                .setEntryContent("重试", SelectCoursePacActivity.this)
                .showErrorUI(rl_content_root);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().finishActivity(SelectCoursePacActivity.this);
    }

    @Override
    public void onEntryClickListener() {
        // Retry restarts from the package list, which then requests coupons again.
        selectCoursePacPImp.getCoursePac(gradeID);
    }


    /**
     * A null or empty end time means no buy-give activity. Pausing stops any countdown left from
     * an earlier package.
     */
    private void setBuyGiftActivity(int buycount, int giftCount,String endTime) {
        if(TextUtils.isEmpty(endTime)){
            cdv_buy_gift_cdv.pause();
            rl_buy_gift_item.setVisibility(View.GONE);
            v_buy_gift_item_line.setVisibility(View.GONE);
        }else{
            rl_buy_gift_item.setVisibility(View.VISIBLE);
            v_buy_gift_item_line.setVisibility(View.VISIBLE);
            tv_buy_gift_info.setText("赠" + giftCount + "课时");
            setBuyGiftCountDown(endTime);
        }
    }

    /**
     * 设置秒杀信息
     */
    private void setPriceKillActivity(int discount_price, int price, String endTime) {
        // Same rule as setBuyGiftActivity: no end time hides the seckill row and pauses its
        // countdown.
        if(TextUtils.isEmpty(endTime)){
            cdv_seckill_cdv.pause();
            rl_seckill_item.setVisibility(View.GONE);
            v_seckill_item_line.setVisibility(View.GONE);
        }else{
            rl_seckill_item.setVisibility(View.VISIBLE);
            v_seckill_item_line.setVisibility(View.VISIBLE);
            tv_seckill_info.setText("-¥" + MathematicsUtils.formatPrice(discount_price));
            setPriceKillCountDown(endTime);
        }

    }

    private void setCouponActivity() {
        // Guards the coupon dereferences below.
        if (currentCouponBean == null) {
            T.s("当前选中的优惠券为null");
            return;
        }
        AppLog.i(" type = " + currentCouponBean.getStatus() + " amount = " + currentCouponBean.getCoupon().getAmount() + " full_amount = " + currentCouponBean.getCoupon().getFull_amount());
        rl_coupon_item.setVisibility(View.VISIBLE);
        v_cunpon_item_line.setVisibility(View.VISIBLE);
        // Type 0 and type 1 show a subtracted amount. Type 2 shows amount divided by 10 as a 折
        // rate, so 85 shows "8.5折". Other types leave the text unchanged.
        switch (currentCouponBean.getCoupon().getType()) {
            case 0://回扣券
                tv_coupon_info.setText("-¥" + MathematicsUtils.formatPrice(currentCouponBean.getCoupon().getAmount()) + " >");
                break;
            case 1://商品折扣券
                tv_coupon_info.setText("-" + MathematicsUtils.formatPrice(currentCouponBean.getCoupon().getAmount()) + " >");
                break;
            case 2://订单内金额折扣券
                tv_coupon_info.setText(currentCouponBean.getCoupon().getAmount() / 10.0f + "折 >");
                break;

        }
        // Redraws so the total reflects the newly chosen coupon.
        setAllInfo(packageBean);
    }


    /**
     * 未满足优惠券使用条件
     *
     * @param isShow
     */
    private void showUnmatchCoupon(boolean isShow) {
        // True means the user declined coupons. The row stays visible so the popup can be
        // reopened.
        if (isShow) {
            rl_coupon_item.setVisibility(View.VISIBLE);
            v_cunpon_item_line.setVisibility(View.VISIBLE);
            tv_coupon_info.setText("暂不使用 >");
            setAllInfo(packageBean);
        } else {
            // False fully resets the coupon state; clearing empties the list object in place.
            currentCouponBean = null;
            currentMatchCouponList.clear();
            currentSelctedIndex = -1;
            rl_coupon_item.setVisibility(View.GONE);
            v_cunpon_item_line.setVisibility(View.GONE);
            // Guards the case where no package has been selected yet.
            if (packageBean != null) {
                setAllInfo(packageBean);
            }

        }
    }

    /**
     *  设置买赠过期
     */
    private void setBuyGiftOutDate() {
        // Requires a buy-give object; this is reached only through a countdown started for a
        // package that had one.
        packageBean.getBuy_give().setBuy_give_available(false);
        cdv_buy_gift_cdv.pause();
        cdv_buy_gift_cdv.setVisibility(View.GONE);
        tv_gift_buy_end_tips.setVisibility(View.VISIBLE);
        tv_gift_buy_end_tips.setText("买赠已结束");
        AppLog.i(" 买赠已结束");
    }

    /**
     * 设置秒杀过期
     */
    private void setPriceKillOutDate() {
        // Submit reads this flag and refuses the order once it is false.
        packageBean.getSeckill().setSeckill_available(false);
        cdv_seckill_cdv.pause();
        cdv_seckill_cdv.setVisibility(View.GONE);
        tv_seckill_end_tips.setVisibility(View.VISIBLE);
        tv_seckill_end_tips.setText("秒杀已结束");
        AppLog.i(" 秒杀结束");
    }



    /**
     * 如果有满足条件的优惠券，则需要更新总价
     */
    private float updateCouponPrice(int ruleTotalPrice) {//传进来的是秒杀价或者原价
        // Takes the seckill or plain price and subtracts the coupon. With no coupon the price
        // passes through.
        float finalPrice = 0;
        AppLog.i(" 如果有秒杀则为秒杀价(如果没有则为原价) = " + ruleTotalPrice);
        if (currentCouponBean != null) {
            switch (currentCouponBean.getCoupon().getType()) {
                case 0://回扣券
                    // For example, 10000 with amount 1500 gives 8500.
                    finalPrice = ruleTotalPrice - currentCouponBean.getCoupon().getAmount();
                    break;
                case 1://商品折扣券
                    finalPrice = ruleTotalPrice - currentCouponBean.getCoupon().getAmount();
                    break;
                case 2://订单内金额折扣券
                    // For example, 10000 with amount 85: 1 - 0.85 = 0.15, and 10000 * 0.15 / 100 =
                    // 15.00, rounded half up to two decimals. Multiplying by 100 gives a 1500
                    // reduction, so the result is 8500.
                    finalPrice = ruleTotalPrice - (float) new BigDecimal(ruleTotalPrice * (1.0f - currentCouponBean.getCoupon().getAmount() / 100.0f) / 100.00f).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() * 100;//四舍五入取两位小数
                    break;
            }
        } else {
            finalPrice = ruleTotalPrice;
        }
        // Results below zero are clamped to 0.
        return finalPrice < 0 ? 0 : finalPrice;
    }

    private boolean isCouponInEffecy() {
        //如果当前没有可用的优惠券则恒可用
        if (currentCouponBean == null) {
            return true;
        }
        // With no start time only the end matters, and the coupon is valid while its end lies in
        // the future.
        if (TextUtils.isEmpty(currentCouponBean.getExpire_start_at())) {
            //判断当前的优惠券是否过期
            long currentMills = CalendarUtils.getCurrentTimemills();
            long endTime = CalendarUtils.getTimeMills(currentCouponBean.getExpire_end_at());
            return endTime > currentMills ? true : false;
        } else {
            long startTime = CalendarUtils.getTimeMills(currentCouponBean.getExpire_start_at());
            long endTime = CalendarUtils.getTimeMills(currentCouponBean.getExpire_end_at());
            // With a start time the coupon is valid when start <= now < end.
            return startTime <= CalendarUtils.getCurrentTimemills() && endTime > CalendarUtils.getCurrentTimemills() ? true : false;
        }
    }

    public void putBehavior() {

        // Reports the user's action on this screen as a form body, with the fixed type value and
        // "app" as source.
        FormBody body = new FormBody.Builder()
                .addEncoded("even_type", String.valueOf(3))
                .addEncoded("even_source", "app")
                .build();
        // The request runs on an io thread and its result is handled on the main thread.
        RetrofitInstance.getInstance().create(RequestObsservableApi.class)
                .put_behavior(behaviorId, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<Integer>(1) {
                    @Override
                    public void onSuccess(Integer orderResponeBean, int serverCode, int total, int totalPage, int perPage, int currentPage) {
                        // The catch also covers a null result, whose toString would throw.
                        try {
                            AppLog.i("用户行为记录-课程包result=" + orderResponeBean.toString() + "  behaviorId=" + behaviorId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        // A failure only hides the dialog and shows a toast; nothing is retried.
                        hideLoadingDialog();
                        T.s("网络连接异常");
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }
}
