/*
 * Shows the VIP packages the server offers for the signed-in user in a vertical list, with the
 * privileges of one package in a list below. onCreate wires both adapters and the buy button, then
 * calls load. load fetches the packages off the main thread and handles the reply back on it. The
 * first package of a good reply goes through showPackage, which also records it as chosen. The buy
 * button opens the pay screen only once some package is chosen.
 */
package com.quavabex.mine.vip

import android.app.Activity
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.support.v7.widget.RecyclerView
import android.widget.ListView
import com.quavabex.data.bean.VipPackageListBean
import hjkdtv.moblie.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import unnamed.ApiClient
import unnamed.MembershipHolder
import unnamed.PrivilegeAdapter
import unnamed.RequestParams
import unnamed.ToastUtil
import unnamed.VipPackageAdapter
import unnamed.VipPackageApi

/**
 * The VIP packages on sale, from the server, over the privileges of the package chosen (the first
 * at the start); buying goes to the pay screen for the chosen package.
 */
class VipActivity : Activity() {
    lateinit var packages: VipPackageAdapter
        private set
    lateinit var privileges: PrivilegeAdapter
        private set
    /**
     * Null until a reply with packages arrives; while it is null, the buy button does nothing.
     */
    private var chosen: VipPackageListBean.VipPackageBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vip)
        packages = VipPackageAdapter(null, this)
        val list = findViewById<RecyclerView>(R.id.vip_packages)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = packages
        privileges = PrivilegeAdapter(this)
        findViewById<ListView>(R.id.vip_privileges).adapter = privileges
        findViewById<View>(R.id.vip_buy).setOnClickListener {
            chosen?.let { startActivity(PayActivity.intent(this, PayActivity.ORDER_TYPE_VIP, it.id)) }
        }
        load()
    }

    private fun load() {
        val params = RequestParams()
        params.put("user_id", MembershipHolder.userId)
        ApiClient.getRetrofit().create(VipPackageApi::class.java)
            .fetchVipPackages("", params.toMap())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                val data = it.data
                // A zero err_code with a null data list still counts as a failure and shows
                // err_msg, or an empty message when that is null too.
                if (it.err_code == 0 && data != null) {
                    packages.setData(data.toMutableList<Any?>())
                    // An empty list leaves chosen null on first load, so the buy button stays
                    // inert.
                    data.firstOrNull()?.let { first -> showPackage(first) }
                } else {
                    ToastUtil.show(it.err_msg ?: "")
                }
            }, { ToastUtil.show(R.string.vip_load_failed) })
    }

    /**
     * Replaces chosen and the privilege list together, so the pay screen always gets the package
     * whose privileges are on show.
     */
    fun showPackage(item: VipPackageListBean.VipPackageBean) {
        chosen = item
        privileges.setItems(item.vip_content)
    }

    companion object {
        /** The vipType of a member. */
        val vipMemberType = 1
    }
}
