/*
 * Base for the Robolectric tests: before each test the "doordesigns.server" property points at one
 * shared DesignsServer, and after each test the database helper and ImageLoader are dropped, since
 * both outlive a test. JUnit runs this @Before ahead of a subclass's test body, so a test may
 * point the property at its own serve(...) server for itself alone. waitFor, tap and network drive
 * the app from the test thread.
 */
package brinoria.com.doordesigns;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import brinoria.com.doordesigns.data.DatabaseHelper;
import designs.DesignsServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app against the stand-in server from stubs/; resets what outlives a test (the
 * database helper and the image loader are process-wide).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
    /**
     * Static so the server starts once and every later test reuses it.
     */
    private static String server;

    @Before
    public void useServer() throws IOException {
        if (server == null) {
            server = DesignsServer.start("stubs/server/designs.txt");
        }
        // Set before every test because a test may point the property elsewhere; this restores the
        // default for the next test.
        System.setProperty("doordesigns.server", server);
    }

    @After
    public void resetProcess() {
        // OpenHelperManager keeps one helper; clearing it makes the next getHelper open a new one
        // for the next test's application.
        OpenHelperManager.setHelper(null);
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
    }

    /** A server on loopback that answers every call with body. */
    protected static String serve(String body) throws IOException {
        // A latch at 0 never holds await, so every call is answered at once.
        return serve(body, body, new CountDownLatch(0));
    }

    /**
     * A server on loopback that answers a call asking for sort=views with popular and any other
     * with latest; each call counts letGo down and is answered once it reaches 0.
     */
    protected static String serve(String latest, String popular, CountDownLatch letGo) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", exchange -> {
            String form = new BufferedReader(new InputStreamReader(exchange.getRequestBody())).readLine();
            String body = form != null && form.contains("sort=views") ? popular : latest;
            // HttpServer with no executor set runs handlers one at a time, so while one waits here
            // later calls queue and can't count down; a latch of 2 therefore holds the first call
            // until the test counts down itself.
            letGo.countDown();
            try {
                letGo.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            // The length counts chars, so it matches the bytes written only for single-byte text
            // such as ASCII JSON.
            exchange.sendResponseHeaders(200, body.length());
            exchange.getResponseBody().write(body.getBytes());
            exchange.close();
        });
        http.start();
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    protected static DatabaseHelper database() {
        return OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(), DatabaseHelper.class);
    }

    /** Turns the network on (mobile, known subtype) or off, as ConnectivityManager reports it. */
    protected static void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 2, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Runs the main thread, and lets background work go on, until done holds. */
    protected static void waitFor(BooleanSupplier done) {
        // 400 rounds of at least 25 ms of sleep allow about 10 s before failing.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (done.getAsBoolean()) {
                return;
            }
            try {
                // Real sleep lets background threads progress; idling runs only main-looper work.
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    /** Taps the row or cell at position as a finger would. */
    protected static void tap(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        View cell = list.findViewHolderForAdapterPosition(position).itemView;
        // getLeft and getTop are relative to the list; a cell at left 0, width 480, top 96 and
        // height 48 gives (240, 120).
        float x = cell.getLeft() + cell.getWidth() / 2f;
        float y = cell.getTop() + cell.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }
}
