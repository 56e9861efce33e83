package unnamed

/**
 * The signed-in user's state as the player's overlays and the download checks read it.
 */
object Analytics2 {
    fun isLoggedIn(): Boolean = MembershipHolder.isLoggedIn()

    fun isMember(): Boolean = MembershipHolder.isMember()

    fun isVipMember(): Boolean = MembershipHolder.isMember()
}
