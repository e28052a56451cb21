/*
 * Groups a message string with an HTML title and link, all nullable.
 */
package com.alrirel.xuetianxia_1v1.bean

class AutoLinkParmarsBean(var linkmsg:String?=null,
                          var htmltitle:String?=null,var htmllink:String?=null)
