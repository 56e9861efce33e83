/*
 * Exercises the VIP flow against StubServer. It covers the package list with the privileges of the
 * chosen package, the VIP tab of MainActivity with its login header, and paying for a package
 * through PayActivity. Every test starts the server first. After each test,
 * billing.PaymentProvider is set back to answer unpaid, so a test that makes it answer paid does
 * not affect the next. Screen content arrives from server calls, so tests use waitUntil before
 * reading views.
 */
package unnamed

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.quavabex.login.PhoneLoginActivity
import com.quavabex.main.MainActivity
import com.quavabex.mine.vip.PayActivity
import com.quavabex.mine.vip.VipActivity
import com.quavabex.service.response.RspUser
import hjkdtv.moblie.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import unnamed.ServerCalls.waitUntil

@RunWith(RobolectricTestRunner::class)
class VipTest {

    @Before
    fun setUp() {
        ServerCalls.start()
    }

    private fun texts(list: android.view.ViewGroup, id: Int): List<String> {
        // Plain ints used as measure specs carry the UNSPECIFIED mode. The layout then gives the
        // list 1080 by 1920 so its adapter binds rows, and only rows that fit are read.
        list.measure(1080, 1920)
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(id).text.toString() }
    }

    @Test
    fun vipScreenListsPackagesAndTheChosenPackagesPrivileges() {
        val screen = Robolectric.buildActivity(VipActivity::class.java).setup().get()
        waitUntil { screen.packages.itemCount == 3 }
        // Runs anything posted after the package adapter filled, before any view is read.
        ShadowLooper.idleMainLooper()
        val packages = screen.findViewById<RecyclerView>(R.id.vip_packages)
        val privileges = screen.findViewById<ListView>(R.id.vip_privileges)
        assertEquals(listOf("连续包月", "季卡", "年卡"), texts(packages, R.id.vip_name))
        assertEquals(listOf("¥15.00", "¥40.00", "¥148.00"), texts(packages, R.id.vip_price))
        assertEquals(listOf("免广告", "高清画质"), texts(privileges, R.id.privilege_title))

        // Choosing the third package replaces the privileges with its list of four.
        packages.getChildAt(2).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("免广告", "高清画质", "会员片库", "专属标识"), texts(privileges, R.id.privilege_title))
    }

    @Test
    fun vipTabShowsItsPagesAndTheHeaderWhoseLoginPromptSignsInTheMember() {
        // Starts from an empty DataBean, for which the header is expected to show the login prompt
        // checked below.
        MembershipHolder.signIn(RspUser.DataBean())
        // The VIP tab of the main screen, as the server's config gives it.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        val bar = activity.findViewById<android.widget.LinearLayout>(R.id.bottom_tabs)
        // The bar is filled asynchronously, so this waits for the tabs before picking the one
        // titled VIP.
        waitUntil { bar.childCount > 0 }
        (0 until bar.childCount).map { bar.getChildAt(it) as TextView }.first { it.text == "VIP" }.performClick()
        // Only the chosen tab's fragment is visible; single fails if none or more than one is.
        val tab = activity.supportFragmentManager.fragments.single { it.isVisible } as VipPageFragment
        val binding = android.databinding.DataBindingUtil.getBinding<FragmentMultiPageBinding>(tab.view!!)!!
        assertEquals(listOf("精选", "资讯"), (0 until 2).map { binding.tabStrip.getTabView(it)!!.text.toString() })

        val login = tab.view!!.findViewById<TextView>(R.id.tv_vip_login)
        assertEquals("点击登录", login.text.toString())
        tab.view!!.findViewById<View>(R.id.user_info_layout).performClick()
        val signIn = shadowOf(activity).nextStartedActivity
        assertEquals(PhoneLoginActivity::class.java.name, signIn.component!!.className)

        // Signed in there with a member's number, the header shows the member.
        val screen = Robolectric.buildActivity(PhoneLoginActivity::class.java, signIn).setup()
        screen.get().findViewById<EditText>(R.id.phone_input).setText("13800000002")
        screen.get().findViewById<View>(R.id.phone_submit).performClick()
        try {
            // The login screen finishes once sign-in completes. The header, still the same view,
            // must then show the member's name and the VIP icon.
            waitUntil { screen.get().isFinishing }
            assertEquals("会员小星", login.text.toString())
            assertEquals(View.VISIBLE, tab.view!!.findViewById<View>(R.id.vip_icon).visibility)
        } finally {
            MembershipHolder.signIn(RspUser.DataBean())
            screen.pause().stop().destroy()
            controller.pause().stop().destroy()
        }
    }

    @After
    fun answerUnpaid() {
        // Runs after every test, including those that never touch the provider.
        billing.PaymentProvider.answerPaid(false)
    }

    /**
     * Taps buy on a freshly loaded VIP screen and builds PayActivity from the intent VipActivity
     * sent, so the pay screen receives whatever the VIP screen put in it.
     */
    private fun payScreenForTheChosenPackage(): PayActivity {
        val vip = Robolectric.buildActivity(VipActivity::class.java).setup().get()
        waitUntil { vip.packages.itemCount == 3 }
        vip.findViewById<View>(R.id.vip_buy).performClick()
        val pay = shadowOf(vip).nextStartedActivity
        assertEquals(PayActivity::class.java.name, pay.component!!.className)
        return Robolectric.buildActivity(PayActivity::class.java, pay).setup().get()
    }

    @Test
    fun buyingAPackageEndsUnpaidThroughTheProviderAndSaysSo() {
        val pay = payScreenForTheChosenPackage()
        assertEquals("支付方式", pay.viewModel.toolbar.title.get())
        pay.findViewById<View>(R.id.pay_alipay).performClick()
        // The toast follows the provider's unpaid answer, so the test waits for it; the pay screen
        // must stay open afterwards.
        waitUntil { ShadowToast.getTextOfLatestToast() == "支付失败" }
        assertFalse(pay.isFinishing)
    }

    @Test
    fun aPaymentTheProviderConfirmsClosesThePayScreen() {
        billing.PaymentProvider.answerPaid(true)
        val pay = payScreenForTheChosenPackage()
        pay.findViewById<View>(R.id.pay_wxpay).performClick()
        // A paid answer closes the pay screen, and the success toast is shown by then.
        waitUntil { pay.isFinishing }
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aPayScreenWithoutAnOrderRefusesToPay() {
        // Built without the intent from VipActivity, so the pay screen has nothing from a chosen
        // package.
        val pay = Robolectric.buildActivity(PayActivity::class.java).setup().get()
        pay.findViewById<View>(R.id.pay_alipay).performClick()
        // The refusal toast appears at once, with no wait, so no server call comes before it.
        assertEquals("获取订单失败", ShadowToast.getTextOfLatestToast())
    }
}
