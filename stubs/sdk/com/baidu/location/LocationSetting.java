/*
 * Stand-in for the Baidu location SDK (com.baidu.location), not the real library: the one place
 * that reads where the stand-in device is. Java system properties:
 *   cargo.location.lat, cargo.location.lng  - the position (bd09ll), default the app's own default
 *                                            point (MapUtil: 七宝, 31.15861, 121.350017);
 *   cargo.location.city                     - the city, default 上海市;
 *   cargo.location.none=true                - no fix: the client delivers a failing loc type.
 * The map stand-in (reverse geocoding, poi search) reads the city from here as well, and both
 * make an address for a point the same way: the region of the setting plus the point's
 * coordinates (there is no gazetteer behind the stand-in), unless the place search has found a
 * place at or near that point.
 */
package com.baidu.location;

import java.util.Locale;

public final class LocationSetting {

    public static final double DEFAULT_LATITUDE = 31.15861;
    public static final double DEFAULT_LONGITUDE = 121.350017;
    public static final String DEFAULT_CITY = "上海市";
    private static final String DEFAULT_DISTRICT = "闵行区";

    private LocationSetting() {
    }

    public static double latitude() {
        return number("cargo.location.lat", DEFAULT_LATITUDE);
    }

    public static double longitude() {
        return number("cargo.location.lng", DEFAULT_LONGITUDE);
    }

    public static String city() {
        String city = System.getProperty("cargo.location.city");
        return city == null || city.trim().length() == 0 ? DEFAULT_CITY : city.trim();
    }

    /** The default city is a municipality, its own province; a city set by property is taken as its own province too. */
    public static String province() {
        return city();
    }

    /** Known only for the default city; empty for a city set by property. */
    public static String district() {
        return DEFAULT_CITY.equals(city()) ? DEFAULT_DISTRICT : "";
    }

    public static boolean none() {
        return "true".equalsIgnoreCase(System.getProperty("cargo.location.none"));
    }

    /** The street part of an address made from a point: its coordinates. */
    public static String street(double latitude, double longitude) {
        return String.format(Locale.US, "%.5f,%.5f", latitude, longitude);
    }

    /** A formatted address made from a point, e.g. "上海市闵行区31.15861,121.35002". */
    public static String address(double latitude, double longitude) {
        String province = province();
        String city = city();
        return (province.equals(city) ? "" : province) + city + district() + street(latitude, longitude);
    }

    private static double number(String key, double def) {
        String value = System.getProperty(key);
        if (value == null || value.trim().length() == 0) {
            return def;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
