/*
 * Pairs a nullable room uuid and room token, both null by default.
 */
package com.alrirel.xuetianxia_1v1.bean

class NetlessTokenBean(var uuid: String? = null, var room_token: String? = null)
