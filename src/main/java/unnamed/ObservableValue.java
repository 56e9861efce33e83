/*
 * Adds getValue and setValue as plain aliases of get and set, so both styles read and write the
 * same stored value.
 */
package unnamed;

/**
 * An observable field read and written as a value (Kotlin: {@code field.value}).
 */
public class ObservableValue<T> extends ObservableField<T> {

    public ObservableValue() {
    }

    public ObservableValue(T value) {
        super(value);
    }

    public T getValue() {
        return get();
    }

    public void setValue(T value) {
        set(value);
    }
}
