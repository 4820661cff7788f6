/*
 * Tests the main screen. With Wi-Fi connected, both panels show and a Scannet service is
 * requested, and the Wi-Fi name, security type and link speed are shown. Each security setup is
 * told apart. Without Wi-Fi, the screen shows no internet and a toast, and starts no service.
 */
package player.abhijet.merowifi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import player.abhijet.merowifi.Helpers.Network_utils;
import player.abhijet.merowifi.Phone;
import player.abhijet.merowifi.R;
import player.abhijet.merowifi.services.Scannet;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void opensWithBothPanelsAndAsksForTheScan() throws Exception {
        // Wi-Fi is set up before the activity is built, since starting the activity reads this
        // state.
        Phone.connectWifi("Home", "WPA_PSK", 72);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the speed test started by the activity finish before the checks.
        Phone.waitForSpeedTest();

        assertEquals("Scan", ((TextView) activity.findViewById(R.id.btn_scan)).getText().toString());
        assertTrue(activity.findViewById(R.id.wifi_name).isShown());
        assertTrue(activity.getFragmentManager().findFragmentByTag("devices").getView() instanceof ListView);
        // Only the request for the service is checked; nothing runs the scan here.
        assertEquals(Scannet.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void showsTheWifiNameSecurityAndLinkSpeed() throws Exception {
        Phone.connectWifi("Home Net", "WPA_EAP", 72);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Phone.waitForSpeedTest();

        // Phone sets the name in quotes; the screen shows it without them.
        assertEquals("Wifi Name : Home Net", text(activity, R.id.wifi_name));
        assertEquals("Security Type : WPA_EAP", text(activity, R.id.wifi_password));
        // The link speed of 72 is shown as a float, 72.0.
        assertEquals("Max Speed : 72.0Mbps", text(activity, R.id.max_speed));
    }

    @Test
    public void tellsEachSecurityType() {
        // NONE sets neither key management nor a WEP key in Phone, so it is the fallback case.
        for (String type : new String[]{"WPA_PSK", "WPA_EAP", "WEP", "NONE"}) {
            // Each call replaces the shadowed Wi-Fi state, so the loop needs no reset.
            Phone.connectWifi("Home", type, 72);
            assertEquals(type, Network_utils.get_wifi_security_type(RuntimeEnvironment.getApplication()));
        }
    }

    @Test
    public void withoutWifiShowsNoInternetAndDoesNotScan() {
        // No connectWifi: the network state stays as Robolectric starts it, which the app treats
        // as no Wi-Fi.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(activity.getString(R.string.txt_no_internet), text(activity, R.id.internet_speed));
        ImageView face = activity.findViewById(R.id.internet_Stat);
        assertEquals(R.drawable.sad, shadowOf(face.getDrawable()).getCreatedFromResId());
        assertEquals(activity.getString(R.string.txt_no_wifi), ShadowToast.getTextOfLatestToast());
        // Null: no service was started, so no scan was requested.
        assertNull(shadowOf(activity).getNextStartedService());
    }

    static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
