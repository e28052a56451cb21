/*
 * Shared base for the app's AppCompat screens: onCreate stores the activity as mContext, inflates
 * the layout id returned by initLayout, then runs initView, initData and initEvent in that order,
 * so views looked up in initView are ready when data and listeners are set. The initTitelBar
 * overloads all delegate to the five-argument form, which makes the status bar transparent and
 * sizes the top bar to sit under it. One loading dialog and one CommonDialog are kept in fields,
 * reused while held and dismissed in onDestroy. getResources forces the default font scale, and
 * login state is read from a stored token.
 */
package com.alrirel.xuetianxia_1v1.base;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.customview.CommonDialog;
import com.alrirel.xuetianxia_1v1.customview.CustomProgressDialog;
import com.alrirel.xuetianxia_1v1.customview.IconFont;
import com.alrirel.xuetianxia_1v1.utils.DeviceUtils;
import com.alrirel.xuetianxia_1v1.utils.T;

public abstract class BaseActivity extends AppCompatActivity {
    private int statusBarResource = 0;
    protected TextView tv_title;
    protected IconFont iconFontLeft;
    protected IconFont iconFontRight;
    protected RelativeLayout topbar;
    protected View statusBarView;
    protected Context mContext;
    /**
     * At most one of each dialog is held at a time; the fields let later show calls skip or reuse
     * the instance and let onDestroy dismiss whatever is still open.
     */
    private CommonDialog commonDialog;
    private Dialog progressDialog;
    /**
     * 对话框是否展示
     */
    private boolean isShowPermissionsSettingDialog = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assigned before setContentView and the hooks because initTitelBar, initStatusBar and the
        // dialog helpers all read mContext.
        mContext = this;
        setContentView(initLayout());

        initView();
        initData();
        initEvent();
    }

    //实例化布局
    public abstract int initLayout();

    //实例化控件
    public abstract void initView();

    //初始化数据
    public abstract void initData();

    //初始化事件
    public abstract void initEvent();

    /**
     * 初始化标题栏
     *
     * @param titleString 栏名
     * @param leftIcon        左边字体文件引用
     */
    protected void initTitelBar(String titleString, String leftIcon, String rightIcon, final TitleBarLeftClickListener leftClickListener, final TitleBarRightClickListener rightlistener) {
        // Must run after setContentView, from initView or later, because it looks up topbar,
        // tv_title and both IconFont views; setFullScreen lets content draw under the status bar,
        // which the top bar height set below accounts for.
        setFullScreen();
        DeviceUtils.setStatusBarTextMode(this, true);

        topbar = (RelativeLayout) findViewById(R.id.topbar);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(titleString);

        iconFontLeft = (IconFont) findViewById(R.id.iconFontLeft);
        // A null or empty icon makes the button INVISIBLE rather than GONE, so it keeps its space;
        // with no left listener a click finishes the activity.
        if (!TextUtils.isEmpty(leftIcon)) {
            iconFontLeft.setVisibility(View.VISIBLE);
            iconFontLeft.setText(leftIcon);
            iconFontLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (leftClickListener == null) {
                        finish();
                    } else {
                        leftClickListener.titleBarLeftClick();
                    }
                }
            });
        } else {
            iconFontLeft.setVisibility(View.INVISIBLE);
        }

        iconFontRight = (IconFont) findViewById(R.id.iconFontRight);
        if (!TextUtils.isEmpty(rightIcon)) {
            iconFontRight.setVisibility(View.VISIBLE);
            iconFontRight.setText(rightIcon);
            iconFontRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no right listener the click does not navigate; it only calls T.s with a
                    // fixed notice.
                    if (rightlistener == null) {
                        T.s("未实现右侧按钮点击事件回调！");
                    } else {
                        rightlistener.titleBarRightClick();
                    }
                }
            });
        } else {
            iconFontRight.setVisibility(View.INVISIBLE);
        }

        ViewGroup.LayoutParams tb_layoutParams = topbar.getLayoutParams();
        tb_layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Height is 50dp plus the status bar height so the visible bar starts below the status
        // bar; for example, if 50dp converts to 150px and the status bar is 72px, the bar is 222px
        // tall.
        tb_layoutParams.height = DeviceUtils.dip2px(mContext, 50) + DeviceUtils.getStatusBarHeight(mContext);
        topbar.setLayoutParams(tb_layoutParams);
    }

    /**
     * 无左边只有中间
     *
     * @param titleString
     */
    protected void initTitelBar(String titleString) {
        initTitelBar(titleString, "", "", null, null);
    }

    /**
     * @param titleString       中间的title文字
     * @param leftIcon              左边的按钮
     * @param leftClickListener 左边监听
     */
    protected void initTitelBar(String titleString, String leftIcon, TitleBarLeftClickListener leftClickListener) {
        // A null leftClickListener here keeps the default of finishing the activity on the left
        // button.
        initTitelBar(titleString, leftIcon, "", leftClickListener, null);
    }

    /**
     * @param titleString      中间的title文字
     * @param rightIcon        右边的按钮
     * @param rightListerner 右边监听
     */
    protected void initTitelBar(String titleString, String rightIcon, TitleBarRightClickListener rightListerner) {
        initTitelBar(titleString, "", rightIcon, null, rightListerner);
    }

    /**
     * @param titleString        中间的title文字
     * @param leftIcon               左边的按钮
     * @param rightIcon          右边的按钮
     * @param rightListerner 右边监听
     */
    protected void initTitelBar(String titleString, String leftIcon, String rightIcon, TitleBarRightClickListener rightListerner) {
        initTitelBar(titleString, leftIcon, rightIcon, null, rightListerner);
    }

    /**
     * @param titleString       中间的title文字
     * @param leftIcon              左边的按钮
     */
    protected void initTitelBar(String titleString, String leftIcon) {
        initTitelBar(titleString, leftIcon, "", null, null);
    }

    /**
     * Paints the status bar area with the given drawable: on KitKat and later a view of status-bar
     * height is added to the decor view, and the content is padded down by the same height so it
     * starts below that strip; below KitKat nothing changes.
     */
    protected void initStatusBar(int drawable) {
        setFullScreen();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View view = new View(this);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.getStatusBarHeight(mContext));
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                view.setBackground(mContext.getResources().getDrawable(drawable));
            } else {
                view.setBackgroundDrawable(mContext.getResources().getDrawable(drawable));
            }

            ViewGroup vp = (ViewGroup) getWindow().getDecorView();
            vp.addView(view, params);

            ViewGroup vpContent = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
            vpContent.setPadding(0, DeviceUtils.getStatusBarHeight(mContext), 0, 0);
        }
    }

    public interface TitleBarLeftClickListener {
        void titleBarLeftClick();
    }

    public interface TitleBarRightClickListener {
        void titleBarRightClick();
    }


    /**
     * @desc 状态栏透明沉陷
     */
    public void setFullScreen() {
        //设置Android状态栏的背景色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On Lollipop and later the translucent flag is cleared and the layout extends under a
            // status bar the window draws itself in Color.TRANSPARENT; on KitKat, which lacks
            // setStatusBarColor, FLAG_TRANSLUCENT_STATUS is set instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                View decorView = window.getDecorView();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);//全屏显示
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);//设置状态栏颜色一定要添加，
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                Window window = getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                window.setAttributes(attributes);
            }
        }
    }

    public void showLoadingDialog() {
        // Creates and shows a dialog only when none is held, so repeated calls while one is held
        // do nothing; setCancelable(false) keeps the back key from closing it.
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createLoadingDialog(mContext, "加载中...");
            progressDialog.setCancelable(false);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    /**
     * Acts only while the dialog is showing; clearing the field lets the next showLoadingDialog
     * build a fresh one.
     */
    public void hideLoadingDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            CustomProgressDialog.dismisssLoadingDialog();
            progressDialog = null;
        }
    }


    /**
     * @param context                上下文
     * @param canceledOnTouchOutsideAble 弹出框在触屏外面
     * @param title                  标题
     * @param msg                    内容
     * @param prositive              确定显示
     * @param negitive               取消显示
     * @param commonDialogInterface  回调接口
     */
    public void showCommonDialog(Context context, Boolean canceledOnTouchOutsideAble, String title, CharSequence msg, String prositive, String negitive, CommonDialog.CommonDialogInterface commonDialogInterface) {
        // The first call builds the dialog from these arguments; while one is held, later calls
        // only show it again and ignore their new arguments, so call hideCommonDialog first to
        // change title, text or callback.
        if (commonDialog == null) {
            commonDialog = new CommonDialog(context, canceledOnTouchOutsideAble, title, msg, prositive, negitive, commonDialogInterface);
            if (!commonDialog.isShowing()) {
                commonDialog.showCommonDialog();
            }
        } else {
            commonDialog.showCommonDialog();
        }
    }

    /**
     * Always drops the reference, even when the dialog was not showing, so the next
     * showCommonDialog builds a new one.
     */
    public void hideCommonDialog() {
        if (commonDialog != null && commonDialog.isShowing()) {
            commonDialog.dismiss();
        }
        commonDialog = null;
    }

    public CommonDialog getCommonDialog() {
        return commonDialog;
    }

    /**
     * Reads key token from the private preferences file winhu_1v1, returning an empty string when
     * absent; isLogin treats any non-empty value as logged in.
     */
    public String getPreferencesToken() {
        SharedPreferences sp = mContext.getSharedPreferences("winhu_1v1", Context.MODE_PRIVATE);
        return sp.getString("token", "");
    }

    protected boolean isLogin() {
        return !TextUtils.isEmpty(getPreferencesToken());
    }

    /**
     * Activity.onTouchEvent only receives touches that no view consumed, so tapping empty space
     * hides the soft keyboard.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        closeKeyBoard();
        return super.onTouchEvent(event);
    }

    public void closeKeyBoard() {
        // Needs both a focused view and its window token; without focus there is no input to
        // close.
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            DeviceUtils.closeSoftInput(this, getCurrentFocus());
        }
    }

    @Override
    protected void onDestroy() {
        // Dialogs are dismissed before super.onDestroy so none stays attached to the window of a
        // destroyed activity.
        if (commonDialog != null && commonDialog.isShowing()) {
            commonDialog.dismiss();
            commonDialog = null;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onDestroy();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // A changed font scale triggers getResources, whose override resets it to the default.
        if(newConfig.fontScale != 1){
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources(){
        Resources res = super.getResources();
        // Any font scale other than 1, such as 1.3 from a large system font, is replaced by a
        // default Configuration, so text sizes ignore the system font setting; setToDefaults
        // resets the whole configuration, not only fontScale.
        if(res.getConfiguration().fontScale != 1){
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

}
