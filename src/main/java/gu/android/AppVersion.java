/*
 * Mutable static fields holding the version name, version code and a time value.
 */
package gu.android;

public final class AppVersion {
    public static String versionName = "2.0.0";
    public static int versionCode = 200;
    public static long time = 1718181643528L;
}
