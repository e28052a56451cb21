/*
 * Shows one learning-material PDF and lets the user collect, uncollect and share it. Intent extras
 * supply the id, collect state, name and URL. The file is downloaded on a background task and
 * streamed into a PDFView. Collect and share clicks go through the presenter, whose callbacks
 * return to this activity. The isCollect field is shared by the click handlers, the UI refresh and
 * the failure callback: it is set before a request, shown only after success and flipped back on
 * failure.
 */
package com.alrirel.xuetianxia_1v1.materials.v;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.base.BaseActivity;
import com.alrirel.xuetianxia_1v1.bean.LearnMaterialsBean;
import com.alrirel.xuetianxia_1v1.bean.TTEvent;
import com.alrirel.xuetianxia_1v1.customview.CommonDialog;
import com.alrirel.xuetianxia_1v1.customview.IconFont;
import com.alrirel.xuetianxia_1v1.materials.PDFShareUtils;
import com.alrirel.xuetianxia_1v1.materials.p.LearnMaterialsPresenterImp;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.DeviceUtils;
import com.alrirel.xuetianxia_1v1.utils.ImageUtils;
import com.alrirel.xuetianxia_1v1.utils.NoDoubleClickListener;
import com.alrirel.xuetianxia_1v1.utils.T;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class OpenPDFActivity extends BaseActivity implements ILearnMaterialsView {
    private PDFView pdfView;
    private LinearLayout ll_collect;
    private IconFont if_collect;
    private TextView tv_collect;
    private LinearLayout ll_share;
    /**
     * Material id from the intent, defaulting to 0; it is sent with both collect and share
     * requests.
     */
    private int id;
    /**
     * 1 means collected. Any other value, including the intent default 0 and the uncollect value
     * 2, is shown as not collected.
     */
    private int isCollect;
    private String pdfName;
    private String pdfUrl;
    private LearnMaterialsPresenterImp learnMaterialsPresenterImp;

    @Override
    public void initView() {
        pdfView = (PDFView) findViewById(R.id.pdfView);
        ll_collect = (LinearLayout) findViewById(R.id.ll_collect);
        if_collect = (IconFont) findViewById(R.id.if_collect);
        tv_collect = (TextView) findViewById(R.id.tv_collect);
        ll_share = (LinearLayout) findViewById(R.id.ll_share);
    }

    @Override
    public void initData() {
        id = getIntent().getIntExtra("id", 0);
        isCollect = getIntent().getIntExtra("is_collect", 0);
        pdfName = getIntent().getStringExtra("pdf_name");
        // The raw URL extra is passed through ImageUtils.verifyImgUrl before it is used for both
        // download and sharing.
        pdfUrl = ImageUtils.verifyImgUrl(mContext, getIntent().getStringExtra("pdf_url"));

        initTitelBar(pdfName, getResources().getString(R.string.if_back));

        updateCollectionUI();
        // The dialog stays up until the PDF has loaded, when loadComplete hides it, or the download fails.
        showLoadingDialog();
        new RetrivePDFStream().execute(pdfUrl);
        learnMaterialsPresenterImp = new LearnMaterialsPresenterImp(this);

    }

    @Override
    public void initEvent() {
        ll_collect.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Uncollecting needs confirmation, while collecting is sent at once. The new state
                // (2 to uncollect, 1 to collect) is written to isCollect first and also sent as
                // the operate value.
                if (1 == isCollect) {
                    showCommonDialog(OpenPDFActivity.this, false, "", "确定取消收藏？", "确定", "取消", new CommonDialog.CommonDialogInterface() {
                        @Override
                        public void OnPositiveClick() {
                            hideCommonDialog();
                            isCollect = 2;
                            learnMaterialsPresenterImp.postCollect(id, isCollect);
                        }

                        @Override
                        public void OnNegitiveClick() {
                            // Cancelling only closes the dialog, leaving isCollect and the UI
                            // unchanged.
                            hideCommonDialog();
                        }
                    });
                } else {
                    isCollect = 1;
                    learnMaterialsPresenterImp.postCollect(id, isCollect);
                }

            }
        });
        ll_share.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                AppLog.i("设备检测文件存放位置---" + Environment.getExternalStorageDirectory().getPath() + "/Download/WeiXin/123.pdf");
                AppLog.i("设备检测文件存放位置---" + mContext.getExternalFilesDir(null) + "/Download/WeiXin/123.pdf");
                // The PDF is handed to PDFShareUtils only when DeviceUtils.isInstall(1) returns
                // true, but the share count is reported to the server whenever this handler runs,
                // either way.
                if (DeviceUtils.isInstall(1)) {
                    PDFShareUtils.loadPDF(OpenPDFActivity.this, pdfName, pdfUrl);

                }
                learnMaterialsPresenterImp.putShareNum(id);
            }
        });
    }

    private void updateCollectionUI() {
        // The icon, its colour and the label all depend only on whether isCollect equals 1.
        if_collect.setText(1 == isCollect ? mContext.getString(R.string.if_check_collect) : mContext.getString(R.string.if_uncheck_collect));
        if_collect.setTextColor(Color.parseColor(1 == isCollect ? "#FFDA2F" : "#666666"));
        tv_collect.setText(1 == isCollect ? "取消收藏" : "收藏");
    }

    //在后台下载pdf流，完成后交给PDFView显示
    class RetrivePDFStream extends AsyncTask<String, Void, InputStream> {
        /**
         * Runs off the main thread. Only an HTTP 200 response yields a stream, which is wrapped in
         * a buffer for the viewer.
         */
        @Override
        protected InputStream doInBackground(String... strings) {
            // Stays null on a non-200 response or an IOException, and onPostExecute then hides
            // the dialog and tells the user instead of loading the view.
            InputStream inputStream = null;
            try {
                URL url = new URL(strings[0]);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                if (urlConnection.getResponseCode() == 200) {
                    inputStream = new BufferedInputStream(urlConnection.getInputStream());
                }
            } catch (IOException e) {
                AppLog.i("下载PDF失败：" + e.getMessage());
            }
            //请求失败时返回null
            return inputStream;
        }

        /**
         * Runs on the main thread, so touching the dialog and the PDFView here is allowed.
         */
        @Override
        protected void onPostExecute(InputStream inputStream) {
            if (inputStream == null) {
                hideLoadingDialog();
                T.s("PDF加载失败");
                return;
            }
            pdfView.fromStream(inputStream).onLoad(new OnLoadCompleteListener() {
                @Override
                public void loadComplete(int nbPages) {
                    hideLoadingDialog();
                }
            }).load();
            pdfView.resetZoom();
        }
    }


    @Override
    public void postCollectSuccess() {
        hideLoadingDialog();
        // The UI is refreshed only now, after the server accepted the change, and an isCollect
        // TTEvent is posted on the default EventBus for any subscriber to react to.
        updateCollectionUI();
        EventBus.getDefault().post(new TTEvent("isCollect"));
    }

    @Override
    public void postCollectFail(String info) {
        hideLoadingDialog();
        // Restores the state from before the click. For example, collecting turns 0 into 1; if the
        // request fails, 1 becomes 2, which still shows as not collected, matching the UI that
        // never changed.
        isCollect = 1 == isCollect ? 2 : 1;
        AppLog.i("添加收藏或删除收藏：" + info);
    }


    @Override
    public int initLayout() {
        return R.layout.activity_open_pdf;
    }

    /**
     * This screen does not request the list, so these callbacks do nothing.
     */
    @Override
    public void getLearnMaterialsListSuccess(ArrayList<LearnMaterialsBean> resultList) {

    }

    @Override
    public void getLearnMaterialsListFail(String errorMsg) {

    }


    /**
     * Share-count results, success or failure, cause no visible change.
     */
    @Override
    public void putShareNumSuccess() {

    }

    @Override
    public void putShareNumFail(String errorMsg) {

    }
}
