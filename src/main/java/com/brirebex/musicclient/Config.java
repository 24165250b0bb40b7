/*
 * Fixed server coordinates for the recognition client, plus a device id set at run time; every
 * member is static and the class cannot be instantiated.
 */
package com.brirebex.musicclient;

/**
 * Where the recognizer client reaches its server, and the device it speaks for.
 */
public final class Config
{
    /**
     * Filled from the device on the first RecognitionManager.
     */
    public static String deviceId;
    public static final String host = "localhost";
    public static final String serverName = "localhost";
    /**
     * The port is kept as text, not a number.
     */
    public static final String port = "80";

    private Config() {
    }
}
