package player.abhijet.merowifi.Components;

/**
 * A device on the network: its IP address, MAC address, name and the icon it is listed with.
 */
public class Device {
    /**
     * Null when the constructor is given null; the constructor stores every argument exactly as
     * passed.
     */
    private String IP_ADDR;
    private String MAC_ADDR;
    private String name;
    /**
     * Stays 0 until setImage_id is called, because the constructor never sets it.
     */
    private int image_id;

    public Device(String ip, String mac, String name) {
        this.IP_ADDR = ip;
        this.MAC_ADDR = mac;
        this.name = name;
    }

    public String getIP_ADDR() {
        return IP_ADDR;
    }

    public String getMAC_ADDR() {
        return MAC_ADDR;
    }

    public void setMac(String mac) {
        this.MAC_ADDR = mac;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImage_id() {
        return image_id;
    }

    public void setImage_id(int image_id) {
        this.image_id = image_id;
    }
}
