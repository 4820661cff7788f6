/*
 * Resolves one IP address into a Device with a MAC and a name and reports it through
 * NetworkDiscoveryInterface. For the phone's own IP it uses the local MAC and device name. For any
 * other IP it reads the MAC from the ARP table, reports the device at once without a name, then
 * looks up the first three MAC octets in the Room table reached through
 * MainActivity.deviceDatabase. On a miss it scans the bundled oui.csv, stores any hit in that
 * table, and reports the device again with the name. An exception during lookup ends in a report
 * with the name "Unknown".
 */
package player.abhijet.merowifi.Components;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import player.abhijet.merowifi.Helpers.HardwareAddress;
import player.abhijet.merowifi.Helpers.Log;
import player.abhijet.merowifi.Helpers.Network_utils;
import player.abhijet.merowifi.Helpers.Utils;
import player.abhijet.merowifi.activity.MainActivity;
import player.abhijet.merowifi.db.Devices;
import player.abhijet.merowifi.interfaces.NetworkDiscoveryInterface;

/**
 * this class discovers a device's details (mac addr from the arp table,
 * vendor name from the OUI database) and returns the result
 * through the NetworkDiscoveryInterface
 */


public class DiscoverDevice implements Runnable {
    /**
     * Starts as "Unknown" so the catch handlers report that value if the MAC lookup throws before
     * assigning it.
     */
    private String MAC = "Unknown";
    private NetworkDiscoveryInterface net_discover_interface;
    private Context context;
    private String IP;
    private static String LOG_TAG = "DiscoverDevice";
    /**
     * Holds the table row for this MAC prefix; it stays null when no row exists.
     */
    Devices devices = null;

    DiscoverDevice(Context context, String ip, NetworkDiscoveryInterface net_discover_interface) {
        this.IP = ip;
        this.net_discover_interface = net_discover_interface;
        this.context = context;
    }

    private String sendGET(String url) throws Exception {
        URL obj = new URL(url);
        HttpsURLConnection con = (HttpsURLConnection) obj.openConnection();

        // optional default is GET
        con.setRequestMethod("GET");

        int responseCode = con.getResponseCode();
        Log.e(LOG_TAG, "Sending 'GET' request to URL : " + url);
        Log.e(LOG_TAG, "Response Code : " + responseCode);
        System.out.println(con.getHeaderFields());

        if (responseCode == HttpsURLConnection.HTTP_OK) {
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(con.getInputStream()));
            String inputLine;
            StringBuffer response = new StringBuffer();

            while ((inputLine = in.readLine()) != null) {
                response.append(inputLine);
            }
            in.close();

            //print result
            Log.e(LOG_TAG, "device is : " + response.toString());
            return response.toString();
        }

        return null;
    }

    @Override
    public void run() {
        // Our own IP is matched here so its name comes from the device itself rather than from the
        // prefix lookup.
        if (IP.equals(Network_utils.getLocalIpAddress())) {
            execute_for_us();
        } else
            execute_for_other();
    }

    private void execute_for_other() {
        Log.e(LOG_TAG, "executing for others");
        try {
            MAC = HardwareAddress.getMacFromArpTable(IP);


            // First report has no name, so the device can be shown before the slower vendor lookup
            // finishes.
            net_discover_interface.onDeviceDiscovered(new Device(IP, MAC, null));


            if (MAC != null) {
                Log.e(LOG_TAG, "mac : " + MAC);
                // E.g. "AA:BB:CC:11:22:33" gives the key "AABBCC"; a MAC with fewer than three
                // parts throws, and the catch below reports "Unknown".
                String d[] = MAC.split(":");

                devices = MainActivity.deviceDatabase.daoAccess().fetchOneDevicesbyDeviceId(d[0] + d[1] + d[2]);
                if(devices==null){
                    Log.e(LOG_TAG, "device not found");
                    String response = findFromCSV(d[0] + d[1] + d[2]);
                    // A miss is reported as "Unknown" and nothing is stored, so the next lookup
                    // for this prefix scans the file again.
                    if(response==null){
                        response="Unknown";
                    }else {
                        devices = new Devices();
                        devices.setDeviceId(d[0] + d[1] + d[2]);
                        devices.setDeviceMacAdd(MAC);
                        // Quotes are removed, e.g. a CSV field "\"Foo Inc\"" is stored as Foo Inc.
                        devices.setDeviceName(response.replace("\"",""));
                        MainActivity.deviceDatabase.daoAccess().insertOnlySingleDevice(devices);
                    }

                    net_discover_interface.onDeviceDiscovered(new Device(IP, MAC, response.replace("\"","")));
                }else {
                    Log.e(LOG_TAG, "device found : " + devices.getDeviceName());
                    net_discover_interface.onDeviceDiscovered(new Device(IP, MAC, devices.getDeviceName().replace("\"","")));
                }
            } else
                Log.e(LOG_TAG, "mac is null");
        } catch (Exception ex) {
            ex.printStackTrace();
            net_discover_interface.onDeviceDiscovered(new Device(IP, MAC, "Unknown"));

        }
    }

    /**
     * Returns the third column of the first oui.csv line whose second column equals the prefix, or
     * null on no match or an I/O error.
     */
    private String findFromCSV(String mac){
        AssetManager mgr = context.getAssets();
        // Uppercased because the column comparison is case-sensitive.
        mac = mac.toUpperCase();
        String deviceName =null;
        try {
            String filename = "oui.csv";
            System.out.println("filename : " + filename);
            InputStream in = mgr.open(filename, AssetManager.ACCESS_BUFFER);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));

            String line;
            while ((line = reader.readLine()) != null) {
                String[] values = line.split(",");
                if(values[1].equals(mac)){
                    deviceName = values[2];
                    break;
                }
            }
            in.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return deviceName;
    }

    private void execute_for_us() {
        Log.e(LOG_TAG, "Executing for us");
        try {
            // If getMacAddr throws, the catch reports MAC as still "Unknown".
            MAC = Network_utils.getMacAddr();
            net_discover_interface.onDeviceDiscovered(new Device(IP, MAC, Utils.getDeviceName()));
        } catch (Exception e) {
            net_discover_interface.onDeviceDiscovered(new Device(IP, MAC, "Unknown"));
        }

    }

}
