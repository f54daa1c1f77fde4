/*
 * Gives each test a running StubServer on a free port, points Constants.baseURL at it and clears
 * the shared category list before the test, then stops the server after it. launch builds
 * HomeActivity and waits for the home screen with its video rows. waitFor drains the main looper
 * between short sleeps, so replies that come from the network on other threads get their
 * main-thread callbacks run. screen, view and rows read whichever fragment is in R.id.container,
 * and tap and menu act on that fragment and then run the work they queued.
 */
package com.gardelio;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import com.gardelio.pojos.CategoryData;
import com.gardelio.ui.activities.HomeActivity;
import com.gardelio.ui.fragment.HomeFragment;
import com.gardelio.utilities.Constants;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import server.StubServer;

/** Starts the stand-in server and the app against it, and reads the screen. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StubServer server;
    protected HomeActivity activity;

    @Before
    public void startServer() throws Exception {
        // Port 0 asks for any free port, so the base URL is read back from the server rather than
        // built.
        server = new StubServer(0);
        Constants.Companion.setBaseURL(server.url());
        // categoryData is static and outlives a test; without this reset, categories fetched in an
        // earlier test would show on a later home screen even when offline.
        Constants.Companion.setCategoryData(new CategoryData()); // as in a new process
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Launches the app and waits for the home screen with its videos. */
    protected HomeActivity launch() {
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // HomeFragment is committed only after the category call ends, so waiting for a video row
        // also means the category list has come in.
        waitFor(() -> screen() instanceof HomeFragment && rows(R.id.videosRecycler).size() > 0);
        return activity;
    }

    protected static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        do {
            // Idling first runs the queued callbacks and fragment commits before the condition is
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The 10 ms pause gives the network threads time to deliver replies between passes.
            sleep();
        } while (System.currentTimeMillis() < deadline);
        // One last check after the deadline, so a condition met during the final pause still
        // passes; otherwise the test fails with "timed out".
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    protected Fragment screen() {
        // Null until the first fragment is committed.
        return activity.getFragmentManager().findFragmentById(R.id.container);
    }

    protected <T extends View> T view(int id) {
        Fragment fragment = screen();
        // Null while no fragment is shown or its view is not yet made, so waitFor conditions may
        // call this early; a wrong T fails with a ClassCastException at the caller.
        return fragment == null || fragment.getView() == null ? null : fragment.getView().findViewById(id);
    }

    /** The titles of a list's rows; empty while it has none. */
    protected List<String> rows(int id) {
        List<String> titles = new ArrayList<>();
        RecyclerView list = view(id);
        // Only rows attached to the RecyclerView are read; each one must hold a TextView with the
        // id tvTitle.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tvTitle)).getText().toString());
        }
        return titles;
    }

    /** Taps row i of a list. */
    protected void tap(int id, int i) {
        ((RecyclerView) view(id)).getChildAt(i).performClick();
        // Runs the fragment change or activity start that the click queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void menu(int id) {
        shadowOf(activity).clickMenuItem(id);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String html(WebView webView) {
        // Null when the view is missing or was never given data through loadDataWithBaseURL, for
        // example a page loaded with loadUrl.
        return webView == null || shadowOf(webView).getLastLoadDataWithBaseURL() == null
                ? null : shadowOf(webView).getLastLoadDataWithBaseURL().data;
    }
}
