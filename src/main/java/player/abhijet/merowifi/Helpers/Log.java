package player.abhijet.merowifi.Helpers;

/**
 * The app's logging, handed on to android.util.Log.
 */
public class Log {

    /**
     * Tag and message pass straight through to android.util.Log unchanged.
     */
    public static void e(String tag, String message) {
        android.util.Log.e(tag, message);
    }

    public static void d(String tag, String message) {
        android.util.Log.d(tag, message);
    }
}
