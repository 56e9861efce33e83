/*
 * Process-wide state of the current user. signIn copies a server profile in. isLoggedIn and
 * isMember are derived from the phone, the id and the VIP status.
 */
package unnamed

import com.quavabex.service.response.RspUser

/**
 * The signed-in user and their membership. Sign-in is a stand-in here (com.quavabex.login), so
 * until a user signs in there is none, and no membership; a user's profile from the server
 * (signIn) signs them in, and phone is their signed-in or bound phone number.
 */
object MembershipHolder {
    var phone: String? = null
    var vipType = 0
        private set
    var userId = 0
        private set
    var nickname: String? = null
    var avatarUrl: String? = null
        private set
    /** The address, "province-city". */
    var address: String? = null

    /**
     * Counts as signed in when a phone is known or a non-zero id was loaded. A phone alone counts
     * even before any profile arrives.
     */
    fun isLoggedIn() = phone != null || userId != 0

    /**
     * Any positive vip_status counts as membership, but only for a signed-in user: e.g. 0 gives
     * false and 2 gives true.
     */
    fun isMember() = isLoggedIn() && vipType > 0

    fun phoneNumber() = phone

    fun signIn(user: RspUser.DataBean) {
        // Another user's profile (or none, id 0) drops the phone of the one before.
        if (user.id != userId) phone = null
        // The id is taken even when it is 0, which leaves isLoggedIn resting on the phone alone.
        userId = user.id
        nickname = user.nickname
        avatarUrl = user.avatar
        address = user.city
        vipType = user.vip_status
    }
}
