/*
 * Reads the kernel's ARP table from /proc/net/arp. Its rows are space-separated, with the IP in
 * column 0 and the hardware address in column 3, after a header row. readAll reports each IPv4 row
 * that has a usable hardware address to a Ping_interface and stores it in the static ip_mac cache.
 * getMacFromArpTable answers from that cache first and scans the file otherwise. Both methods
 * block, rereading the file every second for as long as it yields no first line.
 */
package player.abhijet.merowifi.Helpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;

import player.abhijet.merowifi.interfaces.Ping_interface;

public class HardwareAddress{

    //arp cache
    public static HashMap<String,String> ip_mac = new HashMap<String,String>();


    public static String getMacFromArpTable(String ip_adddress) throws IOException, InterruptedException
    {
        // On a cache miss this reads the file and returns column 3 of the first matching row, or
        // null if none matches. The answer is not added to the cache.
        if(!ip_mac.containsKey(ip_adddress)) {
            BufferedReader localBufferdReader;
            localBufferdReader =  new BufferedReader( new FileReader(new File("/proc/net/arp")));
            String str = localBufferdReader.readLine();
            while(str == null)
            {
                localBufferdReader.close();
                Thread.sleep(1000);
                localBufferdReader = new BufferedReader( new FileReader(new File("/proc/net/arp")));
                str = localBufferdReader.readLine();
            }

            do
            {
                String[] ipmac = str.split("[ ]+");
                if (!ipmac[0].matches("IP") && ip_adddress.equals(ipmac[0]))
                {
                    localBufferdReader.close();
                    return ipmac[3];
                }
            }while ((str = localBufferdReader.readLine()) != null);
            localBufferdReader.close();
        }
        else {
            return ip_mac.get(ip_adddress);
        }
        return null;
    }

    public static void readAll(Ping_interface ping_interface) throws IOException, InterruptedException
    {
        BufferedReader localBufferdReader;
        localBufferdReader =  new BufferedReader( new FileReader(new File("/proc/net/arp")));
        String str = localBufferdReader.readLine();
        while(str == null)
        {
            localBufferdReader.close();
            Thread.sleep(1000);
            localBufferdReader = new BufferedReader( new FileReader(new File("/proc/net/arp")));
            str = localBufferdReader.readLine();
        }

        do
        {
            String[] ipmac = str.split("[ ]+");
            // The dot test keeps IPv4 rows and drops the header. Rows with fewer than four columns
            // or an all-zero hardware address are skipped.
            if(ipmac[0].contains("."))
                if(ipmac.length>3 && !ipmac[3].equals("00:00:00:00:00:00")){
                    ip_mac.put(ipmac[0], ipmac[3]);
                    // Each reported device is cached first, so later getMacFromArpTable calls
                    // find it without reading the file.
                    ping_interface.on_device_reachable(ipmac[0]);
                }
        }while ((str = localBufferdReader.readLine()) != null);
        localBufferdReader.close();
    }

}
