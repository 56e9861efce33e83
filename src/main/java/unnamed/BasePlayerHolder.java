/*
 * Base class for player holders: each keeps a MediaInfo and forwards actions to an optional
 * PlayerCallback. The getters fall back to an empty string or 0 when mediaInfo is null. The
 * helpers return false or do nothing when no callback is set. Subclasses supply onEvent.
 */
package unnamed;

public abstract class BasePlayerHolder {
    protected PlayerCallback playerCallback;
    /**
     * Starts as an empty MediaInfo, so the getter fallbacks apply only after setMediaInfo(null).
     */
    private MediaInfo mediaInfo = new MediaInfo();
    public abstract void onEvent(int event);

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    public void setMediaInfo(MediaInfo mediaInfo) {
        this.mediaInfo = mediaInfo;
    }

    public String getTitle() {
        return mediaInfo != null ? mediaInfo.getTitle() : "";
    }

    public String getCoverUrl() {
        return mediaInfo != null ? mediaInfo.getCoverUrl() : "";
    }

    public String getMediaId() {
        return mediaInfo != null ? mediaInfo.getMediaId() : "";
    }

    public int getDuration() {
        if (mediaInfo != null) {
            return mediaInfo.getDuration();
        }
        return 0;
    }

    public int getPosition() {
        if (mediaInfo != null) {
            return mediaInfo.getPosition();
        }
        return 0;
    }

    public int getQuality() {
        if (mediaInfo != null) {
            return mediaInfo.getQuality();
        }
        return 0;
    }

    public void setPlayerCallback(PlayerCallback playerCallback) {
        this.playerCallback = playerCallback;
    }

    protected boolean canHandle(int event) {
        return playerCallback != null && playerCallback.canHandle(event);
    }

    protected void notifyAction(int action) {
        if (playerCallback != null) {
            playerCallback.notifyAction(action);
        }
    }

    /**
     * Calls the callback's dispatchAction and then its onEvent with the same code, in that order.
     */
    protected void dispatchAction(int action) {
        if (playerCallback != null) {
            playerCallback.dispatchAction(action);
            playerCallback.onEvent(action);
        }
    }

    public long getSize() {
        return mediaInfo != null ? mediaInfo.getSize() : 0L;
    }
}
