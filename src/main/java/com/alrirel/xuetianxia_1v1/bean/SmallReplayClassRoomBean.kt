/*
 * Replay room data: all properties are nullable, and both times default to 0 rather than null.
 */
package com.alrirel.xuetianxia_1v1.bean

class SmallReplayClassRoomBean(
    var uuid: String? = null,
    var room_token: String? = null,
    var file_list: String? = null,
    var start_time: Long? =0,
    var end_time: Long? =0
) {
}
