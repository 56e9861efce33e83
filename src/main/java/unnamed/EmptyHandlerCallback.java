/*
 * Handler callback that handles nothing; returning false lets the Handler fall back to its own
 * handleMessage.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

// 回调接口的空实现
final class EmptyHandlerCallback implements Handler.Callback {
    public static final EmptyHandlerCallback INSTANCE = new EmptyHandlerCallback();

    @Override
    public final boolean handleMessage(Message message) {
        return false;
    }
}
