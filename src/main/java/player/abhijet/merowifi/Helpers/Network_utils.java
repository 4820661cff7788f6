/*
 * Static helpers that read network state. The local IPv4 address and the wlan0 hardware address
 * come from java.net.NetworkInterface. The gateway, SSID, connection state, link speed and
 * security type come from ConnectivityManager and WifiManager. No state is kept between calls, and
 * several helpers return null when the information is unavailable.
 */
package player.abhijet.merowifi.Helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

public class Network_utils {

	private static String LOG_TAG = "Network_utils";

	/**
	 * Returns the first non-loopback IPv4 address in interface enumeration order, which need not
	 * be Wi-Fi. Returns null when there is none or enumeration fails.
	 */
	public static String getLocalIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
					.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						if (inetAddress instanceof Inet4Address) {

							return inetAddress.getHostAddress();
						}
					}
				}
			}
		} catch (NullPointerException e) {
			android.util.Log.e(LOG_TAG, "Null pointer error");

		} catch (SocketException ex) {
			android.util.Log.e(LOG_TAG, "Socket exception in GetIP Address of Utilities"
					+ ex.toString());
		}
		return null;
	}


	/**
	 * Only the interface named wlan0 is used. Each byte becomes two uppercase hex digits and a
	 * colon, with negative bytes formatted as unsigned. Bytes 0x0A and 0xF3 give 0A:F3 once the
	 * trailing colon is cut. A null hardware address gives an empty string; no wlan0, or any
	 * exception, gives the fixed string below.
	 */
	public static String getMacAddr() {
		try {
			List<NetworkInterface> all = Collections.list(NetworkInterface
					.getNetworkInterfaces());
			for (NetworkInterface nif : all) {
				if (!nif.getName().equalsIgnoreCase("wlan0"))
					continue;

				byte[] macBytes = nif.getHardwareAddress();
				if (macBytes == null) {
					return "";
				}

				StringBuilder res1 = new StringBuilder();
				for (byte b : macBytes) {
					res1.append(String.format("%02X:", b));
				}

				if (res1.length() > 0) {
					res1.deleteCharAt(res1.length() - 1);
				}
				return res1.toString();
			}
		} catch (Exception ex) {
		}
		return "02:00:00:00:00:00";
	}

	public static String get_default_gateway(Context c)
	{
		String gateway = null;
		try {
			WifiManager wifii = (WifiManager) c.getSystemService(Context.WIFI_SERVICE);
			DhcpInfo d = wifii.getDhcpInfo();
			// The int gateway is turned into dotted form; a null service or null DHCP info leaves
			// the result null.
			gateway = Formatter.formatIpAddress(d.gateway);
		} catch (NullPointerException e)
		{
		}
		return gateway;
	}

	public static String get_network_SSID(Context context)
	{
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		String ssid = null;
		// The result is null unless the active network, of whatever type, is connected. The extra
		// info is returned unchanged.
		if (info != null && info.isConnected()) {
			ssid =  info.getExtraInfo();
		}
		return ssid;
	}

	public static Boolean is_wifi_on(Context c)
	{
		ConnectivityManager connManager = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		// True only when Wi-Fi is connected, not merely when the radio is on.
		return mWifi.isConnected();
	}

	public static float getMaxSpeed(Context c)
	{
		WifiManager wifii = (WifiManager) c.getSystemService(Context.WIFI_SERVICE);
		// Link speed is reported in Mbps and widened to float.
		return wifii.getConnectionInfo().getLinkSpeed();
	}

	public static  String get_wifi_security_type(Context c)
	{
		WifiManager wifii = (WifiManager) c.getSystemService(Context.WIFI_SERVICE);
		String s = null;
		List<WifiConfiguration> wifiConfigs = wifii.getConfiguredNetworks();
		// The current network's ID is re-read on every iteration. With no matching configuration,
		// or no list while Wi-Fi is off, the result is null.
		if (wifiConfigs != null)
		for (WifiConfiguration wifiConfig : wifiConfigs)
			if (wifiConfig.networkId == wifii.getConnectionInfo().getNetworkId())
			{
				// Checked in order: PSK first, then EAP or 802.1X, then a WEP key in slot 0, and
				// otherwise NONE.
				if (wifiConfig.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK))
					s = "WPA_PSK";
				else
				if ((wifiConfig.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP)) || (wifiConfig.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)))
					s = "WPA_EAP";
				else if (wifiConfig.wepKeys[0] != null) {
					s = "WEP";
				}
				else s = "NONE";
				break;
			}
		return s;
	}
}
