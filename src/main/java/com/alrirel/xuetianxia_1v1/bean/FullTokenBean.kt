/*
 * Holds a mutable, nullable code, message and TokenBean result, with code defaulting to 0.
 */
package com.alrirel.xuetianxia_1v1.bean

class FullTokenBean(var code: Int? = 0, var message : String? = null, var result: TokenBean? = null){

}
