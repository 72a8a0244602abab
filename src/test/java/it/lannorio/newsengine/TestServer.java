package it.lannorio.newsengine;

import android.os.Looper;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import stubs.server.StandInServer;
import unnamed.AppNetworkManager;

import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in backend on a port and points the app's servers at it. */
public final class TestServer {

    private TestServer() {
    }

    public static StandInServer start(int port) throws IOException {
        // Every server the app knows is pointed at this one instance, so no request leaves the
        // test.
        StandInServer server = new StandInServer(port).start();
        AppNetworkManager network = AppNetworkManager.getInstance();
        network.baseUrl = server.getBaseUrl();
        network.fallbackServers = new String[]{server.getBaseUrl()};
        network.statsUrl = server.getBaseUrl();
        // Push registrations land on the same server under /register.
        network.pushUrl = server.getBaseUrl() + "/register";
        return server;
    }

    /**
     * Starts the server on a free port and sends every request of the app's default client there:
     * the stats and push servers (remote config names port 8321) and fixed hosts (update check).
     */
    public static StandInServer startRoutingAll() throws IOException {
        // Port 0 lets the system pick a free port, and getPort() reports the one it chose.
        StandInServer server = start(0);
        final int port = server.getPort();
        HashMap<Long, OkHttpClient> clients = new HashMap<>();
        clients.put(5000L, new OkHttpClient.Builder().addInterceptor(chain -> {
            Request r = chain.request();
            return chain.proceed(r.newBuilder().url(r.url().newBuilder().host("127.0.0.1").port(port).build()).build());
        }).build());
        // one write: an earlier test's threads may still be adding clients
        AppNetworkManager.getInstance().clientCache = clients;
        return server;
    }

    /** Runs the main looper until the condition holds (background loads post back to it). */
    public static boolean waitFor(java.util.function.BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        // Idles before each check, so a result posted just before the deadline still counts. The
        // 20 ms sleep lets background threads progress between rounds.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a failure.
                return false;
            }
        }
        return false;
    }
}
