/*
 * Contract for fetching a classroom's Agora token and reporting it through the given
 * AgoraInterface.
 */
package com.alrirel.xuetianxia_1v1.agorachat.m;

import com.alrirel.xuetianxia_1v1.agorachat.videointerface.AgoraInterface;

/**
 * 用途:声网IM
 */

public interface IAgoraChatM {

    void getAgoraToken(int classroom_id, String type, AgoraInterface agoraInterface);
}
