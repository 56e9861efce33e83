/*
 * Builds a popup panel for typing and sending danmaku, with a color picker and press-and-hold
 * speech input. Clicks on the send, back, bottom and swatch views go through forwardClickListener
 * to whatever listener setClickListener stored; initView stores menuClickListener, which routes
 * them by view id. The chosen color lives in selectedColor, is restored from PrefsStore during
 * construction, is written back on each pick, and is attached to each message posted over
 * EventBus. initView has to run before showMenu or dismiss because it assigns the lateinit views
 * and the PopupWindow they use, and the init block calls it.
 */
package unnamed

import android.animation.ObjectAnimator
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.net.Uri
import android.os.Vibrator
import android.provider.Settings
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.Toast
import com.umeng.analytics.MobclickAgent
import hjkdtv.moblie.R
import java.util.HashMap
import org.greenrobot.eventbus.EventBus

/**
 * Implements SpeechCallback so SpeechPresenter can hand recognized text back through
 * insertSpeechText.
 */
class SendDanmakuMenu(context: Context, private val videoInfo: Channel) : BaseMenu(context), SpeechCallback {
    private lateinit var editText: EditText
    private lateinit var sendButton: View
    private lateinit var layoutBottom: View
    /**
     * Read once in initView, where a value of 1 switches the bottom layout's background color.
     */
    private var bottomStyle: Int = 0
    /**
     * Target of forwardClickListener; while it is null, forwarded clicks are dropped.
     */
    private var clickListener: View.OnClickListener? = null
    private lateinit var colorSelector: View
    private lateinit var colorContainer: View
    private lateinit var redColorView: View
    private lateinit var blueColorView: View
    private lateinit var orangeColorView: View
    private lateinit var purpleColorView: View
    private lateinit var pinkColorView: View
    private lateinit var yellowColorView: View
    private lateinit var skyColorView: View
    private lateinit var greenColorView: View
    private lateinit var whiteColorView: View
    /**
     * Set to true when a long press starts recognition; the touch listener stops the presenter
     * only while this is true.
     */
    private var speaking: Boolean = false
    private lateinit var speechPresenter: SpeechPresenter
    private lateinit var permissionDialog: Dialog
    private lateinit var vibrator: Vibrator
    private lateinit var popupWindow: PopupWindow
    /**
     * Drives the selector toggle; it flips when a fade starts, not when the animation finishes.
     */
    private var colorPanelShown: Boolean = false
    /**
     * Hex color string with no '#' prefix, sent with each message and saved to preferences.
     */
    private var selectedColor: String = COLOR_WHITE

    /**
     * Reads clickListener at click time, so views wired to this forwarder follow any later
     * setClickListener call.
     */
    private val forwardClickListener = View.OnClickListener { v ->
        clickListener?.onClick(v)
    }


    /**
     * Dispatches on the clicked view's id; initView installs it as clickListener, so every
     * forwarded click lands here.
     */
    private val menuClickListener = View.OnClickListener { v ->

        when (v.id) {
            R.id.color_selector -> {
                if (colorPanelShown) {
                    hideColorPanel(colorContainer)
                } else {
                    showColorPanel(colorContainer)
                }
            }
            // Tapping the bottom area closes the whole menu.
            R.id.layout_bottom -> dismiss()
            // White and red are available to everyone; the other colors need membership
            R.id.danmaku_red, R.id.danmaku_white -> {
                MobclickAgent.onEvent(context, "click_danmaku_color")
                selectColorById(v.id)
                hideColorPanel(colorContainer)
            }
            R.id.danmaku_blue, R.id.danmaku_green, R.id.danmaku_orange, R.id.danmaku_pink,
            R.id.danmaku_purple, R.id.danmaku_sky, R.id.danmaku_yellow -> if (!UserState.isMember()) {
                Toast.makeText(context, "只有会员才能发彩色弹幕哦", Toast.LENGTH_SHORT).show()
            } else {
                MobclickAgent.onEvent(context, "click_danmaku_color")
                selectColorById(v.id)
                hideColorPanel(colorContainer)
            }
            R.id.btn_msgview_back -> dismiss()
            // Logs analytics with the current video's type, id and name, sends only non-empty
            // text, and closes the menu in both cases.
            R.id.btn_msgview_send -> {
                val eventData = HashMap<String, String>()
                eventData["videotype"] = videoInfo.playType.toString()
                eventData["videoid"] = videoInfo.videoId.toString()
                eventData["videoname"] = videoInfo.videoName
                eventData["orientation"] = "landscape"
                Analytics.onEvent(context, "click_write_comment", eventData)
                MobclickAgent.onEvent(context, "con_click_send_comment")

                // The raw text is checked here, but the filtered result can still be empty, so
                // sendDanmaku checks it again.
                if (!TextUtils.isEmpty(getInputText())) {
                    sendDanmaku(TextFilter.filter(getInputText()))
                } else {
                    Toast.makeText(context, "输入内容不能为空哦", Toast.LENGTH_LONG).show()
                }
                this.dismiss()
            }
        }

    }

    /**
     * Runs after the property initializers above, so the listener lambdas already exist when
     * initView wires them.
     */
    init {
        initView()
    }

    // Probes the microphone by starting a recording; fails when the record permission is missing
    private fun hasRecordPermission(): Boolean {
        // Opens the microphone at 44100 Hz, stereo, 16-bit PCM, with the smallest buffer that
        // format allows.
        val buffer = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT)
        val record = AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT, buffer)

        // startRecording throws IllegalStateException on a record that failed to initialize; the
        // exception is swallowed and the state check below decides the result.
        try {
            record.startRecording()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }

        // The record is released on both paths, so the probe holds the microphone only for the
        // duration of this call.
        return if (record.recordingState != AudioRecord.RECORDSTATE_RECORDING) {
            record.release()
            false
        } else {
            record.release()
            true
        }
    }

    fun getInputText(): String {
        return editText.text.toString()
    }

    /**
     * Null clears the field; for non-empty text the cursor moves to the end, e.g. "abc" puts it at
     * index 3.
     */
    fun setInputText(text: String?) {
        editText.setText(text)
        if (text != null && text.isNotEmpty()) {
            editText.setSelection(text.length)
        }

    }

    /**
     * Inflates the layout, wires the listeners, prepares speech input and the permission dialog,
     * restores the saved color and builds the PopupWindow. setupPopupWindow comes last because it
     * wraps the root view set at the start.
     */
    fun initView() {
        val rootView = View.inflate(context, R.layout.menu_send_danmaku, null)
        this.setRootView(rootView)
        layoutBottom = rootView.findViewById(R.id.layout_bottom)
        sendButton = rootView.findViewById(R.id.btn_msgview_send)
        // Stored before the color selector is wired further down, because that view takes
        // clickListener itself rather than the forwarder.
        this.setClickListener(menuClickListener)
        sendButton.setOnClickListener(forwardClickListener)
        layoutBottom.setOnClickListener(forwardClickListener)
        rootView.findViewById<View>(R.id.btn_msgview_back).setOnClickListener(this.forwardClickListener)
        this.editText = rootView.findViewById(R.id.chat_input)
        // A tap on the field forces focus and asks for the soft keyboard.
        this.editText.setOnClickListener {
            editText.requestFocus()
            showSoftInput()
        }

        this.speechPresenter = SpeechPresenter(this.context)
        this.speechPresenter.setCallback(this)
        val speech: ImageView = rootView.findViewById(R.id.speech)

        vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // Built once and reused; the positive button opens this app's settings page, and both
        // buttons close the dialog.
        permissionDialog = DialogFactory.createDialog(context, false, false, "还未获取录音权限,请在手机的[设置]-[应用管理]中,找到[手机电视]程序下的[权限管理],手动选择[录音]为\"\"允许\"\"或者\"\"打开\"\"", "确定", "取消", {
            openAppSettings()
            permissionDialog.dismiss()
        }, { permissionDialog.dismiss() })

        // Vibrates for 100 ms, then probes the permission. Returning false leaves the long press
        // unhandled, so lifting the finger can also fire the click listener's toast.
        speech.setOnLongClickListener { v ->
            MobclickAgent.onEvent(context, "long_click_speech")
            vibrator.vibrate(100L)
            if (!hasRecordPermission()) {
                permissionDialog.show()
            } else {
                speaking = true
                speechPresenter.start()
            }
            false
        }

        speech.setOnClickListener { v -> Toast.makeText(context, R.string.longclick_identify_speech, Toast.LENGTH_SHORT).show() }
        // Stops recognition when the finger lifts after a long press started it; returning false
        // lets long-click and click detection still run.
        speech.setOnTouchListener { v, event ->
            if (speaking) {
                if (event.action == MotionEvent.ACTION_UP) {
                    speechPresenter.stop()
                }
            }
            false
        }

        if (this.bottomStyle == 1) {
            this.layoutBottom.setBackgroundColor(ContextCompat.getColor(this.context, R.color.chatroom_send_msg))
        }

        colorContainer = rootView.findViewById(R.id.color_container)
        colorSelector = rootView.findViewById(R.id.color_selector)
        whiteColorView = rootView.findViewById(R.id.danmaku_white)
        redColorView = rootView.findViewById(R.id.danmaku_red)
        orangeColorView = rootView.findViewById(R.id.danmaku_orange)
        yellowColorView = rootView.findViewById(R.id.danmaku_yellow)
        greenColorView = rootView.findViewById(R.id.danmaku_green)
        skyColorView = rootView.findViewById(R.id.danmaku_sky)
        blueColorView = rootView.findViewById(R.id.danmaku_blue)
        pinkColorView = rootView.findViewById(R.id.danmaku_pink)
        purpleColorView = rootView.findViewById(R.id.danmaku_purple)
        // Unlike the swatches, the selector gets clickListener directly, which at this point is
        // menuClickListener.
        colorSelector.setOnClickListener(clickListener)
        whiteColorView.setOnClickListener(forwardClickListener)
        redColorView.setOnClickListener(forwardClickListener)
        orangeColorView.setOnClickListener(forwardClickListener)
        yellowColorView.setOnClickListener(forwardClickListener)
        greenColorView.setOnClickListener(forwardClickListener)
        skyColorView.setOnClickListener(forwardClickListener)
        blueColorView.setOnClickListener(forwardClickListener)
        pinkColorView.setOnClickListener(forwardClickListener)
        purpleColorView.setOnClickListener(forwardClickListener)
        // Runs after every swatch and editText are bound, since it marks one swatch selected and
        // tints the text.
        this.restoreSavedColor()
        this.setupPopupWindow()
    }

    /**
     * Opens this app's system details page. NEW_TASK lets the intent start from a non-Activity
     * context, and any failure is logged rather than thrown.
     */
    private fun openAppSettings() {
        try {
            val intent = Intent()
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.data = Uri.fromParts("package", context.packageName, null)
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.log("SendDanmakuMenu", e.message ?: "")
        }
    }

    /**
     * Non-members are forced to white, and their saved preference is overwritten with white.
     * Members get the saved value, and a missing or unknown value falls back to white. The field's
     * text tint comes from a separate color resource, e.g. white shows black text.
     */
    private fun restoreSavedColor() {
        if (!UserState.isMember()) {
            selectedColor = COLOR_WHITE
            whiteColorView.isSelected = true
            editText.setTextColor(context.resources.getColor(R.color.black, null))
            PrefsStore.INSTANCE.setDanmakuColor(context, COLOR_WHITE)
        } else {
            val saved = PrefsStore.INSTANCE.getDanmakuColor(context)
            when (saved) {
                COLOR_RED -> {
                    redColorView.isSelected = true
                    selectedColor = COLOR_RED
                    editText.setTextColor(context.resources.getColor(R.color.danmaku_orange, null))
                }
                COLOR_ORANGE -> {
                    orangeColorView.isSelected = true
                    selectedColor = COLOR_ORANGE
                    editText.setTextColor(context.resources.getColor(R.color.danmaku_gold, null))
                }
                COLOR_YELLOW -> {
                    yellowColorView.isSelected = true
                    selectedColor = COLOR_YELLOW
                    editText.setTextColor(context.resources.getColor(R.color.danmaku_yellow, null))
                }
                COLOR_SKY -> {
                    skyColorView.isSelected = true
                    selectedColor = COLOR_SKY
                    editText.setTextColor(context.resources.getColor(R.color.danmaku_sky, null))
                }
                COLOR_GREEN -> {
                    greenColorView.isSelected = true
                    selectedColor = COLOR_GREEN
                    editText.setTextColor(context.resources.getColor(R.color.danmaku_green, null))
                }
                COLOR_BLUE -> {
                    blueColorView.isSelected = true
                    selectedColor = COLOR_BLUE
                    editText.setTextColor(context.resources.getColor(R.color.danmaku_blue, null))
                }
                COLOR_PINK -> {
                    pinkColorView.isSelected = true
                    selectedColor = COLOR_PINK
                    editText.setTextColor(context.resources.getColor(R.color.danmaku_pink, null))
                }
                COLOR_PURPLE -> {
                    purpleColorView.isSelected = true
                    selectedColor = COLOR_PURPLE
                    editText.setTextColor(context.resources.getColor(R.color.danmaku_purple, null))
                }
                else -> {
                    whiteColorView.isSelected = true
                    selectedColor = COLOR_WHITE
                    editText.setTextColor(context.resources.getColor(R.color.black, null))
                }
            }
        }
    }

    /**
     * Hides the keyboard before closing the popup, hides the root view, then posts an EventBus
     * message with a fixed code so that listeners elsewhere can react.
     */
    override fun dismiss() {
        hideSoftInput()
        popupWindow.dismiss()
        rootView.visibility = View.GONE
        EventBus.getDefault().post(EventMessage<Any>(393314))
    }

    private fun showSoftInput() {
        val imm = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(editText, 0)
    }

    /**
     * Casts context to Activity to get the window token, so the menu must be built with an
     * Activity context or this throws ClassCastException.
     */
    private fun hideSoftInput() {
        val activity = this.context as Activity
        val imm = this.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(activity.window.decorView.windowToken, 0)
    }

    fun setClickListener(clickListener: View.OnClickListener) {
        this.clickListener = clickListener
    }

    /**
     * Clears the field first, then posts the same message object under two different EventBus
     * codes. Empty text sends nothing and leaves the field unchanged.
     */
    private fun sendDanmaku(text: String) {
        if (!TextUtils.isEmpty(text)) {
            setInputText("")
            val danmaku = DanmakuMessage()
            danmaku.setContent(text)
            danmaku.setColor(selectedColor)
            EventBus.getDefault().post(EventMessage(5242936, danmaku))
            EventBus.getDefault().post(EventMessage(5242948, danmaku))
        }
    }

    /**
     * Clears every swatch, marks the one for id and saves selectedColor. An unknown id keeps the
     * previous color, leaves every swatch unselected and saves that color again.
     */
    private fun selectColorById(id: Int) {
        this.clearColorSelection()
        when (id) {
            R.id.danmaku_red -> {
                redColorView.isSelected = true
                selectedColor = COLOR_RED
                editText.setTextColor(context.resources.getColor(R.color.danmaku_orange, null))
            }
            R.id.danmaku_orange -> {
                orangeColorView.isSelected = true
                selectedColor = COLOR_ORANGE
                editText.setTextColor(context.resources.getColor(R.color.danmaku_gold, null))
            }
            R.id.danmaku_yellow -> {
                yellowColorView.isSelected = true
                selectedColor = COLOR_YELLOW
                editText.setTextColor(context.resources.getColor(R.color.danmaku_yellow, null))
            }
            R.id.danmaku_sky -> {
                skyColorView.isSelected = true
                selectedColor = COLOR_SKY
                editText.setTextColor(context.resources.getColor(R.color.danmaku_sky, null))
            }
            R.id.danmaku_green -> {
                greenColorView.isSelected = true
                selectedColor = COLOR_GREEN
                editText.setTextColor(context.resources.getColor(R.color.danmaku_green, null))
            }
            R.id.danmaku_blue -> {
                blueColorView.isSelected = true
                selectedColor = COLOR_BLUE
                editText.setTextColor(context.resources.getColor(R.color.danmaku_blue, null))
            }
            R.id.danmaku_pink -> {
                pinkColorView.isSelected = true
                selectedColor = COLOR_PINK
                editText.setTextColor(context.resources.getColor(R.color.danmaku_pink, null))
            }
            R.id.danmaku_purple -> {
                purpleColorView.isSelected = true
                selectedColor = COLOR_PURPLE
                editText.setTextColor(context.resources.getColor(R.color.danmaku_purple, null))
            }
            R.id.danmaku_white -> {
                whiteColorView.isSelected = true
                selectedColor = COLOR_WHITE
                editText.setTextColor(context.resources.getColor(R.color.black, null))
            }
            else -> {
            }
        }

        PrefsStore.INSTANCE.setDanmakuColor(context, selectedColor)
    }

    private fun clearColorSelection() {
        whiteColorView.isSelected = false
        redColorView.isSelected = false
        orangeColorView.isSelected = false
        yellowColorView.isSelected = false
        greenColorView.isSelected = false
        skyColorView.isSelected = false
        blueColorView.isSelected = false
        pinkColorView.isSelected = false
        purpleColorView.isSelected = false
    }

    /**
     * Makes the panel visible before fading its alpha from 0 to 1 over 500 ms, because a GONE view
     * would not draw the fade.
     */
    private fun showColorPanel(view: View) {
        MobclickAgent.onEvent(context, "show_danmaku_color")
        view.visibility = View.VISIBLE
        val animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
        animator.duration = 500L
        animator.start()
        colorPanelShown = true
    }

    /**
     * Fades alpha from 1 to 0 over 500 ms; FadeOutListener sets the panel to GONE at the end so
     * the hidden swatches stop catching taps.
     */
    private fun hideColorPanel(view: View) {
        val animator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f)
        animator.addListener(FadeOutListener(view))
        animator.duration = 500L
        animator.start()
        colorPanelShown = false
    }

    /**
     * Inserts the recognized text at the cursor, e.g. "ab" with the cursor at 1 plus "x" gives
     * "axb". A cursor at the end (equal to length) or no cursor (-1) falls through to append,
     * which adds the text at the end.
     */
    override fun insertSpeechText(str: String) {
        if (!TextUtils.isEmpty(str)) {
            MobclickAgent.onEvent(context, "voice_conversion_success")
            val selectionStart = editText.selectionStart
            val editable = editText.editableText
            if (selectionStart >= 0 && selectionStart < editable.length) {
                editable.insert(selectionStart, str)
            } else {
                editable.append(str)
            }
        }
    }

    /**
     * Wraps rootView, so it must run after setRootView. The popup spans the full width, and
     * focusable is true so the EditText inside can receive keyboard input.
     */
    private fun setupPopupWindow() {
        // Full width, and the height is fixed at 350 dp. Focusable is true so the EditText inside
        // can take keyboard input.
        popupWindow = PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(context, 350f), true)
        popupWindow.animationStyle = R.style.PopupWindowTopFade
        // The popup resizes above the keyboard.
        popupWindow.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * Focus is requested after a 100 ms delay, so it runs after showAtLocation below has attached
     * the popup.
     */
    fun showMenu(view: View) {
        editText.visibility = View.VISIBLE
        editText.postDelayed({
            editText.isFocusable = true
            editText.isFocusableInTouchMode = true
            editText.requestFocus()
            editText.requestFocusFromTouch()
        }, 100L)
        rootView.visibility = View.VISIBLE
        // Pinned to the top of the window with no offset.
        popupWindow.showAtLocation(view, Gravity.TOP, 0, 0)
    }

    /**
     * Lowercase six-digit hex color strings with no '#' prefix; selectedColor always holds one of
     * these, and restoreSavedColor compares the saved preference against them.
     */
    companion object {
        const val COLOR_WHITE = "ffffff"
        const val COLOR_RED = "fd5d5c"
        const val COLOR_ORANGE = "fba726"
        const val COLOR_YELLOW = "f0e754"
        const val COLOR_SKY = "60edef"
        const val COLOR_GREEN = "5bef64"
        const val COLOR_BLUE = "2da6f6"
        const val COLOR_PURPLE = "a449fb"
        const val COLOR_PINK = "f26fee"
    }
}
