/*
 * Swaps a content view for an inflated error layout with a title, message and retry button, and
 * swaps it back when retry is pressed while the network is connected. builder() returns a fresh
 * instance with every section shown and default network-error texts. The setters change the texts
 * and the retry callback; they must be called before showErrorUI, which reads them when it builds
 * the layout. The swap replaces the view at the same index in its parent with the same layout
 * params, so the original view must already be attached.
 */
package com.alrirel.xuetianxia_1v1.http.exception;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.main.MainApplication;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.NetWorkUtils;
import com.alrirel.xuetianxia_1v1.utils.T;

public class ExceptionEnginer {
    private boolean isShowErrorUI = false;

    /**
     * Application context, used both to inflate the error layout and to check connectivity.
     */
    private Context context = MainApplication.getInstance();
    /**
     * Overwritten by every builder() call, which always creates a new instance, so settings never
     * carry over between chains.
     */
    private static ExceptionEnginer exceptionEnginer;
    private boolean isShowTitle = true;
    private boolean isShowMessage = true;
    private boolean isShowEntry = true;

    private String titileContent = "网络异常";
    private String messageContent = "请检查网络连接";
    private String entryContent = "重试";
    private ErrorEntryInterface errorEntryInterface;

    private ExceptionEnginer() {

    }

    public static ExceptionEnginer builder() {
        return getInstanece();
    }

    public static ExceptionEnginer getInstanece() {
        exceptionEnginer = new ExceptionEnginer();
        return exceptionEnginer;
    }

    public ExceptionEnginer setTitleContent(String titileContent) {
        isShowTitle = true;
        this.titileContent = titileContent;
        return this;
    }

    public ExceptionEnginer setMessageContent(String messageContent) {
        isShowMessage = true;
        this.messageContent = messageContent;
        return this;
    }

    /**
     * The listener may be null; showNormalView then restores the view without calling back.
     */
    public ExceptionEnginer setEntryContent(String entryContent, ErrorEntryInterface errorEntryInterface) {
        isShowEntry = true;
        this.entryContent = entryContent;
        this.errorEntryInterface = errorEntryInterface;
        return this;
    }


    /**
     * 用错误提示view替换原来的view，点击重试后在网络已连接时换回原来的view并回调
     */
    public ExceptionEnginer showErrorUI(final View originView) {
        // 初始化控件
        final View noNetView = View.inflate(context, R.layout.layout_no_data, null);
        ImageView iv = (ImageView) noNetView.findViewById(R.id.iv);
        TextView tv_tips = (TextView) noNetView.findViewById(R.id.tv_tips);
        TextView tv_content = (TextView) noNetView.findViewById(R.id.tv_content);
        final TextView tv_order = (TextView) noNetView.findViewById(R.id.tv_order);

        if (isShowTitle) {
            tv_tips.setVisibility(View.VISIBLE);
            tv_tips.setText(titileContent);
        } else {
            tv_tips.setVisibility(View.GONE);
        }
        if (isShowMessage) {
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText(messageContent);
        } else {
            tv_content.setVisibility(View.GONE);
        }
        if (isShowEntry) {
            tv_order.setVisibility(View.VISIBLE);
            tv_order.setText(entryContent);
            tv_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // While offline, a click only shows a toast and leaves the error layout in
                    // place, so the user can press retry again.
                    if (!NetWorkUtils.checkNetConnected(context)) {
                        T.s("网络未连接");
                        return;
                    }
                    showNormalView(originView, noNetView);
                }
            });
        } else {
            tv_order.setVisibility(View.GONE);
        }
        // If originView has no parent, the swap is skipped and the error layout is never shown,
        // though this instance is still returned.
        showAbnormalView(originView, noNetView);
        return this;
    }

    private void showNormalView(final View originView, View noNetView) {
        isShowErrorUI = false;
        // The arguments are reversed from showAbnormalView: the error layout is now the attached
        // view, so the original goes back into its index with the layout params it lent the error
        // layout.
        transView(noNetView, originView);
        if (originView instanceof ViewGroup) {
            AppLog.i(" 原始的View 是ViewGroup = " + originView.getId() + " 子组件个数  = " + ((ViewGroup) originView).getChildCount());
        } else {
            AppLog.i(" 原始的View id = " + originView.getId());
        }
        if (errorEntryInterface != null) {
            errorEntryInterface.onEntryClickListener();
        }
    }

    private void showAbnormalView(final View originView, View noNetView) {
        isShowErrorUI = true;
        transView(originView, noNetView);
    }

    /**
     * If originView is child 2 of a LinearLayout, it is removed and noNetView is added at index 2
     * with originView's LayoutParams, so the siblings keep their order.
     */
    protected void transView(final View originView, View noNetView) {
        if (originView.getParent() == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) originView.getParent();
        int index = parent.indexOfChild(originView);
        ViewGroup parentView = (ViewGroup) originView.getParent();
        ViewGroup.LayoutParams lp = originView.getLayoutParams();
        parentView.removeView(originView);
        parentView.addView(noNetView, index, lp);
    }


    public interface ErrorEntryInterface {
        void onEntryClickListener();
    }
}
