package android.databinding;

/**
 * The binding adapters' holder that a data binding build generates; the app's bindings need no
 * adapter instances, so it has no members.
 */
public interface DataBindingComponent {
}
