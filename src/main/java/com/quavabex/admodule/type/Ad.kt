/*
 * A serializable promotion record whose only data is its type string.
 */
package com.quavabex.admodule.type

import java.io.Serializable

/**
 * A promotion the player shows; type "7" is the offer to buy a membership.
 */
class Ad : Serializable {
    var type: String = ""
}
