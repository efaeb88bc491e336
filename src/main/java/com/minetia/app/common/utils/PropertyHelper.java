/*
 * Loads server settings from the "properties" asset into one static Properties object and answers
 * host, port and version queries. The server.test key chooses between the test keys and the live
 * keys. initialise must run first, because each getter except isSupportGzip reads properties
 * directly and throws NullPointerException while it is null. Host, version and static-host lookups
 * fall back to defaults when a key is missing.
 */
package com.minetia.app.common.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertyHelper {

    private static Properties properties;

    private static final String SERVER_VERSION = "server.version";

    private static final String SERVER_HOST = "server.host";

    private static final String TEST_SERVER_HOST = "server.test.host";

    private static final String STATIC_HOST = "static.host";



    private static final String IS_TEST = "server.test";

    public static int getHttpPort(boolean https) {
        return getPort(https);
    }

    /**
     * The port keys have no default, so a missing key reaches parseInt as null and throws
     * NumberFormatException. For example, test mode with https false reads server.test.http.port.
     */
    private static int getPort(boolean https) {
        if (isTest()) {
            return https ? Integer.parseInt(properties.getProperty("server.test.https.port")) : Integer
                    .parseInt(properties.getProperty("server.test.http.port"));
        }
        return https ? Integer.parseInt(properties.getProperty("server.https.port")) : Integer.parseInt(properties
                .getProperty("server.http.port"));
    }

    public static final String getServerHost() {
        return isTest() ? getServerTestHost() : properties.getProperty(SERVER_HOST, "www.shop.example");
    }

    private static final String getServerTestHost() {
        return properties.getProperty(TEST_SERVER_HOST, "test.shop.example");
    }

    public static final String getServerVersion() {
        return properties.getProperty(SERVER_VERSION, "v1");
    }

    public static final String getStaticHost() {
        return properties.getProperty(STATIC_HOST, "http://test.shop.example");
    }

    public static void initialise(Context context) {
        // Only the first call loads the file; later calls, even with another context, change
        // nothing.
        if (properties == null) {
            AssetManager mAssetManager = context.getAssets();
            try (InputStream in = mAssetManager.open("properties")) {
                properties = new Properties();
                properties.load(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean isSupportGzip() {
        return false;
    }

    public static final boolean isTest() {
        // Only the exact lowercase "true" turns test mode on; "TRUE" or a missing key gives false.
        return "true".equals(properties.getProperty(IS_TEST, "false"));
    }
}
