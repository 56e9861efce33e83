/*
 * Tests the unicom package pages: ChangshiEntryActivity and the ChangshiActivity activation page
 * it opens, against the server ServerCalls starts. RxJava's computation scheduler is replaced by a
 * TestScheduler, so the SMS countdown moves only when a test triggers or advances clock.
 * activation taps a package on a new entry and waits for number detection to end. orderWithSms
 * then runs the phone form. Whether an order counts as paid is set on StubServer, and outcomes are
 * read from AppConfig and the latest toast.
 */
package com.quavabex.unicom

import android.app.Activity
import android.databinding.DataBindingUtil
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.quavabex.webview.WebViewActivity
import hjkdtv.moblie.R
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import server.StubServer
import unnamed.AppConfig
import unnamed.ChangshiBinding
import unnamed.ChangshiEntryBinding
import unnamed.ChangshiEntryViewModel
import unnamed.ServerCalls
import unnamed.ServerCalls.waitUntil
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ChangshiTest {
    /**
     * Shared clock for every computation-scheduler task; none runs until triggerActions or
     * advanceTimeBy.
     */
    private val clock = TestScheduler()

    @Before
    fun setUp() {
        ServerCalls.start()
        // Every request for the computation scheduler gets the same clock.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
    }

    @After
    fun tearDown() {
        // Restores RxJava's default schedulers after each test.
        RxJavaPlugins.reset()
        // Orders go back to unpaid, the state the tests assume unless they set it.
        StubServer.setOrdersPaid(false)
    }

    private fun entry(): ActivityController<ChangshiEntryActivity> =
        Robolectric.buildActivity(ChangshiEntryActivity::class.java).setup()

    /**
     * The entry's binding, found through its order button.
     */
    private fun ChangshiEntryActivity.binding() = DataBindingUtil.findBinding<ChangshiEntryBinding>(findViewById(R.id.order))!!

    /** The activation page as the entry opens it for the package tapped. */
    private fun activation(unlimited: Boolean): ChangshiBinding {
        val entry = entry().get()
        entry.findViewById<View>(if (unlimited) R.id.no_limited_package else R.id.changshi_package).performClick()
        // The activation page's intent is the one the tapped package started from the entry.
        val intent = shadowOf(entry).nextStartedActivity
        val page = Robolectric.buildActivity(ChangshiActivity::class.java, intent).setup().get()
        val binding = DataBindingUtil.findBinding<ChangshiBinding>(page.findViewById(R.id.tip))!!
        // Number detection ends with a tip either way.
        waitUntil { !binding.tip.text.isNullOrEmpty() && binding.loading.visibility == View.GONE }
        return binding
    }

    /**
     * Opens the phone form, sends a code to phoneNumber, waits until the server has recorded it
     * and loading has ended, then submits what code makes of it.
     */
    private fun ChangshiBinding.orderWithSms(phoneNumber: String, code: (String) -> String) {
        activateWithPhone.performClick()
        // Lets the form appear before its fields are filled.
        ShadowLooper.idleMainLooper()
        phone.setText(phoneNumber)
        sendSms.performClick()
        waitUntil { StubServer.smsCodeSentTo(phoneNumber) != null && loading.visibility == View.GONE }
        // code maps the real code to what is typed, so a test can submit a wrong one, e.g. {
        // "x$it" }.
        smsCode.setText(code(StubServer.smsCodeSentTo(phoneNumber)!!))
        submit.performClick()
    }

    /**
     * A string resource formatted with args, e.g. phone_verification with "60".
     */
    private fun text(id: Int, vararg args: Any) = RuntimeEnvironment.getApplication().getString(id, *args)

    @Test
    fun entryOpensTheActivationPageOfThePackageTapped() {
        val entry = entry().get()
        val binding = entry.binding()
        assertEquals(text(R.string.go_order), binding.order.text.toString())
        assertEquals("我已订购流量包", binding.packageTitle.text.toString())

        binding.noLimitedPackage.performClick()
        val unlimited = shadowOf(entry).nextStartedActivity
        assertEquals(ChangshiActivity::class.java.name, unlimited.component!!.className)
        binding.changshiPackage.performClick()
        val key = ChangshiEntryViewModel.companion.unlimitedKey
        // The unlimited package's intent carries the flag true.
        assertTrue(unlimited.getBooleanExtra(key, false))
        // Read with true as default, so false here shows the other package's intent sets the flag
        // false explicitly.
        assertFalse(shadowOf(entry).nextStartedActivity.getBooleanExtra(key, true))

        binding.order.performClick()
        val order = shadowOf(entry).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, order.component!!.className)
        // The order button opens the web page at the URL from unicom_order_url.
        assertEquals(text(R.string.unicom_order_url), order.getStringExtra(WebViewActivity.urlKey))
    }

    @Test
    fun detectedNumberWithAnOrderIsActivatedShownMaskedAndTheEntryShowsItOrdered() {
        val page = activation(unlimited = false)
        // A detected number that already has an order is activated without the phone form.
        waitUntil { page.activated.visibility == View.VISIBLE }
        assertEquals(text(R.string.acvation_changshi), page.title.text.toString())
        // The tip shows the detected number with its middle digits masked.
        assertTrue(page.tip.text.toString(), page.tip.text.contains("186****1111"))
        assertEquals(View.GONE, page.activateWithPhone.visibility)
        assertTrue(AppConfig.isActivated())
        assertEquals(text(R.string.changshi_activate_success), ShadowToast.getTextOfLatestToast())

        // A fresh entry reads the activation and shows itself ordered.
        val entry = entry().get().binding()
        assertEquals(text(R.string.already_order2), entry.order.text.toString())
        assertEquals("", entry.extraPackageTitle.text.toString())
        assertEquals("我已订购流量包", entry.packageTitle.text.toString())
    }

    @Test
    fun smsCodeCountsDownAWrongCodeIsRefusedAndAnUnpaidOrderDoesNotActivate() {
        val page = activation(unlimited = true)
        assertEquals(text(R.string.acvation_no_limited_changshi), page.title.text.toString())
        // The detected number has no order of the unlimited package.
        assertEquals(text(R.string.no_order_changshi), page.tip.text.toString())

        page.orderWithSms("13000002222") { "x$it" }
        // Runs what is due now without moving the clock, which starts the countdown at 60.
        clock.triggerActions()
        waitUntil { ShadowToast.getTextOfLatestToast() == text(R.string.getnumfail) }
        // Sending a code disables the button, which shows the 60 seconds left.
        assertEquals(text(R.string.phone_verification, "60"), page.sendSms.text.toString())
        assertFalse(page.sendSms.isEnabled)

        // The right code this time, but the order is unpaid, so activation is still refused.
        page.smsCode.setText(StubServer.smsCodeSentTo("13000002222"))
        page.submit.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == text(R.string.no_order_changshi) }
        assertEquals(View.GONE, page.activated.visibility)
        assertFalse(AppConfig.isNoLimitedActivated())

        // 60 − 59 leaves 1 second on the label.
        clock.advanceTimeBy(59, TimeUnit.SECONDS)
        waitUntil { page.sendSms.text.toString() == text(R.string.phone_verification, "1") }
        // The last second re-enables the button and restores its label.
        clock.advanceTimeBy(1, TimeUnit.SECONDS)
        waitUntil { page.sendSms.isEnabled }
        assertEquals(text(R.string.get_phone_verification), page.sendSms.text.toString())
    }

    @Test
    fun paidOrderWithTheRightCodeActivatesTheUnlimitedPackage() {
        // Orders count as paid for this test; tearDown resets it.
        StubServer.setOrdersPaid(true)
        val page = activation(unlimited = true)
        page.orderWithSms("13000003333") { it }
        waitUntil { page.activated.visibility == View.VISIBLE }
        // Activation hides the phone form.
        assertEquals(View.GONE, page.form.visibility)
        assertTrue(page.tip.text.toString(), page.tip.text.contains("130****3333"))
        assertTrue(AppConfig.isNoLimitedActivated())
        // Activating the unlimited package leaves the changshi flag off.
        assertFalse(AppConfig.isChangshiEnabled())
    }

    @Test
    fun sendingWithoutANumberLeavesNothingLoading() {
        val page = activation(unlimited = true)
        // No number is typed before sending.
        page.activateWithPhone.performClick()
        page.sendSms.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(View.GONE, page.loading.visibility)
        // No code was sent, so no countdown holds the button.
        assertTrue(page.sendSms.isEnabled)
    }

    @Test
    fun guideOpensInTheWebPageUnderItsTitle() {
        val page = activation(unlimited = false)
        page.subtitle.performClick()
        // The page's root context is its activity, whose shadow records the started intent.
        val intent = shadowOf(page.root.context as Activity).nextStartedActivity
        val web = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        assertEquals(text(R.string.changshi_guide), web.findViewById<TextView>(R.id.title).text.toString())
        val loaded = shadowOf(web.findViewById<WebView>(R.id.web_view)).lastLoadedUrl
        assertNotNull(loaded)
        // Checked non-null first so endsWith has a URL to test.
        assertTrue(loaded, loaded.endsWith("/ims/tools/guide.html"))
    }
}
