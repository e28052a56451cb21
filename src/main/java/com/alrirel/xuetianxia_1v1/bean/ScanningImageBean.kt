package com.alrirel.xuetianxia_1v1.bean

/**
 * 扫描图片分享
 */
class ScanningImageBean (
        var imageUrl : String? = null,
        var isDownLoad : Boolean? = false
)
