/*
 * Shared, stateless error consumer for the gallery request: it casts each emitted item to
 * Throwable and logs its message under GalleryViewModel's tag, without touching any view state.
 */
package unnamed;

import io.reactivex.functions.Consumer;

final class GalleryErrorHandler<T>
        implements Consumer {
    public static final GalleryErrorHandler INSTANCE;

    public final void logError(Throwable throwable) {
        Logger.INSTANCE.debug(GalleryViewModel.Companion.tagOf(GalleryViewModel.Companion), "getGalleryDetail, error! throwable = " + throwable.getMessage());
    }

    @Override
    public void accept(Object value) {
        this.logError((Throwable) value);
    }

    static {
        INSTANCE = new GalleryErrorHandler<>();
    }
}
