/*
 * onCreate adds the toolbar, creates EditAddressViewModel from the address extra (empty when
 * absent), and makes one CityPopupWindow that both pickers share. The two texts follow the view
 * model's fields. Tapping a text asks the view model to reveal a list, and setting provinceVisible
 * or cityVisible to true makes pickFrom fill and show the popup. Save goes to submit, and
 * onDestroy unregisters the view model's bus.
 */
package com.quavabex.mine.userinfo

import android.content.Context
import android.content.Intent
import android.databinding.DataBindingUtil
import android.databinding.Observable
import android.databinding.ObservableBoolean
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.trello.rxlifecycle2.components.RxActivity
import hjkdtv.moblie.R
import unnamed.Address
import unnamed.CityListAdapter
import unnamed.CityPopupWindow
import unnamed.EditAddressViewModel
import unnamed.ToolbarBinding

/**
 * The address editor: the province and the city (extra EXTRA_ADDRESS, "province-city"), each
 * picked from a CityPopupWindow, saved through EditAddressViewModel.
 */
class EditAddressActivity : RxActivity() {
    lateinit var viewModel: EditAddressViewModel
        private set
    lateinit var popup: CityPopupWindow
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_address)
        val root = findViewById<LinearLayout>(R.id.address_root)
        val toolbar: ToolbarBinding = DataBindingUtil.inflate(layoutInflater, R.layout.toolbar, root, false)
        root.addView(toolbar.root, 0)
        viewModel = EditAddressViewModel(this, intent.getStringExtra(EXTRA_ADDRESS) ?: "")
        toolbar.setViewModel(viewModel.toolbar)
        popup = CityPopupWindow(this)

        val provinceView = findViewById<TextView>(R.id.address_province)
        val cityView = findViewById<TextView>(R.id.address_city)
        val show = object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                provinceView.text = viewModel.province.get()
                cityView.text = viewModel.city.get()
            }
        }
        viewModel.province.addOnPropertyChangedCallback(show)
        viewModel.city.addOnPropertyChangedCallback(show)
        // Each picker keeps the list object passed here, so cities loaded later appear only if
        // they go into that same list.
        pickFrom(viewModel.provinceVisible, viewModel.provinceList, provinceView) {
            viewModel.province.set(it.name)
            // The old city belonged to the previous province, so it is cleared before the new
            // province's cities are loaded.
            viewModel.city.set("")
            viewModel.loadCities(it.code)
        }
        pickFrom(viewModel.cityVisible, viewModel.cityList, cityView) { viewModel.city.set(it.name) }
        provinceView.setOnClickListener { viewModel.revealProvinces() }
        cityView.setOnClickListener { viewModel.revealCities() }
        findViewById<View>(R.id.address_save).setOnClickListener { viewModel.submit() }
        viewModel.initialize()
        // Calling the callback by hand draws both fields as initialize left them, even if neither
        // changed.
        show.onPropertyChanged(null, 0)
    }

    /** Shows list in the popup under anchor while visible is set; a pick goes to picked. */
    private fun pickFrom(visible: ObservableBoolean, list: List<Address>, anchor: View, picked: (Address) -> Unit) {
        visible.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                if (!visible.get()) return
                // The anchor's current text preselects its entry. With no match, indexOfFirst
                // gives -1 and maxOf turns it into 0, so an empty city field starts at the first
                // city.
                val current = (anchor as TextView).text.toString()
                popup.setCities(list, maxOf(0, list.indexOfFirst { it.name.trim() == current }))
                // The listeners are set again on every show, because the one popup serves both
                // pickers and the last one shown must receive the pick.
                popup.setOnCityClickListener(object : CityListAdapter.OnCityClickListener {
                    override fun onCityClick(position: Int) {
                        visible.set(false)
                        picked(list[position])
                    }
                })
                // The flag is reset on a pick and on any dismiss; an ObservableBoolean notifies
                // only on a change, so without the reset the next reveal would not show the popup.
                popup.setOnDismissListener { visible.set(false) }
                popup.showAsDropDown(anchor)
            }
        })
    }

    override fun onDestroy() {
        viewModel.unregisterBus()
        super.onDestroy()
    }

    companion object {
        const val EXTRA_ADDRESS = "address"

        @JvmStatic
        fun start(context: Context, address: String?) {
            context.startActivity(Intent(context, EditAddressActivity::class.java).putExtra(EXTRA_ADDRESS, address))
        }
    }
}
