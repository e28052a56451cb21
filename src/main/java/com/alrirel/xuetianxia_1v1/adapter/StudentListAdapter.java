/*
 * Lists the students of a small-class room, showing each student's nickname, a state icon and a
 * reward count written as "X" followed by the number. The icon colour follows the onstage and
 * handup flags, and the name and reward colours follow the online flag. The list is held by
 * reference. setList swaps in a new list object, while setData empties the current one and copies
 * the new entries into it. Either way, the whole list is redrawn.
 */
package com.alrirel.xuetianxia_1v1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.bean.SmallClassRoomBean;
import com.alrirel.xuetianxia_1v1.customview.IconFont;
import com.alrirel.xuetianxia_1v1.utils.AppLog;

import java.util.ArrayList;

public class StudentListAdapter extends RecyclerView.Adapter< StudentListAdapter.StudentHolder > {

    private Context mContext;

    /**
     * This is the caller's list object, not a copy; setData clears and refills this same object,
     * so whoever owns the list sees the change.
     */
    private ArrayList< SmallClassRoomBean.StudentInfoBean > roomStudentList;

    public StudentListAdapter(Context context, ArrayList< SmallClassRoomBean.StudentInfoBean > studentInfoBeans) {
        mContext = context;
        roomStudentList = studentInfoBeans;
    }

    public void setList(ArrayList< SmallClassRoomBean.StudentInfoBean > list) {
        roomStudentList = list;
        notifyDataSetChanged();
    }

    @Override
    public StudentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_room_student, parent, false);
        return new StudentHolder(view);
    }

    @Override
    public void onBindViewHolder(StudentHolder holder, final int position) {
        // Each bind sets every text and colour below, so a recycled holder never keeps an earlier
        // student's state.
        holder.tv_student_name.setText(roomStudentList.get(position).getNickname());

        //onstage=1在台上，onstage=0不在台上
        //handup=1举手，handup=0不举手
        if (roomStudentList.get(position).getOnstage() == 1) {
            if (roomStudentList.get(position).getHandup() == 1) {
                holder.if_student_state.setTextColor(mContext.getResources().getColor(R.color.color_blue));
            } else {
            holder.if_student_state.setTextColor(mContext.getResources().getColor(R.color.color_blue));
            }
        } else {
            // Off stage, the icon colour tells a raised hand (green) from no hand (grey4).
            if (roomStudentList.get(position).getHandup() == 1) {
                holder.if_student_state.setTextColor(mContext.getResources().getColor(R.color.green));
            } else {
                holder.if_student_state.setTextColor(mContext.getResources().getColor(R.color.grey4));
            }
        }

        //reward 学生奖励星星
        holder.tv_reward.setText("X" + roomStudentList.get(position).getReward());

        //online=1表示在线，online=0表示不在线
        if (roomStudentList.get(position).getOnline() == 1) {
            // Offline rows dim both the name and the reward to alpha_grey4, while online rows give
            // them separate colours.
            holder.tv_student_name.setTextColor(mContext.getResources().getColor(R.color.color_blue));
            holder.tv_reward.setTextColor(mContext.getResources().getColor(R.color.yellow_lable));
        } else {
            holder.tv_student_name.setTextColor(mContext.getResources().getColor(R.color.alpha_grey4));
            holder.tv_reward.setTextColor(mContext.getResources().getColor(R.color.alpha_grey4));
        }

    }

    @Override
    public int getItemCount() {
        // The list must be non-null; both the constructor and setList store whatever they are
        // given.
        return roomStudentList.size();
    }

    class StudentHolder extends RecyclerView.ViewHolder {

        //学生名字
        public TextView tv_student_name;
        //学生状态标识
        public IconFont if_student_state;
        //奖励星星
        public TextView tv_reward;

        public StudentHolder(View view) {
            super(view);
            tv_student_name = (TextView) view.findViewById(R.id.tv_student_name);
            if_student_state = (IconFont) view.findViewById(R.id.if_student_state);
            tv_reward = (TextView) view.findViewById(R.id.tv_reward);
        }
    }

    /**
     * studentInfoBeans must not be the same object as roomStudentList, because clear() would empty
     * it before addAll reads it.
     */
    public void setData(ArrayList< SmallClassRoomBean.StudentInfoBean > studentInfoBeans) {
        AppLog.i("studentInfoBeans集合大小2=" + roomStudentList.size());
        roomStudentList.clear();
        roomStudentList.addAll(studentInfoBeans);
        notifyDataSetChanged();
    }

}
