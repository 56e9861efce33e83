/*
 * The field and editor.nameData mirror each other both ways: typing copies the text into nameData,
 * and a change to nameData, such as clear, is written back to the field. The save button is
 * disabled while editor.loading is set. Submitting and clearing are left to NickNameEditor.
 */
package com.quavabex.mine.userinfo

import android.content.Context
import android.content.Intent
import android.databinding.DataBindingUtil
import android.databinding.Observable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import com.trello.rxlifecycle2.components.RxActivity
import hjkdtv.moblie.R
import unnamed.NickNameEditor
import unnamed.ToolbarBinding

/**
 * The nickname editor: the name (extra EXTRA_NAME, the current one) in a field, cleared or saved
 * through NickNameEditor.
 */
class EditNikeNameActivity : RxActivity() {
    lateinit var editor: NickNameEditor
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_nickname)
        val root = findViewById<LinearLayout>(R.id.nick_root)
        val toolbar: ToolbarBinding = DataBindingUtil.inflate(layoutInflater, R.layout.toolbar, root, false)
        root.addView(toolbar.root, 0)
        // A missing extra starts the editor with an empty name.
        editor = NickNameEditor(intent.getStringExtra(EXTRA_NAME) ?: "", this)
        toolbar.setViewModel(editor.titleBar)

        val input = findViewById<EditText>(R.id.nick_input)
        input.setText(editor.nameData.value)
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // Both directions compare before writing, so a change from one side does not
                // bounce back and loop between the field and nameData.
                if (s.toString() != editor.nameData.value) editor.nameData.value = s.toString()
            }
        })
        editor.nameData.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                // setText here fires afterTextChanged, which finds the values equal and stops.
                if (input.text.toString() != editor.nameData.value) input.setText(editor.nameData.value)
            }
        })
        val save = findViewById<View>(R.id.nick_save)
        editor.loading.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                // Disabled while loading, so a save in progress cannot be sent twice. The button
                // stays enabled until loading first changes.
                save.isEnabled = !editor.loading.get()
            }
        })
        save.setOnClickListener { editor.submit() }
        findViewById<View>(R.id.nick_clear).setOnClickListener { editor.clear() }
    }

    companion object {
        const val EXTRA_NAME = "nickname"

        @JvmStatic
        fun start(context: Context, name: String?) {
            context.startActivity(Intent(context, EditNikeNameActivity::class.java).putExtra(EXTRA_NAME, name))
        }
    }
}
