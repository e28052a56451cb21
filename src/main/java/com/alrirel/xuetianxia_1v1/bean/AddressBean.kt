package com.alrirel.xuetianxia_1v1.bean

import java.io.Serializable

/**
 * 收货地址；isdefault 为 1 表示默认地址。经 Intent 的 "addressBean" 传给编辑页
 */
data class AddressBean(
    val id: Int = 0,
    val name: String?,
    val phone: String?,
    val region: String?,
    val address: String?,
    val isdefault: Int = 0
) : Serializable
