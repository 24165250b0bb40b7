/*
 * Android helpers the recognizer reads: the secure device id, whether an active network is
 * connected and how fast it is, and the loudness of a PCM buffer. Both network checks go through
 * getActiveNetwork, so a missing connectivity service counts as no network.
 */
package com.brirebex.musicclient;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * What the recognizer needs to know of the device: its id, its network and the loudness of audio.
 */
public final class DeviceUtil
{
    private DeviceUtil() {
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // A network that exists but is not yet connected counts as unavailable.
        return info != null && info.isConnected();
    }

    /**
     * 0 on Wi-Fi (or another network that is not mobile), 1 on a slow (2G) mobile network, 2 on a
     * faster one; -1 with none.
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        if (info == null || !info.isConnected()) {
            return -1;
        }
        // Any connected type other than mobile, such as Wi-Fi or Ethernet, returns 0 without its
        // subtype being read.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return 0;
        }
        // Only the listed older subtypes return 1; every other subtype, including unknown or newer
        // ones, falls to 2.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 1;
            default:
                return 2;
        }
    }

    /**
     * The loudness of 16-bit little-endian PCM in the first length bytes, in decibels over one
     * sample step: 0 for silence, about 90 at full scale.
     */
    public static double calculateVolume(byte[] buffer, int length) {
        // Two bytes make one sample, so an odd trailing byte is ignored and fewer than two bytes
        // give 0.
        int samples = length / 2;
        if (samples == 0) {
            return 0;
        }
        double sum = 0;
        for (int i = 0; i < samples; i++) {
            // The low byte is masked to stay unsigned while the high byte keeps its sign, so bytes
            // 0x00, 0x80 give -32768.
            short sample = (short) ((buffer[2 * i] & 0xff) | (buffer[2 * i + 1] << 8));
            // Squaring in double keeps large samples from overflowing an int sum.
            sum += (double) sample * sample;
        }
        double meanSquare = sum / samples;
        // A mean square under 1 returns 0 rather than a negative log; a full-scale square wave of
        // 32767 gives 10·log10(about 1.07e9), roughly 90.3.
        return meanSquare < 1 ? 0 : 10 * Math.log10(meanSquare);
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
