package com.alrirel.xuetianxia_1v1.web.bean

/**
 * H5 请求保存的图片：base64 数据、文件名和类型
 */
data class SaveBase64Image(val base64: String?, val fileName: String?, val fileType: String?)
