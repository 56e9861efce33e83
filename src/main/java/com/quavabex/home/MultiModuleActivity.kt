/*
 * Reads the "title" and "menu" extras, puts the title in the header, makes the back text finish
 * the screen, and on first creation adds a PageFragment into the content container, passing the
 * menu id as "tabletId" and the title as "tabName".
 */
package com.quavabex.home

import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.widget.TextView
import hjkdtv.moblie.R
import unnamed.PageFragment

/**
 * One menu page on its own screen (SchemeRouter's cibn://page?type=1): the page whose id is the
 * extra "menu", under the extra "title".
 */
class MultiModuleActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_multi_module)
        val title = intent.getStringExtra("title")
        findViewById<TextView>(R.id.multi_module_title).text = title
        findViewById<TextView>(R.id.multi_module_back).setOnClickListener { finish() }
        // This runs only on a fresh start; after a restart the fragment manager restores the
        // earlier PageFragment, so adding another here would stack a second page.
        if (savedInstanceState == null) {
            val page = PageFragment()
            val args = Bundle()
            args.putString("tabletId", intent.getStringExtra("menu"))
            args.putString("tabName", title)
            page.arguments = args
            supportFragmentManager.beginTransaction().add(R.id.multi_module_content, page).commit()
        }
    }
}
