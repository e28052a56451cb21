/*
 * Carries an upload token, its lifetime and a file key; the no-argument constructor leaves
 * expires_in at 0 and the strings null.
 */
package com.alrirel.xuetianxia_1v1.bean

class SevenNiuAuthBean {
    var upload_token: String?=null//七牛的上传token
    var expires_in: Int?=0//token有效时间
    var key: String?=null//七牛上传文件时的文件名字


    constructor(upload_token: String?, expires_in: Int?, key: String?) {
        this.upload_token = upload_token
        this.expires_in = expires_in
        this.key = key
    }

    constructor() {
    }

}
