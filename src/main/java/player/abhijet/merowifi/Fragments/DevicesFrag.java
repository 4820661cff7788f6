/*
 * Lists the hosts found on the current Wi-Fi network and keeps InfoFrag's device count in step.
 * When the activity is created, a Scannet scan starts if InfoFrag's progress view reads 0 and
 * Wi-Fi is connected. Scannet reports each host through onDeviceDiscovered, which picks an icon,
 * adds the device on the UI thread and pushes the new total to InfoFrag.discover. The static
 * fragmentInterface lets other code request a rescan through onSacnCommand.
 */
package player.abhijet.merowifi.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;

import player.abhijet.merowifi.Components.Device;
import player.abhijet.merowifi.Components.DeviceAdapter;
import player.abhijet.merowifi.Helpers.Log;
import player.abhijet.merowifi.Helpers.Network_utils;
import player.abhijet.merowifi.R;
import player.abhijet.merowifi.interfaces.FragmentInterface;
import player.abhijet.merowifi.interfaces.NetworkDiscoveryInterface;
import player.abhijet.merowifi.services.Scannet;

public class DevicesFrag extends Fragment implements NetworkDiscoveryInterface, FragmentInterface{

    private String LOG_TAG = "DevicesFrag";
    private DeviceAdapter adapter;

    public DevicesFrag() {
        // Required empty public constructor
    }

    public static FragmentInterface fragmentInterface = null;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_devices, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A new, empty adapter is made each time the view is created, so devices listed earlier
        // are dropped.
        adapter = new DeviceAdapter(getContext(), new ArrayList<Device>());
        ListView listView = getView().findViewById(R.id.device_lists);

        listView.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        fragmentInterface = this;

        // InfoFrag.getProgress reads InfoFrag's static progress view, which is assigned only in
        // InfoFrag.onViewCreated, so that method must have run before this line.
        if(InfoFrag.getProgress() == 0)
            start_to_scan();


    }

    @Override
    public void onStart() {
        super.onStart();

    }

    private void start_to_scan(){
        if(Network_utils.is_wifi_on(getContext())){
            Scannet.startToScan(getActivity(), this);
        }
    }

    @Override
    public void onDeviceDiscovered(final Device device)
    {
        // A NullPointerException anywhere in this block ends the call without a log and without
        // adding the device. Examples are getActivity() after the fragment is detached, or a
        // device with no IP.
        try {
            Log.d(LOG_TAG,"new Device : \n" +device.getName()+"\n"+device.getIP_ADDR()+"\n"+device.getMAC_ADDR());
            // The icon is chosen by exact string match. The DHCP gateway gets the router icon,
            // this phone's own IPv4 address gets the phone icon, and every other address gets the
            // generic one.
            if(device.getIP_ADDR().equals(Network_utils.get_default_gateway(getContext())))
                device.setImage_id(R.drawable.router);
            else if(device.getIP_ADDR().equals(Network_utils.getLocalIpAddress())){
                device.setImage_id(R.drawable.ic_phone_iphone_black_24dp);
            }
            else device.setImage_id(R.drawable.ic_devices_black_24dp);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DevicesFrag.this.adapter.addDevice(device);
                    // Pushes the running total after each add, unless InfoFrag.discover was
                    // cleared by its onDestroyView.
                    if (InfoFrag.discover != null)
                        InfoFrag.discover.onDeviceCountGot(adapter.getCount());
                }
            });
        }
        catch (NullPointerException e){
            //continue silently;
        }
    }

    @Override
    public void onDiscoveryStarted()
    {
        Log.d(LOG_TAG,"discovery started");
    }

    @Override
    public void onDiscoveryFinished() {
        Log.d(LOG_TAG,"discovery finished");
    }

    @Override
    public void onErrorOccured(String message)
    {

    }

    @Override
    public void onSacnCommand() {
        // Unlike onViewCreated, this does not recreate the adapter.
        start_to_scan();
    }
}
