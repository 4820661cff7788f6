/*
 * Starts a ScannNet scan on the IntentService worker thread, using the Context and
 * NetworkDiscoveryInterface that startToScan saves in static fields just before starting the
 * service; startToScan must therefore run before any intent is handled.
 */
package player.abhijet.merowifi.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import player.abhijet.merowifi.Components.ScannNet;
import player.abhijet.merowifi.interfaces.NetworkDiscoveryInterface;

public class Scannet extends IntentService {
    /**
     * Static, so the scan from an earlier intent stays reachable after that service instance ends.
     */
    private  static ScannNet scannNet=null;
    private static Context context;
    private static  NetworkDiscoveryInterface networkDiscoveryInterface;

    public Scannet() {
        super("Scannet");
    }
    public  static void startToScan(Context context, NetworkDiscoveryInterface networkDiscoveryInterface){
        Scannet.context=context;
        Scannet.networkDiscoveryInterface=networkDiscoveryInterface;
        Intent intent=new Intent(context,Scannet.class);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            if(scannNet==null){
                scannNet=new ScannNet(context,  networkDiscoveryInterface);
                scannNet.start();

            }
            else{
                scannNet.stop();
                scannNet=new ScannNet(context,  networkDiscoveryInterface);
                scannNet.start();
            }

        }
    }
}
