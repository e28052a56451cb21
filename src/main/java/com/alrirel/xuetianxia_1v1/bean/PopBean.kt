package com.alrirel.xuetianxia_1v1.bean

/**
 * 弹窗广告；image 为弹窗图片；parameter.type 为 "H5" 时打开 parmars.url，为 "native" 时按 parmars.target 打开原生页
 */
data class PopBean(val name: String?, val parameter: AppParams?, val image: String? = null) {
    data class AppParams(val type: String?, val parmars: Params?)

    data class Params(val url: String?, val target: String?)
}
