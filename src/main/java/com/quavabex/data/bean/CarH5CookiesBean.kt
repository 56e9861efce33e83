/*
 * A mutable holder of four nullable id strings, all null until set.
 */
package com.quavabex.data.bean

/**
 * The device's ids that the car pages get in their cookie "xy_dvid" (as JSON).
 */
class CarH5CookiesBean {
    var imei: String? = null
    var ssn: String? = null
    var sn: String? = null
    var adid: String? = null
}
