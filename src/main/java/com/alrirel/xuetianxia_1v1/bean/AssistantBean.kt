package com.alrirel.xuetianxia_1v1.bean

/**
 * 客服联系方式接口的结果；调用方只关心请求是否成功，不读取字段
 */
class AssistantBean
