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

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import player.abhijet.merowifi.Components.Device;
import player.abhijet.merowifi.Components.DeviceAdapter;
import player.abhijet.merowifi.Components.ProgressView;
import player.abhijet.merowifi.Components.ScannNet;
import player.abhijet.merowifi.Fragments.DevicesFrag;
import player.abhijet.merowifi.Fragments.InfoFrag;
import player.abhijet.merowifi.Helpers.Network_utils;
import player.abhijet.merowifi.Phone;
import player.abhijet.merowifi.R;
import player.abhijet.merowifi.activity.MainActivity;
import player.abhijet.merowifi.interfaces.NetworkDiscoveryInterface;

@RunWith(RobolectricTestRunner.class)
public class ScannetTest {

    @Test
    public void scanListsTheLoopbackNetwork() throws Exception {
        Phone.connectWifi("Home", "WPA_PSK", 72);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the requested service on this thread, then pumps the main looper in 100 ms steps
        // until the progress holder is gone or 60 seconds pass.
        Phone.runScan(activity);
        // Lets the speed test's result arrive before the checks rather than during them.
        Phone.waitForSpeedTest();

        DeviceAdapter list = (DeviceAdapter) ((ListView) activity.getFragmentManager().findFragmentByTag("devices").getView()).getAdapter();
        // This machine's own address, which the app lists as the phone.
        String phone = Network_utils.getLocalIpAddress();
        Set<String> listed = new HashSet<>();
        for (Device device : list.getmDataSource()) {
            String ip = device.getIP_ADDR();
            // The icon rule: the gateway gets the router icon, the phone's own IP the phone icon,
            // and every other address the generic one.
            int icon = ip.equals("127.0.0.1") ? R.drawable.router
                    : ip.equals(phone) ? R.drawable.ic_phone_iphone_black_24dp : R.drawable.ic_devices_black_24dp;
            assertEquals(ip, icon, device.getImage_id());
            // Only loopback addresses are counted; the phone's own address lies outside that range
            // and is checked on its own below.
            if (ip.startsWith("127.0.0.")) listed.add(ip);
        }
        assertTrue(listed.contains("127.0.0.1"));
        // The scan ends after 253 of its 255 pings, all of them on a phone whose own address is in
        // the range; this machine's is not, so the last ping may be cut short.
        assertTrue(listed.size() >= 253);
        // The phone is listed though it answered no ping in the range.
        assertTrue(list.getmDataSource().stream().anyMatch(d -> d.getIP_ADDR().equals(phone)));
        // The info panel's device count is the adapter's count as text.
        assertEquals(String.valueOf(list.getCount()), ((TextView) activity.findViewById(R.id.total_device)).getText().toString());
        // The router IP shown is the DHCP gateway that Phone set.
        assertEquals("127.0.0.1", ((TextView) activity.findViewById(R.id.device_ip)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.progressholder).getVisibility());
    }

    @Test
    public void scanButtonScansAgain() throws Exception {
        Phone.connectWifi("Home", "WPA_PSK", 72);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Phone.waitForSpeedTest();
        // Takes the request made at start, so the check after the click sees only the button's
        // request.
        assertNotNull(shadowOf(activity).getNextStartedService());
        // Reporting 100 percent through ProgressView's static hook hides the progress holder
        // without running a scan.
        ProgressView.ping_interface.progress(100f);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.progressholder).getVisibility());

        // Reaches both fragments through the button's listener in MainActivity.
        activity.findViewById(R.id.btn_scan).performClick();
        Phone.waitForSpeedTest();

        // The click resets progress to 0 and shows the holder again.
        assertEquals(0, InfoFrag.getProgress());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressholder).getVisibility());
        assertNotNull(shadowOf(activity).getNextStartedService());
    }

    @Test
    public void aSecondStartLeavesTheNewScanRunning() {
        Phone.connectWifi("Home", "WPA_PSK", 72);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Recorded so that only a finish reported on this thread is counted.
        Thread caller = Thread.currentThread();
        List<String> reported = new ArrayList<>();
        ScannNet scan = new ScannNet(activity, new NetworkDiscoveryInterface() {
            public void onDiscoveryStarted() { reported.add("started"); }
            // A scan ends on a pinger thread; only start() itself runs on this one.
            public void onDiscoveryFinished() { if (Thread.currentThread() == caller) reported.add("finished"); }
            public void onDeviceDiscovered(Device device) { }
            public void onErrorOccured(String message) { }
        });
        scan.start();
        // The second start may finish the first scan, but not on this thread: the list shows two
        // starts and no finish.
        scan.start();
        assertEquals(List.of("started", "started"), reported);
        // Stops the scan before the test ends.
        scan.stop();
    }

    @Test
    public void listsADeviceFoundAfterTheInfoPanelIsGone() throws Exception {
        Phone.connectWifi("Home", "WPA_PSK", 72);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Phone.waitForSpeedTest();
        // commitNow detaches the info panel at once, before the device is reported.
        activity.getFragmentManager().beginTransaction()
                .detach(activity.getFragmentManager().findFragmentByTag("info")).commitNow();

        DevicesFrag devices = (DevicesFrag) activity.getFragmentManager().findFragmentByTag("devices");
        // Found on a scan thread, so the list is updated in a post to this one.
        Thread scan = new Thread(() -> devices.onDeviceDiscovered(new Device("127.0.0.9", null, null)));
        scan.start();
        // join makes sure the call has returned and its post is queued before the looper is idled.
        scan.join();
        shadowOf(Looper.getMainLooper()).idle();

        // The device is at position 0, the first entry of an empty list.
        assertEquals("127.0.0.9", ((Device) ((ListView) devices.getView()).getAdapter().getItem(0)).getIP_ADDR());
    }
}
