/*
 * Checks that DeviceAdapter keeps one entry per IP address, fills a missing MAC and name with
 * "Unknown", and lets later non-null values overwrite them.
 */
package player.abhijet.merowifi.Components;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DeviceAdapterTest {

    @Test
    public void mergesReportsByIpAddress() {
        ArrayList<Device> devices = new ArrayList<>();
        DeviceAdapter adapter = new DeviceAdapter(RuntimeEnvironment.getApplication(), devices);

        adapter.addDevice(new Device("127.0.0.5", null, null));
        assertEquals("Unknown", devices.get(0).getMAC_ADDR());
        assertEquals("Unknown", devices.get(0).getName());

        adapter.addDevice(new Device("127.0.0.6", "3c:5a:b4:00:00:06", "Google"));
        // Same IP as the first entry, so it is updated in place and keeps position 0.
        adapter.addDevice(new Device("127.0.0.5", "60:8b:0e:00:00:05", "Apple"));
        // A report with nulls does not wipe the MAC and name already known, and adds nothing.
        adapter.addDevice(new Device("127.0.0.5", null, null));
        assertEquals(2, adapter.getCount());
        assertEquals("60:8b:0e:00:00:05", devices.get(0).getMAC_ADDR());
        assertEquals("Apple", devices.get(0).getName());
        assertEquals("Google", devices.get(1).getName());
    }
}
