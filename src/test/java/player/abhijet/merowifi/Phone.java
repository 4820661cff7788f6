package player.abhijet.merowifi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import player.abhijet.merowifi.services.Scannet;

/**
 * The phone's part under Robolectric: a connected Wi-Fi network whose DHCP gateway is 127.0.0.1,
 * so that a scan pings this machine only; and the system's part: running the Scannet service that
 * the app asks for, and the app's background work.
 */
public class Phone {

    /**
     * Call before building the activity: it reads the network state when it starts.
     */
    public static void connectWifi(String name, String security, int linkSpeed) {
        Context context = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcp = new DhcpInfo();
        // DhcpInfo stores the address little-endian, so byte 7f comes first: 127.0.0.1.
        dhcp.gateway = 0x0100007f;
        shadowOf(wifi).setDhcpInfo(dhcp);

        WifiConfiguration config = new WifiConfiguration();
        // Any other string, e.g. "NONE", sets no key management and no WEP key.
        if (security.equals("WPA_PSK")) config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        else if (security.equals("WPA_EAP")) config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP);
        else if (security.equals("WEP")) config.wepKeys[0] = "\"secret\"";
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The id from addNetwork ties the connection to this configuration.
        shadowOf(info).setNetworkId(wifi.addNetwork(config));
        shadowOf(info).setLinkSpeed(linkSpeed);
        shadowOf(wifi).setConnectionInfo(info);

        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Quoted, as Android reports SSIDs in extra info.
        shadowOf(network).setExtraInfo("\"" + name + "\"");
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Set both ways, for code that asks for the active network and for code that asks by Wi-Fi
        // type.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network);
    }

    /**
     * Runs the scan that the app asked for, as the system would, and shows it until it is done.
     */
    public static void runScan(Activity activity) throws InterruptedException {
        // getNextStartedService also takes the request off the queue, and handleIntent runs
        // Scannet on this thread.
        Robolectric.buildIntentService(Scannet.class, shadowOf(activity).getNextStartedService()).create().handleIntent();
        View progress = activity.findViewById(R.id.progressholder);
        // Gives up after 60 s even if the progress holder is still shown.
        long end = System.currentTimeMillis() + 60_000;
        while (progress.getVisibility() != View.GONE && System.currentTimeMillis() < end) {
            // The real sleep lets the pinger threads run; idleFor moves the main looper's clock on
            // and runs their posts.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Waits for the speed test that the app started (AsyncTasks run one after another), then
     * shows what it reported.
     */
    public static void waitForSpeedTest() throws Exception {
        // An empty task queued behind the app's AsyncTasks; the serial executor runs it only after
        // they have finished.
        FutureTask<Void> after = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(after);
        // Throws TimeoutException if the app's tasks take longer than 30 s.
        after.get(30, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
