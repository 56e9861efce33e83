package unnamed

/**
 * The signed-in user and their membership. Sign-in is a stand-in here (com.quavabex.login), so
 * until a user signs in there is none, and no membership.
 */
object MembershipHolder {
    private var phone: String? = null
    private var vipType = 0

    fun isLoggedIn() = phone != null

    fun isMember() = isLoggedIn() && vipType > 0

    fun phoneNumber() = phone
}
