/*
 * Callback contract for reporting the SSID of each newly joined Wi‑Fi network.
 */
package io.onestar.autowifi;

public interface AutoWifiListener {
    void onConnected(String ssid);
}
