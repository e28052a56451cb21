/*
 * Three nested levels of name holders with child lists. Each level returns its own name from
 * getPickerViewText, so every level labels itself the same way.
 */
package com.alrirel.xuetianxia_1v1.bean

import java.util.ArrayList

/**
 * 省市区三级数据（assets/province.json）：省 → city → area
 */
class AreaCityBean(val name: String?, val city: ArrayList<CityBean>?) {
    fun getPickerViewText(): String? = name

    class CityBean(val name: String?, val area: ArrayList<AreaBean>?) {
        fun getPickerViewText(): String? = name

        class AreaBean(val name: String?) {
            fun getPickerViewText(): String? = name
        }
    }
}
