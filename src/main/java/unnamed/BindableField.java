package unnamed;

public class BindableField<T> extends ObservableValue<T> {

    public BindableField() {
    }

    public BindableField(T value) {
        super(value);
    }
}
