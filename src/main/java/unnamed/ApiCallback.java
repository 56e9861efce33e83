/*
 * Outcome of a request: onSuccess gets the reply and onFail gets the error.
 */
package unnamed;

public interface ApiCallback<T> {
    void onSuccess(T item);

    void onFail(Throwable t);
}
