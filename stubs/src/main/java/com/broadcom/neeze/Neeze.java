/*
 * Stand-in for the Broadcom Neeze Wi-Fi provisioning library (com.broadcom.neeze), written for
 * this project: only the members its callers use.
 * The real library broadcasts the Wi-Fi name and password over UDP on the local network so that a
 * gateway can join it. This stand-in sends nothing: putting credentials on a network from a test
 * run is not wanted, and no gateway listens there. Each call only waits briefly, as one real
 * send round would take time, so the caller's send loop does not spin a core.
 */
package com.broadcom.neeze;

public class Neeze {
    private static final long ROUND_MILLIS = 20;

    private Neeze() {
    }

    public static void send(String ssid, String password, int ip, int port) {
        pause();
    }

    public static void sendToAp(String ssid, String password, int ip, int port, String extra) {
        pause();
    }

    private static void pause() {
        try {
            Thread.sleep(ROUND_MILLIS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
