/*
 * Shows a popup docked at the bottom of the screen that lists the courseware for one classroom.
 * initCourseWare stores the classroom id, number and section, builds the popup from a layout, and
 * creates a presenter that starts the fetch. It also connects an adapter to the list.
 * showCourseWareDialog then dims the activity window and shows the popup. The presenter answers
 * through the ISmallCourseWareView callbacks, which set the title and refresh the adapter. When
 * the popup is dismissed, the window returns to full opacity.
 */
package com.alrirel.xuetianxia_1v1.menu.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.adapter.CourseWareAdapter;
import com.alrirel.xuetianxia_1v1.bean.SmallCourseWareBean;
import com.alrirel.xuetianxia_1v1.menu.presenter.SmallCourseWarePresenterImp;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.DeviceUtils;
import com.alrirel.xuetianxia_1v1.utils.RomUtils;
import com.alrirel.xuetianxia_1v1.utils.T;

import java.util.ArrayList;

public class SmallCourseWarePopWindow implements ISmallCourseWareView {
    private Activity mContext;
    private PopupWindow popupWindow;
    private View popWinowView;
    private TextView tv_title;
    private RecyclerView rv_list;
    private ArrayList<SmallCourseWareBean> smallCourseWareBeanList = new ArrayList<>();
    private LinearLayoutManager linearLayoutManager;
    private CourseWareAdapter courseWareAdapter;
    private SmallCourseWarePresenterImp smallCourseWarePresenterImp;

    private int classRoomId;
    private String number, section;

    /**
     * Call this before showCourseWareDialog, which uses the popup built here. initView has to run
     * first because initData and initEvent use the list and the popup that it creates.
     */
    public void initCourseWare(Activity context, int classRoomId, String number, String section) {
        AppLog.i(" classRoomId = " + classRoomId + "-" + number + "-" + section);
        mContext = context;
        this.classRoomId = classRoomId;
        this.number = number;
        this.section = section;
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        popWinowView = View.inflate(mContext, R.layout.courseware_pop_layout, null);
        tv_title = popWinowView.findViewById(R.id.tv_title);
        rv_list = popWinowView.findViewById(R.id.rv_list);
        // The popup spans the full width and has a fixed height of 236 dp, converted to pixels for
        // this device. The true flag makes it focusable, so it takes key and touch input while it
        // is shown.
        popupWindow = new PopupWindow(popWinowView, ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.dip2px(mContext, 236f), true);
    }

    private void initData() {
        smallCourseWarePresenterImp = new SmallCourseWarePresenterImp(this);
        // Starts the fetch for this classroom. The results come back through
        // getSmallCourseWareSuccess or getSmallCourseWareFail.
        smallCourseWarePresenterImp.getSmallCourseWare(classRoomId);

        linearLayoutManager = new LinearLayoutManager(mContext);
        rv_list.setLayoutManager(linearLayoutManager);
        // The adapter starts with the empty list held in the field and is filled later through
        // setList.
        courseWareAdapter = new CourseWareAdapter(mContext, smallCourseWareBeanList);
        rv_list.setAdapter(courseWareAdapter);

        // Gives the popup a background drawable. On older platform versions, a PopupWindow without
        // one does not close on an outside touch or the back key.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }


    private void initEvent() {
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the dimming from showCourseWareDialog, whatever way the popup was closed.
                backgroundAlpha(1f);
            }
        });
    }

    public void showCourseWareDialog() {
        backgroundAlpha(0.5f);
        popupWindow.setAnimationStyle(R.style.ShareBoardAnim);
        popupWindow.showAtLocation(popWinowView, Gravity.BOTTOM, 0, 0);
    }

    public boolean isCourseWareShowing() {
        // Returns false before initCourseWare has created the popup, so callers may ask at any
        // time.
        if (popupWindow == null)
            return false;
        else
            return popupWindow.isShowing();
    }

    /**
     * Changes the alpha of the whole activity window: 0.5 when the popup shows and 1 when it is
     * dismissed. On Vivo ROMs it also adds the dim-behind flag for any value other than exactly 1
     * and clears that flag at 1.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        if (RomUtils.isVivo()) {
            if (bgAlpha == 1) {
                mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            } else {
                mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }
        // The changed alpha only takes effect once the attributes are written back here.
        mContext.getWindow().setAttributes(lp);
    }

    @Override
    public void getSmallCourseWareSuccess(ArrayList<SmallCourseWareBean> smallCourseWareBeans) {
        // The title joins number and section with one space, so number "3" and section "A" give "3
        // A".
        tv_title.setText(number + " " + section);
        courseWareAdapter.setList(smallCourseWareBeans);
    }

    @Override
    public void getSmallCourseWareFail(String errorMsg) {
        T.s(errorMsg);
    }
}
