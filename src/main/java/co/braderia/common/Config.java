/*
 * Holds app-wide constants and mutable static settings read by other classes.
 */
package co.braderia.common;

import cn.Environment;

import co.braderia.cargo.biz.home.model.BindPushRelation;

public class Config {

    public static final String WB_APP_ID = "YOUR_WB_APP_ID";
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    public static final String COSTOEM_SERVICE_CALL = "4000000000";
    /**
     * The same number as the constant above, grouped with dashes for display.
     */
    public static final String COSTOEM_SERVICE_CALL_STRING = "4000-000-000";

    /**
     * These non-final statics get no value here, so they read null until something assigns them.
     */
    public static String NET_STRING;
    public static String VERSION_NAME;
    public static String DEVICE_ID;
    public static String BRAND;
    public static final int ClientType = 0x00020001;
    public static String OSVersionName;
    public static final int UserType = 1;
    public static final String TRUCKINFORMATION = "TRUCKINFORMATION";

    public static final BindPushRelation.PushChannelType pushChannelType = BindPushRelation.PushChannelType.JiGuang;

    /**
     * True only when Environment.Config equals 0.
     */
    public static final boolean IS_DEBUG = Environment.Config == 0;
    public static boolean isChangeCity = false;
}
