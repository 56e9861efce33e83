package unnamed;

/**
 * A page that handles the back key itself first.
 */
public interface BackPressableFragment {
    /**
     * True when the page used the back key.
     */
    boolean onBackPressed();
}
