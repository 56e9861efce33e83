package unnamed;

/**
 * The detail of a home shortcut (HomeShortcutConfig.detail).
 */
public class ShortcutDetail {
}
