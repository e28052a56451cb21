/*
 * Generic response holding a code that defaults to 0, a message, optional pagination and a result
 * of type K.
 */
package com.example.chenzhe.demo.rxjava

/**
 *
 * @Description:  数据类
 */
data class CommonResponseBean<K>(val code: Int? = 0,
                                 val message: String? = null,
                                 var pagination: Pagination? = null,
                                 val result: K? = null){
    /**
     * Each page counter starts at 0 and can be changed later.
     */
    class Pagination{
        var total:Int?=0
        var per_page:Int?=0
        var current_page:Int?=0
        var total_page:Int?=0
    }
}
