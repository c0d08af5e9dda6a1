package com.melsaren.wanruisanfu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import backend.Backend;

import com.melsaren.wanruisanfu.service.MyApplication;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowToast;

/** Runs the app's screens against the replacement backend, started in-process for each class. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BackendTestCase.SleepingClock.class)
public abstract class BackendTestCase {
    /**
     * The home tab's tickers wait with SystemClock.sleep, which Robolectric does not wait out:
     * here it waits, as on a device, for the tests and the start alike.
     */
    @Implements(SystemClock.class)
    public static class SleepingClock extends ShadowPausedSystemClock {
        @Implementation
        protected static void sleep(long millis) {
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    protected static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.startAsProxy();
    }

    @AfterClass
    public static void stopBackend() throws Exception {
        backend.stop();
    }

    /** FileProvider keeps its roots for the process, but each test has a cache folder of its own. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** What the screens' worker threads threw and did not catch: on a device each one ends the app. */
    protected static final List<Throwable> crashes = new CopyOnWriteArrayList<>();
    private static Set<Thread> threadsBefore;

    @Before
    public void recordCrashes() {
        crashes.clear();
        threadsBefore = Thread.getAllStackTraces().keySet();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
    }

    @After
    public void reconnect() {
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
    }

    /** Until the test ends, every request fails as with no network reply: the proxy port is a closed one. */
    protected static void cutNetwork() throws IOException {
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
    }

    /**
     * Runs the main looper and waits for the worker threads started since the test began to end,
     * until no thread runs and nothing posted waits (10 s at most), and fails if any thread crashed.
     */
    protected static void assertNoCrash() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        boolean waited = true;
        while ((waited || !shadowOf(Looper.getMainLooper()).isIdle()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            waited = false;
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (!threadsBefore.contains(thread) && !thread.isDaemon() && thread.getName().startsWith("Thread-")) {
                    thread.join(Math.max(1, end - System.currentTimeMillis()));
                    waited = true;
                }
            }
        }
        if (!crashes.isEmpty()) {
            throw new AssertionError("crashed", crashes.get(0));
        }
    }

    /** Lets the screens' worker threads reply, running the main looper until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** Waits until a request waits at the backend, which the test holds with synchronized (backend). */
    protected static void waitForHeldRequest() throws InterruptedException {
        waitFor(() -> Thread.getAllStackTraces().values().stream().anyMatch(stack -> Arrays.stream(stack)
                .anyMatch(frame -> frame.toString().startsWith("backend.Backend.query("))));
    }

    /** Waits, without running it, until a worker thread posts work to the main looper (10 s at most). */
    protected static void waitForPosted() throws InterruptedException {
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(20);
        }
    }

    protected static void waitForToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * MyApplication as login leaves it for a seeded user: 1 is 13800000001 (code 1234, 1000 points, 200.00),
     * 2 is 13800000002 and 3 is 13800000003 (no code). jrsj is the server's date "yyyy-MM-dd" as login
     * sets it, or null where the test's screens do not read it.
     */
    protected static MyApplication logIn(int id, String jrsj) {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        app.setId(id);
        app.setKhbm(id == 1 ? "001234" : "000000");
        app.setUsename("1380000000" + id);
        app.setJifen(id == 1 ? "1000" : id == 2 ? "300" : "0");
        app.setYue(id == 1 ? "200.00" : "0.00");
        app.setJrsj(jrsj);
        return app;
    }

    /** The message of the latest alert dialog, or null before any. */
    protected static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    /** The text of the TextView of this id under root. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the TextView of this id on the screen. */
    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The first column of the first row of a query on the backend's database. */
    protected static String dbValue(String sql) throws Exception {
        try (Statement st = backend.database().createStatement(); ResultSet rs = st.executeQuery(sql)) {
            return rs.next() ? rs.getString(1) : null;
        }
    }
}
