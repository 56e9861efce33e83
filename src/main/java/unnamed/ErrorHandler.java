package unnamed;

import io.reactivex.functions.Consumer;

/**
 * Keeps no state, so one shared instance serves every request.
 */
final class ErrorHandler<T> implements Consumer {
   public static final ErrorHandler instance = new ErrorHandler<>();

   @Override
   public void accept(Object o) {
	  this.onError((Throwable)o);
   }

   // failed EPG requests are ignored
   public final void onError(Throwable e) {
   }
}
