/*
 * Manages WebView cookies for the base URL held in the injected preferences, and classifies the
 * current network. Creating an instance turns cookie acceptance on, sets a fixed cookie on the
 * base URL and flushes it to storage. setCookie also records the expiry of cookies containing
 * AWSALB before storing them. The static helpers read ConnectivityManager to label the active
 * network as WiFi, mobile or none, and ConnectivityMonitor uses that label to pick its callback.
 */
package app.network;

import app.repository.LocalFileDataSource;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.webkit.CookieManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import org.koin.java.KoinJavaComponent;

public class CookieHelper {
    private final LocalFileDataSource preferences;
    private final CookieManager cookieManager;

    public CookieHelper() {
        preferences = KoinJavaComponent.<LocalFileDataSource>inject(LocalFileDataSource.class).getValue();
        cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        setCookie(preferences.getBaseUrl(), "cookiesPanelInfoClosed=true;");
        flushCookies();
    }

    public static void clearCookies() {
        // Passing null means no callback when removal finishes; flush then persists the emptied
        // store.
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();
    }

    private static final int NETWORK_TYPE_NONE = 0;
    private static final int NETWORK_TYPE_WIFI = 1;
    private static final int NETWORK_TYPE_MOBILE = 2;
    public static final int NOT_CONNECTED = 0;
    public static final int WIFI = 1;
    public static final int MOBILE = 2;

    /**
     * Any active network type other than TYPE_WIFI or TYPE_MOBILE, such as ethernet, falls through
     * to NETWORK_TYPE_NONE, as does having no active network.
     */
    private static int getNetworkType(Context context) {
        final var connManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final var networkInfo = connManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return NETWORK_TYPE_WIFI;
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return NETWORK_TYPE_MOBILE;
            }
        }
        return NETWORK_TYPE_NONE;
    }

    /**
     * Maps the private codes onto the public constants; the values are equal, but callers compare
     * against WIFI, MOBILE and NOT_CONNECTED.
     */
    static int getConnectionType(Context context) {
        return switch (getNetworkType(context)) {
            case NETWORK_TYPE_WIFI -> WIFI;
            case NETWORK_TYPE_MOBILE -> MOBILE;
            default -> NOT_CONNECTED;
        };
    }

    public static boolean isNetworkAvailable() {
        final Context context = KoinJavaComponent.<Context>inject(Context.class).getValue();
        final var connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // On API 23 and up, a network counts only with a cellular, WiFi or VPN transport; earlier
        // versions count any active network info, without checking isConnected.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (connectivityManager != null) {
                final var capabilities
                        = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
                if (capabilities != null) {
                    return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
                }
            }
        } else {
            if (connectivityManager != null) {
                final var activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                return activeNetworkInfo != null;
            }
        }
        return false;
    }

    public static boolean isMobileNetwork(Context context) {
        return getNetworkType(context) == NETWORK_TYPE_MOBILE;
    }

    public void setCookie(String url, String cookie) {
        if (cookie.contains("AWSALB")) {
            try {
                // Takes the text after the last Expires= up to the first "; Path". If "; Path" is
                // missing, indexOf gives -1 and substring throws, so the expiry goes unrecorded,
                // but the cookie is still stored below.
                String t = cookie.substring(cookie.lastIndexOf("Expires=") + "Expires=".length(),
                        cookie.indexOf("; Path"));

                // Parsed with the US locale so English day and month names match on any device.
                SimpleDateFormat df = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
                Date d = df.parse(t);

                if (d != null) preferences.setCookieExpiration(d.getTime());


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cookieManager.setCookie(url, cookie);
    }

    public String getCookie() {
        final String cookies = cookieManager.getCookie(preferences.getBaseUrl());
        // Returns an empty string instead of null when no cookie is stored for the base URL.
        if (cookies == null) {
            return "";
        }
        return cookies;
    }

    public void flushCookies() {
        cookieManager.flush();
    }
}
