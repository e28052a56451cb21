/*
 * Pairs a list of MatchClassRoomBean with a list of PaymentBean, and both lists start null.
 */
package com.alrirel.xuetianxia_1v1.bean

import java.util.ArrayList

class HomeWaitingCourseBean
{

    var timetables: ArrayList<MatchClassRoomBean>? = null
    var unassigned: ArrayList<PaymentBean>? = null
}
