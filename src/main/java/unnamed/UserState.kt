/*
 * Passes reads and writes of the user's login, membership, nickname and address straight through
 * to MembershipHolder, storing nothing itself.
 */
package unnamed

/**
 * The signed-in user's state as the player's overlays, the download checks and the account screens
 * read and change it.
 */
object UserState {
    fun isLoggedIn(): Boolean = MembershipHolder.isLoggedIn()

    fun isMember(): Boolean = MembershipHolder.isMember()

    fun isVipMember(): Boolean = MembershipHolder.isMember()

    fun setNickName(nickName: String) {
        // The change goes only to MembershipHolder; nothing here saves it or tells the server.
        MembershipHolder.nickname = nickName
    }

    fun setAddress(address: String) {
        MembershipHolder.address = address
    }
}
