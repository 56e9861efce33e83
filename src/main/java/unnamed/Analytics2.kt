package unnamed

/**
 * The signed-in user's standing, as the download and VIP checks read it.
 */
object Analytics2 {
    fun isVipMember(): Boolean = MembershipHolder.isMember()
}
