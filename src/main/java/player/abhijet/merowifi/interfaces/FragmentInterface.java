package player.abhijet.merowifi.interfaces;

/**
 * Implemented by whoever handles a request to scan again.
 */
public interface FragmentInterface {
//Fragement callback when one wants to scan again
    public void  onSacnCommand();
}
