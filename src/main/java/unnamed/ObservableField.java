/*
 * Holds one value of type T; set stores a new value and calls notifyChange only when it is a
 * different reference, so an equal but distinct object still notifies.
 */
package unnamed;

import android.databinding.Observable;

import java.io.Serializable;

public class ObservableField<T> extends BaseObservableField implements Serializable {


	public ObservableField(T value) {
		this.value = value;
	}

	public ObservableField() {

	}

	public ObservableField(Observable... dependencies) {
		super(dependencies);
	}

	public T get(){
		return value;
	}

	public void set(T value){
		if(value != this.value){
			this.value = value;
			notifyChange();
		}
	}

	private T value;

}
