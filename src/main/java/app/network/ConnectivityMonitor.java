/*
 * Watches device connectivity and passes each change to a static list of listeners. start creates
 * the single instance. Its constructor subscribes to ReactiveNetwork's stream on an IO thread and
 * delivers events on the main thread, and start then refreshes once on the caller's thread. Each
 * event re-reads the active network into the shared connected flag, then asks CookieHelper for the
 * connection type. Listeners hear onConnected only when both agree, and onDisconnected otherwise.
 */
package app.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.List;

import app.crashreport.Logger;

import com.github.pwittchen.reactivenetwork.library.rx2.Connectivity;
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class ConnectivityMonitor {

    private final Context context;
    /**
     * Shared by every instance and static method, so listeners can be added before start.
     * Notification iterates this list directly, so a callback must not add or remove listeners
     * while it runs.
     */
    private static final List<ConnectivityListener> listeners = new ArrayList<>();
    private static boolean connected = false;


    private static ConnectivityMonitor instance;

    @SuppressLint("CheckResult")
    public ConnectivityMonitor(Context context) {
        this.context = context;
        ReactiveNetwork.observeNetworkConnectivity(context)
                       .subscribeOn(Schedulers.io())
                       .observeOn(AndroidSchedulers.mainThread())
                       .subscribe(value -> onConnectivityChanged(context, value), this::onConnectivityError);
    }

    public static void addListener(ConnectivityListener listener) {
        // contains uses equals, so registering the same listener twice keeps one entry, and that
        // listener is notified once per change.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    private static void refreshConnection(Context context) {
        final var connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            final var activeNetwork = connectivityManager.getActiveNetworkInfo();
            connected = activeNetwork != null && activeNetwork.isConnected();
        } else {
            connected = false;
        }
        notifyState(context);
    }

    private void onConnectivityChanged(Context context, Connectivity value) throws Exception {
        Logger.debug(this.getClass().getName(), "Connectivity --> " + value.toString());
        refreshConnection(context);
    }

    /**
     * Errors are only logged; by Rx rules the stream then ends, so no later changes are reported.
     */
    private void onConnectivityError(Throwable t) throws Exception {
        Logger.debug(this.getClass().getName(), "Throwable --> " + t.getMessage());
    }

    private static void notifyState(Context context) {
        final var connectionType = CookieHelper.getConnectionType(context);
        // Both checks must pass: a connected active network whose type is neither WiFi nor mobile
        // maps to NOT_CONNECTED and is reported as a disconnect.
        if (connected && connectionType != CookieHelper.NOT_CONNECTED) {
            notifyConnected(connectionType);
        } else {
            notifyDisconnected();
        }
    }

    private static void notifyConnected(int connection) {
        for (ConnectivityListener listener : listeners) {
            listener.onConnected(connection);
        }
    }

    private static void notifyDisconnected() {
        for (ConnectivityListener listener : listeners) {
            listener.onDisconnected();
        }
    }

    public static void start(Context context) {
        // Only the first call has any effect; later calls, even with another Context, neither
        // resubscribe nor refresh.
        if (instance == null) {
            instance = new ConnectivityMonitor(context);
            refreshConnection(context);
        }
    }

    public static void removeListener(ConnectivityListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }
}
