/*
 * Callback contract reporting float progress, an all-devices-hit notice and each reachable device
 * string.
 */
package player.abhijet.merowifi.interfaces;

public interface Ping_interface {
   public void progress(float mprogress);
   public void on_all_device_hit();
   public void on_device_reachable(String device);
}
