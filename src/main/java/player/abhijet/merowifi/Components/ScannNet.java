/*
 * Coordinates one network scan and relays its results to a NetworkDiscoveryInterface. start
 * announces discovery, reports the default gateway, queues name lookups for our own IP and the
 * gateway, reads the ARP table, replaces any running Reachble_device_searcher with a new one for
 * the gateway's subnet and runs it. As the searcher's Ping_interface it reports each reachable IP
 * at once and queues its lookup, re-reads ARP when progress hits a multiple of 10, and forwards
 * progress to ProgressView. When the searcher reports that all addresses were hit, stop ends the
 * searcher and announces the finish.
 */
package player.abhijet.merowifi.Components;

import android.content.Context;

import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import player.abhijet.merowifi.Helpers.HardwareAddress;
import player.abhijet.merowifi.Helpers.Log;
import player.abhijet.merowifi.Helpers.Network_utils;
import player.abhijet.merowifi.interfaces.NetworkDiscoveryInterface;
import player.abhijet.merowifi.interfaces.Ping_interface;

/**
 * fetch arp table and start scanning for
 * reachable device for class reachable dev..
 * and call ping interface to get the result back
 */

public class ScannNet implements Ping_interface {

    private NetworkDiscoveryInterface net_discover_interface;
    private Reachble_device_searcher scanner = null;
    private static String LOG_TAG = "ScanNet";
    private ThreadPoolExecutor web_queue;
    private Context context;

    public ScannNet(Context context, NetworkDiscoveryInterface net_discover_interface) {
        this.net_discover_interface = net_discover_interface;
        // One thread, so DiscoverDevice lookups run one at a time in the order queued.
        web_queue = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
        this.context = context;
    }

    public void start() {
        Log.e(LOG_TAG, "scannet scan....");
        // A NullPointerException from any step stops start silently, leaving the later steps
        // undone.
        try {
            net_discover_interface.onDiscoveryStarted();
            intiate_default_propertise();
            readArp();
            init();
            scanner.execute();
        } catch (NullPointerException ignored) {

        }
    }

    private void readArp(){
        try {
            HardwareAddress.readAll(this);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void intiate_default_propertise() {
        // The gateway is reported first without a MAC so it appears before the ARP read below.
        net_discover_interface.onDeviceDiscovered(new Device(Network_utils.get_default_gateway(context), null, null));
        web_queue.execute(new DiscoverDevice(context, Network_utils.getLocalIpAddress(), net_discover_interface));

        try {
            net_discover_interface.onDeviceDiscovered(new Device(Network_utils.get_default_gateway(context),
                    HardwareAddress.getMacFromArpTable(Network_utils.get_default_gateway(context)), null));
            web_queue.execute(new DiscoverDevice(context, Network_utils.get_default_gateway(context), net_discover_interface));
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }


    private void init() {
        // Stops the previous searcher before replacing it so two scans do not run together.
        if (this.scanner != null) {
            this.scanner.stop();
        }
        this.scanner = new Reachble_device_searcher(this, Network_utils.get_default_gateway(context));
    }

    /**
     * Requires start to have run first, since scanner is only set there.
     */
    public void stop() {
        Log.e(LOG_TAG, "scannet stop..");
        scanner.stop();
        net_discover_interface.onDiscoveryFinished();
    }

    @Override
    public void on_device_reachable(String ip) {
        net_discover_interface.onDeviceDiscovered(new Device(ip, null, null));
        Log.d(LOG_TAG, "new device" + ip);
        try {
            // This ARP lookup is only logged; DiscoverDevice reads the MAC again itself.
            Log.d(LOG_TAG, "mac: " + HardwareAddress.getMacFromArpTable(ip));
            web_queue.execute(new DiscoverDevice(context, ip,net_discover_interface));
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void on_all_device_hit() {
        stop();
    }

    @Override
    public void progress(float percent) {
        // Uses the integer part, e.g. 30.98 gives 30 and re-reads ARP, while 31.37 does not; 100
        // also triggers a read.
        if((int)percent %10==0){
            readArp();
        }
        Log.d(LOG_TAG, "scanned .. " + percent + " %");
        // Needs a ProgressView to have been constructed, since its static listener is called here.
        ProgressView.ping_interface.progress(percent);
    }
}
