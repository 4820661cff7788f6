/*
 * Backs a list view with a list of Device objects kept unique by IP address. addDevice fills a
 * missing MAC or name with "Unknown", merges the new device into any entry with the same IP
 * (inheriting a known MAC), and otherwise appends it; every change ends in notifyDataSetChanged.
 * Devices with the router icon are also passed to InfoFrag.discover. getView builds each row from
 * the list entry at that position.
 */
package player.abhijet.merowifi.Components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import player.abhijet.merowifi.Fragments.InfoFrag;
import player.abhijet.merowifi.Helpers.Log;
import player.abhijet.merowifi.R;

/**
 * adapter class for device
 *
 */
public class DeviceAdapter extends BaseAdapter {
    /**
     * The list is stored as given, so the caller's list and the adapter's rows are the same
     * object.
     */
    private Context mContext;
    private static String LOG_TAG = "device adapter";
    private LayoutInflater mInflater;
    private ArrayList<Device> mDataSource;

    public DeviceAdapter(Context context, ArrayList<Device> items) {
        mContext = context;
        mDataSource = items;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return mDataSource.size();
    }

    @Override
    public Device getItem(int i) {
        return mDataSource.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position; entries are replaced in place or appended, so an id changes only
        // after refresh empties the list.
        return i;
    }

    /**
     * Empties the shared backing list, so the caller's list becomes empty too.
     */
    public void refresh() {
        mDataSource.clear();
        notifyDataSetChanged();
    }

    public void addDevice(Device d) {
        // The router is forwarded before the "Unknown" fill-in below, so its MAC or name may still
        // be null here.
        if (d.getImage_id() == R.drawable.router) {
            InfoFrag.discover.onRouterInfoGot(d);
        }
        // After these two substitutions the equals calls below never run on a null MAC or name of
        // d.
        if (d.getMAC_ADDR() == null) {
            d.setMac("Unknown");
        }
        if (d.getName() == null) {
            d.setName("Unknown");
        }
        Log.e(LOG_TAG, "addnig new device " + d.getName());
        // Linear search by IP; only the first matching entry is merged.
        for (int i = 0; i < mDataSource.size(); i++) {
            if (mDataSource.get(i).getIP_ADDR().equals(d.getIP_ADDR())) {
                if (d.getMAC_ADDR().equals("Unknown")) {
                    if (!mDataSource.get(i).getMAC_ADDR().equals("Unknown")) {
                        d.setMac(mDataSource.get(i).getMAC_ADDR());
                    }
                }

                if (d.getName().equals("Unknown")) {
                    if (!mDataSource.get(i).getMAC_ADDR().equals("Unknown")) {
                        d.setName(mDataSource.get(i).getName());
                    }
                }
                // Replaces in place to keep the row position; the return stops the append below
                // from adding a duplicate.
                setmDataSource(i, d);

                return;
            }
        }
        mDataSource.add(d);

        notifyDataSetChanged();
    }

    public void setmDataSource(int i, Device d) {
        mDataSource.set(i, d);
        notifyDataSetChanged();
    }

    public ArrayList<Device> getmDataSource() {
        return mDataSource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get view for row item
        Log.d(LOG_TAG, " get view " + position);
        // A new row is inflated on every call; convertView is not reused.
        View rowView = mInflater.inflate(R.layout.singledevice, parent, false);

        TextView device_name =
                rowView.findViewById(R.id.device_name);

        TextView device_mac =
                rowView.findViewById(R.id.device_mac);
        TextView device_ip =
                rowView.findViewById(R.id.device_ip);


        ImageView image_icon = rowView.findViewById(R.id.img_device);

        device_name.setText(mDataSource.get(position).getName());
        device_mac.setText(mDataSource.get(position).getMAC_ADDR());
        device_ip.setText(mDataSource.get(position).getIP_ADDR());
        image_icon.setImageResource(mDataSource.get(position).getImage_id());

        return rowView;
    }
}
