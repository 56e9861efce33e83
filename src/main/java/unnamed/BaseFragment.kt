package unnamed

import android.support.v4.app.Fragment

/**
 * The app's base for fragments.
 */
open class BaseFragment : Fragment()
