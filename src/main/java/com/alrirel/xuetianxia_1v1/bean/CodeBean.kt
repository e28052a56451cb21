/*
 * Declares an empty class with no properties, constructor arguments or methods.
 */
package com.alrirel.xuetianxia_1v1.bean

class CodeBean
