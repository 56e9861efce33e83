/*
 * Robolectric tests of the nickname and address editor screens, run against the local test server
 * that ServerCalls starts before each test. Each test builds the activity with an intent extra,
 * clicks its views, and polls with waitUntil until the save finishes the screen. It then checks
 * the result twice: once through a fresh server call and once in MembershipHolder. Every address
 * screen a test opens is kept in a list and torn down after that test.
 */
package unnamed

import android.content.Intent
import android.widget.EditText
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.quavabex.mine.userinfo.EditAddressActivity
import com.quavabex.mine.userinfo.EditNikeNameActivity
import hjkdtv.moblie.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import unnamed.ServerCalls.api
import unnamed.ServerCalls.params
import unnamed.ServerCalls.waitUntil

@RunWith(RobolectricTestRunner::class)
class AccountScreensTest {

    @Before
    fun setUp() {
        ServerCalls.start()
        // blockingFirst waits for the first emission, so MembershipHolder is signed in with user
        // 1's server data before any test body runs; the nickname test reads its starting name
        // from it.
        MembershipHolder.signIn(api(UserApi::class.java).info(params("user_id" to 1)).blockingFirst().data)
    }

    @Test
    fun nicknameEditorRefusesBadNamesAndSavesAGoodOne() {
        val name = MembershipHolder.nickname
        val screen = Robolectric.buildActivity(EditNikeNameActivity::class.java,
                Intent(RuntimeEnvironment.getApplication(), EditNikeNameActivity::class.java)
                        .putExtra(EditNikeNameActivity.EXTRA_NAME, name)).setup().get()
        val input = screen.findViewById<EditText>(R.id.nick_input)
        val save = screen.findViewById<View>(R.id.nick_save)
        // Checks an input the screen must reject: the latest toast must equal the expected
        // message, and the screen must still be open, because a successful save finishes it.
        fun refused(text: String, toast: String) {
            input.setText(text)
            save.performClick()
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
            assertFalse(screen.isFinishing)
        }
        // The order of cases shows which check wins: spaces alone get the character-rule message
        // rather than the empty-name message.
        refused("   ", "昵称只能由小写英文字母、中文、数字组成")
        refused("", "昵称为空哦！")
        // Seventeen letters, one more than the 16 in the expected message.
        refused("abcdefghijklmnopq", "昵称不可超过16个字符")
        // A mixed-case name is refused with the same message as the spaces.
        refused("Ab", "昵称只能由小写英文字母、中文、数字组成")

        input.setText("小星星123")
        save.performClick()
        // The save completes asynchronously, and finishing is the sign it is done; only then are
        // the toast and the server copy checked.
        waitUntil { screen.isFinishing }
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast())
        assertEquals("小星星123", api(UserApi::class.java).info(params("user_id" to 1)).blockingFirst().data.nickname)
        // The holder may update after the finish, so it is polled rather than asserted at once.
        waitUntil { MembershipHolder.nickname == "小星星123" }
    }

    @Test
    fun anUnchangedNicknameJustCloses() {
        val screen = Robolectric.buildActivity(EditNikeNameActivity::class.java,
                Intent(RuntimeEnvironment.getApplication(), EditNikeNameActivity::class.java)
                        .putExtra(EditNikeNameActivity.EXTRA_NAME, "same")).setup().get()
        screen.findViewById<EditText>(R.id.nick_input).setText("same")
        screen.findViewById<View>(R.id.nick_save).performClick()
        // Finishing is asserted right after the click, with no waitUntil, so an unchanged name
        // must close the screen without waiting on the server.
        assertTrue(screen.isFinishing)
    }

    /** Address screens opened by a test; each is destroyed after it, so it leaves the event bus. */
    private val addressScreens = ArrayList<ActivityController<EditAddressActivity>>()

    /**
     * Runs after every test, failed ones included, taking each screen through pause, stop and
     * destroy in lifecycle order.
     */
    @After
    fun closeAddressScreens() = addressScreens.forEach { it.pause().stop().destroy() }

    /**
     * The controller is recorded before the activity is returned, so closeAddressScreens can
     * destroy it; a null address is passed on unchanged as the extra.
     */
    private fun addressScreen(address: String?): EditAddressActivity =
            Robolectric.buildActivity(EditAddressActivity::class.java,
                    Intent(RuntimeEnvironment.getApplication(), EditAddressActivity::class.java)
                            .putExtra(EditAddressActivity.EXTRA_ADDRESS, address)).setup()
                    .also { addressScreens.add(it) }.get()

    /**
     * Chooses an entry by name from the popup that a province or city field opens. The click must
     * show the popup, the entry is found by matching Address.name over the adapter, and the item
     * click must close the popup again. first throws if no entry has that name, failing the test.
     */
    private fun pick(screen: EditAddressActivity, field: Int, name: String) {
        screen.findViewById<View>(field).performClick()
        assertTrue(screen.popup.isShowing)
        val list = screen.popup.contentView.findViewById<ListView>(R.id.listview)
        val position = (0 until list.adapter.count).first { (list.adapter.getItem(it) as Address).name == name }
        // performItemClick needs a row view, so one is built from the adapter for that position.
        list.performItemClick(list.adapter.getView(position, null, list), position, position.toLong())
        assertFalse(screen.popup.isShowing)
    }

    @Test
    fun addressEditorPicksAProvinceAndCityAndSavesThem() {
        val screen = addressScreen(MembershipHolder.address)
        val city = screen.findViewById<TextView>(R.id.address_city)
        // Both lists load asynchronously; the city text is only worth checking once both are
        // filled.
        waitUntil { screen.viewModel.provinceList.isNotEmpty() && screen.viewModel.cityList.isNotEmpty() }
        assertEquals("北京市", city.text.toString())

        // Picking a province reloads its cities and resets the city field, which is what the wait
        // checks before another city is picked.
        pick(screen, R.id.address_province, "浙江省")
        waitUntil { city.text.toString() == "杭州市" }
        pick(screen, R.id.address_city, "宁波市")
        screen.findViewById<View>(R.id.address_save).performClick()
        waitUntil { screen.isFinishing }
        // The saved value joins province and city with a hyphen, the same form read back from
        // MembershipHolder.
        assertEquals("浙江省-宁波市", api(UserApi::class.java).info(params("user_id" to 1)).blockingFirst().data.city)
        assertEquals("浙江省-宁波市", MembershipHolder.address)
    }

    @Test
    fun anAddressWithoutCityTakesTheProvincesFirst() {
        // The city part after the hyphen is empty, so the screen has to choose a city from the
        // loaded list on its own.
        val screen = addressScreen("北京-")
        waitUntil { screen.viewModel.cityList.isNotEmpty() }
        assertEquals("北京市", screen.viewModel.city.get())
    }
}
