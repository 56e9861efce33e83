/*
 * Share callback that only logs which outcome occurred, under the one tag startShare, ignoring the
 * share type passed to each method.
 */
package unnamed;

public final class ShareListener implements ShareCallback {

    ShareListener(){}
    @Override
    public void onSuccess(int type) {
        Logger.INSTANCE.log("startShare","onSuccess: ");

    }

    @Override
    public void onFail(int type) {
        Logger.INSTANCE.log("startShare","onFail: ");
    }

    @Override
    public void onCancel(int type) {
        Logger.INSTANCE.log("startShare","onCancel: ");
    }
}
