package player.abhijet.merowifi.Components;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import player.abhijet.merowifi.Helpers.HardwareAddress;
import player.abhijet.merowifi.Helpers.Log;
import player.abhijet.merowifi.Helpers.Network_utils;
import player.abhijet.merowifi.interfaces.Ping_interface;
import player.abhijet.merowifi.interfaces.Task_complete_listener;

/**
 * Search reachable device using ping and calulate
 * progress for each singe task
 *
 * ArrayList:
 * <p>
 * array list of scanner sub class  to scan specific range of device
 *
 */

public class Reachble_device_searcher {

    private String LOG_TAG = "REACHBLE_DEVICE_SCANNIG";
    private String base_ip, default_gateway;

    private float progress;

    private Ping_interface ping_interface;
    private int TIME_OUT=2000;

    private int completed_exectors=0;

    private ThreadPoolExecutor executor;
    private ArrayList<Scanner> scanners = new ArrayList<>();

    public int REPEAT_COUNT = 4;
    private int count = 0;
    /**
     * 11 scanners of 23 addresses each cover hosts 1 to 253.
     */
    private final int thread = 11;
    private final int loopCount = 23;
    private Boolean isComplete = false;
    /**
     * default constructor of search devices
     *
     * @param ping_interface    A listener that receives reachable devices
     *                          and the scan progress
     * @param deafault_gateway  A string that represents the default
     *                          gateway; it gives the subnet to scan and is
     *                          excluded from the scanners
     */

    public Reachble_device_searcher(Ping_interface ping_interface, String deafault_gateway) {
        this.ping_interface = ping_interface;
        this.default_gateway = deafault_gateway;
    }

    public Void execute() {
        Log.e(LOG_TAG, "scanning...");
        base_ip = default_gateway.substring(0, default_gateway.lastIndexOf(".")) + ".";
        Log.e(LOG_TAG, "base ip=" + base_ip);
        executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(thread);
        scan(0);
        return null;
    }




    private void scan(int reapeat_count) {
        scanners.clear();
        isComplete = false;
        Log.e(LOG_TAG, "repeatcount : " + reapeat_count);
        completed_exectors = 0;
        startScanning();
    }



    private void startScanning() {
        int i;
        for (i = 0; i < thread; i++) {
            // Scanner i covers i*23+1 to i*23+23, e.g. i = 10 gives 231 to 253.
            scanners.add(new Scanner(base_ip, i * loopCount + 1, i * loopCount + loopCount, ping_interface));
            executor.execute(scanners.get(i));
        }

        // 255 - 23 * 11 = 2, so one more scanner is added for 253 to 254; 253 is then scanned
        // twice.
        int remaining = (255 - loopCount * thread);
        Log.e(LOG_TAG, "remaining : " + remaining + " i = " + i);
        if (remaining > 1) {
            scanners.add(new Scanner(base_ip, 253, 254, ping_interface));
            // i equals thread here, which is the index of the scanner just added.
            executor.execute(scanners.get(i));
        }
    }

    public void stop() {
        count=0;
        isComplete=true;
        for (Scanner scanner : scanners) {
            scanner.stop();
        }
        executor.shutdownNow();
    }

    private Boolean is_reachable(String ip) {
        try {
            return InetAddress.getByName(ip).isReachable(TIME_OUT);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Shared by all pinger threads; progress is count out of 255 as a percent.
     */
    private synchronized void addCount(Ping_interface ping_interface) {
        count++;
        Log.e(LOG_TAG, "count : " + count);
        progress = count / 255.0f * 100.0f;
        // isComplete makes sure the final ARP read and completion callbacks run only once per
        // scan.
        if (progress > 99 && !isComplete) {
            isComplete = true;
            try {
                HardwareAddress.readAll(ping_interface);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            ping_interface.on_all_device_hit();
        ping_interface.progress(100.0f);
        }
    }


    /*
     * scanner class run by the executor thread pool; pings every
     * ip from start to end of its range, skipping our own ip
     * and the default gateway
     */
    private class Scanner implements Runnable {
        private int start;
        private int end;
        private String ipAdd;
        private Ping_interface ping_interface;
        private String our_ip;
        private String ip;
        /**
         * One thread per scanner, so its addresses are pinged one after another.
         */
        private ThreadPoolExecutor sExecutor = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
        private String LOG_TAG = "Scanner";


        public Scanner(String ipAdd, int start, int end, Ping_interface ping_interface) {
            this.start = start;
            this.end = end;
            this.ipAdd = ipAdd;
            this.ping_interface = ping_interface;
            this.our_ip = Network_utils.getLocalIpAddress();
        }

        public void stop() {
            sExecutor.shutdownNow();
        }
        int count = 0;

        @Override
        public void run() {
            Log.e(LOG_TAG, "scanning from : " + start + " to " + end);
            for (int i = start; i <= end; i++) {
                ip = ipAdd + i;
                // Skipped addresses never call addCount, so this scanner's count never reaches the
                // full range.
                if (!ip.equals(our_ip) && !ip.equals(default_gateway)) {
                    sExecutor.execute(new pinger(ipAdd + i, ping_interface, new Task_complete_listener() {
                        @Override
                        public void on_task_complete(Task_complete_listener listener) {
                            addCount();
                        }
                    }));
                }
            }
        }

        private synchronized void addCount() {
            count++;
            // Compared against the full range size, including skipped addresses.
            if (count == end - start + 1)
                stop();
        }
    }

    /*
     * pinger class with run method which will be executed by executor
     * thread pool in scanner class above for each ip to get device
     * are reachable or not.
     *
     * param<Ip> single ip to check for availability
     * param<interface> listener interface obj to report reachable devices and progress
     * param<listener> listener to notify when task is complete
     *
     */


    private class pinger implements Runnable {

        Ping_interface ping_interface;
        String ip;
        Task_complete_listener task_complete_listener;

        public pinger(String ip, Ping_interface ping_interface, Task_complete_listener listener) {
            this.ping_interface = ping_interface;
            this.task_complete_listener = listener;
            this.ip = ip;
        }

        @Override
        public void run() {
            if (is_reachable(ip)) {
                Log.d(LOG_TAG, "reachable " + ip);
                ping_interface.on_device_reachable(ip);
            }

            addCount(ping_interface);
            // Progress after completion is not sent, so the 100 sent by addCount stays last; the
            // lock keeps another thread from completing between the check and the send.
            synchronized (Reachble_device_searcher.this) {
                if(!isComplete)
                ping_interface.progress(progress);
            }

            Log.e(LOG_TAG, count + "devices hit" + " progress: " + progress);

            if (task_complete_listener != null)
                task_complete_listener.on_task_complete(null);
        }
    }
}
