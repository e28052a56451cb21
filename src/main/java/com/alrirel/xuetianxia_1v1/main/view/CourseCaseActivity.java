/*
 * Lists the example course videos passed in by the launching screen and plays one full screen when
 * its card is tapped. initData sets the title bar, reads the list from the "exampleVideoList"
 * Serializable extra and hands it to addContentToContainer. That method inflates one card per
 * video with a rounded cover, play icon, title and subtitle, sizing each view through
 * ViewMacthUtils. No network request is made here, so the list must come with the Intent.
 */
package com.alrirel.xuetianxia_1v1.main.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.base.BaseActivity;
import com.alrirel.xuetianxia_1v1.bean.HomeCourseBean;
import com.alrirel.xuetianxia_1v1.customview.GlideRoundTransform;
import com.alrirel.xuetianxia_1v1.customview.IconFont;
import com.alrirel.xuetianxia_1v1.uimatch.ViewMacthUtils;
import com.alrirel.xuetianxia_1v1.utils.ImageUtils;
import com.alrirel.xuetianxia_1v1.utils.NoDoubleClickListener;

import java.util.ArrayList;

public class CourseCaseActivity extends BaseActivity {

    private ArrayList<HomeCourseBean.ExampleVideoBean> exampleVideoList;
    private LinearLayout ll_course_case_container;

    @Override
    public int initLayout() {
        return R.layout.activity_course_case;
    }

    @Override
    public void initView() {
        // The container is looked up by the id ll_class_container inside activity_course_case.
        ll_course_case_container=findViewById(R.id.ll_class_container);
    }

    @Override
    public void initData() {
        initTitelBar("1对1课程案例",getResources().getString(R.string.if_back));
        // The cast is unchecked, and a missing extra gives null, which addContentToContainer
        // treats like an empty list.
        exampleVideoList = (ArrayList<HomeCourseBean.ExampleVideoBean>) getIntent().getSerializableExtra("exampleVideoList");
       addContentToContainer(exampleVideoList);
    }

    private void addContentToContainer(final ArrayList<HomeCourseBean.ExampleVideoBean> exampleVideoList) {
        // Null or empty input adds no cards; otherwise each card reads its cover, title, subtitle
        // and video URL from the item at the same index.
        if (exampleVideoList!=null&&exampleVideoList.size()!=0){

            for (int i=0;i<exampleVideoList.size();i++){
                View itemView = LayoutInflater.from(mContext).inflate(R.layout.home_course_case, null, false);
                //视频
                ImageView iv_course_cover = itemView.findViewById(R.id.iv_course_cover);
                Glide
                        .with(mContext)
                        .load(ImageUtils.verifyImgUrl(mContext,exampleVideoList.get(i).getCover()))
                        .dontAnimate()
                        .transform(new GlideRoundTransform(mContext, 2))
                        .listener(new RequestListener<String, GlideDrawable>() { //监听事件
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(iv_course_cover);
                // The -2 and -1 size arguments here and below equal the platform constants
                // WRAP_CONTENT and MATCH_PARENT.
                ViewMacthUtils.setViewRelativeLayout(iv_course_cover,280,160,0,0,0,0);
                IconFont if_course_play = itemView.findViewById(R.id.if_course_play);
                ViewMacthUtils.setViewRelativeLayout(if_course_play,-2,-2,0,0,0,0);
                TextView tv_course_name = itemView.findViewById(R.id.tv_course_name);
                tv_course_name.setText(exampleVideoList.get(i).getTitle());
                ViewMacthUtils.matchTextSize(tv_course_name,28);
                ViewMacthUtils.setViewRelativeLayout(tv_course_name,-2,-2,28,0,0,30);
                TextView tv_course_info = itemView.findViewById(R.id.tv_course_info);
                tv_course_info.setText(exampleVideoList.get(i).getSubtitle());
                ViewMacthUtils.matchTextSize(tv_course_info,24);
                ViewMacthUtils.setViewRelativeLayout(tv_course_info,-2,-2,35,0,0,30);
                // The index is copied to a final local so the click listener reads this card's
                // video, not a later loop value.
                final int finalI = i;
                itemView.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View view) {
                        //全屏播放
                        String video_url = exampleVideoList.get(finalI).getVideo_url();
                        // Playback opens directly in full screen using the video's URL and title.
                        JzvdStd.startFullscreenDirectly(mContext,cn.jzvd.JzvdStd.class,video_url,exampleVideoList.get(finalI).getTitle());
                    }
                });
                ll_course_case_container.addView(itemView);
                ViewMacthUtils.setViewLinearLayout(itemView,-1,160,0,0,30,0);
            }
        }
    }

    @Override
    public void initEvent() {

    }
}
