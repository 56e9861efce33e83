/*
 * Gives read access to a TopBarViewModel that this class itself never assigns.
 */
package unnamed;

public final class ViewModelHolder {
    private TopBarViewModel viewModel;

    public final TopBarViewModel getViewModel() {
        return this.viewModel;
    }
}
