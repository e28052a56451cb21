/*
 * Shows a list of chat messages in a RecyclerView, with each row placed on one side or the other
 * of a single item_chat layout. onBindViewHolder compares the message's sender uid with the "id"
 * read from Session, then passes control to changeToTxtMsgLayout. That method switches between the
 * paired "me" and "friend" views and fills the visible side with content, nickname, a colon-joined
 * time and an avatar loaded by Glide. The adapter keeps the caller's list by reference, so addData
 * appends to that same list. addData does not notify the RecyclerView, so the caller must signal
 * the change.
 */
package com.alrirel.xuetianxia_1v1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.bean.SmallClassRoomBean;
import com.alrirel.xuetianxia_1v1.customview.GlideRoundTransform;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.CalendarUtils;
import com.alrirel.xuetianxia_1v1.utils.ImageUtils;
import com.alrirel.xuetianxia_1v1.utils.Session;
import com.github.library.bubbleview.BubbleTextView;

import java.util.ArrayList;

public class SmallChatListAdapter extends RecyclerView.Adapter<SmallChatListAdapter.ChatHolder> {

    private int sendType = 0;
    private int msgType = -1;
    private Context mContext;
    /**
     * Backing list, shared by reference with the caller. Positions given to bind index straight
     * into it.
     */
    private ArrayList<SmallClassRoomBean.MsgBean> mChatListData;

    /**
     * The loop only logs each initial message, and an empty list skips it. data must be non-null
     * because the loop dereferences it.
     */
    public SmallChatListAdapter(Context context, ArrayList<SmallClassRoomBean.MsgBean> data) {
        this.mContext = context;
        this.mChatListData = data;
        for (SmallClassRoomBean.MsgBean msgBean : data) {
            AppLog.i("消息=" + msgBean.getFromUid() + "-" + msgBean.getNickname() + "-" + msgBean.getContent() + "-" + msgBean.getCtime() + "-" + msgBean.getGravatar());
        }
    }

    @Override
    public ChatHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same item_chat layout, which holds both sides. viewType is
        // ignored, so the side is chosen entirely at bind time.
        return new ChatHolder(LayoutInflater.from(mContext).inflate(R.layout.item_chat, parent, false));
    }

    @Override
    public void onBindViewHolder(ChatHolder holder, int position) {
        // This branch only logs which side the message goes to. The real layout choice is made
        // again in changeToTxtMsgLayout, with -1 passed as the Session default.
        if (mChatListData.get(position).getFromUid() == Session.getInt("id", -1)) {
            AppLog.i("fromUid右边=" + mChatListData.get(position).getFromUid());
        } else {
            AppLog.i("fromUid左边=" + mChatListData.get(position).getFromUid());
        }
        // The sender uid is passed in as sendType, and the layout method picks the side from it.
        changeToTxtMsgLayout(mChatListData.get(position).getFromUid(), holder, position);
    }


    @Override
    public int getItemCount() {
        return mChatListData.size();
    }

    /**
     * Appends to the shared list and logs every content. No notify call is made here, so the new
     * row appears only after the caller signals the change.
     */
    public void addData(SmallClassRoomBean.MsgBean message) {
        mChatListData.add(message);
        for (SmallClassRoomBean.MsgBean msgBean : mChatListData) {
            AppLog.i("添加后遍历：" + msgBean.getContent());
        }
    }


    private void changeToEmojiMsgLayout(int sendType, ChatHolder holder, int position) {

    }


    /**
     * 自己发的消息显示在右边，其他人的显示在左边
     *
     * @param sendType 发送者的 uid
     */
    private void changeToTxtMsgLayout(int sendType, ChatHolder holder, int position) {
        // Both branches set every visibility explicitly because holders are recycled. A row reused
        // from the other side would otherwise keep that side's views showing.
        if (sendType == Session.getInt("id", -1)) {
            holder.iv_frend_icon.setVisibility(View.INVISIBLE);
            holder.tv_friend_name.setVisibility(View.INVISIBLE);
            holder.tv_friend_send_time.setVisibility(View.INVISIBLE);
            holder.iv_me_icon.setVisibility(View.VISIBLE);
            holder.tv_me_name.setVisibility(View.VISIBLE);
            holder.tv_me_send_time.setVisibility(View.VISIBLE);
            holder.btv_message_send.setVisibility(View.VISIBLE);
            // The unused bubble is GONE so it takes no space. The hidden avatar, name and time are
            // INVISIBLE and keep their slots.
            holder.btv_message_receive.setVisibility(View.GONE);
            holder.btv_message_send.setText(mChatListData.get(position).getContent());
            holder.tv_me_name.setText(mChatListData.get(position).getNickname());
            holder.tv_me_send_time.setText(mChatListData.get(position).getCtime());
            // Replaces the raw ctime set just above. CalendarUtils reads fields 4, 5 and 6 from
            // ctime, formats each one and joins them with colons.
            holder.tv_me_send_time.setText(CalendarUtils.castTimeFieldToStr(CalendarUtils.getIntTimeFieldIgnore0(4, mChatListData.get(position).getCtime()))
                    + ":" + CalendarUtils.castTimeFieldToStr(CalendarUtils.getIntTimeFieldIgnore0(5, mChatListData.get(position).getCtime()))
                    + ":" + CalendarUtils.castTimeFieldToStr(CalendarUtils.getIntTimeFieldIgnore0(6, mChatListData.get(position).getCtime())));
            String url = ImageUtils.verifyImgUrl(mContext, mChatListData.get(position).getGravatar());
            AppLog.i("用户头像显示地址 url = " + url);
            // dontAnimate turns off Glide's transition when a recycled ImageView gets a new
            // avatar. GlideRoundTransform is applied with the value 4.
            Glide.with(mContext).load(url)
                    .dontAnimate()
                    .transform(new GlideRoundTransform(mContext, 4))
                    .into(holder.iv_me_icon);
        } else {
            holder.iv_frend_icon.setVisibility(View.VISIBLE);
            holder.tv_friend_name.setVisibility(View.VISIBLE);
            holder.tv_friend_send_time.setVisibility(View.VISIBLE);
            holder.iv_me_icon.setVisibility(View.INVISIBLE);
            holder.tv_me_name.setVisibility(View.INVISIBLE);
            holder.tv_me_send_time.setVisibility(View.INVISIBLE);
            holder.btv_message_send.setVisibility(View.GONE);
            holder.btv_message_receive.setVisibility(View.VISIBLE);
            holder.btv_message_receive.setText(mChatListData.get(position).getContent());
            holder.tv_friend_name.setText(mChatListData.get(position).getNickname());
            holder.tv_friend_send_time.setText(CalendarUtils.castTimeFieldToStr(CalendarUtils.getIntTimeFieldIgnore0(4, mChatListData.get(position).getCtime()))
                    + ":" + CalendarUtils.castTimeFieldToStr(CalendarUtils.getIntTimeFieldIgnore0(5, mChatListData.get(position).getCtime()))
                    + ":" + CalendarUtils.castTimeFieldToStr(CalendarUtils.getIntTimeFieldIgnore0(6, mChatListData.get(position).getCtime())));
            String url = ImageUtils.verifyImgUrl(mContext, mChatListData.get(position).getGravatar());
            Glide.with(mContext).load(url)
                    .dontAnimate()
                    .transform(new GlideRoundTransform(mContext, 4))
                    .into(holder.iv_frend_icon);

        }
    }

    /**
     * Looks up each view once per inflated row, so binding never repeats findViewById.
     */
    class ChatHolder extends RecyclerView.ViewHolder {
        public ImageView iv_frend_icon;
        private TextView tv_friend_name;
        private TextView tv_friend_send_time;

        public ImageView iv_me_icon;
        public TextView tv_me_name;
        public TextView tv_me_send_time;
        public BubbleTextView btv_message_send;
        public BubbleTextView btv_message_receive;
        public RelativeLayout rl_text_img_red_msg_container;

        public ChatHolder(View v) {
            super(v);
            iv_frend_icon = (ImageView) v.findViewById(R.id.iv_frend_icon);
            tv_friend_name = (TextView) v.findViewById(R.id.tv_friend_name);
            tv_friend_send_time = (TextView) v.findViewById(R.id.tv_friend_send_time);

            iv_me_icon = (ImageView) v.findViewById(R.id.iv_me_icon);
            tv_me_name = (TextView) v.findViewById(R.id.tv_me_name);
            tv_me_send_time = (TextView) v.findViewById(R.id.tv_me_send_time);
            btv_message_send = (BubbleTextView) v.findViewById(R.id.btv_message_send);
            btv_message_receive = (BubbleTextView) v.findViewById(R.id.btv_message_receive);
        }
    }
}
