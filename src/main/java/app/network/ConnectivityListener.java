/*
 * Callbacks for losing network connectivity and for regaining it with a connection type.
 */
package app.network;

public interface ConnectivityListener {
    void onDisconnected();

    void onConnected(int connection);
}
