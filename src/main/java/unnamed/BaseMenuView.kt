/*
 * root is lateinit: reading it before a subclass assigns it in initViews throws.
 */
package unnamed

import android.content.Context
import android.view.View

/**
 * A player menu built from a layout: the subclass inflates its root in initViews, which its own
 * init calls once its data is ready.
 */
abstract class BaseMenuView(protected val mContext: Context) {
    lateinit var root: View

    abstract fun initViews()
}
