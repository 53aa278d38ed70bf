package utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import org.koin.java.KoinJavaComponent;

import util.AppUtils;

/**
 * What the statistics requests tell about the device: its model, whether it is a tablet and the
 * app's version.
 */
public class DeviceUtils {

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static boolean isTablet() {
        return AppUtils.isTablet();
    }

    /** getDeviceType for a phone. */
    public static final int DEVICE_TYPE_PHONE = 1;
    /** getDeviceType for a tablet. */
    public static final int DEVICE_TYPE_TABLET = 2;

    /**
     * The kind of device: DEVICE_TYPE_TABLET (2) on a tablet, otherwise DEVICE_TYPE_PHONE (1).
     */
    public static int getDeviceType() {
        return isTablet() ? DEVICE_TYPE_TABLET : DEVICE_TYPE_PHONE;
    }

    /**
     * The app's version name, or null when the package manager does not know the app.
     */
    public static String getAppVersion() {
        Context context = (Context) KoinJavaComponent.inject(Context.class).getValue();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
