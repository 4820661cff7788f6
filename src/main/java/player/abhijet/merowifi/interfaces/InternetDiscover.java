/*
 * Callback contract delivering a bandwidth figure, the router's Device and a count of devices.
 */
package player.abhijet.merowifi.interfaces;

import player.abhijet.merowifi.Components.Device;

public interface InternetDiscover {

    public void  onNewInternetBandWidth(float  bandWidth);
    public void onRouterInfoGot(Device device);
    public void onDeviceCountGot(int deviceCount);

}
