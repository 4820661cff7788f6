package player.abhijet.merowifi.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import player.abhijet.merowifi.Components.BandwidthCalulator;
import player.abhijet.merowifi.Components.Device;
import player.abhijet.merowifi.Phone;
import player.abhijet.merowifi.R;
import player.abhijet.merowifi.activity.MainActivity;
import player.abhijet.merowifi.interfaces.InternetDiscover;
import speedtest.SpeedTestServer;

@RunWith(RobolectricTestRunner.class)
public class InfoFragTest {

    @Test
    public void showsTheInternetSpeedMeasuredFromTheServer() throws Exception {
        Phone.connectWifi("Home", "WPA_PSK", 72);
        // Built before the server starts, so the speed test fails and the panel shows zero with
        // the sad face.
        MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the speed-test task and then runs what it posted to the main thread.
        Phone.waitForSpeedTest();
        assertEquals("0.00Kbps", speed(offline));
        assertEquals(R.drawable.sad, face(offline));

        SpeedTestServer.start("target/speedtest.p12", System.getProperty("javax.net.ssl.trustStorePassword"));
        try {
            MainActivity online = Robolectric.buildActivity(MainActivity.class).setup().get();
            Phone.waitForSpeedTest();
            // Two decimals and a unit, and above zero, since the server answered.
            assertTrue(speed(online), speed(online).matches("\\d+\\.\\d\\d[KM]bps") && !speed(online).equals("0.00Kbps"));
            assertNotEquals(R.drawable.sad, face(online));
        } finally {
            SpeedTestServer.stop();
        }
    }

    @Test
    public void timesEachFetchOnItsOwn() throws Exception {
        List<Float> averages = new CopyOnWriteArrayList<>();
        // Replaces InfoFrag's static listener, so no activity is needed and each reported average
        // lands in the list.
        InfoFrag.discover = new InternetDiscover() {
            public void onNewInternetBandWidth(float bandWidth) { averages.add(bandWidth); }
            public void onRouterInfoGot(Device device) { }
            public void onDeviceCountGot(int deviceCount) { }
        };
        SpeedTestServer.start("target/speedtest.p12", System.getProperty("javax.net.ssl.trustStorePassword"));
        try {
            // Queued on AsyncTask's serial executor; waitForSpeedTest queues behind it, so it
            // returns after the task ends.
            new BandwidthCalulator().execute();
            Phone.waitForSpeedTest();
        } finally {
            SpeedTestServer.stop();
        }
        // One running average per fetch: rates 10, 20 and 30 give reports 10, 15 and 20, and 3 ×
        // 20 − 2 × 15 = 30 recovers the third.
        assertEquals(3, averages.size());
        // The third rate alone, from the running averages. Timed from the first start it would
        // take in two 200 ms pauses: below 1000 * 5000 bytes / 400 ms.
        float third = 3 * averages.get(2) - 2 * averages.get(1);
        // The bound is integer arithmetic: 5,000,000 / 400 = 12,500.
        assertTrue(String.valueOf(third), third > 1000 * 5000 / 400);
    }

    @Test
    public void showsKbpsOrMbpsWithAFaceForTheSpeed() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 9.99 and 10 pin the sad/smile boundary at 10. 1000 still shows in Kbps, while 2500 is
        // divided by 1000 and shown as 2.50Mbps.
        Object[][] cases = {
                {9.99f, "9.99Kbps", R.drawable.sad},
                {10f, "10.00Kbps", R.drawable.smile},
                {200f, "200.00Kbps", R.drawable.smiling},
                {500f, "500.00Kbps", R.drawable.happy},
                {1000f, "1000.00Kbps", R.drawable.happy},
                {2500f, "2.50Mbps", R.drawable.happy},
        };
        for (Object[] c : cases) {
            // Goes through the listener InfoFrag set when the activity started; idling the main
            // looper runs what it posted.
            InfoFrag.discover.onNewInternetBandWidth((Float) c[0]);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(c[1], speed(activity));
            assertEquals(c[2], face(activity));
        }
    }

    private static String speed(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.internet_speed)).getText().toString();
    }

    private static int face(MainActivity activity) {
        // Compares the resource id the drawable was created from, not the image.
        return shadowOf(((ImageView) activity.findViewById(R.id.internet_Stat)).getDrawable()).getCreatedFromResId();
    }
}
