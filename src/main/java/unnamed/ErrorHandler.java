/*
 * Error consumer for the EPG request; supplying it keeps RxJava from raising an unhandled-error
 * exception.
 */
package unnamed;

import io.reactivex.functions.Consumer;

final class ErrorHandler implements Consumer<Throwable> {
   public static final ErrorHandler instance = new ErrorHandler();

   @Override
   public void accept(Throwable e) {
	  this.onError(e);
   }

   // failed EPG requests are ignored
   public final void onError(Throwable e) {
   }
}
