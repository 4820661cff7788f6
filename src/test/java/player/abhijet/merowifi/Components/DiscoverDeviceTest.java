/*
 * Runs DiscoverDevice directly against a started MainActivity and its database, after putting a
 * MAC in HardwareAddress.ip_mac. It checks where the name comes from: the OUI list, a row saved in
 * the database, "Unknown" when neither knows the prefix, or this phone's own name and MAC.
 */
package player.abhijet.merowifi.Components;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import player.abhijet.merowifi.Helpers.HardwareAddress;
import player.abhijet.merowifi.Helpers.Network_utils;
import player.abhijet.merowifi.Helpers.Utils;
import player.abhijet.merowifi.activity.MainActivity;
import player.abhijet.merowifi.db.Devices;
import player.abhijet.merowifi.interfaces.NetworkDiscoveryInterface;

@RunWith(RobolectricTestRunner.class)
public class DiscoverDeviceTest {
    private final List<Device> found = new ArrayList<>();
    private MainActivity activity;

    @Test
    public void namesTheMakerFromTheDatabaseElseTheOuiList() {
        // The activity sets MainActivity.deviceDatabase, which the lookup reads and writes.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals("Apple", discover("127.0.0.7", "60:8b:0e:12:34:56").getName());
        // A maker found in the OUI list is saved under the MAC's first six hex digits without
        // colons, here 608b0e.
        assertEquals("Apple", MainActivity.deviceDatabase.daoAccess().fetchOneDevicesbyDeviceId("608b0e").getDeviceName());

        Devices saved = new Devices();
        saved.setDeviceId("58cb52");
        saved.setDeviceMacAdd("58:cb:52:00:00:01");
        saved.setDeviceName("Living room TV");
        // A saved row is read before the OUI list is consulted, so its name wins.
        MainActivity.deviceDatabase.daoAccess().insertOnlySingleDevice(saved);
        assertEquals("Living room TV", discover("127.0.0.8", "58:cb:52:12:34:56").getName());

        assertEquals("Unknown", discover("127.0.0.9", "02:fc:00:12:34:56").getName());

        // The phone's own address needs no ARP entry: its name and MAC come from this handset.
        Device phone = discover(Network_utils.getLocalIpAddress(), null);
        assertEquals(Utils.getDeviceName(), phone.getName());
        assertEquals(Network_utils.getMacAddr(), phone.getMAC_ADDR());
    }

    /**
     * Runs the lookup as ScannNet does, for an address whose MAC the scan put in the ARP cache.
     */
    private Device discover(String ip, String mac) {
        // With null, no entry is added, so the map keeps whatever earlier calls put there.
        if (mac != null) HardwareAddress.ip_mac.put(ip, mac);
        // run() runs on this thread, so the callback has fired before it returns and the last
        // element is this call's result.
        new DiscoverDevice(activity, ip, new NetworkDiscoveryInterface() {
            public void onDiscoveryStarted() {
            }

            public void onDiscoveryFinished() {
            }

            public void onDeviceDiscovered(Device device) {
                found.add(device);
            }

            public void onErrorOccured(String message) {
            }
        }).run();
        return found.get(found.size() - 1);
    }
}
