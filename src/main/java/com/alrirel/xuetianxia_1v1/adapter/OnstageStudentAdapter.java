/*
 * Binds each on-stage student to a tile with a name label and a video container, and attaches an
 * Agora video surface for that student's uid. The adapter holds the caller's list object itself,
 * and changes it through setList, addData and removeData. Each of these posts the matching
 * RecyclerView notification so that rows rebind. Binding picks local or remote video by comparing
 * the uid with the id stored in Session. It then swaps the surface for a placeholder picture when
 * the camera flag is 0 or the online flag is 0.
 */
package com.alrirel.xuetianxia_1v1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.bean.SmallClassRoomBean;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.Session;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

import java.util.ArrayList;

public class OnstageStudentAdapter extends RecyclerView.Adapter<OnstageStudentAdapter.OnstageStudentHolder> {

    private Context mContext;
    private ArrayList<SmallClassRoomBean.StudentInfoBean> onstageStudentList;
    private RtcEngine mRtcEngine;

    public OnstageStudentAdapter(Context context, ArrayList<SmallClassRoomBean.StudentInfoBean> onstageStudentList, RtcEngine mRtcEngine) {
        this.mContext = context;
        this.onstageStudentList = onstageStudentList;
        this.mRtcEngine = mRtcEngine;
    }


    /**
     * Swaps in the caller's list object itself and rebinds every row; later edits made directly to
     * that list reach the screen only after some notify call.
     */
    public void setList(ArrayList<SmallClassRoomBean.StudentInfoBean> list) {
        this.onstageStudentList = list;
        notifyDataSetChanged();
    }

    /**
     * position must lie in 0..size, otherwise ArrayList.add throws IndexOutOfBoundsException
     * before any notification is sent; on a list of 3, position 3 appends at the end.
     */
    public void addData(int position, SmallClassRoomBean.StudentInfoBean infoBean) {
        onstageStudentList.add(position, infoBean);
        notifyItemInserted(position);
    }

    /**
     * position must lie in 0..size-1; the list is changed before notifyItemRemoved so the item
     * count already agrees when the RecyclerView lays out again.
     */
    public void removeData(int position) {
        onstageStudentList.remove(position);
        notifyItemRemoved(position);
    }


    @Override
    public OnstageStudentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OnstageStudentHolder(LayoutInflater.from(mContext).inflate(R.layout.item_stage_student, parent, false));
    }

    /**
     * Overwritten on every bind, so it refers only to the most recently created surface, not to
     * any particular row.
     */
    private SurfaceView surfaceView;

    @Override
    public void onBindViewHolder(OnstageStudentHolder holder, int position) {
        holder.tv_nickname.setText(onstageStudentList.get(position).getNickname());
        int uid = onstageStudentList.get(position).getId();
        // Holders are recycled, so the previous row's surface is cleared before a fresh one is
        // created; without this, old and new surfaces would sit in the same container.
        holder.video_view_container.removeAllViews();
        surfaceView = RtcEngine.CreateRendererView(mContext);
        // Puts this surface in the media-overlay layer so it draws above plain SurfaceViews in the
        // same window.
        surfaceView.setZOrderMediaOverlay(true);
        holder.video_view_container.addView(surfaceView);
        VideoCanvas videoCanvas = new VideoCanvas(surfaceView, 1, uid);
        // A uid equal to the Session "id" (default -1 when absent) is the current user and goes
        // through setupLocalVideo; every other uid goes through setupRemoteVideo.
        if (uid == Session.getInt("id", -1)) {
            //自己
            if (onstageStudentList.get(position).getCamera() == 1) {
                AppLog.i("onLine=" + onstageStudentList.get(position).getOnline() + "-uid上台本地1=" + onstageStudentList.get(position).getId() + "-Microphone=" + onstageStudentList.get(position).getMicrophone() + "-Camera=" + onstageStudentList.get(position).getCamera());
                mRtcEngine.setupLocalVideo(videoCanvas);
            } else if (onstageStudentList.get(position).getCamera() == 0) {
                AppLog.i("onLine=" + onstageStudentList.get(position).getOnline() + "-uid上台本地2=" + onstageStudentList.get(position).getId() + "-Microphone=" + onstageStudentList.get(position).getMicrophone() + "-Camera=" + onstageStudentList.get(position).getCamera());
                // Camera off: the surface just added is removed and the student picture is set as
                // the container background instead.
                holder.video_view_container.removeAllViews();
                holder.video_view_container.setBackground(mContext.getResources().getDrawable(R.drawable.pic_onstage_student));
            }
            // Checked after the camera branch, so an offline student shows the offline picture
            // even when the camera flag is 1 and the canvas was already set up; a camera value
            // other than 0 or 1 leaves the surface in place with no canvas set up.
            if (onstageStudentList.get(position).getOnline() == 0) {
                holder.video_view_container.removeAllViews();
                holder.video_view_container.setBackground(mContext.getResources().getDrawable(R.drawable.pic_onstage_offline_student));

            }
        } else {
            //远端
            if (onstageStudentList.get(position).getCamera() == 1) {
                AppLog.i("onLine=" + onstageStudentList.get(position).getOnline() + "-uid上台远端1=" + onstageStudentList.get(position).getId() + "-Microphone=" + onstageStudentList.get(position).getMicrophone() + "-Camera=" + onstageStudentList.get(position).getCamera());
                // Binds this uid's remote stream to the newly created surface; the canvas is set
                // up again each time the row is rebound.
                mRtcEngine.setupRemoteVideo(videoCanvas);
            } else if (onstageStudentList.get(position).getCamera() == 0) {
                AppLog.i("onLine=" + onstageStudentList.get(position).getOnline() + "-uid上台远端2=" + onstageStudentList.get(position).getId() + "-Microphone=" + onstageStudentList.get(position).getMicrophone() + "-Camera=" + onstageStudentList.get(position).getCamera());
                holder.video_view_container.removeAllViews();
                holder.video_view_container.setBackground(mContext.getResources().getDrawable(R.drawable.pic_onstage_student));
            }
            // Same order as the local branch: the offline picture overrides whatever the camera
            // check produced.
            if (onstageStudentList.get(position).getOnline() == 0) {
                holder.video_view_container.removeAllViews();
                holder.video_view_container.setBackground(mContext.getResources().getDrawable(R.drawable.pic_onstage_offline_student));
            }
        }
    }

    @Override
    public int getItemCount() {
        return onstageStudentList.size();
    }

    class OnstageStudentHolder extends RecyclerView.ViewHolder {
        public RelativeLayout video_view_container;
        public TextView tv_nickname;

        public OnstageStudentHolder(View itemView) {
            super(itemView);
            video_view_container = (RelativeLayout) itemView.findViewById(R.id.video_view_container);
            tv_nickname = (TextView) itemView.findViewById(R.id.tv_nickname);
        }
    }
}
