package com.alrirel.xuetianxia_1v1.bean

/**
 *    desc   : Agora Token返回数据体
 */
class AgoraTokenBean(var channel_name: String? = null, var token: String? = null, var expire_time: String? = null)
