/*
 * Shows one teacher's courseware list for one course. initData reads courseId and teacherId from
 * the launching Intent and requests page 1 of the list on an IO thread; the result is rendered on
 * the main thread. An empty or null result hides the list and shows the exception view, and any
 * other result shows the list. The subscription's Disposable is kept so that onDestroy can cancel
 * a request still in flight. The views looked up in initView must exist before initData runs,
 * because initData uses rv_list directly.
 */
package com.alrirel.xuetianxia_1v1.courseware;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.adapter.CoursewareDownloadAdapter;
import com.alrirel.xuetianxia_1v1.base.BaseActivity;
import com.alrirel.xuetianxia_1v1.bean.CourseWareDownLoadBean;
import com.alrirel.xuetianxia_1v1.customview.ExceptionView;
import com.alrirel.xuetianxia_1v1.http.RequestObsservableApi;
import com.alrirel.xuetianxia_1v1.http.RetrofitInstance;
import com.alrirel.xuetianxia_1v1.http.common.CommonObserver;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public  class CorseWareDownLoadActivity extends BaseActivity {

    private int courseId;
    private int teacherId;

    private TextView tv_start;
    private SwipeMenuRecyclerView rv_list;
    private RelativeLayout rl_exception_view;
    private ExceptionView ev;
    private CoursewareDownloadAdapter coursewareDownloadAdapter;
    /**
     * Page index sent with every get_courseware_list call; it starts at 1.
     */
    private int page =1;
    private LinearLayoutManager linearLayoutManager;
    private Disposable courseWareDisposable;

    @Override
    public int initLayout() {
        return  R.layout.layout_courseware_download_list;
    }

    @Override
    public void initView() {
        initTitelBar("查看课件", this.getResources().getString(R.string.if_back));
        tv_start=(TextView) findViewById(R.id.tv_start);
        rv_list=(SwipeMenuRecyclerView) findViewById(R.id.rv_list);
        rl_exception_view=(RelativeLayout) findViewById(R.id.rl_exception_view);
        ev=(ExceptionView) findViewById(R.id.ev);
    }


    /**
    * 此处调用接口
    * */
    @Override
    public void initData() {
        Intent intent = getIntent();
        // A missing extra yields -1, and that -1 is still sent in the request unchanged.
        courseId=intent.getIntExtra("courseId",-1);
        teacherId=intent.getIntExtra("teacherId",-1);
        AppLog.i("courseId = "+courseId+"  teacherId = "+teacherId);
        // The request is fired before the layout manager is set, but its result is delivered later
        // on the main thread, so the manager is in place by the time onSuccess attaches the
        // adapter.
        getTeacherCourseWare(courseId,teacherId);
        linearLayoutManager = new LinearLayoutManager(this);
        rv_list.setLayoutManager(linearLayoutManager);
    }

    /**
     * 根据教师ID及该教学任务查看课件
     * */
    private void getTeacherCourseWare(int courseId, int teacherId) {
        RetrofitInstance.getInstance().create(RequestObsservableApi.class).get_courseware_list(courseId,teacherId,page)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable d) throws Exception {
                        // Stored as soon as the subscription starts so that onDestroy can cancel
                        // it before any response arrives.
                        courseWareDisposable = d;
                    }
                })
                .subscribe(new CommonObserver<ArrayList<CourseWareDownLoadBean>>(1) {
                    @Override
                    public  void onSuccess(ArrayList<CourseWareDownLoadBean>t, int serverResponsetatus, int total, int totalPage, int perPage, int currentPage){
                        // Both null and zero-size lists count as empty. The enoButton call then
                        // sets up the exception view.
                        if (t==null||t.size()==0){
                            rv_list.setVisibility(View.GONE);
                            rl_exception_view.setVisibility(View.VISIBLE);
                            ev.setVisibility(View.VISIBLE);
                            ev.enoButton();
                        }else{
                            rv_list.setVisibility(View.VISIBLE);
                            rl_exception_view.setVisibility(View.GONE);
                        }
                        // The adapter is built and attached in both branches, so an empty result
                        // still gets an adapter holding t.
                        coursewareDownloadAdapter = new CoursewareDownloadAdapter(CorseWareDownLoadActivity.this,t);
                        // Each call adds another grey divider of width and height 1; decorations
                        // are added, not replaced.
                        rv_list.addItemDecoration(new DefaultItemDecoration(getResources().getColor(R.color.grey_D8D8D8), 1,1));
                        rv_list.setAdapter(coursewareDownloadAdapter);
                    }

                    @Override
                    public void onComplete(){
                        super.onComplete();
                    }

                    // Failure and finish leave the views exactly as they were before the request.
                    @Override
                    public void onFailure(String e) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    @Override
    public void initEvent() {

    }

    @Override
    protected void onDestroy() {
        // Null only if the subscription never started.
        if (courseWareDisposable != null) {
            courseWareDisposable.dispose();
        }
        super.onDestroy();
    }
}
