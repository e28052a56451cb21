/*
 * Callbacks through which SmallWebSocket delivers decoded Message and Forbidden payloads from
 * incoming frames.
 */
package com.alrirel.xuetianxia_1v1.agora;

import com.alrirel.xuetianxia_1v1.bean.WebSocketDataBean;
import com.alrirel.xuetianxia_1v1.bean.WebSocketResultBean;

public interface SmallWebSocketListener {
    void getMessageSuccess(WebSocketDataBean webSocketDataBean);
    void getForbiddenSuccess(WebSocketResultBean webSocketResultBean);
}
