package player.abhijet.merowifi.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

import player.abhijet.merowifi.Components.Device;
import player.abhijet.merowifi.Components.DeviceAdapter;
import player.abhijet.merowifi.Components.ProgressView;
import player.abhijet.merowifi.Fragments.InfoFrag;
import player.abhijet.merowifi.Helpers.Network_utils;
import player.abhijet.merowifi.Phone;
import player.abhijet.merowifi.R;
import player.abhijet.merowifi.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class ScannetTest {

    @Test
    public void scanListsTheLoopbackNetwork() throws Exception {
        Phone.connectWifi("Home", "WPA_PSK", 72);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Phone.runScan(activity);
        Phone.waitForSpeedTest();

        DeviceAdapter list = (DeviceAdapter) ((ListView) activity.getFragmentManager().findFragmentByTag("devices").getView()).getAdapter();
        String phone = Network_utils.getLocalIpAddress();
        Set<String> listed = new HashSet<>();
        for (Device device : list.getmDataSource()) {
            String ip = device.getIP_ADDR();
            int icon = ip.equals("127.0.0.1") ? R.drawable.router
                    : ip.equals(phone) ? R.drawable.ic_phone_iphone_black_24dp : R.drawable.ic_devices_black_24dp;
            assertEquals(ip, icon, device.getImage_id());
            if (ip.startsWith("127.0.0.")) listed.add(ip);
        }
        assertTrue(listed.contains("127.0.0.1"));
        // The scan ends after 253 of its 255 pings, all of them on a phone whose own address is in
        // the range; this machine's is not, so the last ping may be cut short.
        assertTrue(listed.size() >= 253);
        assertTrue(list.getmDataSource().stream().anyMatch(d -> d.getIP_ADDR().equals(phone)));
        assertEquals(String.valueOf(list.getCount()), ((TextView) activity.findViewById(R.id.total_device)).getText().toString());
        assertEquals("127.0.0.1", ((TextView) activity.findViewById(R.id.device_ip)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.progressholder).getVisibility());
    }

    @Test
    public void scanButtonScansAgain() throws Exception {
        Phone.connectWifi("Home", "WPA_PSK", 72);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Phone.waitForSpeedTest();
        assertNotNull(shadowOf(activity).getNextStartedService());
        ProgressView.ping_interface.progress(100f);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.progressholder).getVisibility());

        activity.findViewById(R.id.btn_scan).performClick();
        Phone.waitForSpeedTest();

        assertEquals(0, InfoFrag.getProgress());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressholder).getVisibility());
        assertNotNull(shadowOf(activity).getNextStartedService());
    }
}
