package com.alrirel.xuetianxia_1v1.bean

/**
 * 提交建议接口的结果；调用方只关心请求是否成功，不读取字段
 */
class FeedBackBean
