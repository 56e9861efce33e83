/*
 * Checks the app's JSON readers against small literal inputs: RequestJsonUtils pulling host, URL,
 * headers, method, body params and flags out of one request description; PushMessage reading
 * display settings that depend on messageType; SpeechResultParser joining recognition candidates;
 * and Gson filling the order beans. Each test feeds a string and compares the result, including
 * the fallbacks each reader returns on text that isn't JSON. The cases share no state and need no
 * order.
 */
package unnamed

import com.google.gson.Gson
import com.quavabex.data.bean.AliOrderBean
import com.quavabex.data.bean.OrderStatusBean
import com.quavabex.data.bean.WxOrderBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class JsonParsersTest {

    /**
     * One POST description used by the first test: a params object, one header, base64 set to true
     * and only a success message. It has no separate flag for the response, and isResBase64 reads
     * false on it.
     */
    private val request = """{"url":"http://ads.example.org/a/b","method":"POST","adtype":"baidu",
        "params":{"k":"v"},"headers":{"User-Agent":"ua"},"base64":true,"success":"done"}"""

    @Test
    fun requestJsonGivesUrlsHeadersAndParams() {
        assertEquals("ads.example.org", RequestJsonUtils.getUrlHost("http://ads.example.org/a/b"))
        assertEquals("http://ads.example.org/a/b", RequestJsonUtils.getUrlFromJson(request))
        assertEquals("http://ads.example.org/a/b?k=v", RequestJsonUtils.getUrlWithParams(request))
        assertEquals(mapOf<String, Any>("User-Agent" to "ua"), RequestJsonUtils.getHeaders(request))
        // The method comes back as a number: POST gives 1, while text that isn't JSON and the
        // method "put" both give 0 in the malformed case below.
        assertEquals(1, RequestJsonUtils.getRequestMethod(request))
        assertEquals("baidu", RequestJsonUtils.getAdType(request))
        // Body params are returned for method 1, and passing method 0 with the same request yields
        // null.
        assertEquals(mapOf<String, Any>("k" to "v"), RequestJsonUtils.getRequestBodyParams(1, request))
        assertNull(RequestJsonUtils.getRequestBodyParams(0, request))
        assertTrue(RequestJsonUtils.isBase64(request))
        assertFalse(RequestJsonUtils.isResBase64(request))
        // Result 0 gives the success text; result 1 gives null on this request, which carries only
        // a success key.
        assertEquals("done", RequestJsonUtils.getResultMessage(request, 0))
        assertNull(RequestJsonUtils.getResultMessage(request, 1))
        assertEquals("javascript:cb(\"a\\u0027b\");", RequestJsonUtils.buildJavascript("cb", "a'b"))
    }

    @Test
    fun snmiRequestSendsItsParamsWhole() {
        val snmi = """{"adtype":"snmi","params":"{\"a\":1}","headers":{}}"""
        // For adtype snmi the params string is not split into keys: the whole text goes under the
        // single key data.
        assertEquals(mapOf<String, Any>("data" to "{\"a\":1}"), RequestJsonUtils.getRequestBodyParams(1, snmi))
    }

    @Test
    fun postRequestWithoutHeadersSendsItsParams() {
        val post = """{"url":"http://ads.example.org/a","method":"POST","params":{"k":"v"}}"""
        // Without a headers object the params are still returned as the body for method 1.
        assertEquals(mapOf<String, Any>("k" to "v"), RequestJsonUtils.getRequestBodyParams(1, post))
    }

    @Test
    fun malformedRequestGivesNoUrlAndDefaults() {
        // Text that isn't JSON, so each reader falls back: null for the URLs and body, empty for
        // host, headers and params, and 0 for the method.
        val bad = "{url: method headers params"
        assertEquals("", RequestJsonUtils.getUrlHost("not a url"))
        assertNull(RequestJsonUtils.getUrlFromJson(bad))
        assertNull(RequestJsonUtils.getUrlWithParams(bad))
        assertTrue(RequestJsonUtils.getHeaders(bad).isEmpty())
        assertEquals("", RequestJsonUtils.getParamsString(bad))
        assertNull(RequestJsonUtils.getRequestBodyParams(1, bad))
        assertEquals(0, RequestJsonUtils.getRequestMethod(bad))
        assertEquals(0, RequestJsonUtils.getRequestMethod("""{"method":"put"}"""))
    }

    @Test
    fun pushMessageOfTypeZeroReadsItsDisplaySettings() {
        val message = PushMessage("""{"title":"t","msgId":7,"messageType":"0","showTime":"0",
            "showCloseBtn":"1","data":{"id":3}}""")
        assertEquals("t", message.title)
        assertEquals(7, message.msgId)
        // With messageType 0, a showTime of "0" becomes 3 while "5" stays 5 below, and
        // showPlaceVal, absent here, reads as 1.
        assertEquals(3, message.showTime)
        assertEquals(1, message.showPlaceVal)
        assertEquals("1", message.showCloseBtn)
        assertEquals(3, message.data.getInt("id"))
        assertEquals(5, PushMessage("""{"messageType":"0","showTime":"5","showPlaceVal":"2"}""").showTime)
    }

    @Test
    fun pushMessageOfAnotherTypeLeavesDisplaySettingsUnset() {
        val message = PushMessage("""{"title":"t","messageType":"2","showTime":"5","showCloseBtn":"1"}""")
        assertEquals("t", message.title)
        // With messageType 2 the display fields keep their defaults, 0 and null, whatever the JSON
        // holds; text that isn't JSON leaves the title null.
        assertEquals(0, message.showTime)
        assertNull(message.showCloseBtn)
        assertNull(PushMessage("not json").title)
    }

    @Test
    fun speechResultJoinsFirstCandidates() {
        // Only the first candidate w of each cw group is kept: 你 from [你, 尼] and 好 from [好] join
        // into 你好. An empty group adds nothing, and unparseable text gives an empty string.
        assertEquals("你好", SpeechResultParser.INSTANCE.parseResult(
            """{"ws":[{"cw":[{"w":"你"},{"w":"尼"}]},{"cw":[{"w":"好"}]}]}"""))
        assertEquals("你", SpeechResultParser.INSTANCE.parseResult("""{"ws":[{"cw":[{"w":"你"}]},{"cw":[]}]}"""))
        assertEquals("", SpeechResultParser.INSTANCE.parseResult("garbage"))
    }

    @Test
    fun orderBeansParseTheirResponses() {
        val gson = Gson()
        val wx = gson.fromJson("""{"err_code":0,"data":{"order_code":"A1"},
            "pay_parameters":{"package":"Sign=WXPay"}}""", WxOrderBean::class.java)
        assertEquals("A1", wx.data.order_code)
        // The JSON key package, a Kotlin keyword, is expected to land in the field packageX.
        assertEquals("Sign=WXPay", wx.pay_parameters.packageX)
        val ali = gson.fromJson("""{"err_code":2,"err_msg":"no","pay_parameters":"p=1"}""", AliOrderBean::class.java)
        assertEquals(2, ali.err_code)
        assertEquals("p=1", ali.pay_parameters)
        assertEquals(1, gson.fromJson("""{"data":{"status":1}}""", OrderStatusBean::class.java).data.status)
    }
}
