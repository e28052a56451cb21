/*
 * Side chat pop-up for the classroom: a half-screen-wide PopupWindow with a message list, an input
 * box and a send button, backed by a WebSocket chat room. initChatPop must run first. It builds
 * the views, then the CRChatPresenterImp that loads history, then the click handlers, then the
 * socket, which registers that presenter as observer. History and live messages reach this class
 * through the WebSocketInterface callbacks and become ChatMsgBean rows, which addMsgToView appends
 * on the UI thread. Showing the window dims the activity and clears the red dot, and messages that
 * arrive while it is hidden raise the dot again.
 */
package com.alrirel.xuetianxia_1v1.agora.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.adapter.ChatListAdapter;
import com.alrirel.xuetianxia_1v1.bean.ChatBean;
import com.alrirel.xuetianxia_1v1.bean.ChatMsgBean;
import com.alrirel.xuetianxia_1v1.bean.SocketTxtMsgSendBackBean;
import com.alrirel.xuetianxia_1v1.chat.ChatConstant;
import com.alrirel.xuetianxia_1v1.chat.WebSocket;
import com.alrirel.xuetianxia_1v1.chat.WebSocketSendListener;
import com.alrirel.xuetianxia_1v1.chat.chatinterface.WebSocketInterface;
import com.alrirel.xuetianxia_1v1.chat.presenter.CRChatPresenterImp;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.DeviceUtils;
import com.alrirel.xuetianxia_1v1.utils.JSONUtil;
import com.alrirel.xuetianxia_1v1.utils.NoDoubleClickListener;
import com.alrirel.xuetianxia_1v1.utils.RomUtils;
import com.alrirel.xuetianxia_1v1.utils.Session;
import com.alrirel.xuetianxia_1v1.utils.T;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 课堂右边侧边聊天弹幕窗口
 */
public class SideChatPopWindow implements WebSocketInterface {


    private Activity mContex;
    private int chatRoomID;
    private PopupWindow popupWindow;
    private EditText et_message;
    private RecyclerView rv_list;
    private Button bt_send;


    private CRChatPresenterImp crChatPresenterImp;
    private ChatListAdapter chatListAdapter;
    private WebSocket webSocket;
    /**
     * Handed to ChatListAdapter at construction; its current size becomes the id of each new
     * ChatMsgBean.
     */
    private ArrayList<ChatMsgBean> arrayList = new ArrayList<>();
    private LinearLayoutManager linearLayoutManager;
    private View popWinowView;

    /**
     * Must be set through setSideChatRedDotListener before showChatDialog or any incoming message,
     * since both dereference it directly.
     */
    private SideChatRedDotInterface sideChatRedDotListener;
    private int teacherID;
    public SideChatPopWindow(Activity mContext) {
        this.mContex = mContext;
    }

    /**
     * Order matters: initData uses the views from initView, and initWebSocket registers the
     * presenter created in initData, which would still be null if the socket came first.
     */
    public void initChatPop(int chatRoomID) {
        this.chatRoomID = chatRoomID;
        AppLog.i(" chatRoomID = " + chatRoomID);
        initView();
        initData();
        initEvent();
        initWebSocket();
    }

    private void initView() {
        popWinowView = View.inflate(mContex, R.layout.chat_pop_layout, null);
        int width = DeviceUtils.getScreenWidth(mContex);
        // Width is half the screen (a 1920 px screen gives 960), and the last argument makes the
        // popup focusable so the EditText can take input.
        popupWindow = new PopupWindow(popWinowView, width / 2, LinearLayout.LayoutParams.MATCH_PARENT, true);
        et_message = popWinowView.findViewById(R.id.et_message);
        rv_list = popWinowView.findViewById(R.id.rv_list);
        bt_send = popWinowView.findViewById(R.id.bt_send);
    }

    private void initWebSocket() {
        webSocket = new WebSocket();
        // Connects with the session token and joins the room as a 1v1 chat, then adds the
        // presenter as observer.
        webSocket.initWebSocket(Session.getString("token"));
        webSocket.joinChatRoom(String.valueOf(chatRoomID), ChatConstant.CHAT_TYPE_1V1_CHAT);
        webSocket.addObserver(crChatPresenterImp);
    }

    private void initData() {
        crChatPresenterImp = new CRChatPresenterImp(this);
        // Results come back through getChatHistorSuccess or getChatHistorFail.
        crChatPresenterImp.getChatHistory(chatRoomID);

        linearLayoutManager = new LinearLayoutManager(mContex);
        rv_list.setLayoutManager(linearLayoutManager);
        chatListAdapter = new ChatListAdapter(mContex, arrayList);
        rv_list.setAdapter(chatListAdapter);

        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    private void initEvent() {
        bt_send.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Input is trimmed, so a message of only spaces counts as empty and is refused
                // with a toast.
                String msg = et_message.getText().toString().trim();
                if (TextUtils.isEmpty(msg)){
                    T.s("消息不能为空");
                }else {
                    //发送聊天弹幕消息
                    webSocket.sendMessageToRoom(chatRoomID, Session.getString("nickname"), Session.getString("gravatar"), msg, new WebSocketSendListener() {
                        @Override
                        public void sendTxtMsgCallBack(String s) {
                            //发送消息回调
                            SocketTxtMsgSendBackBean socketTxtMsgBackBean = (SocketTxtMsgSendBackBean) JSONUtil.jsonStrToObject(s, new TypeToken<SocketTxtMsgSendBackBean>() {
                            }.getType());
                            // Code 1000 in the acknowledgement is taken as success. Only then is
                            // the message shown locally, built from the server's send time,
                            // sender, receiver and text plus the session nickname and avatar name.
                            if (1000 == socketTxtMsgBackBean.getCode()) {
                                ChatMsgBean chatMsgBean = new ChatMsgBean(arrayList.size(), ChatConstant.SEND_TYPE_SEND,
                                        ChatConstant.MSG_TYPE_TXT, socketTxtMsgBackBean.getData().getSend_at(), Session.getString("nickname"),
                                        socketTxtMsgBackBean.getData().getFrom(), socketTxtMsgBackBean.getData().getTo(),
                                        Session.getString("gravatar","default_gravatar_2.jpg"),
                                        socketTxtMsgBackBean.getData().getPayload().getMsg(), null);
                                // The row appears only after the server acknowledges the message,
                                // not when the button is pressed.
                                addMsgToView(chatMsgBean);
                                //隐藏键盘
                                DeviceUtils.hideSoftKeyboard(mContex);
                            } else {
                                // The ack arrives on the socket's event thread: the toast is shown
                                // on the UI thread, so that thread goes on serving the chat.
                                mContex.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        T.s("发送文字信息错误! socketTxtMsgBackBean.getCode() = " + socketTxtMsgBackBean.getCode());
                                    }
                                });
                            }
                        }
                    });
                }
            }
        });
        // Any dismissal restores the full window opacity that showChatDialog lowered.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1);
            }
        });
    }
    public  void showChatDialog(){
        // Opening the window dims the activity to half opacity and clears the red dot.
        backgroundAlpha(0.5f);
        sideChatRedDotListener.isShowRedDot(false);
        popupWindow.setAnimationStyle(R.style.ClassroomSettingsAnim);
        // Anchored to a freshly inflated activity layout, placed at the right edge and offset 500
        // px down.
        popupWindow.showAtLocation(mContex.getLayoutInflater().inflate(R.layout.activity_video_chat_view,null), Gravity.RIGHT, 0,500);
    }

    @Override
    public void getChatHistorSuccess(ArrayList<ChatBean> chatBeans) {
        AppLog.i("获取10条聊天记录成功！"+chatBeans.size());
        for (int i = 0; i < chatBeans.size(); i++) {
            ChatBean chatBean = chatBeans.get(i);
            // Only entries with the whole payload, ext, weichat and user chain present are shown;
            // others are logged and skipped, so a partial record cannot throw while its row is
            // built.
            if(chatBean != null && chatBean.getPayload() != null && chatBean.getPayload().getExt() != null && chatBean.getPayload().getExt().getWeichat() != null && chatBean.getPayload().getExt().getWeichat().getUser() != null){
                AppLog.i("ClassRoomPImp 观测者接收到群文字消息【消息格式正确展示】 ：" + chatBean.getPayload().getMsg());
                ChatMsgBean chatMsgBean;
                // Own messages are recognised by comparing the sender with the session's xtx_uid.
                // They are shown as sent, using the session nickname, the session id (default -1)
                // and the avatar; for all other messages the name and avatar come from the
                // message's user record.
                if (chatBean.getFrom() == Session.getInt("xtx_uid")) {//自己发的消息
                    chatMsgBean = new ChatMsgBean(arrayList.size(), ChatConstant.SEND_TYPE_SEND, ChatConstant.MSG_TYPE_TXT, chatBean.getSend_at(),
                            Session.getString("nickname"), Session.getInt("id", -1), chatBean.getTo(),
                            Session.getString("gravatar","default_gravatar_2.jpg"), chatBean.getPayload().getMsg(), null);
                }else {//别人发的消息
                    chatMsgBean = new ChatMsgBean(arrayList.size(), ChatConstant.SEND_TYPE_RECEIVE, ChatConstant.MSG_TYPE_TXT, chatBean.getSend_at(),
                            chatBean.getPayload().getExt().getWeichat().getUser().getName(),
                            chatBean.getFrom(), chatBean.getTo(),
                            chatBean.getPayload().getExt().getWeichat().getUser().getGravatar(), chatBean.getPayload().getMsg(), null);
                }
                addMsgToView(chatMsgBean);
            }else {
                AppLog.i("ClassRoomPImp 观测者接收到群文字消息 【消息格式有误不展示】 "
                        + (chatBean != null && chatBean.getPayload() != null ? chatBean.getPayload().getMsg() : null));
            }
        }
    }

    @Override
    public void getChatHistorFail(String message) {
        AppLog.i("获取10条聊天记录失败！"+message);
    }

    @Override
    public void receiveMessage(final ChatBean chatBean) {
        // Live messages are always shown as received, with the name and avatar taken from the
        // message's user record.
        ChatMsgBean chatMsgBean = new ChatMsgBean(arrayList.size(), ChatConstant.SEND_TYPE_RECEIVE, ChatConstant.MSG_TYPE_TXT, chatBean.getSend_at(),
                chatBean.getPayload().getExt().getWeichat().getUser().getName(),
                chatBean.getFrom(), chatBean.getTo(), chatBean.getPayload().getExt().getWeichat().getUser().getGravatar(), chatBean.getPayload().getMsg(), null);
        addMsgToView(chatMsgBean);
        AppLog.i("收到消息内容 = " + chatBean.getPayload().getMsg());

        // The red dot is raised only while the window is hidden; an open window already shows the
        // new row.
        if (isChatWindowShowing()) {
            AppLog.i("收到群聊消息-----不显示显示红点");
            sideChatRedDotListener.isShowRedDot(false);
        }else {
            AppLog.i("收到群聊消息-----显示红点");
            sideChatRedDotListener.isShowRedDot(true);
        }
    }

    /**
     * 将发送的消息或者接收到的消息，展示在弹幕中
     */
    private void addMsgToView(final ChatMsgBean chatMsgBean) {
        //发送后清空输入框
        if(chatMsgBean.getSendType() == ChatConstant.SEND_TYPE_SEND){
            // Both steps go through runOnUiThread, which runs at once when already on the UI
            // thread and otherwise queues the work, so this method can be called from any thread.
            mContex.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    et_message.setText("");
                }
            });
        }
        AppLog.i("添加前的长度 = " + arrayList.size());
        // Adding, notifying and scrolling run together in one UI-thread task, so the scroll target
        // counts the new row: with 9 rows before, it scrolls to index 9.
        mContex.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                chatListAdapter.addData(chatMsgBean);
                chatListAdapter.notifyItemInserted(arrayList.size() - 1);
                rv_list.scrollToPosition(chatListAdapter.getItemCount() - 1);
            }
        });
        AppLog.i("添加后的长度 = " + arrayList.size());
    }

    public boolean isChatWindowShowing(){
        // Before initChatPop creates the popup this reports false rather than throwing.
        if (null == popupWindow){
            return  false;
        }
        return popupWindow.isShowing();
    }

    public void setSideChatRedDotListener(SideChatRedDotInterface sideChatRedDotListener) {
        this.sideChatRedDotListener = sideChatRedDotListener;
    }
    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha 屏幕透明度0.0-1.0 1表示完全不透明
     */
    public void backgroundAlpha(float bgAlpha)
    {
        // The alpha applies to the whole activity window, so 0.5 shows the screen behind the popup
        // at half opacity.
        WindowManager.LayoutParams lp = mContex.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        // On Vivo devices the dim flag is also toggled: exactly 1 clears it, and any other value
        // sets it.
        if (RomUtils.isVivo()){
            if (bgAlpha == 1) {
                mContex.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            } else {
                mContex.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }
        mContex.getWindow().setAttributes(lp);
    }
    public void leaveChatRoom(){
        // Calls the static WebSocket methods rather than the instance from initWebSocket, and
        // leaves the room before closing the connection.
        WebSocket.leaveChatRoom(String.valueOf(chatRoomID), ChatConstant.CHAT_TYPE_1V1_CHAT);
        WebSocket.disConnect();
    }
    /**
     * Receives true to show the red dot and false to hide it.
     */
    public interface SideChatRedDotInterface{
        void isShowRedDot(boolean isShow);
    }
}
