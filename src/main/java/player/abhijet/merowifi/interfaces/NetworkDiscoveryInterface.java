/*
 * Callback contract for a discovery run: start and finish notices, each found Device, and error
 * messages.
 */
package player.abhijet.merowifi.interfaces;

import player.abhijet.merowifi.Components.Device;

public interface NetworkDiscoveryInterface {
    public void onDiscoveryStarted();
    public void onDiscoveryFinished();
    public void onDeviceDiscovered(Device device);
    public void onErrorOccured(String  message);

}
