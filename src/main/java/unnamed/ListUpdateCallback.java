/*
 * A callback with no arguments that list-updating code calls when its update is done.
 */
package unnamed;

/**
 * Told when a list's items have been brought up to date.
 */
public interface ListUpdateCallback {
    void onComplete();
}
