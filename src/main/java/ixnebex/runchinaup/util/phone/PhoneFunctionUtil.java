package ixnebex.runchinaup.util.phone;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

/**
 * The phone's location switch, which BLE scanning needs from Android 6 on.
 */
public class PhoneFunctionUtil {

    public static boolean isLocationModeOpen(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager != null
                && (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * Below Android 6 a scan needs no location, so the answer is then always true.
     */
    public static boolean isLocationModeOpenWith23(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || isLocationModeOpen(context);
    }

    public static void jump2LocationSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
