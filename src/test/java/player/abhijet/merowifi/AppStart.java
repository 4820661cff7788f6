package player.abhijet.merowifi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import player.abhijet.merowifi.Components.Device;
import player.abhijet.merowifi.activity.MainActivity;
import speedtest.SpeedTestServer;

/**
 * The app's start under Robolectric, its host; not a test, so the test run leaves it out. It does
 * the phone's part: Wi-Fi connected (-Dwifi=off for none) with the name -Dwifi.name, the security
 * type -Dwifi.security and the link speed -Dwifi.speed, and the gateway 127.0.0.1. It starts the
 * speed-test stand-in and MainActivity, runs the Scannet service that the app asks for, waits for
 * the scan, prints the screen and saves it as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Started first and stopped in the finally, so port 443 is freed even when a later step
        // throws.
        SpeedTestServer.start("target/speedtest.p12", System.getProperty("javax.net.ssl.trustStorePassword"));
        try {
            // Any value other than "off", or no value at all, means Wi-Fi is on.
            boolean wifi = !System.getProperty("wifi", "on").equals("off");
            if (wifi)
                Phone.connectWifi(System.getProperty("wifi.name", "Home"), System.getProperty("wifi.security", "WPA_PSK"),
                        Integer.getInteger("wifi.speed", 72));
            // Built after connectWifi so the activity sees the network in onCreate; without Wi-Fi
            // it asks for no scan.
            Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            if (wifi) {
                // runScan must come first: the scan request is only there once the activity has
                // started.
                Phone.runScan(activity);
                Phone.waitForSpeedTest();
                // the makers of the last devices found are still being looked up
                Thread.sleep(2000);
                // Runs the main-thread posts from those lookups so their names are on screen
                // before printing.
                shadowOf(Looper.getMainLooper()).idle();
            }

            System.out.println("== Info panel");
            // The info panel is the parent of the progress holder; each TextView is printed under
            // its id's entry name.
            print((ViewGroup) activity.findViewById(R.id.progressholder).getParent());
            if (ShadowToast.getTextOfLatestToast() != null)
                System.out.println("(toast) " + ShadowToast.getTextOfLatestToast());
            System.out.println("== Devices (name, IP, MAC)");
            ListAdapter list = ((ListView) activity.getFragmentManager().findFragmentByTag("devices").getView()).getAdapter();
            // The list holds Device items; the cast fails if the adapter ever holds another type.
            for (int i = 0; i < list.getCount(); i++) {
                Device device = (Device) list.getItem(i);
                System.out.println(device.getName() + " | " + device.getIP_ADDR() + " | " + device.getMAC_ADDR());
            }

            View screen = activity.getWindow().getDecorView();
            // Uses the size the decor view got during setup(); a zero size would make createBitmap
            // throw.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                // PNG is lossless, so the quality value of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== Screenshot: target/screen.png");
        } finally {
            SpeedTestServer.stop();
        }
    }

    private static void print(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i);
            // Recurses into nested groups; a TextView without an id would make
            // getResourceEntryName throw.
            if (view instanceof ViewGroup) print((ViewGroup) view);
            else if (view instanceof TextView)
                System.out.println(view.getResources().getResourceEntryName(view.getId()) + ": " + ((TextView) view).getText());
        }
    }
}
