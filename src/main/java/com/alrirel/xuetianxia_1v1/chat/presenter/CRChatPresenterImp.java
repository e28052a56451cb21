/*
 * Sits between the chat view and the history model, and filters live messages. History requests go
 * to a CRChatModleImp created in the constructor, and its success or failure is passed to the view
 * unchanged. As a java.util.Observer it receives pushed messages through update. It forwards only
 * those whose nested sender data is complete.
 */
package com.alrirel.xuetianxia_1v1.chat.presenter;

import com.alrirel.xuetianxia_1v1.bean.ChatBean;
import com.alrirel.xuetianxia_1v1.chat.chatinterface.WebSocketInterface;
import com.alrirel.xuetianxia_1v1.chat.modle.CRChatModleImp;
import com.alrirel.xuetianxia_1v1.chat.modle.ICRChatModle;
import com.alrirel.xuetianxia_1v1.chat.modle.OnGetChatHistoryListener;
import com.alrirel.xuetianxia_1v1.utils.AppLog;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class CRChatPresenterImp implements ICRChatPresenter, Observer {
    WebSocketInterface webSocketInterface;
    ICRChatModle icrChatModle;

    public CRChatPresenterImp(WebSocketInterface webSocketInterface) {
        this.webSocketInterface = webSocketInterface;
        // The model is created here rather than passed in, so every presenter has its own
        // instance.
        icrChatModle = new CRChatModleImp();
    }

    @Override
    public void getChatHistory(int classroom_id) {
        icrChatModle.getChatHistory(classroom_id, new OnGetChatHistoryListener() {
            @Override
            public void getChatHistorSuccess(ArrayList<ChatBean> dataBeans) {
                webSocketInterface.getChatHistorSuccess(dataBeans);
            }

            @Override
            public void getChatHistorFail(String errorMsg) {
                webSocketInterface.getChatHistorFail(errorMsg);
            }
        });
    }

    @Override
    public void update(Observable observable, Object arg) {
         // The cast throws a ClassCastException for any argument that is not a ChatBean. A null
         // argument passes the cast and is rejected by the check below.
         ChatBean messageBean = (ChatBean) arg;
        // The payload, ext, weichat and user levels must all be non-null. The message text itself
        // may still be null and the message is shown.
        if(messageBean!=null &&messageBean.getPayload()!=null&&messageBean.getPayload().getExt()!=null&&messageBean.getPayload().getExt().getWeichat()!=null&&messageBean.getPayload().getExt().getWeichat().getUser()!=null){
            AppLog.i("ClassRoomPImp 观测者接收到群文字消息【消息格式正确展示】 ："+messageBean.getPayload().getMsg());
            webSocketInterface.receiveMessage(messageBean);
        }else{
            AppLog.i("ClassRoomPImp 观测者接收到群文字消息 【消息格式有误不展示】 ");
        }
    }



}
