package unnamed;

public class ObservableHolder<T> extends ObservableValue<T> {

    public ObservableHolder() {
    }

    public ObservableHolder(T value) {
        super(value);
    }
}
