/*
 * Holds one message string, set at construction, with no setter.
 */
package com.alrirel.xuetianxia_1v1.bean;

public class TTEvent {
    private String message;

    public TTEvent(String mMessage) {
        message = mMessage;
    }

    public String getMessage() {
        return message;
    }


}
