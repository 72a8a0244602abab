package it.lannorio.newsengine;

import android.os.Looper;

import java.io.IOException;

import stubs.server.StandInServer;
import unnamed.AppNetworkManager;

import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in backend on a port and points the app's servers at it. */
public final class TestServer {

    private TestServer() {
    }

    public static StandInServer start(int port) throws IOException {
        StandInServer server = new StandInServer(port).start();
        AppNetworkManager network = AppNetworkManager.getInstance();
        network.baseUrl = server.getBaseUrl();
        network.fallbackServers = new String[]{server.getBaseUrl()};
        network.statsUrl = server.getBaseUrl();
        network.pushUrl = server.getBaseUrl() + "/register";
        return server;
    }

    /** Runs the main looper until the condition holds (background loads post back to it). */
    public static boolean waitFor(java.util.function.BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }
}
