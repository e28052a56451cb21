/*
 * Shows one recorded course: the presenter loads its chapters and related courses, and the results
 * fill the header, a flat section list with sticky chapter headers, a horizontal gallery and the
 * buy bar. The activity then plays the section the server reports as last watched. A section plays
 * only if the course is bought, the course is free, or that section is marked free.
 * currentSectionId, currentSectionPos and currentChildPos are shared by clicks, video callbacks
 * and the polling Handler. When the player reports completion, the Handler moves to the next
 * section. Payment and collection results arrive as presenter callbacks or EventBus events.
 */
package com.alrirel.xuetianxia_1v1.recordcourse.v;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.adapter.GalleryAdapter;
import com.alrirel.xuetianxia_1v1.adapter.SectionListAdapter;
import com.alrirel.xuetianxia_1v1.base.BaseActivity;
import com.alrirel.xuetianxia_1v1.bean.ChapterBean;
import com.alrirel.xuetianxia_1v1.bean.OrderDetailBean;
import com.alrirel.xuetianxia_1v1.bean.RelatedCourseBean;
import com.alrirel.xuetianxia_1v1.bean.TTEvent;
import com.alrirel.xuetianxia_1v1.bean.ZeroOrderDetailBean;
import com.alrirel.xuetianxia_1v1.customview.CommonDialog;
import com.alrirel.xuetianxia_1v1.customview.IconFont;
import com.alrirel.xuetianxia_1v1.customview.JzvdStdShowTextureViewAfterAutoComplete;
import com.alrirel.xuetianxia_1v1.pay.view.RecordCoursePayActivity;
import com.alrirel.xuetianxia_1v1.recordcourse.p.RecordCoursePresenterImp;
import com.alrirel.xuetianxia_1v1.share.SharePopWindow;
import com.alrirel.xuetianxia_1v1.utils.ActivityStartUtils;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.MathematicsUtils;
import com.alrirel.xuetianxia_1v1.utils.NoDoubleClickListener;
import com.alrirel.xuetianxia_1v1.utils.NoItemDoubleClickListener;
import com.alrirel.xuetianxia_1v1.widget.StickRecyclerview.RecyclerItemClickListener;
import com.alrirel.xuetianxia_1v1.widget.StickRecyclerview.StickyRecyclerHeadersDecoration;
import com.zzhoujay.richtext.RichText;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements IRecordCourseView, so RecordCoursePresenterImp reports every request through the
 * matching *Success or *Fail method below, and each of these hides the loading dialog.
 */
public class RecordCourseDetailActivity extends BaseActivity implements IRecordCourseView {

    /**
     * The same code marks the first polling message, sent from getVideoUrlSuccess, and every empty
     * message the Handler posts to itself while it waits for playback to end.
     */
    private static final int WHAT_VIDEO_END = 1; //视频结束

    private IconFont if_share, if_collect;
    private TextView tv_title, tv_prise, tv_content, tv_course_prise, tv_directory,
            tv_introduce_title, tv_introduce_info, tv_related_courses, tv_go;
    private ImageView iv_course_cover, ib_back;
    private RelativeLayout rl_video_cover, rl_collect, rl_to_top, rl_related_courses_root, rl_bottom_root;

    private NestedScrollView nsv;
    private RecyclerView rv_list, rv_list2;

    private JzvdStdShowTextureViewAfterAutoComplete jzvideo;

    /**
     * Both flags stay false until getCourseChapterSuccess runs. isFree becomes true when rel_price
     * is 0, and isBuy when is_buy() is 1.
     */
    private boolean isFree = false;
    private boolean isBuy = false;

    private SectionListAdapter sectionListAdapter;
    private GalleryAdapter galleryAdapter;

    /**
     * Starts as the intent extra, or -1 when there is none, and is replaced by the server's
     * user_last_id once chapters load.
     */
    private int currentSectionId; //当前点击节的id或者接口返回的上次看到视频id
    /**
     * The chapter index and the index within that chapter; changeId2Pos, changePos2Id and
     * setNextCourseInfo keep them matched to currentSectionId.
     */
    private int currentSectionPos = 0, currentChildPos = 0;

    /**
     * Null until getCourseChapterSuccess assigns it, so position lookups and auto-advance depend
     * on the chapter request having succeeded.
     */
    private ArrayList<ChapterBean.ChapterSectionBean> chapterSectionBeans;
    private ArrayList<RelatedCourseBean> relatedCourseBeans = new ArrayList<>();
    private SharePopWindow sharePopWindow;

    private RecordCoursePresenterImp recordCoursePresenterImp;
    private ChapterBean.CourseBean courseBean;
    /**
     * Course id from the intent, -1 if absent; it is used for every presenter request and for the
     * pay-success reload.
     */
    private int xtx_id;
    /**
     * This is the value last sent to or received from the server, restored if the send fails. It is flipped before the request
     * is sent, and the icon colour follows it only in postAddCollectSuccess.
     */
    private int isCollection=1; //是否收藏 1是已收藏 2是未收藏


    @Override
    public void initView() {
        setFullScreen(); //此界面全屏显示

        jzvideo = findViewById(R.id.jzvideo);
        rl_video_cover = findViewById(R.id.rl_video_cover);
        iv_course_cover = findViewById(R.id.iv_course_cover);
        tv_title = findViewById(R.id.tv_);
        tv_prise = findViewById(R.id.tv_prise);
        tv_content = findViewById(R.id.tv_content);
        nsv = findViewById(R.id.nsv);
        tv_directory = findViewById(R.id.tv_directory);
        rv_list = findViewById(R.id.rv_list);
        tv_introduce_title = findViewById(R.id.tv_introduce_title);
        tv_introduce_info = findViewById(R.id.tv_introduce_info);
        rl_related_courses_root = findViewById(R.id.rl_related_courses_root);
        tv_related_courses = findViewById(R.id.tv_related_courses);
        rv_list2 = findViewById(R.id.rv_list2);
        rl_bottom_root = findViewById(R.id.rl_bottom_root);
        tv_go = findViewById(R.id.tv_go);
        ib_back = findViewById(R.id.ib_back);
        if_share = findViewById(R.id.if_share);
        tv_course_prise = findViewById(R.id.tv_course_prise);
        rl_collect = findViewById(R.id.rl_collect);
        if_collect = findViewById(R.id.if_collect);
        rl_to_top = findViewById(R.id.rl_to_top);
    }

    @Override
    public void initData() {
        // Registers so that fillData receives the pay-success event; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        showLoadingDialog();
        //首页传过来的数据
        xtx_id = getIntent().getIntExtra("xtx_id", -1);
        currentSectionId = getIntent().getIntExtra("lastSectionId", -1);
        AppLog.i("首页传过来的课程id=" + xtx_id+" 首页传过来的节id="+currentSectionId);

        // Both adapters must exist before the presenter requests below, because the success
        // callbacks fill them directly.
        initListAdapter();
        initList2Adapter();
        sharePopWindow = new SharePopWindow(this);
        recordCoursePresenterImp = new RecordCoursePresenterImp(this);
        // The two requests are independent, and their callbacks may arrive in either order.
        recordCoursePresenterImp.getCourseChapter(xtx_id);
        recordCoursePresenterImp.getRelatedCourse(xtx_id);
    }

    @Override
    public void initEvent() {
        ib_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Tells other subscribers that collection state may have changed before this
                // screen closes.
                EventBus.getDefault().post(new TTEvent("updateCollection"));
                finish();
            }
        });
        if_share.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // courseBean is set only after chapters load, so sharing does nothing until then.
                if (courseBean == null) return;
                // The shared link carries the course id and the section last clicked or played.
                sharePopWindow.showPopWindow("https://h5.course-share.example/pages/v1/static/1v1/1677636057717?id="+courseBean.getXtx_id()+"&section_id="+currentSectionId,
                        courseBean.getName(),
                        "http://image-public.course-share.example/" + courseBean.getThumb(),
                        courseBean.getDescription());
                AppLog.i("分享url=https://h5.course-share.example/pages/v1/static/1v1/1677636057717?id="+courseBean.getXtx_id()+"&section_id="+currentSectionId);
            }
        });
        tv_go.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Leads to either postPaymentSuccess for a priced order or postZeroPaymentSuccess
                // when nothing is owed.
                recordCoursePresenterImp.postPayment(xtx_id);
            }
        });
        rl_collect.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (isLogin()) {
                    // Removal needs confirmation, and isCollection becomes 2 only on the positive
                    // button. The icon colour changes later, in postAddCollectSuccess.
                    if (1 == isCollection){ //已收藏，需要弹框确认取消
                        showCommonDialog(RecordCourseDetailActivity.this, false, "", "确定取消收藏？", "确定", "取消", new CommonDialog.CommonDialogInterface() {
                            @Override
                            public void OnPositiveClick() {
                                hideCommonDialog();
                                isCollection = 2;
                                recordCoursePresenterImp.postAddCollect(xtx_id,isCollection);
                            }

                            @Override
                            public void OnNegitiveClick() {
                                hideCommonDialog();
                            }
                        });
                    }else {
                        // Adding needs no confirmation; the value is flipped first and restored by
                        // postAddCollectFail if the request fails.
                        isCollection = 1;
                        recordCoursePresenterImp.postAddCollect(xtx_id,isCollection);
                    }
                } else {
                    ActivityStartUtils.toLogin(mContext);
                }
            }
        });
        rl_to_top.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                nsv.smoothScrollTo(0, 0);
            }
        });
        // The cover is visible only when the video cannot play, so tapping it offers payment.
        rl_video_cover.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                showDialogTips();
            }
        });
    }


    /**
     * The adapter is created with isBuy and isFree both false and position 0,0, because no course
     * data has arrived yet; getVideoUrlSuccess later pushes the real values through updateStatus.
     */
    private void initListAdapter() {
        LinearLayoutManager llm = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rv_list.setLayoutManager(llm);
        sectionListAdapter = new SectionListAdapter(this, isBuy,isFree,currentSectionId,currentSectionPos,currentChildPos);
        rv_list.setAdapter(sectionListAdapter);
        final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(sectionListAdapter);
        rv_list.addItemDecoration(headersDecor);

        rv_list.addOnItemTouchListener(new RecyclerItemClickListener(this, new NoItemDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v, int position) {
                // A negative position means the touch did not land on an item.
                if (position < 0) return;
                ChapterBean.ChapterSectionBean.SectionBean sectionBean = sectionListAdapter.getItem(position);//判断是否属于试看并是否已购买
                // The id is stored even for a locked section, so the share link points at whatever
                // was clicked.
                currentSectionId = sectionBean.getXtx_id();
                AppLog.i("当前点击节id="+currentSectionId);
                // Playback is allowed when the course is bought, when the whole course is free, or
                // when this particular section is flagged free.
                if (isBuy || isFree || (!isFree&&sectionBean.is_free()==1)) {
                    currentSectionPos = sectionBean.getpPosition();
                    currentChildPos = sectionBean.getMyPosition();
                    // Reads the id back from chapterSectionBeans using the indices that
                    // generateHeaderId stored in each item, and also updates both position fields.
                    currentSectionId = changePos2Id(currentSectionPos,currentChildPos);
                    AppLog.i("哈哈 currentParentPos = " + currentSectionPos + " currentChildPos = " + currentChildPos);
                    showLoadingDialog();
                    // The result arrives in getVideoUrlSuccess, which starts playback and the
                    // completion polling.
                    recordCoursePresenterImp.getVideoUrl(currentSectionId);
                }else {
                    showDialogTips();
                }
            }
        }));

        //数据变化时刷新吸顶头部
        sectionListAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecor.invalidateHeaders();
            }
        });
    }

    /**
     * Clicking a related course opens a new detail screen for it and finishes this one, so screens
     * do not pile up.
     */
    private void initList2Adapter() {
        LinearLayoutManager llm = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        rv_list2.setLayoutManager(llm);
        galleryAdapter = new GalleryAdapter(this, relatedCourseBeans);
        rv_list2.setAdapter(galleryAdapter);

        rv_list2.addOnItemTouchListener(new RecyclerItemClickListener(this, new NoItemDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v, int position) {
                if (position < 0) return;
                RelatedCourseBean courseBean = galleryAdapter.getItem(position);
                Intent intent = new Intent(mContext,RecordCourseDetailActivity.class);
                // No lastSectionId is passed, so the new screen starts with -1 until the server
                // supplies user_last_id.
                intent.putExtra("xtx_id",courseBean.getXtx_id());
                startActivity(intent);
                finish();
            }
        }));
    }


    /**
     * A cancelable prompt whose positive button starts the same payment request as the buy button.
     */
    private void showDialogTips(){
        showCommonDialog(this, true, "", "该章节为付费内容，请购买后学习", "去支付", "取消", new CommonDialog.CommonDialogInterface() {
            @Override
            public void OnPositiveClick() {
                hideCommonDialog();
                recordCoursePresenterImp.postPayment(xtx_id);
            }

            @Override
            public void OnNegitiveClick() {
                hideCommonDialog();
            }
        });
    }

    @Override
    public void getCourseChapterSuccess(ChapterBean bean) {
        hideLoadingDialog();
        if (bean != null){
            courseBean = bean.getCourse();
            AppLog.i("fengmian=" + courseBean.getThumb());
            Glide.with(getApplicationContext()).load("http://image-public.course-share.example/" + courseBean.getThumb()).into(iv_course_cover);
            tv_title.setText(courseBean.getName());
            isFree = courseBean.getRel_price()==0;
            tv_prise.setText(isFree ? "免费":"￥" + MathematicsUtils.formatPrice(courseBean.getRel_price()));

            tv_content.setText(courseBean.getCategory_name() + " " + courseBean.getStudy_count() + "人在学");

            tv_directory.setText("课程目录");
            tv_introduce_title.setText("课程介绍");
            RichText.from(courseBean.getIntroduction()).into(tv_introduce_info);

            // When bought, the bottom buy bar is hidden; otherwise it shows the same price text as
            // the header.
            isBuy = bean.is_buy() == 1;
            if (isBuy) {
                rl_bottom_root.setVisibility(View.GONE);
            } else {
                rl_bottom_root.setVisibility(View.VISIBLE);
                tv_course_prise.setText(!isFree ? "￥" + MathematicsUtils.formatPrice(courseBean.getRel_price()) : "免费");
            }

            chapterSectionBeans = bean.getChaper_section();
            getChapterSectionList(chapterSectionBeans);

            //接口传过来的数据
            currentSectionId = bean.getUser_last_id();
            // Must run after chapterSectionBeans is assigned above, or it falls back to position
            // 0,0.
            changeId2Pos(currentSectionId);

            recordCoursePresenterImp.getVideoUrl(currentSectionId);

            // The server state decides the icon colour; 1 shows yellow.
            isCollection = bean.getHas_collection();
            updateCollectionUI();

        }
    }

    @Override
    public void getCourseChapterFail(String info) {
        hideLoadingDialog();
        AppLog.i("获取章节："+info);
    }

    @Override
    public void getVideoUrlSuccess(int code, ArrayList<String> videoUrlList) {
        hideLoadingDialog();
        if (code == 1) {
            // Updates the highlighted section and the access flags; the else branch only builds a
            // new adapter instance.
            if (sectionListAdapter != null) {
                sectionListAdapter.updateStatus(currentSectionId, isBuy, isFree,currentSectionPos,currentChildPos);
            } else {
                sectionListAdapter = new SectionListAdapter(this, isBuy,  isFree,currentSectionId,currentSectionPos,currentChildPos);
            }
            rl_video_cover.setVisibility(View.GONE);
            jzvideo.setVisibility(View.VISIBLE);
            // Only the first URL is played, so the list must hold at least one entry or get(0)
            // throws.
            jzvideo.setUp(videoUrlList.get(0), "", 0);
            jzvideo.startVideo();

            //发送消息，开始检查播放状态
            mHandler.removeMessages(WHAT_VIDEO_END);
            Message msg = new Message();
            msg.what = WHAT_VIDEO_END;
            msg.obj = currentSectionId; //将当前播放的小节id存起来
            mHandler.sendMessage(msg);
            // Saves this section as last watched; the success callback then sets the activity
            // result.
            recordCoursePresenterImp.postLastOneSectionId(currentSectionId);
        }else if (code == -1001){ //付费没有购买
            rl_video_cover.setVisibility(View.VISIBLE);
            jzvideo.setVisibility(View.GONE);
            showDialogTips();
        }
    }

    @Override
    public void getVideoUrlFail(String info) {
        hideLoadingDialog();
        AppLog.i("视频url："+info);
    }

    @Override
    public void postLastSectionIdSuccess(int lastSectionId) {
        hideLoadingDialog();
        Intent intent = new Intent();
        intent.putExtra("lastSectionId",currentSectionId);
        setResult(Activity.RESULT_OK,intent);
    }

    @Override
    public void postLastSectionIdFail(String info) {
        hideLoadingDialog();
        AppLog.i("最后的节id："+info);
    }

    @Override
    public void getRelatedCourseSuccess(ArrayList<RelatedCourseBean> beans) {
        hideLoadingDialog();
        relatedCourseBeans = beans;
        if (relatedCourseBeans == null || relatedCourseBeans.size() == 0){
            rl_related_courses_root.setVisibility(View.GONE);
        }else {
            rl_related_courses_root.setVisibility(View.VISIBLE);
            tv_related_courses.setText("相关课程");
            galleryAdapter.setNewData(relatedCourseBeans);
        }
    }

    @Override
    public void getRelatedCourseFail(String info) {
        hideLoadingDialog();
        AppLog.i("相关课程失败："+info);
    }

    @Override
    public void postAddCollectSuccess() {
        hideLoadingDialog();
        updateCollectionUI();
        EventBus.getDefault().post(new TTEvent("isCollection"));
    }

    @Override
    public void postAddCollectFail(String info) {
        hideLoadingDialog();
        isCollection = 1 == isCollection ? 2 : 1;
        AppLog.i("添加收藏或删除收藏："+info);
    }

    @Override
    public void postPaymentSuccess(OrderDetailBean orderDetailBean) {
        hideLoadingDialog();
        Intent it = new Intent();
        it.putExtra("pay_id", orderDetailBean.getId());
        it.putExtra("thumb", orderDetailBean.getDetail().getThumb());
        it.putExtra("name", orderDetailBean.getDetail().getName());
        it.putExtra("rel_price", orderDetailBean.getDetail().getRel_price());
        ActivityStartUtils.checkNetStartActivity(this, it, RecordCoursePayActivity.class);
    }

    @Override
    public void postZeroPaymentSuccess(ZeroOrderDetailBean zeroOrderDetailBean) {
        rl_bottom_root.setVisibility(View.GONE);
        sectionListAdapter.clear();
        recordCoursePresenterImp.getCourseChapter(zeroOrderDetailBean.getCourse_id());
    }

    @Override
    public void postPaymentFail(String info) {
        hideLoadingDialog();
        AppLog.i("支付失败："+info);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_record_course_detail;
    }

    /**
     * 1 shows yellow; any other value, including 2, shows grey.
     */
    private void updateCollectionUI(){
        if (1 == isCollection) {
            if_collect.setTextColor(getResources().getColor(R.color.yellow));
        } else {
            if_collect.setTextColor(getResources().getColor(R.color.grey5));
        }
    }

    /**
     * Carries a chapter position and a section position within it.
     */
    public interface SectionTabCallback {
        void setClickPos(int sectionPos, int sectionChildPos);
    }

    /**
     * 没有二级列表以及子列表的显现，直接平铺开
     */
    public void getChapterSectionList(ArrayList<ChapterBean.ChapterSectionBean> beanList) {
        if (!beanList.isEmpty()) {
            sectionListAdapter.addAll(generateHeaderId(beanList));
        } else {
            AppLog.i(" 获取到的课程列表是空的");
        }
        hideLoadingDialog();
    }


    /**
     * Flattens the chapters into one list and writes each section's parent chapter, parent name
     * and both indices into the section objects, which changes the input beans. Example: chapters
     * holding 2 and 3 sections give 5 items, and the third item gets pPosition 1 and myPosition 0.
     */
    public ArrayList<ChapterBean.ChapterSectionBean.SectionBean> generateHeaderId(ArrayList<ChapterBean.ChapterSectionBean> mChapterBeanArrayList) {
        ArrayList<ChapterBean.ChapterSectionBean.SectionBean> sectionList = new ArrayList<>();
        for (int i = 0, sizeI = mChapterBeanArrayList.size(); i < sizeI; i++) { //节
            for (int j = 0; j < mChapterBeanArrayList.get(i).getSection().size(); j++) { //小节
                //修改章节中相关属性
                mChapterBeanArrayList.get(i).getSection().get(j).setParentChapter(mChapterBeanArrayList.get(i).getChaper());
                mChapterBeanArrayList.get(i).getSection().get(j).setParentName(mChapterBeanArrayList.get(i).getName());
                mChapterBeanArrayList.get(i).getSection().get(j).setpPosition(i);
                mChapterBeanArrayList.get(i).getSection().get(j).setMyPosition(j);
                sectionList.add(mChapterBeanArrayList.get(i).getSection().get(j));
            }
        }
        return sectionList;
    }

    /**
     * 根据..id 通过循环查找获得 parent_pos 和 child_pos
     *
     * @param childId
     */
    private void changeId2Pos(int childId) {
        AppLog.i(" childId = " + childId);
        if ( chapterSectionBeans == null || chapterSectionBeans.size() == 0 || childId == -1) {
            currentSectionPos = 0;
            currentChildPos = 0;
        } else {
            for (int i = 0; i < chapterSectionBeans.size(); i++) { //节
                for (int j = 0; j < chapterSectionBeans.get(i).getSection().size(); j++) { //小节
                    if (childId == chapterSectionBeans.get(i).getSection().get(j).getXtx_id()) {
                        currentSectionPos = i;
                        currentChildPos = j;
                    }
                }
            }
        }
        AppLog.i("哈哈 currentSectionPos = " + currentSectionPos + " currentChildPos = " + currentChildPos);
    }

    /**
     * 根据 parent_pos 和 child_pos 通过数组下标方式获得节的id
     */
     private int changePos2Id(int parent_pos, int child_pos) {
        currentSectionPos = parent_pos;
        currentChildPos = child_pos;
        AppLog.i(" parent_pos = " + parent_pos + " child_pos = " + (child_pos + 1) + "chapterSectionBeans.isEmpty() = " + chapterSectionBeans.isEmpty());
        return chapterSectionBeans.get(parent_pos).getSection().get(child_pos).getXtx_id();
    }

    /**
     * 设置下一课的信息, 重新获得 currentSectionPos 和 currentChildPos
     */
    private void setNextCourseInfo() {
        AppLog.i("哈哈 刚才播放完成的节的 currentSectionPos = " + currentSectionPos + " currentChildPos = " + currentChildPos);
        int nextChildPos = currentChildPos + 1;
        int nextParentPos = currentSectionPos;
        if (nextChildPos >= chapterSectionBeans.get(nextParentPos).getSection().size()) { //如果这个条件成立，所以的子节也都播放完了,该开启下一个父节了
            nextParentPos = nextParentPos + 1;
            if (nextParentPos < chapterSectionBeans.size()) {  //如果这个条件成立，表示还有父节，反之说明已经全部播放完成了
                nextChildPos = 0;
            } else {
                nextParentPos = nextParentPos - 1;
                nextChildPos = nextChildPos - 1;
            }
        }
        currentSectionPos = nextParentPos;
        currentChildPos = nextChildPos;
        AppLog.i("哈哈 下一节 currentSectionPos = " + currentSectionPos + " currentChildPos = " + currentChildPos);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        JzvdStd.releaseAllVideos();
        mHandler.removeCallbacksAndMessages(null);
        Glide.with(getApplicationContext()).resumeRequests();
    }

    @Override
    protected void onPause() {
        super.onPause();
        JzvdStd.goOnPlayOnPause();
        Glide.with(getApplicationContext()).pauseRequests();
    }

    @Override
    protected void onResume() {
        super.onResume();
        JzvdStd.goOnPlayOnResume();
        Glide.with(getApplicationContext()).resumeRequests();
    }

    @Subscribe
    public void fillData(TTEvent event) {
        if ("record_course_pay_success".equals(event.getMessage())){
            AppLog.i("首页传过来的课程id="+xtx_id);
            rl_bottom_root.setVisibility(View.GONE);
            sectionListAdapter.clear();
            recordCoursePresenterImp.getCourseChapter(xtx_id);
        }
    }

    //轮询播放状态，播放完成后自动播放下一节
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHAT_VIDEO_END) {
                if (jzvideo != null) {
                    if (jzvideo.state == 7) { //播放完成状态
                        AppLog.i("视频结束 ");
                        int lastSectionPos = currentSectionPos, lastChildPos = currentChildPos;
                        setNextCourseInfo();
                        // When setNextCourseInfo leaves the position unchanged, the last section
                        // has finished, so nothing replays and polling ends.
                        if (lastSectionPos == currentSectionPos && lastChildPos == currentChildPos) return;
                        currentSectionId = changePos2Id(currentSectionPos, currentChildPos);
                        showLoadingDialog();
                        recordCoursePresenterImp.getVideoUrl(currentSectionId);
                    } else {
                        AppLog.i("视频结束2");
                        mHandler.sendEmptyMessage(WHAT_VIDEO_END);
                    }
                }
            }
        }
    };

}
