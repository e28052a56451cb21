/*
 * Binds finished small-class lessons to item_small_learned_course rows through BaseQuickAdapter,
 * filling chapter, number, section and a time/teacher line. Each row has three actions: replay,
 * courseware and key-point analysis. Each action first logs an analytics event through
 * MobclickAgent and then runs only when its item flag equals 1. Replay opens SmallReplayActivity
 * through ActivityStartUtils.checkNetStartActivity. Courseware reuses one popup window owned by
 * the adapter. Analysis first fetches an image list over Retrofit and only then opens
 * ScanningActivity.
 */
package com.alrirel.xuetianxia_1v1.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.bean.SmallCourseDetailBean;
import com.alrirel.xuetianxia_1v1.http.RequestObsservableApi;
import com.alrirel.xuetianxia_1v1.http.RetrofitInstance;
import com.alrirel.xuetianxia_1v1.http.common.CommonObserver;
import com.alrirel.xuetianxia_1v1.menu.view.SmallCourseWarePopWindow;
import com.alrirel.xuetianxia_1v1.replay.v.SmallReplayActivity;
import com.alrirel.xuetianxia_1v1.scan.ScanningActivity;
import com.alrirel.xuetianxia_1v1.utils.ActivityStartUtils;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.CalendarUtils;
import com.alrirel.xuetianxia_1v1.utils.NoDoubleClickListener;
import com.alrirel.xuetianxia_1v1.utils.T;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class SmallLearnedCourseAdapter extends BaseQuickAdapter<SmallCourseDetailBean.OverBean, BaseViewHolder> {
    private ArrayList<SmallCourseDetailBean.OverBean> arrayList;
    private Activity mContext;
    /**
     * One popup, created in the constructor, is shared by all rows. Each courseware click
     * re-initialises it with that row's ids before showing it.
     */
    private SmallCourseWarePopWindow smallCourseWarePopWindow;

    public SmallLearnedCourseAdapter(Activity context, ArrayList<SmallCourseDetailBean.OverBean> arrayList) {
        super(R.layout.item_small_learned_course, arrayList);
        this.mContext = context;
        this.arrayList = arrayList;
        smallCourseWarePopWindow = new SmallCourseWarePopWindow();
    }

    @Override
    protected void convert(BaseViewHolder helper, final SmallCourseDetailBean.OverBean item) {
        helper.setText(R.id.tv_type, item.getChapter());
        helper.setText(R.id.tv_course_count, item.getNumber());
        helper.setText(R.id.tv_course_name, item.getSection());
        // With an empty classtime the time view is cleared, so a recycled row does not keep
        // whatever text it already had.
        if (!TextUtils.isEmpty(item.getClasstime())) {
            helper.setText(R.id.tv_course_time, CalendarUtils.getDate(item.getClasstime(), true, true) + "·" + CalendarUtils.millToate(item.getClasstime()) + "·" + item.getTeacher());
        } else {
            helper.setText(R.id.tv_course_time, "");
        }
        // Listeners are set again on every bind and replace those of the row's previous item, so
        // each click acts on the item captured here.
        helper.getView(R.id.ll_replay).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                MobclickAgent.onEvent(mContext,"replay_course","learned_tab");
                // Replay runs only when isplay is exactly 1; any other value calls T.s instead.
                // The replay screen receives classRoomId, number and section as extras.
                if (item.getIsplay() == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("classRoomId", item.getClass_room_id());
                    intent.putExtra("number", item.getNumber());
                    intent.putExtra("section", item.getSection());
                    ActivityStartUtils.checkNetStartActivity(mContext, intent, SmallReplayActivity.class);
                } else {
                    T.s("暂无回放");
                }
            }
        });
        helper.getView(R.id.ll_courseware).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                MobclickAgent.onEvent(mContext,"scan_courseware","learned_tab");
                // Courseware works the same way: initCourseWare must run before
                // showCourseWareDialog so the popup holds this row's room, number and section.
                if (item.getIscourseware() == 1) {
                    smallCourseWarePopWindow.initCourseWare(mContext, item.getClass_room_id(), item.getNumber(), item.getSection());
                    smallCourseWarePopWindow.showCourseWareDialog();
                } else {
                    T.s("暂无课件！");
                }
            }
        });
        helper.getView(R.id.ll_important).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                MobclickAgent.onEvent(mContext,"course_details","learned_tab_important");
                // The analysis request is made only on click, never at bind time, so rows with
                // isanalysis 1 send no request until tapped.
                if (item.getIsanalysis() == 1) {
                    getSmallAnalysis(item.getClass_room_id());
                } else {
                    T.s("暂无重点解析！");
                }
            }
        });
    }

    /**
     * Requests the analysis image URLs for classRoomId on the io scheduler and handles the reply
     * on the main thread, where starting an activity is allowed. On success the list goes to
     * ScanningActivity as imageList, with download enabled and a fixed title.
     */
    public void getSmallAnalysis(int classRoomId) {
        RetrofitInstance.getInstance().create(RequestObsservableApi.class)
                .get_small_analysis(classRoomId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<ArrayList<String>>(1) {
                    @Override
                    public void onSuccess(ArrayList<String> result, int serverCode, int total, int totalPage, int perPage, int currentPage) {
                        AppLog.i("result=" + result.size());
                        Intent intent = new Intent();
                        intent.putStringArrayListExtra("imageList", result);
                        intent.putExtra("couldDownload", true);
                        intent.putExtra("titleName","重点解析");
                        ActivityStartUtils.checkNetStartActivity(mContext, intent, ScanningActivity.class);
                    }

                    @Override
                    public void onFailure(String msg) {
                        // On failure only a message is shown and no activity opens.
                        T.s("[小班课重点解析失败]" + msg);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }

                    // onFinish is left empty and onComplete just defers to the parent.
                    @Override
                    public void onFinish() {
                    }
                });
    }


}
