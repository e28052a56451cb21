/*
 * Shows the classes of one course package as a vertical list of cards built by hand. initData
 * reads the package id from the launching Intent, and getAllData fetches the package detail on an
 * IO thread. The list comes back on the main thread to addContentToContainer, which inflates one
 * card per class with title, description, up to three teacher avatars, remaining seats and price.
 * Tapping a card opens an in-app web page whose address carries the package id and the chosen
 * class id.
 */
package com.alrirel.xuetianxia_1v1.main.view;

import android.content.Intent;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.base.BaseActivity;
import com.alrirel.xuetianxia_1v1.bean.ClassBean;
import com.alrirel.xuetianxia_1v1.customview.CircleImageView;
import com.alrirel.xuetianxia_1v1.http.RequestObsservableApi;
import com.alrirel.xuetianxia_1v1.http.RetrofitInstance;
import com.alrirel.xuetianxia_1v1.http.common.CommonObserver;
import com.alrirel.xuetianxia_1v1.utils.ActivityStartUtils;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.Config;
import com.alrirel.xuetianxia_1v1.utils.DeviceUtils;
import com.alrirel.xuetianxia_1v1.utils.ImageUtils;
import com.alrirel.xuetianxia_1v1.utils.NoDoubleClickListener;
import com.alrirel.xuetianxia_1v1.utils.T;
import com.alrirel.xuetianxia_1v1.web.HtmlActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class ClassActivity extends BaseActivity {
    private LinearLayout ll_class_container;
    /**
     * Package id from the Intent extra "package_id". It stays 0 when the extra is missing, and
     * that 0 is then sent in the request and put into the page link.
     */
    private int packageId;

    @Override
    public int initLayout() {
        return R.layout.activity_class;
    }

    @Override
    public void initView() {
        initTitelBar(getIntent().getStringExtra("title_name"),getResources().getString(R.string.if_back));
        ll_class_container=findViewById(R.id.ll_class_container);
    }

    @Override
    public void initData() {
        //打包课程id
        packageId=getIntent().getIntExtra("package_id",0);
        //获取所有打包班级
        getAllData();
    }

    private void getAllData() {
        RequestObsservableApi request = RetrofitInstance.getInstance().create(RequestObsservableApi.class);
        // The request runs on the IO scheduler and its callbacks come back on the main thread,
        // which onSuccess needs because it adds views to ll_class_container.
        request.get_coursePackageDetail(packageId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<ArrayList<ClassBean>>(1) {
                    @Override
                    public void onSuccess(ArrayList<ClassBean> classBeanList, int code, int total, int last_page_num, int perpageNum, int currentPage) {
                        AppLog.i("[Success]打包班级列表集合大小："+classBeanList.size());
                        addContentToContainer(classBeanList);
                    }


                    @Override
                    public void onFailure(String errorMsg) {
                        // A failure only shows a toast, and the container keeps whatever it
                        // already had.
                        T.s(errorMsg);
                    }

                    @Override
                    public void onFinish() {
                    }
                });

    }

    /**
     * 动态加载内容到ll_class_container
     */
    private void addContentToContainer(ArrayList<ClassBean> classBeanList) {
        // A null or empty list adds nothing, so the container stays empty.
        if (classBeanList!=null&&classBeanList.size()!=0){

            for (int i = 0; i < classBeanList.size(); i++) {
                // Each card is inflated with a null parent, so its layout params are set
                // explicitly at the end of the loop, before it is added.
                View itemView = LayoutInflater.from(this).inflate(R.layout.item_class, null);
                //主标题
                TextView tv_mainTitle = itemView.findViewById(R.id.tv_mainTitle);
                // Title and description are set only when non-empty; otherwise the layout's own
                // text stays.
                if (!TextUtils.isEmpty(classBeanList.get(i).getName())){
                    tv_mainTitle.setText(classBeanList.get(i).getName());
                }
                //子标题
                TextView tv_subTitle = itemView.findViewById(R.id.tv_subTitle);
                if (!TextUtils.isEmpty(classBeanList.get(i).getDescribe())){
                    tv_subTitle.setText(classBeanList.get(i).getDescribe());
                }
                //老师头像+名字
                LinearLayout ll_teacher_container = itemView.findViewById(R.id.ll_teacher_container);
                ArrayList<ClassBean.Teacher> teacher = classBeanList.get(i).getTeacher();
                // When the teacher list is null, no avatar row is filled. When it is empty, a
                // single placeholder entry with the default header image and a fixed name is shown
                // instead.
                if (teacher!=null){
                    if (teacher.size()>0){
                        // The loop stops at the smaller of the list size and 3, so for five
                        // teachers only the first three appear.
                        for (int j=0;j<teacher.size()&&j<3;j++){ //默认只显示前3个
                            View itemTeacher = LayoutInflater.from(this).inflate(R.layout.item_teacher_header,null);
                            CircleImageView  iv_teacher_header = itemTeacher.findViewById(R.id.iv_teacher_header);
                            Glide.with(this)
                                    .load(ImageUtils.verifyImgUrl(this, teacher.get(j).getGravatar()))
                                    .into(iv_teacher_header);
                            TextView tv_teacher_name = itemTeacher.findViewById(R.id.tv_teacher_name);
                            tv_teacher_name.setText(teacher.get(j).getRel_name());
                            ll_teacher_container.addView(itemTeacher);
                        }
                    }else {
                        View itemTeacher = LayoutInflater.from(this).inflate(R.layout.item_teacher_header,null);
                        CircleImageView  iv_teacher_header = itemTeacher.findViewById(R.id.iv_teacher_header);
                        Glide.with(this)
                                .load(R.drawable.header)
                                .into(iv_teacher_header);
                        TextView tv_teacher_name = itemTeacher.findViewById(R.id.tv_teacher_name);
                        tv_teacher_name.setText("学小天");
                        ll_teacher_container.addView(itemTeacher);
                    }
                }
                //剩余人数
                TextView tv_quota = itemView.findViewById(R.id.tv_quota);
                // Seats left is class_size minus enroll, shown only when class_size is positive
                // and the difference is positive. For class_size 10 and enroll 7 the text reads
                // 剩余3个名额 with the 3 in red, while a class_size of 0 or a full class hides the
                // line.
                if (classBeanList.get(i).getClass_size()>0&&classBeanList.get(i).getClass_size()-classBeanList.get(i).getEnroll()>0){
                    tv_quota.setVisibility(View.VISIBLE);
                    tv_quota.setText(Html.fromHtml("剩余<font color='#F85756'>"+String.valueOf(classBeanList.get(i).getClass_size()-classBeanList.get(i).getEnroll())+"</font>个名额"));
                }else {
                    tv_quota.setVisibility(View.GONE);
                }
                //价格单位元
                TextView tv_prise = itemView.findViewById(R.id.tv_prise);
                //原价
                TextView tv_original_price = itemView.findViewById(R.id.tv_original_price);
                // Prices are integers in cents, and a non-null seckill value takes priority over
                // rel_price. A value of 0 in either shows 免费; otherwise the shown price is
                // value/100.0, so 1990 becomes ¥19.9 and 2000 becomes ¥20.0.
                if (classBeanList.get(i).getSeckill()!=null){ //秒杀不为null
                    if (classBeanList.get(i).getSeckill()==0){ //免费
                        tv_original_price.setVisibility(View.GONE);
                        tv_prise.setText("免费");
                    }else { //秒杀为非0数,显示秒杀价,判断原价秒杀价相不相等
                        // The original price is shown, struck through, only when it differs from
                        // the price being charged; equal values hide it.
                        if (classBeanList.get(i).getOri_price().equals(classBeanList.get(i).getSeckill()))
                            tv_original_price.setVisibility(View.GONE);
                        else {
                            tv_original_price.setVisibility(View.VISIBLE);
                            tv_original_price.setText("¥"+classBeanList.get(i).getOri_price()/100.0);
                            tv_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 删除线
                        }
                        tv_prise.setText("¥"+classBeanList.get(i).getSeckill()/100.0);
                    }
                } else { //秒杀价为null,不参与秒杀
                    if (classBeanList.get(i).getRel_price()==0){    //免费
                        tv_original_price.setVisibility(View.GONE);
                        tv_prise.setText("免费");
                    }else { //正常价格,正常价格不为0,判断正常价格和原价是否相同
                        if (classBeanList.get(i).getOri_price().equals(classBeanList.get(i).getRel_price()))
                            tv_original_price.setVisibility(View.GONE);
                        else {
                            tv_original_price.setVisibility(View.VISIBLE);
                            tv_original_price.setText("¥"+classBeanList.get(i).getOri_price()/100.0);
                            tv_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        }
                        tv_prise.setText("¥"+classBeanList.get(i).getRel_price()/100.0);
                    }
                }
                // i is copied into a final local so the click listener reads the item for this
                // card after the loop has moved on.
                final int finalI = i;
                itemView.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View view) {
                        Intent intent = new Intent();
                        //跳转H5页面
                        final int classId = classBeanList.get(finalI).getId();
                        // The link base depends on the server mode; for package 5 and class 12 the
                        // link ends with /?package_id=5&class_id=12. If the mode matches none of
                        // the three cases, no link extra is set.
                        switch (Config.SERVER_MODE) {
                            case MODE_OFFLINE:
                                intent.putExtra("link",Config.H5_LOCAL_TEST+"/"+"?package_id="+packageId+"&class_id="+classId);
                                break;
                            case MODE_ONLINE_TEST_SERVER:
                                intent.putExtra("link",Config.H5_ONLINE_TEST+"/"+"?package_id="+packageId+"&class_id="+classId);
                                break;
                            case MODE_ONLINE_SERVER:
                                intent.putExtra("link",Config.H5_ONLINE+"/"+"?package_id="+packageId+"&class_id="+classId);
                                break;
                        }
                        intent.putExtra("isNeedTopBar", false);
                        ActivityStartUtils.checkNetStartActivity(mContext, intent, HtmlActivity.class);
                    }
                });
                LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Each card spans the full width with content height and a bottom margin of 13
                // passed through DeviceUtils.dip2px.
                linearLayoutParams.setMargins(0,0,0, DeviceUtils.dip2px(mContext,13));
                itemView.setLayoutParams(linearLayoutParams);
                ll_class_container.addView(itemView);
            }
        }
    }

    @Override
    public void initEvent() {

    }

}
