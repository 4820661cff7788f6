/*
 * Builds the main screen and creates the shared database that other classes read through the
 * static field. The Scan button tells the info panel, then the device list, to scan again through
 * their static fragmentInterface hooks.
 */
package player.abhijet.merowifi.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import player.abhijet.merowifi.Fragments.DevicesFrag;
import player.abhijet.merowifi.Fragments.InfoFrag;
import player.abhijet.merowifi.R;
import player.abhijet.merowifi.db.DeviceDatabase;

/**
 * The app's start: the Scan button above the info panel and the device list.
 */
public class MainActivity extends Activity {

    public static DeviceDatabase deviceDatabase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the layout is inflated, so anything the layout starts already finds it set;
        // each new activity replaces the shared instance.
        deviceDatabase = new DeviceDatabase(this);
        setContentView(R.layout.activity_main);

        findViewById(R.id.btn_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fragments must have set their static hooks by the time of a click.
                InfoFrag.fragmentInterface.onSacnCommand();
                DevicesFrag.fragmentInterface.onSacnCommand();
            }
        });
    }
}
