/*
 * Full-screen, horizontally paged viewer for a list of image URLs passed in the launching Intent,
 * with an optional title bar and save button. initData reads the extras and wraps each URL in a
 * ScanningImageBean for ScaningAdapter. It then sets up a horizontal RecyclerView with a
 * LinearSnapHelper so swipes settle on one image. A scroll listener keeps currentShowPosition and
 * the "n/total" label in step with the first visible item, and the save button uses that same
 * position after a storage permission check to pick which URL download() saves.
 */
package com.alrirel.xuetianxia_1v1.scan;

import android.Manifest;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.base.BaseActivity;
import com.alrirel.xuetianxia_1v1.bean.ScanningImageBean;
import com.alrirel.xuetianxia_1v1.customview.IconFont;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.DeviceUtils;
import com.alrirel.xuetianxia_1v1.utils.ImageUtils;
import com.alrirel.xuetianxia_1v1.utils.NoDoubleClickListener;
import com.alrirel.xuetianxia_1v1.utils.PermissionsUtils;
import com.alrirel.xuetianxia_1v1.utils.T;

import java.util.ArrayList;

public class ScanningActivity extends BaseActivity {
    private RecyclerView rv;
    private ScaningAdapter scaningAdapter;
    private ArrayList<String> imageList;
    private LinearLayoutManager linearLayoutManager;
    private TextView tv_pages;
    /**
     * Zero-based index of the page treated as current; it is written in initData and by the scroll
     * listener, and read by download().
     */
    private int currentShowPosition = 0;
    /**
     * Number of images, fixed in initData; it is the denominator of the page label.
     */
    private int maxPgae = 0;
    private RelativeLayout topbar;
    private IconFont if_download;
    private boolean couldDownload;
    private String titleName;
    private ArrayList<ScanningImageBean> scanningImageBeanList = new ArrayList<>();


    @Override
    public void initView() {
        topbar = findViewById(R.id.topbar);
        rv = findViewById(R.id.rv);
        tv_pages = findViewById(R.id.tv_pages);
        if_download = findViewById(R.id.if_download);
    }

    @Override
    public void initData() {

        // A non-empty titleName extra shows the normal title bar; without one, the top bar is
        // hidden and the status bar gets the black background instead.
        if (!TextUtils.isEmpty(titleName = getIntent().getStringExtra("titleName"))) {
            initTitelBar(titleName, getResources().getString(R.string.if_back));
        } else {
            topbar.setVisibility(View.GONE);
            initStatusBar(R.drawable.bg_black);
            DeviceUtils.setStatusBarTextMode(this, false);
        }

        // The save icon appears only when the caller passes couldDownload as true, and it stays
        // hidden when the extra is absent.
        couldDownload = getIntent().getBooleanExtra("couldDownload", false);
        if (couldDownload) {
            if_download.setVisibility(View.VISIBLE);
        } else {
            if_download.setVisibility(View.GONE);
        }
        // Beans keep the order of imageList, so an adapter position equals an index into
        // imageList, which download() relies on when it reads the URL.
        imageList = getIntent().getStringArrayListExtra("imageList");
        for (int i = 0; i < imageList.size(); i++) {
            ScanningImageBean scanningImageBean = new ScanningImageBean(imageList.get(i), false);
            scanningImageBeanList.add(scanningImageBean);
        }

        maxPgae = imageList.size();
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv.setLayoutManager(linearLayoutManager);
        // Opens on the image the caller says was tapped, the first one when none is given.
        currentShowPosition = getIntent().getIntExtra("currentImageIndex", 0);
        // Requested before the adapter is attached; the layout manager keeps the pending position
        // and applies it at the first layout.
        linearLayoutManager.scrollToPosition(currentShowPosition);
        scaningAdapter = new ScaningAdapter(ScanningActivity.this, scanningImageBeanList);
        rv.setAdapter(scaningAdapter);

        // Snapping settles each fling on a single page, so the first visible item is normally the
        // page filling the screen.
        SnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(rv);

        // View.setOnScrollChangeListener needs API 23. The label is written once here and then
        // updated on every scroll.
        if (maxPgae > 0) {
            tv_pages.setText((currentShowPosition + 1) + "/" + maxPgae);
        }
        rv.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // The first visible item counts as the current page, so while two pages overlap the
            // left one is shown. For example, index 2 of 5 shows "3/5". The toast fires when the
            // last page becomes first.
            int previousPosition = currentShowPosition;
            currentShowPosition = linearLayoutManager.findFirstVisibleItemPosition();
            if (currentShowPosition != previousPosition && currentShowPosition + 1 == maxPgae) {
                T.s("已经是最后一张啦~");
            }
            tv_pages.setText((currentShowPosition + 1) + "/" + maxPgae);
        });
    }

    @Override
    public void initEvent() {
        // Each tap asks PermissionsUtils for WRITE_EXTERNAL_STORAGE; only the granted path reaches
        // download(), and a refusal is just logged.
        if_download.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                //保存图片
                String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                PermissionsUtils.showSystemSetting = true;
                PermissionsUtils.IPermissionsResult iPermissionsResult = new PermissionsUtils.IPermissionsResult() {
                    @Override
                    public void passPermissons() {
                        download();
                    }

                    @Override
                    public void forbitPermissons() {
                        AppLog.i("权限不通过-----");
                    }
                };
                PermissionsUtils.getInstance().chekPermissions(ScanningActivity.this, permissions, iPermissionsResult);
            }
        });
    }

    /**
     * Runs only from the permission-granted callback; an empty list or a position past the end
     * stops with a toast before any request is made.
     */
    private void download() {
        AppLog.i(" 下载图片------");
        // currentShowPosition comes from the last scroll and is the opened image before any
        // scroll, so that image is saved by default.
        if (imageList.size() == 0 || currentShowPosition >= imageList.size()) {
            T.s("图片错误,暂时不能下载！");
            return;
        }
        String imageUrl = ImageUtils.verifyImgUrl(this, imageList.get(currentShowPosition));

        AppLog.i(" 图片地址-URL：" + imageUrl);

        // Saves from the same full URL that the page shows. Both outcomes only show a toast.
        ImageUtils.downLoadImage(this, imageUrl, new ImageUtils.ImageDownLoadInterface() {
            @Override
            public void onError(String info) {
                T.s("图片保存失败！" + info);
            }

            @Override
            public void onSuccess(String info) {
                T.s("图片保存成功！");
            }
        });


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the system's answer back to PermissionsUtils so the helper can finish the request
        // started in initEvent.
        PermissionsUtils.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public int initLayout() {
        return R.layout.scaning_activity_layout;
    }
}
