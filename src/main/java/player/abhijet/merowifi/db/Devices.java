package player.abhijet.merowifi.db;

/**
 * A maker saved for a MAC prefix: the prefix (device id), the MAC it was found for and the
 * maker's name.
 */
public class Devices {
    /**
     * Primary key of the Devices table; the tests store the MAC prefix as six lowercase hex digits
     * without colons, e.g. "58cb52".
     */
    private String deviceId;
    private String deviceMacAdd;
    private String deviceName;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceMacAdd() {
        return deviceMacAdd;
    }

    public void setDeviceMacAdd(String deviceMacAdd) {
        this.deviceMacAdd = deviceMacAdd;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
}
