package unnamed

import android.support.v4.app.Fragment
import android.view.View

/**
 * The app's base for fragments.
 */
open class BaseFragment : Fragment() {

    /**
     * The fragment's view; it throws outside onCreateView..onDestroyView.
     */
    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView() or this was called before onCreateView().")
}
