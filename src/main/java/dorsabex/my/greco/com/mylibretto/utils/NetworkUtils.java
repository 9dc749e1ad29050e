/*
 * Answers connectivity questions from the active network reported by ConnectivityManager. Each
 * check reads the active NetworkInfo afresh and treats a null result, meaning no default network,
 * as not connected. It then narrows the answer by transport type, and isConnectedFast also passes
 * the type and subtype to isFastNetworkType.
 */
package dorsabex.my.greco.com.mylibretto.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtils {

    public static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns null when there is no active default network, which every caller checks before
        // use.
        return connectivityManager.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context){
        NetworkInfo activeNetworkInfo = getActiveNetworkInfo(context);
        return (activeNetworkInfo != null && activeNetworkInfo.isConnected());
    }

    public static boolean isConnectedFast(Context context){
        NetworkInfo activeNetworkInfo = getActiveNetworkInfo(context);
        return (activeNetworkInfo != null && activeNetworkInfo.isConnected() &&
                isFastNetworkType(activeNetworkInfo.getType(), activeNetworkInfo.getSubtype()));
    }

    public static boolean isMobileConnected(Context context){
        NetworkInfo activeNetworkInfo = getActiveNetworkInfo(context);
        // Only the mobile transport matches; other transports such as Wi-Fi or Ethernet give false
        // even when connected.
        return (activeNetworkInfo != null && activeNetworkInfo.isConnected() &&
                (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE));
    }

    public static boolean isWifiConnected(Context context){
        NetworkInfo activeNetworkInfo = getActiveNetworkInfo(context);
           // Only the Wi-Fi transport matches; a connected mobile network returns false.
           return (activeNetworkInfo != null && activeNetworkInfo.isConnected() &&
                (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI));
    }

    /**
     * Wi-Fi always counts as fast, and any type other than Wi-Fi or mobile counts as slow. For
     * mobile the subtype decides: for example LTE or HSPA return true, while GPRS, EDGE, CDMA,
     * 1xRTT and iDEN return false.
     */
    public static boolean isFastNetworkType(int networkType, int subType) {
        if (networkType == ConnectivityManager.TYPE_WIFI) {
            return true;
        } else if (networkType == ConnectivityManager.TYPE_MOBILE) {
            switch (subType) {
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    return false;
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    return false;
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    return false;
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    return true;
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    return true;
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    return false;
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                    return true;
                case TelephonyManager.NETWORK_TYPE_HSPA:
                    return true;
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                    return true;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    return true;
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    return true;
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    return true;
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    return true;
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return false;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return true;
                // Unknown
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                // Any subtype not named above, as well as UNKNOWN, is treated as slow.
                default:
                    return false;
            }
        } else {
            return false;
        }
    }

}
