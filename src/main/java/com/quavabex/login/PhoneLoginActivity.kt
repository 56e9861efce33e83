// Stand-in: the phone sign-in screen. The app's sign-in services can't be had here and are not
// rebuilt: this screen signs in the stand-in server's user who has the typed phone number (the
// user info that the app reads, asked by phone), refuses an empty number or one that no user has,
// and once signed in posts the tabs' refresh event and closes.
package com.quavabex.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.trello.rxlifecycle2.android.ActivityEvent
import com.trello.rxlifecycle2.components.RxActivity
import hjkdtv.moblie.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import unnamed.ApiClient
import unnamed.EventMessage
import unnamed.MembershipHolder
import unnamed.MineFragment
import unnamed.ToastUtil
import unnamed.UserApi

/**
 * Signs in by asking UserApi.info for the user with the typed phone. The request runs on the IO
 * scheduler, the reply comes back on the main thread, and the subscription ends when the activity
 * is destroyed. Network errors show login_failed.
 */
class PhoneLoginActivity : RxActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showPhoneForm { phone ->
            ApiClient.getRetrofit().create(UserApi::class.java).info(mapOf<String, Any>("phone" to phone))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe({ user ->
                    if (user.err_code != 0) {
                        // A nonzero err_code is a refusal: its err_msg is shown, and the form
                        // stays open for another number.
                        ToastUtil.show(user.err_msg)
                    } else {
                        // The user and the phone are stored before the event is posted, so tabs
                        // refreshing on refreshKey read the new user.
                        MembershipHolder.signIn(user.data)
                        MembershipHolder.phone = phone
                        EventBus.getDefault().post(EventMessage<String>(MineFragment.INSTANCE.refreshKey))
                        finish()
                    }
                }, { ToastUtil.show(R.string.login_failed) })
        }
    }

    companion object {
        const val EXTRA_TYPE = "type"

        @JvmStatic
        fun start(context: Context, type: Int) {
            val intent = Intent(context, PhoneLoginActivity::class.java).putExtra(EXTRA_TYPE, type)
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
            // startActivity throws.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
