/*
 * Shows a full-screen popup with a five-column grid of replayable classrooms and reports the one
 * the user picks. The view, popup, layout manager, adapter and list holder are built on the first
 * show and reused afterwards. Later shows only refresh the highlight and the listeners. The outer
 * listener receives the chosen id, uuid, room token, start time, duration and audio path, and then
 * the popup closes.
 */
package com.alrirel.xuetianxia_1v1.replay.v;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.bean.ReplayClasroomBean;
import com.alrirel.xuetianxia_1v1.customview.SpaceItemDecoration;
import com.alrirel.xuetianxia_1v1.replay.m.SelectClassroomInterface;
import com.alrirel.xuetianxia_1v1.replay.p.ReplayClassroomListAdapter;
import com.alrirel.xuetianxia_1v1.utils.NoDoubleClickListener;

import java.util.ArrayList;

public class SelectClassroomPopWindow {
    private Activity mContext;

    /**
     * The same list object is handed to the adapter, so appending here changes what the grid
     * shows.
     */
    private ArrayList<ReplayClasroomBean> classroomsList = new ArrayList<>();

    private GridLayoutManager gridLayoutGradeManager;
    private PopupWindow popupWindow;
    private ReplayClassroomListAdapter replayClassroomListAdapter;
    private RecyclerView rv_list;
    private View popWinowView;

    private SelectClassroomInterface selectClassroomInterface;

    public SelectClassroomPopWindow( Activity mContex) {
        this.mContext = mContex;
    }

    public void setClassroomSelectListener(SelectClassroomInterface selectClassroomInterface){
        this.selectClassroomInterface = selectClassroomInterface;
    }

    /**
     * 显示选择课程
     * @param currrentClassroomId 当前课时id
     */
    public void showSelectCourseDialog(int currrentClassroomId){
        if (popWinowView==null){
            popWinowView = View.inflate(mContext, R.layout.select_classroom_layout, null);
        }
        if (popupWindow==null){
            // Focusable and as large as its parent, so taps on the background reach the root click
            // listener above the grid.
            popupWindow = new PopupWindow(popWinowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        }

        //设置背景关闭PopWindow
        popWinowView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                popupWindow.dismiss();
            }
        });

        if (gridLayoutGradeManager == null) {
            gridLayoutGradeManager = new GridLayoutManager(mContext, 5);
        }

        if (replayClassroomListAdapter == null){
            // Must come after the popup exists, since the adapter keeps this popup to dismiss it
            // on a repeat tap.
            replayClassroomListAdapter = new ReplayClassroomListAdapter(mContext, classroomsList,popupWindow);
        }
        // The decoration is added only on first creation; RecyclerView stacks decorations, so
        // adding one on every show would widen the spacing each time.
        if (rv_list == null) {
            rv_list = popWinowView.findViewById(R.id.rv_list);
            rv_list.addItemDecoration(new SpaceItemDecoration(20, 30, 5));
        }
        // This also refreshes the grid, which picks up items appended by setCanReplaylist since
        // the last show.
        replayClassroomListAdapter.setSelected(currrentClassroomId);
        rv_list.setLayoutManager(gridLayoutGradeManager);
        rv_list.setAdapter(replayClassroomListAdapter);

        replayClassroomListAdapter.setClassroomSelectListener(new SelectClassroomInterface() {
            @Override
            public void setClaasroomInfo(int classroomId, String uuid, String roomToken, Long timeStamp, Long totalTime, String audioPath) {
                // setClassroomSelectListener must have been called before the user picks a
                // classroom.
                selectClassroomInterface.setClaasroomInfo(classroomId,uuid,roomToken,timeStamp,totalTime,audioPath);
                popupWindow.dismiss();
            }
        });
        popupWindow.showAtLocation(mContext.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }



    public void setCanReplaylist(ArrayList<ReplayClasroomBean> replayCusList){
        // Appends rather than replaces, so calling this twice with the same list shows every
        // classroom twice.
        classroomsList.addAll(replayCusList);
    }

}
