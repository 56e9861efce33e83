/*
 * Sends profile edits and profile reads to the user API, and delivers the results on the main
 * thread. post and request add the stored user id to the given parameters and call update. load
 * builds its own parameters with the user id and calls info. When that reply has error code 0 and
 * data, load signs the profile into MembershipHolder before passing the reply on. Every request
 * goes through call, which works on the io scheduler, observes on the main thread and is bound to
 * the activity's DESTROY event. Results that arrive after the activity is destroyed are therefore
 * dropped.
 */
package unnamed

import com.quavabex.service.response.RspUser
import com.trello.rxlifecycle2.android.ActivityEvent
import com.trello.rxlifecycle2.components.RxActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The signed-in user's profile on the server: changes to it (nickname, address), and loading it
 * again into MembershipHolder. Calls end with the activity.
 */
class AddressModel(private val activity: RxActivity) {
    /**
     * Built from the shared Retrofit instance, so it uses the same base URL and converters as the
     * app's other APIs.
     */
    private val service = ApiClient.getRetrofit().create(UserApi::class.java)

    /** Sends the changed fields of the profile. */
    fun post(params: AnalyticsParams, callback: ApiCallback<RspUser>) {
        // Any user_id already in params is overwritten by the stored id.
        params.put("user_id", MembershipHolder.userId)
        call(service.update(params.toMap()), callback)
    }

    fun request(params: AnalyticsParams, callback: ApiCallback<RspUser>) = post(params, callback)

    /** Loads the profile into MembershipHolder, then tells callback. */
    @JvmOverloads
    fun load(callback: ApiCallback<RspUser>? = null) {
        val params = AnalyticsParams()
        params.put("user_id", MembershipHolder.userId)
        call(service.info(params.toMap()), object : ApiCallback<RspUser> {
            override fun onSuccess(item: RspUser) {
                // A reply with a non-zero err_code, or with no data, leaves MembershipHolder as it
                // was but still reaches callback.onSuccess. Callers must check err_code
                // themselves.
                if (item.err_code == 0 && item.data != null) {
                    MembershipHolder.signIn(item.data)
                }
                callback?.onSuccess(item)
            }

            override fun onFail(t: Throwable) {
                callback?.onFail(t)
            }
        })
    }

    /**
     * Reloads the profile with no callback, so only the update of MembershipHolder is seen.
     */
    fun refresh() = load()

    private fun call(call: Observable<RspUser>, callback: ApiCallback<RspUser>) {
        // The activity binding ends the subscription on destroy, so neither callback fires after
        // that.
        call.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe({ callback.onSuccess(it) }, { callback.onFail(it) })
    }
}
