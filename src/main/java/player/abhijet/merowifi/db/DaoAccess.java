/*
 * Maps rows of the Devices table to and from Devices objects with plain SQL on the helper it is
 * given. The helper opens its database on demand at each call.
 */
package player.abhijet.merowifi.db;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Reads and writes the Devices table.
 */
public class DaoAccess {
    private DeviceDatabase database;

    DaoAccess(DeviceDatabase database) {
        this.database = database;
    }

    /**
     * The saved maker for a MAC prefix, or null when there is none.
     */
    public Devices fetchOneDevicesbyDeviceId(String deviceId) {
        // deviceId is the primary key, so there is at most one row; columns are read back by
        // position, in the SELECT's order.
        Cursor cursor = database.getReadableDatabase().rawQuery(
                "SELECT deviceMacAdd, deviceName FROM Devices WHERE deviceId = ?", new String[]{deviceId});
        try {
            // The finally block still closes the cursor on this early null return.
            if (!cursor.moveToFirst()) return null;
            Devices devices = new Devices();
            devices.setDeviceId(deviceId);
            devices.setDeviceMacAdd(cursor.getString(0));
            devices.setDeviceName(cursor.getString(1));
            return devices;
        } finally {
            cursor.close();
        }
    }

    public void insertOnlySingleDevice(Devices devices) {
        ContentValues values = new ContentValues();
        values.put("deviceId", devices.getDeviceId());
        values.put("deviceMacAdd", devices.getDeviceMacAdd());
        values.put("deviceName", devices.getDeviceName());
        // Default conflict handling: if deviceId is already present, insert logs the error,
        // returns -1 and keeps the old row; that result is ignored here.
        database.getWritableDatabase().insert("Devices", null, values);
    }
}
