package unnamed;

/** Host of the add-network-place dialog; it receives the result of an SMB connect started there. */
public interface NetworkListener extends ConnectListener {
}
