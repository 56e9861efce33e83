package unnamed;

public final class Logger2 {

    private Logger2() {
    }

    public static void debug(String tag, String message) {
        Logger.INSTANCE.d(tag, message);
    }

    public static void log(String tag, String message) {
        Logger.INSTANCE.d(tag, message);
    }
}
