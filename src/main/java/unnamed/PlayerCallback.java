/*
 * Receives a player holder's events and actions; canHandle decides whether an event is passed on
 * as an action.
 */
package unnamed;

/**
 * Whoever shows a player holder's state: it is told the holder's events and actions.
 */
public interface PlayerCallback {
    boolean canHandle(int event);

    void notifyAction(int action);

    void dispatchAction(int action);

    void onEvent(int event);
}
