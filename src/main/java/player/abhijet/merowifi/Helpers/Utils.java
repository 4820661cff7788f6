package player.abhijet.merowifi.Helpers;

import android.os.Build;

public class Utils {

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Sets the interrupt flag again so callers can still see it; the sleep just ends
            // early.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * This phone's name, its maker and model, e.g. "Google Pixel 8".
     */
    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
