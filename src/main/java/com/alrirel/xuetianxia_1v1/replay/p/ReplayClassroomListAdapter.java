/*
 * Renders a course's replayable classrooms as numbered grid cells inside a popup and reports the
 * one picked. convert labels each cell by position, highlights the cell whose classroom id matches
 * the stored selection, and attaches a click handler. Tapping the highlighted cell dismisses the
 * popup; tapping another computes the duration and audio URL and passes them to the listener. The
 * highlight changes only through setSelected, which rebinds every cell.
 */
package com.alrirel.xuetianxia_1v1.replay.p;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.bean.ReplayClasroomBean;
import com.alrirel.xuetianxia_1v1.replay.m.SelectClassroomInterface;
import com.alrirel.xuetianxia_1v1.utils.AppUtils;

import java.util.ArrayList;

public class ReplayClassroomListAdapter extends BaseQuickAdapter<ReplayClasroomBean, BaseViewHolder> {

    private Context mContext;

    /**
     * Id of the highlighted classroom; it stays -1 until setSelected is called, so no cell is
     * highlighted.
     */
    private int classroomId = -1;  //选中的classid
    private ArrayList<ReplayClasroomBean> classrooms = new ArrayList<>();
    private SelectClassroomInterface selectClassroomInterface;
    private PopupWindow popupWindow;


    public ReplayClassroomListAdapter(Context context, ArrayList<ReplayClasroomBean> data,PopupWindow popupWindow) {
        super(R.layout.item_replay_course, data);
        mContext = context;
        classrooms = data;
        this.popupWindow = popupWindow;
    }

    @Override
    protected void convert(BaseViewHolder helper, ReplayClasroomBean item) {
        // Labels are 1-based and padded to two digits: position 8 shows 课时09, position 9 shows
        // 课时10.
        if (helper.getPosition() + 1 > 9){
            helper.setText(R.id.tv_name, "课时" + String.valueOf(helper.getPosition() + 1));
        }else {
            helper.setText(R.id.tv_name, "课时0" + String.valueOf(helper.getPosition() + 1));
        }

        if (classroomId == item.getClassroom_id()){
            ((TextView) helper.getView(R.id.tv_name)).setSelected(true);  //选择项
        }else {
            ((TextView) helper.getView(R.id.tv_name)).setSelected(false);  //未选择
        }

        helper.getView(R.id.tv_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the already highlighted cell only closes the popup and reports nothing.
                if (classroomId==item.getClassroom_id()){
                    popupWindow.dismiss();
                }else {
                    changeItemUI(helper,item);
                    // Duration is end minus start, so start 1000 and end 4000 give 3000.
                    Long totalTime = (item.getEnd_time() - item.getStart_time());
                    String audioPath = AppUtils.videoUrlHeader(mContext, item.getFile_list());  //录音地址
                    // setClassroomSelectListener must be called before any tap, since the listener
                    // is invoked here without a check.
                    selectClassroomInterface.setClaasroomInfo(item.getClassroom_id(),item.getNet_less().getUuid(),
                            item.getNet_less().getRoom_token(),item.getStart_time(),totalTime,audioPath);
                }
            }
        });
    }

    /**
     * 当前选择的classroomId
     * @param classroomId
     */
    public void setSelected(int classroomId){
        // Rebinding all cells is what moves the highlight to the new id.
        this.classroomId = classroomId;
        notifyDataSetChanged();
    }

    public void setClassroomSelectListener(SelectClassroomInterface selectClassroomInterface){
        this.selectClassroomInterface = selectClassroomInterface;
    }


    /**
     * //切换item样式
     */
    private void changeItemUI(BaseViewHolder helper,ReplayClasroomBean item){
        for (int i = 0; i < classrooms.size(); i++){
            if (classroomId==item.getClassroom_id()){
                ((TextView) helper.getView(R.id.tv_name)).setSelected(true);  //选择项
            }else {
                ((TextView) helper.getView(R.id.tv_name)).setSelected(false);  //未选择
            }
        }
    }


}
