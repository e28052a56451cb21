package com.alrirel.xuetianxia_1v1.bean

/**
 * 学生为一节课上传的文字要求和图片（picture 为图片地址串）
 */
data class QuestionImageDescBean(val description: String?, val picture: String?)
