/*
 * Renders a chat transcript of ChatMsgBean rows in one item_chat layout that holds both a friend
 * side and a self side. Each bind reads the row's send type and message type and hides every side
 * view with clearMsgLayout. For text messages only, changeToTxtMsgLayout then shows the matching
 * side and fills its bubble, name, time and rounded avatar. The backing list is the caller's list,
 * and addData appends to it without notifying, so the caller must call a notify method afterwards.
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
import com.alrirel.xuetianxia_1v1.bean.ChatMsgBean;
import com.alrirel.xuetianxia_1v1.chat.ChatConstant;
import com.alrirel.xuetianxia_1v1.customview.GlideRoundTransform;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.CalendarUtils;
import com.alrirel.xuetianxia_1v1.utils.ImageUtils;
import com.github.library.bubbleview.BubbleTextView;

import java.util.ArrayList;

public class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.ChatHolder> {
    /**
     * These are scratch values overwritten at the start of each bind and carry nothing between
     * rows.
     */
    private int sendType = 0;
    private int msgType = -1;

    private Context mContext;

    private ArrayList<ChatMsgBean> mChatListData;

    public ChatListAdapter(Context context,ArrayList<ChatMsgBean> data) {
        mContext = context;
        mChatListData = data;
    }

    @Override
    public ChatHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChatHolder(LayoutInflater.from(mContext).inflate(R.layout.item_chat,parent,false));
    }

    @Override
    public void onBindViewHolder(ChatHolder holder, int position) {
        // Both types come from the row's bean, and only the text message type is handled, in
        // either direction.
        sendType = mChatListData.get(position).getSendType();
        msgType = mChatListData.get(position).getMsgType();

        // Views are recycled, so every row starts from the fully hidden state; rows whose types
        // match no branch below stay blank instead of showing a previous row's content.
        clearMsgLayout(holder);
        if(sendType == ChatConstant.SEND_TYPE_RECEIVE){//接收数据
            if(msgType == ChatConstant.MSG_TYPE_TXT){//接受到文字信息
                changeToTxtMsgLayout(ChatConstant.SEND_TYPE_RECEIVE,holder,position);
            }
        }else if(sendType == ChatConstant.SEND_TYPE_SEND) {//自己发送的信息
            if(msgType == ChatConstant.MSG_TYPE_TXT){//文字信息
                changeToTxtMsgLayout(ChatConstant.SEND_TYPE_SEND,holder,position);
            }
        }

    }

    @Override
    public int getItemCount() {
        return mChatListData.size();
    }

    public void addData(ChatMsgBean message) {
        // No notify call is made here, so the RecyclerView shows the new message only after the
        // caller triggers a refresh.
        mChatListData.add(message);
    }

    /**
     * sendtype selects the side: SEND_TYPE_SEND shows the self icon, name, time and send bubble,
     * and any other value shows the friend's views and the receive bubble. The unused side's icon,
     * name and time are INVISIBLE, so they still occupy layout space, while the other bubble is
     * GONE.
     */
    private void changeToTxtMsgLayout(int sendtype, ChatHolder holder, int position){
        if(sendtype == ChatConstant.SEND_TYPE_SEND){//自己发送的消息
            holder.iv_frend_icon.setVisibility(View.INVISIBLE);
            holder.tv_friend_name.setVisibility(View.INVISIBLE);
            holder.tv_friend_send_time.setVisibility(View.INVISIBLE);
            holder.iv_me_icon.setVisibility(View.VISIBLE);
            holder.tv_me_name.setVisibility(View.VISIBLE);
            holder.tv_me_send_time.setVisibility(View.VISIBLE);


            holder.btv_message_send.setVisibility(View.VISIBLE);
            holder.btv_message_receive.setVisibility(View.GONE);


            holder.btv_message_send.setText(mChatListData.get(position).getMessage());
            holder.tv_me_name.setText(mChatListData.get(position).getSendName());
            holder.tv_me_send_time.setText(mChatListData.get(position).getSendTime());

            // The time view ends up showing fields 4 and 5 extracted from getSendTime by
            // CalendarUtils, each converted with castTimeFieldToStr and joined by a colon; this
            // text replaces the raw send time set on the line above.
            holder.tv_me_send_time.setText(CalendarUtils.castTimeFieldToStr(CalendarUtils.getIntTimeFieldIgnore0(4,mChatListData.get(position).getSendTime())) + ":" + CalendarUtils.castTimeFieldToStr(CalendarUtils.getIntTimeFieldIgnore0(5,mChatListData.get(position).getSendTime())));


            //显示<用户>的头像
            String url = ImageUtils.verifyImgUrl(mContext,mChatListData.get(position).getSendGravatar());
            AppLog.i("用户头像显示地址 url = "+url);
            // Avatar corners are rounded with GlideRoundTransform radius 4, and dontAnimate skips
            // Glide's fade when a recycled row is rebound.
            Glide.with(mContext).load(url).dontAnimate().transform(new GlideRoundTransform(mContext,4)).into(holder.iv_me_icon);
        }else{
            holder.iv_frend_icon.setVisibility(View.VISIBLE);
            holder.tv_friend_name.setVisibility(View.VISIBLE);
            holder.tv_friend_send_time.setVisibility(View.VISIBLE);
            holder.iv_me_icon.setVisibility(View.INVISIBLE);
            holder.tv_me_name.setVisibility(View.INVISIBLE);
            holder.tv_me_send_time.setVisibility(View.INVISIBLE);


            holder.btv_message_send.setVisibility(View.GONE);
            holder.btv_message_receive.setVisibility(View.VISIBLE);

            holder.btv_message_receive.setText(mChatListData.get(position).getMessage());
            holder.tv_friend_name.setText(mChatListData.get(position).getSendName());
            // Uses the same colon-joined time formatting as the self branch, applied to the
            // friend's time view.
            holder.tv_friend_send_time.setText(CalendarUtils.castTimeFieldToStr(CalendarUtils.getIntTimeFieldIgnore0(4,mChatListData.get(position).getSendTime())) + ":" + CalendarUtils.castTimeFieldToStr(CalendarUtils.getIntTimeFieldIgnore0(5,mChatListData.get(position).getSendTime())));
            //显示<发送者>的头像
            String url = ImageUtils.verifyImgUrl(mContext,mChatListData.get(position).getSendGravatar());
            Glide.with(mContext).load(url).dontAnimate().transform(new GlideRoundTransform(mContext,4)).into(holder.iv_frend_icon);
        }
    }

    private void changeToEmojiMsgLayout(int sendtype, ChatHolder holder, int position){
    }

    private void clearMsgLayout(ChatHolder holder){
        holder.iv_frend_icon.setVisibility(View.INVISIBLE);
        holder.tv_friend_name.setVisibility(View.INVISIBLE);
        holder.tv_friend_send_time.setVisibility(View.INVISIBLE);
        holder.iv_me_icon.setVisibility(View.INVISIBLE);
        holder.tv_me_name.setVisibility(View.INVISIBLE);
        holder.tv_me_send_time.setVisibility(View.INVISIBLE);
        holder.btv_message_send.setVisibility(View.GONE);
        holder.btv_message_receive.setVisibility(View.GONE);
    }


    /**
     * Holds the views looked up once per inflated item_chat view, so binds do not repeat
     * findViewById.
     */
    class ChatHolder extends RecyclerView.ViewHolder{
        public RelativeLayout rl_text_img_red_msg_container;
        public ImageView iv_frend_icon;
        private TextView tv_friend_name;
        private TextView tv_friend_send_time;
        public ImageView iv_me_icon;
        public TextView tv_me_name;
        public TextView tv_me_send_time;
        public BubbleTextView btv_message_send;
        public BubbleTextView btv_message_receive;

        public ChatHolder(View view) {
            super(view);
            iv_frend_icon = (ImageView) view.findViewById(R.id.iv_frend_icon);
            tv_friend_name = (TextView) view.findViewById(R.id.tv_friend_name);
            tv_friend_send_time = (TextView) view.findViewById(R.id.tv_friend_send_time);

            iv_me_icon = (ImageView) view.findViewById(R.id.iv_me_icon);
            tv_me_name = (TextView) view.findViewById(R.id.tv_me_name);
            tv_me_send_time = (TextView) view.findViewById(R.id.tv_me_send_time);

            btv_message_send = (BubbleTextView) view.findViewById(R.id.btv_message_send);
            btv_message_receive = (BubbleTextView) view.findViewById(R.id.btv_message_receive);

        }
    }
}
