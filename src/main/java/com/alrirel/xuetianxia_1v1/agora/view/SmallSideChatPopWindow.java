/*
 * Runs a half-screen chat popup for a small class, sending and receiving messages over a shared
 * SmallWebSocket. initChatPop must run first: it stores the room id, mute flag, socket, message
 * list and roster, builds the window and controls, announces the join, binds the adapter and wires
 * the send button. The socket calls back getForbiddenSuccess and getMessageSuccess, which switch
 * to the UI thread to change the input's mute state or to build a MsgBean from the roster and
 * append it to the list. Incoming messages turn the red dot on only while the window is closed,
 * and showChatDialog clears it.
 */
package com.alrirel.xuetianxia_1v1.agora.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.adapter.SmallChatListAdapter;
import com.alrirel.xuetianxia_1v1.agora.SmallWebSocket;
import com.alrirel.xuetianxia_1v1.agora.SmallWebSocketListener;
import com.alrirel.xuetianxia_1v1.bean.SmallClassRoomBean;
import com.alrirel.xuetianxia_1v1.bean.WebSocketDataBean;
import com.alrirel.xuetianxia_1v1.bean.WebSocketResultBean;
import com.alrirel.xuetianxia_1v1.main.MainApplication;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.DeviceUtils;
import com.alrirel.xuetianxia_1v1.utils.ImageUtils;
import com.alrirel.xuetianxia_1v1.utils.NoDoubleClickListener;
import com.alrirel.xuetianxia_1v1.utils.RomUtils;
import com.alrirel.xuetianxia_1v1.utils.Session;
import com.alrirel.xuetianxia_1v1.utils.T;

import java.util.ArrayList;

public class SmallSideChatPopWindow implements SmallWebSocketListener {

    private Activity mContex;

    // = popWindow
    private View popWinowView;
    private PopupWindow popupWindow;
    private EditText et_message;
    private RecyclerView rv_list;
    private Button bt_send;
    private SmallChatListAdapter smallChatListAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * addMsgToView uses this list's size after addData as the inserted index, which relies on the
     * adapter holding this same list.
     */
    private ArrayList<SmallClassRoomBean.MsgBean> msgBeanList;
    /**
     * Filled from the roster while handling messages; a sender id not in it is labelled as the
     * assistant teacher.
     */
    private ArrayList<Integer> ids = new ArrayList<>();
    private SmallWebSocket smallWebSocket;
    private ArrayList<SmallClassRoomBean.StudentInfoBean> roomAllList;
    private int chatRoomID;
    /**
     * 1 mutes the input and 0 unmutes it; any other value leaves the controls as they are.
     */
    private int forbidden;
    private SmallClassRoomBean.MsgBean msgBean;
    /**
     * Must be set before showChatDialog runs or a message arrives, since both call it without a
     * null check.
     */
    private SideChatRedDotInterface sideChatRedDotListener;

    public interface SideChatRedDotInterface {
        void isShowRedDot(boolean isShow);
    }


    public SmallSideChatPopWindow(Activity mContex) {
        this.mContex = mContex;
    }

    /**
     * Call once before showChatDialog; initView must come first because initData and initEvent use
     * the window and controls it creates.
     */
    public void initChatPop(int chatRoomID, int forbidden, SmallWebSocket smallWebSocket, ArrayList<SmallClassRoomBean.MsgBean> msgBeanList, ArrayList<SmallClassRoomBean.StudentInfoBean> roomAllList) {
        this.chatRoomID = chatRoomID;
        this.forbidden = forbidden;
        this.smallWebSocket = smallWebSocket;
        this.msgBeanList = msgBeanList;
        this.roomAllList = roomAllList;
        AppLog.i(" chatRoomID = " + chatRoomID);


        //初始化控件
        initView();
        //初始化数据
        initData();
        // 点击事件
        initEvent();

    }

    private void initView() {
        //实例化自定义布局
        popWinowView = View.inflate(mContex, R.layout.chat_pop_layout, null);
        //实例化PopupWindow
        int screenWidth = DeviceUtils.getScreenWidth(mContex);
        // Width is half the screen, e.g. a 1920 px wide screen gives a 960 px window; focusable so
        // the text field can take input.
        popupWindow = new PopupWindow(popWinowView, screenWidth / 2, ViewGroup.LayoutParams.MATCH_PARENT, true);
        et_message = (EditText) popWinowView.findViewById(R.id.et_message);
        rv_list = (RecyclerView) popWinowView.findViewById(R.id.rv_list);
        bt_send = (Button) popWinowView.findViewById(R.id.bt_send);

    }


    private void initData() {
        // 是否禁言
        setForbidden(forbidden);
        //发送我加入了房间信息
        smallWebSocket.sendRequest(chatRoomID, "Message", "我加入了房间", -1, this);
        linearLayoutManager = new LinearLayoutManager(mContex);
        rv_list.setLayoutManager(linearLayoutManager);
        smallChatListAdapter = new SmallChatListAdapter(mContex, msgBeanList);
        rv_list.setAdapter(smallChatListAdapter);
        //设置PopupWindow的背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());


    }
    private void initEvent() {
        bt_send.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Text is trimmed, so whitespace-only input counts as empty and only shows a
                // toast; the field is not cleared here but in addMsgToView when a message from
                // this user's id comes back.
                String message = et_message.getText().toString().trim();
                if (TextUtils.isEmpty(message)) {
                    T.s("消息不能为空");
                } else {
                    if (smallWebSocket != null) {
                        smallWebSocket.sendRequest(chatRoomID, "Message", message, -1, SmallSideChatPopWindow.this);

                    } else {
                        AppLog.i("websocket为空");

                    }
                }

            }
        });

        //popupwindow消失时触发的事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Restores full opacity however the window was closed.
                backgroundAlpha(1f);
            }

        });

    }

    /*===============================聊天================================*/

    public void showChatDialog() {
        //背景变暗
        backgroundAlpha(0.5f);
        //隐藏小红点
        sideChatRedDotListener.isShowRedDot(false);
        // Needs the window from initChatPop; it appears at the right edge, 500 px down from the
        // gravity anchor.
        popupWindow.setAnimationStyle(R.style.ClassroomSettingsAnim);
        //弹出
        popupWindow.showAtLocation(mContex.getLayoutInflater().inflate(R.layout.activity_video_chat_view, null), Gravity.RIGHT, 0, 500);

    }


    public boolean isChatWindowShowing() {
        // False until initChatPop has created the window.
        if (popupWindow == null) {
            return false;
        }
        return popupWindow.isShowing();
    }

    public void setSideChatRedDotListener(SideChatRedDotInterface sideChatRedDotListener) {
        this.sideChatRedDotListener = sideChatRedDotListener;
    }

    // 设置添加屏幕的背景透明度
    public void backgroundAlpha(float bgAlpha) {
        // Changes the activity window's own alpha, from 1 opaque to 0.5 dimmed as the callers use
        // it.
        WindowManager.LayoutParams lp = mContex.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        // Only vivo ROMs get FLAG_DIM_BEHIND toggled; elsewhere only alpha changes. The exact
        // comparison with 1 holds because callers pass the literal 1f.
        if (RomUtils.isVivo()) {
            if (bgAlpha == 1) {
                //不移除,vivo罩不掉后面的控件
                mContex.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            } else {
                mContex.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }

        // Changed attributes take effect only once set back on the window.
        mContex.getWindow().setAttributes(lp);
    }

    /**
     * Leaves the room by closing the small-class socket that the chat runs on.
     */
    public void leaveChatRoom() {
        smallWebSocket.closeConnect();

    }

    /**
     * The adapter add, the notify and the scroll are posted to the UI thread together.
     */
    private void addMsgToView(SmallClassRoomBean.MsgBean chatMsgBean) {
        AppLog.i("chatMsgBean=" + chatMsgBean.getContent());

        // The session id, read with default -1, marks the user's own returned message, which is
        // what clears the input box.
        if (chatMsgBean.getFromUid() == Session.getInt("id", -1)) {
            mContex.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    et_message.setText("");
                }
            });
        }
        AppLog.i("添加前的长度 = " + msgBeanList.size());
        mContex.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // From getMessageSuccess this already runs on the UI thread, so runOnUiThread runs
                // the block at once; the inserted index is the size after addData minus one, e.g.
                // 3 items become 4 and item 3 is inserted and scrolled to.
                smallChatListAdapter.addData(chatMsgBean);
                smallChatListAdapter.notifyItemInserted(msgBeanList.size() - 1);
                rv_list.scrollToPosition(smallChatListAdapter.getItemCount() - 1);
            }
        });
        AppLog.i("添加后的长度 = " + msgBeanList.size());


    }

    private void setForbidden(int forbidden) {
        if (forbidden == 1) {//1禁言 0不禁言
            //禁言
            et_message.setText("禁言中");
            et_message.setTextColor(mContex.getResources().getColor(R.color.color_grey5));
            et_message.setFocusable(false);
            et_message.setFocusableInTouchMode(false);
            bt_send.setBackground(mContex.getResources().getDrawable(R.drawable.bg_corner19_solid_grey));
            bt_send.setEnabled(false);
        } else if (forbidden == 0) {
            //解除禁言
            et_message.setHint("说点什么吧");
            et_message.setText("");
            et_message.setFocusableInTouchMode(true);
            et_message.setFocusable(true);
            // Focus returns to the field when the mute is lifted.
            et_message.requestFocus();
            bt_send.setBackground(mContex.getResources().getDrawable(R.drawable.bg_corner19_solid_main2));
            bt_send.setEnabled(true);

        }
    }

    @Override
    public void getForbiddenSuccess(WebSocketResultBean webSocketResultBean) {
        mContex.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The content value is the mute flag, 1 or 0, handed to setForbidden.
                setForbidden(webSocketResultBean.getContent());
            }
        });

    }

    @Override
    public void getMessageSuccess(WebSocketDataBean webSocketDataBean) {
        mContex.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int fromuid = webSocketDataBean.getFromUid();
                AppLog.i("聊天1：" + webSocketDataBean.getFromUid() + " " + webSocketDataBean.getContent());
                AppLog.i("教室所有人大小=" + roomAllList.size());
                // Walks the whole roster; each member whose id matches the sender yields a MsgBean
                // with that member's avatar and nickname.
                for (SmallClassRoomBean.StudentInfoBean studentInfoBean : roomAllList) {
                    ids.add(studentInfoBean.getId());
                    if (studentInfoBean.getId() == fromuid) {
                        msgBean = new SmallClassRoomBean.MsgBean();
                        msgBean.setGravatar(studentInfoBean.getGravatar());
                        msgBean.setNickname(studentInfoBean.getNickname());
                        msgBean.setFromUid(webSocketDataBean.getFromUid());
                        msgBean.setContent(webSocketDataBean.getContent());
                        msgBean.setCtime(webSocketDataBean.getCtime());
                        addMsgToView(msgBean);
                    }
                }
                // A sender outside the roster gets a default avatar checked through ImageUtils and
                // the fixed assistant-teacher nickname.
                if (!ids.contains(fromuid)) {
                    String verifyHeaderImageUrl = ImageUtils.verifyHeaderImageUrl(MainApplication.getInstance(),
                            "https://cdn.example/default_gravatar.png");
                    msgBean = new SmallClassRoomBean.MsgBean();
                    msgBean.setGravatar(verifyHeaderImageUrl);
                    msgBean.setNickname("助教老师");
                    msgBean.setFromUid(webSocketDataBean.getFromUid());
                    msgBean.setContent(webSocketDataBean.getContent());
                    msgBean.setCtime(webSocketDataBean.getCtime());
                    addMsgToView(msgBean);
                }

                // The red dot is shown only when the message arrives while the chat window is
                // closed.
                if (isChatWindowShowing()) {
                    AppLog.i("收到群聊消息-----不显示红点");
                    sideChatRedDotListener.isShowRedDot(false);
                } else {
                    AppLog.i("收到群聊消息-----显示红点");
                    sideChatRedDotListener.isShowRedDot(true);
                }
            }
        });
    }

}
