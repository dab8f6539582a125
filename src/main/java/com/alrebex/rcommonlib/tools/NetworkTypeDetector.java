/*
 * Detects whether the device is on Wi-Fi or on a 2G/3G/4G/5G cellular data link, and caches the
 * answer in static state. On Android 7.0 (API 24) and later, registerCallback installs a
 * ConnectivityManager callback. Its updates store the latest Network and NetworkCapabilities and
 * call getNetworkType, which passes them to detectNetworkType. Once a result other than -1 is
 * obtained, it is cached and the callback is unregistered. On older versions getNetworkType reads
 * the active NetworkInfo directly. The cache's empty marker, -1, equals NET_NO_CONNECT, so a
 * no-connection result is never cached and is re-evaluated on the next call.
 */
package com.alrebex.rcommonlib.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.annotation.IntDef;

import com.alrebex.Const;
import com.alrebex.rcommonlib.utils.PermissionUtils;

/**
 * <p>当前网络类型检测器</p>
 */
public class NetworkTypeDetector {

    /**
     * Lets lint check that an int annotated with NetworkTypeDef holds one of the nine NetworkType
     * constants.
     */
    @IntDef({NetworkType.NET_2G,
            NetworkType.NET_3G,
            NetworkType.NET_4G,
            NetworkType.NET_5G,
            NetworkType.NET_WIFI,
            NetworkType.NET_NO_CONNECT,
            NetworkType.NOT_PERMISSION_READ_PHONE_STATE_ONLY_GPRS,
        NetworkType.NOT_PERMISSION_ACCESS_NETWORK_STATE,
        NetworkType.NET_UNKNOWN})
    public @interface NetworkTypeDef {
        
    }
    /** 网络类型 */
    public static class NetworkType {
        /** 无网络连接 */
        public static final int NET_NO_CONNECT = -1;
        /** 没有READ_PHONE_STATE权限 */
        public static final int NOT_PERMISSION_READ_PHONE_STATE_ONLY_GPRS = -2;
        /** 没有ACCESS_NETWORK_STATE权限 */
        public static final int NOT_PERMISSION_ACCESS_NETWORK_STATE = -3;
        /** 未知网络 */
        public static final int NET_UNKNOWN = 0;
        /** 2G网络 */
        public static final int NET_2G = 2;
        /** 3G网络 */
        public static final int NET_3G = 3;
        /** 4G网络 */
        public static final int NET_4G = 4;
        /** 5G网络 */
        public static final int NET_5G = 5;
        /** Wi-fi */
        public static final int NET_WIFI = 9;
    }
    /**
     * Cached result of getNetworkType. The value -1, which is the same as NET_NO_CONNECT, means
     * nothing is cached yet.
     */
    private static int networkType = -1;
    /**
     * Latest network and its capabilities reported by the callback on API 24+. Both stay null
     * until the callback reports a Wi-Fi or cellular network.
     */
    private static Network network;
    private static NetworkCapabilities capabilities;
    /**
     * Single shared callback, created lazily by registerCallback and nulled by getNetworkType
     * after a result is cached, so a later registerCallback builds a fresh one.
     */
    static ConnectivityManager.NetworkCallback networkCallback;
    /**
     * <p>获取网络类型</p>
     * 流程：
     * <pre>
     *      1.读取已缓存的网络类型
     *      2.检测网络
     *      3.缓存检测到的网络类型
     * </pre>
     * @return 网络类型 等于 {@link NetworkType#NET_NO_CONNECT} 代表无网络连接
     *                           {@link NetworkType#NET_UNKNOWN}代表未知网络
     *                           {@link NetworkType#NET_2G}&nbsp;代表2G网络
     *                           {@link NetworkType#NET_3G}&nbsp;代表3G网络
     *                           {@link NetworkType#NET_4G}&nbsp;代表4G网络
     *                           {@link NetworkType#NET_WIFI}代表wifi网络
     */
    public static int getNetworkType(Context context) {
        // Once a value other than -1 is stored it is returned as is; nothing shown resets it, so
        // the cached type does not follow later network changes.
        if (networkType != -1) {
            return networkType;
        }
        //1.检测网络
        if (isNougatOrLater()) {
            // On API 24+ detection relies on the network and capabilities from the callback.
            // Before the callback has delivered an update both are null, the result is
            // NET_NO_CONNECT (-1), and the cache stays empty.
            networkType = detectNetworkType(context, network, capabilities);
            if (networkType != -1) {
                // A usable result ends the need for updates, so the callback is unregistered and
                // dropped. This also happens for the permission codes -2 and -3, because they are
                // not -1.
                unregisterCallback(context);
                networkCallback = null;
            }
        } else {
            // Pre-7.0 detection never returns -1, since no connection maps to NET_UNKNOWN, so the
            // first call always fills the cache.
            networkType = detectNetworkType(context, null, null);
        }
        return networkType;
    }
    private static void updateNetworkState(Context context, boolean isConnected, Network network,
                                             NetworkCapabilities capabilities) {
        // A disconnected update is ignored: the stored network and capabilities keep their
        // previous values and detection is not rerun.
        if (isConnected) {
            NetworkTypeDetector.network = network;
            NetworkTypeDetector.capabilities = capabilities;
            // Called only for its side effects of filling the cache and unregistering the
            // callback; the return value is discarded.
            getNetworkType(context);
        }
    }

    /**
     * 检测网络类型
     * @param network 当前的网络
     * @param capabilities 当前网络的能力
     * 流程：
     *      1.判断是否具有ACCESS_NETWORK_STATE权限
     *      2.系统版本为7.0以上的Android设备的检测流程：
     *          1.判断当前是否有网络连接
     *          2.判断当前的网络类型是否为WIFI
     *          3.判断当前网络的类型是否为数据网络
     *              1.判断当前的数据网络的类型
     *      3.系统版本在7.0以下的Android设备的检测流程：
     *          1.判断当前是否有网络连接
     *          2.判断当前的网络类型是否为WIFI
     *          3.判断当前网络的类型是否为数据网络
     *              1.判断当前的数据网络的类型
     * */
    private static int detectNetworkType(Context context, Network network,
                                         NetworkCapabilities capabilities) {
        // Starts as NET_UNKNOWN, so unlisted cellular subtypes fall through to 0. Before 7.0,
        // other connection types and missing connections also end at 0.
        int value = NetworkType.NET_UNKNOWN;
        //1.判断是否具有ACCESS_NETWORK_STATE权限
        if (!PermissionUtils.checkPermissions(context, "android.permission.ACCESS_NETWORK_STATE")) {
            // The permission check runs before any system service is queried, so a missing
            // ACCESS_NETWORK_STATE always yields -3 on every Android version.
            return NetworkType.NOT_PERMISSION_ACCESS_NETWORK_STATE;
        }
        // Only the pre-7.0 branch uses this manager; the 7.0+ branch works from the capabilities
        // passed in.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (isNougatOrLater()) {
            /*
             *2.系统版本为7.0以上的Android设备的检测流程：
             *          1.判断当前是否有网络连接
             *          2.判断当前的网络类型是否为WIFI
             *          3.判断当前网络的类型是否为数据网络
             *              1.判断当前的数据网络的类型
             */
            if (network == null) {
                //1.判断当前是否有网络连接
                return NetworkType.NET_NO_CONNECT;
            }
            if (capabilities == null) {
                return NetworkType.NET_NO_CONNECT;
            }

            //2.判断当前的网络类型是否为WIFI
            if (capabilities.hasTransport(
                    NetworkCapabilities.TRANSPORT_WIFI)) {
                // Wi-Fi is checked first, so a network that reports both Wi-Fi and cellular
                // transports counts as NET_WIFI.
                value = NetworkType.NET_WIFI;
            } else if (capabilities.hasTransport(
                    NetworkCapabilities.TRANSPORT_CELLULAR)) {
                //3.判断当前网络的类型是否为数据网络->判断当前的数据网络的类型
                if (!PermissionUtils.checkPermissions(context, "android.permission.READ_PHONE_STATE")) {
                    // The cellular generation needs READ_PHONE_STATE. Without it the result says
                    // only that cellular data is in use.
                    return NetworkType.NOT_PERMISSION_READ_PHONE_STATE_ONLY_GPRS;
                }
                TelephonyManager telephonyManager = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                // getDataNetworkType exists from API 24, which matches this branch's gate. This
                // local variable shadows the static cache field of the same name.
                int networkType = telephonyManager.getDataNetworkType();
                // Example: NETWORK_TYPE_HSPAP maps to NET_3G and NETWORK_TYPE_LTE to NET_4G. A
                // subtype not listed, such as NETWORK_TYPE_UNKNOWN, leaves value at NET_UNKNOWN.
                switch (networkType) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        value = NetworkType.NET_2G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        value = NetworkType.NET_3G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        value = NetworkType.NET_4G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_NR:
                        value = NetworkType.NET_5G;
                        break;
                    default:
                        break;
                }
            } else {
                // A network with neither Wi-Fi nor cellular transport is treated as no connection,
                // which keeps the cache empty.
                return NetworkType.NET_NO_CONNECT;
            }
        } else {
            /*
             *3.系统版本在7.0以下的Android设备的检测流程：
             *          1.判断当前是否有网络连接
             *          2.判断当前的网络类型是否为WIFI
             *          3.判断当前网络的类型是否为数据网络
             *              1.判断当前的数据网络的类型
             */
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // Unlike the 7.0+ branch, no connection here yields NET_UNKNOWN (0) rather than
            // NET_NO_CONNECT.
            if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) {
                //1.判断当前是否有网络连接
                value = NetworkType.NET_UNKNOWN;
            } else {
                int type = activeNetworkInfo.getType();
                if (type == ConnectivityManager.TYPE_MOBILE) {//数据网络
                    // Same subtype-to-generation mapping as the 7.0+ branch, read from
                    // NetworkInfo.getSubtype instead of TelephonyManager, so READ_PHONE_STATE is
                    // not checked here.
                    switch (activeNetworkInfo.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            value = NetworkType.NET_2G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                            value = NetworkType.NET_3G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            value = NetworkType.NET_4G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_NR:
                            value = NetworkType.NET_5G;
                            break;
                        default:
                            break;
                    }
                } else if (type == ConnectivityManager.TYPE_WIFI) {//WIFI网络
                    // Connection types other than mobile and Wi-Fi, such as ethernet, leave value
                    // at NET_UNKNOWN.
                    value = NetworkType.NET_WIFI;
                }
            }
        }
        return value;
    }

    /**
     * API 24 (Android 7.0) is the threshold that selects the callback-based path throughout the
     * class.
     */
    private static boolean isNougatOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /**
     * On API 24+ this must run before getNetworkType can return a real type, since only the
     * callback supplies the network it inspects. Below API 24 it does nothing.
     */
    public static void registerCallback(final Context context) {
        if (isNougatOrLater()) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (networkCallback == null) {
                networkCallback = getNetworkCallback(context);
            }
            // Adding both transports makes the request match networks that have either Wi-Fi or
            // cellular transport.
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
            if (networkCallback != null) {
                connectivityManager.registerNetworkCallback(builder.build(), networkCallback);
            }
        }
    }

    /**
     * The returned callback keeps the given context and uses it for every later detection it
     * triggers.
     */
    private static ConnectivityManager.NetworkCallback getNetworkCallback(final Context context) {
        return new ConnectivityManager.NetworkCallback() {
            @Override
            public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
                // Wi-Fi and cellular updates both pass their network and capabilities on. Any
                // other transport passes false, which updateNetworkState ignores.
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    // wifi
                    updateNetworkState(context, true, network, capabilities);
                } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    // 移动蜂窝数据
                    updateNetworkState(context, true, network, capabilities);
                } else {
                    updateNetworkState(context, false, null, null);
                }
            }

            @Override
            public void onLost(Network network) {
                // A lost network is reported as disconnected, so it changes no stored state and
                // the cache keeps its value.
                updateNetworkState(context, false, null, null);
            }
        };
    }


    /**
     * Does nothing below API 24 or when no callback exists. Any exception from unregistering is
     * swallowed and printed only when Const.Config.debug is set. It leaves networkCallback set;
     * getNetworkType clears it itself.
     */
    public static void unregisterCallback(Context context) {
        if (isNougatOrLater() && networkCallback != null) {
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                connectivityManager.unregisterNetworkCallback(networkCallback);
            } catch (Exception e) {
                if (Const.Config.debug) {
                    e.printStackTrace();
                }
            }
        }
    }

}
