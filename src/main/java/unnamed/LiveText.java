/*
 * Adds nothing to ObservableValue beyond passing an optional initial value up.
 */
package unnamed;

public class LiveText<T> extends ObservableValue<T> {

    public LiveText() {
    }

    public LiveText(T value) {
        super(value);
    }
}
