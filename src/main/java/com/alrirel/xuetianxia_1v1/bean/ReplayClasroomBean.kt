/*
 * Describes one replay classroom with its time range, file list and selection flag, plus an
 * optional Netless object that holds a uuid and a room token.
 */
package com.alrirel.xuetianxia_1v1.bean

/**
 * 回放课堂Bean
 * */
class ReplayClasroomBean (
        var id: Int? = 0,
        var classroom_id: Int? = 0,
        var isSelected: Boolean? = false,//是否已选中
        var start_time: Long? = 0,
        var end_time: Long? = 0,
        var file_list: String? = null,
        var status: Int? = 0,
        var net_less: Netless?=null
) {
    class Netless(){
        var uuid: String? = null
        var room_token: String? = null
    }
}
