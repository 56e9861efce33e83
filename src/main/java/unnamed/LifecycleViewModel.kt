/*
 * Lifecycle hooks with empty defaults, so a subclass overrides only the ones it needs.
 */
package unnamed

/**
 * A view model that follows its screen: the screen calls these as it starts, resumes and stops.
 */
open class LifecycleViewModel {
    open fun onStart() {}

    open fun onResume() {}

    open fun onStop() {}
}
