/*
 * Holds four nullable strings, url, key, bucket and region, set through the full constructor or
 * left null by the empty one.
 */
package com.alrirel.xuetianxia_1v1.bean

class ScreenShotBean {
    var url: String? = null
    var key: String? = null
    var bucket: String? = null
    var region: String? = null

    constructor(url: String?, key: String?, bucket: String?, region: String?) {
        this.url = url
        this.key = key
        this.bucket = bucket
        this.region = region
    }

    constructor()
}
