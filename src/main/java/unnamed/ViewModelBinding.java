/*
 * Generic base for hand-written bindings around a single dirty flag, guarded by the binding's own
 * monitor. setViewModel, invalidateAll and any registered observable's change set the flag.
 * executeBindings clears it and calls the subclass's bind, which re-registers observables through
 * observe.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.Observable;
import android.databinding.ViewDataBinding;
import android.view.View;

/**
 * Base of the hand-written bindings with one variable, the view model: bind() reads the view
 * model's observables into the views and registers each in a slot, and a change of any of them, or
 * a new view model, binds the views again on the next frame.
 */
public abstract class ViewModelBinding<VM> extends ViewDataBinding {
    private VM viewModel;
    /**
     * Starts true so that the first executeBindings binds even if setViewModel was never called.
     */
    private boolean dirty = true;

    protected ViewModelBinding(DataBindingComponent bindingComponent, View root, int observables) {
        super(bindingComponent, root, observables);
    }

    public VM getViewModel() {
        return viewModel;
    }

    public void setViewModel(VM viewModel) {
        this.viewModel = viewModel;
        // The new view model may hold different observables, so everything is rebound; bind
        // re-registers the slots.
        invalidateAll();
    }

    /**
     * Without a BR class the variable is set through setViewModel only.
     */
    @Override
    public boolean setVariable(int variableId, Object value) {
        // Returning false tells callers that the variable id was not taken.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            dirty = true;
        }
        // Returning true tells ViewDataBinding that the change matters, so it schedules a rebind;
        // the dirty flag makes executeBindings act on it.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            if (!dirty) {
                return;
            }
            // The flag is cleared inside the lock but before bind runs. A change that arrives
            // during bind sets it again and is bound on the next pass instead of being lost.
            dirty = false;
        }
        bind(viewModel);
    }

    /**
     * Registers observable in slot (null drops the slot's listener) and returns it.
     */
    public <O extends Observable> O observe(int slot, O observable) {
        // The slot must be below the observables count passed to the constructor, because
        // ViewDataBinding sizes its listener array from that count.
        updateRegistration(slot, observable);
        return observable;
    }

    protected static int visibleIf(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden view takes no space in the layout.
        return visible ? View.VISIBLE : View.GONE;
    }

    /**
     * Sets the views from viewModel, which may be null.
     */
    protected abstract void bind(VM viewModel);
}
