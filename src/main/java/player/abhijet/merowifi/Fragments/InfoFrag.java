/*
 * Shows the connected Wi-Fi network's name, security type and link speed, the router's details, an
 * internet speed with a matching face icon, and the device count. onViewCreated finds the views
 * and registers this instance in the static discover field, through which other code pushes
 * results. onDestroyView clears that field again. A scan starts from onActivityCreated when
 * progress reads 0, or from onSacnCommand after the progress view is reset.
 */
package player.abhijet.merowifi.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import player.abhijet.merowifi.Components.BandwidthCalulator;
import player.abhijet.merowifi.Components.Device;
import player.abhijet.merowifi.Components.ProgressView;
import player.abhijet.merowifi.Helpers.Log;
import player.abhijet.merowifi.Helpers.Network_utils;
import player.abhijet.merowifi.R;
import player.abhijet.merowifi.interfaces.FragmentInterface;
import player.abhijet.merowifi.interfaces.InternetDiscover;

public class InfoFrag extends Fragment implements InternetDiscover, FragmentInterface {

    public InfoFrag() {
        // Required empty public constructor
    }

    public static InternetDiscover discover = null;
    public static FragmentInterface fragmentInterface = null;
    /**
     * This field is static so the static getProgress can read it. Each onViewCreated replaces it
     * with one bound to the new view.
     */
    private static ProgressView progressView;
    private BandwidthCalulator bandwidthCalulator;
    ImageView imageView;


    //views
    TextView wifi_name, wifi_security, wifi_max_speed;
    TextView router_name, router_ip, router_mac;
    TextView internet_speed;
    TextView total_devices;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_info, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        InfoFrag.discover = this;


        progressView = new ProgressView(getContext(),getView().findViewById(R.id.progressholder));
        wifi_name = getView().findViewById(R.id.wifi_name);
        wifi_security = getView().findViewById(R.id.wifi_password);
        wifi_max_speed = getView().findViewById(R.id.max_speed);

        router_name = getView().findViewById(R.id.device_name);
        router_ip = getView().findViewById(R.id.device_ip);
        router_mac = getView().findViewById(R.id.device_mac);
        imageView = getView().findViewById(R.id.internet_Stat);
        internet_speed = getView().findViewById(R.id.internet_speed);
        total_devices = getView().findViewById(R.id.total_device);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        fragmentInterface = this;
        Log.e("infofrag","activity created");
        if(InfoFrag.getProgress() == 0)
            start_scanning();

    }

    public static int getProgress(){
        return progressView.getProgress();
    }

    private void start_scanning(){

        // With no connected Wi-Fi, no calculator starts; the sad face, a no-internet text and a
        // long toast are shown instead.
        if(Network_utils.is_wifi_on(getContext())) scan();
        else{
            imageView.setImageResource(R.drawable.sad);
            internet_speed.setText(getString(R.string.txt_no_internet));
            Toast.makeText(getContext(),getString(R.string.txt_no_wifi),Toast.LENGTH_LONG).show();
        }
    }


    private void scan()
    {
        // An earlier calculator is asked to cancel before the new one starts, so repeated scans do
        // not stack up.
        if(bandwidthCalulator!=null)bandwidthCalulator.cancel(true);
        bandwidthCalulator = new BandwidthCalulator();
        bandwidthCalulator.execute();

        String name = Network_utils.get_network_SSID(getContext());
        String security_type = Network_utils.get_wifi_security_type(getContext());
        float max_spedd = Network_utils.getMaxSpeed(getContext());

        if(name==null)name="Unknown";

        //get the name only
        try {
            // Drops the first character and everything from the last double quote on, so a quoted
            // name of length 6 keeps the 4 characters inside. For Unknown, lastIndexOf gives -1
            // and substring throws; the catch logs it and the name stays Unknown.
            if (name.length() > 3) {
                Log.e("info_frag", "name : " + name);
                name = name.substring(1, name.lastIndexOf('"'));
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }

        wifi_name.setText("Wifi Name : "+name);
        wifi_security.setText("Security Type : "+security_type);
        wifi_max_speed.setText("Max Speed : "+max_spedd+"Mbps");
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cleared so that callers which check for null stop pushing updates into the destroyed
        // views.
        InfoFrag.discover = null;
    }

    @Override
    public void onNewInternetBandWidth(final float speed) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The value is taken as Kbps. Above 1000 it is shown in Mbps, so 2500 gives
                // 2.50Mbps. Exactly 1000 falls to the else branch, showing 1000.00Kbps with the
                // happy face. Below that the face is sad under 10, smile under 200 and smiling
                // under 500.
                if(speed>1000) {
                    imageView.setImageResource(R.drawable.happy);
                    internet_speed.setText(String.format("%.2f", speed / 1000) + "Mbps");
                }
                else{
                    if(speed<10)imageView.setImageResource(R.drawable.sad);
                    else if(speed < 200)imageView.setImageResource(R.drawable.smile);
                    else if(speed < 500)imageView.setImageResource(R.drawable.smiling);
                    else imageView.setImageResource(R.drawable.happy);
                    internet_speed.setText(String.format("%.2f", speed) + "Kbps");
                }
            }
        });

    }

    @Override
    public void onRouterInfoGot(Device router)
    {
        //update UI
        if(router.getName()!=null)
        router_name.setText(router.getName());
        // This method writes to views directly, so it must be called on the main thread. A null
        // name or MAC keeps the earlier text, while the IP is always written.
        if(router.getMAC_ADDR()!=null)
            router_mac.setText(router.getMAC_ADDR());
        router_ip.setText(router.getIP_ADDR());
    }

    @Override
    public void onDeviceCountGot(int count) {
        // This also writes to the view directly; DevicesFrag calls it from inside runOnUiThread.
        total_devices.setText(""+count);
    }


    @Override
    public void onSacnCommand() {
        progressView.refresh();
        start_scanning();
    }

}
