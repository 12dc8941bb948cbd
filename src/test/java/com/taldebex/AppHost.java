package com.taldebex;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.soloader.SoLoader;
import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;
import com.taldebex.Activity.MainActivity;
import com.taldebex.Utility.Constants;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The host's part of running the app under Robolectric: what its libraries need first, and the
 * catalogue stand-in of stubs/server served on this machine by python3 -m http.server.
 */
public final class AppHost {

    public static final String SERVER = "http://localhost:8765/";
    private static Process server;

    private AppHost() {
    }

    public static void prepare() throws Exception {
        // Fresco's SoLoader has no native libraries here; Picasso gets its Context from its provider.
        SoLoader.setInTestMode();
        Robolectric.setupContentProvider(PicassoProvider.class);
        Constants.baseURL = SERVER + "catalog.json";
        serveCatalogue();
    }

    private static synchronized void serveCatalogue() throws Exception {
        if (serverAnswers()) {
            return;
        }
        server = new ProcessBuilder("python3", "-m", "http.server", "8765", "--bind", "127.0.0.1",
                "--directory", "stubs/server").redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.appendTo(new java.io.File("target/catalogue-server.log"))).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        for (int i = 0; i < 100 && !serverAnswers(); i++) {
            Thread.sleep(100);
        }
        if (!serverAnswers()) {
            fail("the catalogue stand-in did not start on port 8765");
        }
    }

    private static boolean serverAnswers() {
        try (Socket socket = new Socket("127.0.0.1", 8765)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Serves one catalogue text on a free port of this machine and points the app at it.
     */
    public static void serveCatalogue(String catalogue) throws IOException {
        HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        other.createContext("/catalog.json", exchange -> {
            byte[] body = catalogue.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        other.start();
        Constants.baseURL = "http://localhost:" + other.getAddress().getPort() + "/catalog.json";
    }

    /**
     * Runs the main looper, letting background work finish, until the condition holds.
     */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        fail("timed out");
    }

    /**
     * Starts the app as its launcher does and waits until the home screen shows the catalogue.
     */
    public static MainActivity launch() throws Exception {
        prepare();
        return start();
    }

    /**
     * Starts the app on the catalogue that it is pointed at; the permission request of the first
     * start is passed over.
     */
    public static MainActivity start() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> activity.findViewById(R.id.ll_Dynamic_Category_Root_One).isShown());
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }
}
