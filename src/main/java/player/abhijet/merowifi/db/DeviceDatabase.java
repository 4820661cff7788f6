/*
 * Helper for devices.db at version 1: onCreate builds the Devices table the first time the file is
 * opened, and daoAccess hands out a new DaoAccess bound to this helper.
 */
package player.abhijet.merowifi.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database: one table of makers, keyed by the MAC prefix.
 */
public class DeviceDatabase extends SQLiteOpenHelper {

    public DeviceDatabase(Context context) {
        super(context, "devices.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE Devices (deviceId TEXT PRIMARY KEY, deviceMacAdd TEXT, deviceName TEXT)");
    }

    /**
     * Empty, so raising the version would leave the table unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public DaoAccess daoAccess() {
        return new DaoAccess(this);
    }
}
