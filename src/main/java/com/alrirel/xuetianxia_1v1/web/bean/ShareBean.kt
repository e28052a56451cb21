package com.alrirel.xuetianxia_1v1.web.bean

/**
 * H5 页面交给原生的分享内容；imageUrl 在收到后会被补全为完整地址
 */
class ShareBean(
    val shareUrl: String?,
    val title: String?,
    var imageUrl: String?,
    val description: String?,
    val src: String?
)
