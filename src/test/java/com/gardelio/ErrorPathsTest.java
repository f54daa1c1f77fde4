package com.gardelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import com.gardelio.pojos.Assesment;
import com.gardelio.pojos.Category;
import com.gardelio.ui.activities.HomeActivity;
import com.gardelio.ui.fragment.AboutFragment;
import com.gardelio.ui.fragment.AssesmentDetailFragment;
import com.gardelio.ui.fragment.AssesmentFragment;
import com.gardelio.ui.fragment.ClassesFragment;
import com.gardelio.ui.fragment.HomeFragment;
import com.gardelio.ui.fragment.NewsFragment;
import com.gardelio.ui.fragment.QuoteFragment;
import com.gardelio.ui.fragment.StoryFragment;
import com.gardelio.ui.fragment.SubCategoryFragment;
import com.gardelio.ui.fragment.VideoFragment;
import com.gardelio.utilities.Constants;
import com.google.gson.Gson;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;

public class ErrorPathsTest extends AppTestBase {
    private ShadowConnectivityManager network() {
        // Setting this shadow's active network to null makes Utility.isOnline return false for the
        // whole app.
        return shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE));
    }

    /** Points the app at a server that answers every request with the given body and status, after delay ms. */
    private MockWebServer answerAll(int code, String body, long delay) throws Exception {
        MockWebServer mock = new MockWebServer();
        mock.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The headers are held back for delay ms, so no client sees a reply before then;
                // every path gets the same code and body.
                return new MockResponse().setResponseCode(code).setBody(body).setHeadersDelay(delay, TimeUnit.MILLISECONDS);
            }
        });
        mock.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        Constants.Companion.setBaseURL(mock.url("/").toString());
        return mock;
    }

    private void open(String assesmentJson) {
        // Gson fills only the fields named in the JSON. The screen goes on the back stack, the
        // same way a menu screen does.
        activity.replaceFragment(AssesmentDetailFragment.newInstance(new Gson().fromJson(assesmentJson, Assesment.class)),
                true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
    }

    /** The screens, other than Home and News, that load from the server. */
    private Fragment[] screens() {
        // Throws if launch has not filled the category list; the first category's id, image path
        // and name are passed to SubCategoryFragment.
        Category category = Constants.Companion.getCategoryData().getData().get(0);
        return new Fragment[] {new QuoteFragment(), new StoryFragment(), new VideoFragment(),
            SubCategoryFragment.newInstance(category.getICategoryID(), category.getTImagePath(), category.getVCategoryName()),
            new ClassesFragment(), new AboutFragment(), new AssesmentFragment(),
            AssesmentDetailFragment.newInstance(new Gson().fromJson("{\"iTestID\":\"11\",\"cLevelCd\":\"B\"}", Assesment.class))};
    }

    @Test
    public void offlineSendsNoRequestAndShowsHomeWithoutCategories() throws Exception {
        // With no active network, onCreate skips the category call and shows Home at once.
        network().setActiveNetworkInfo(null);
        MockWebServer mock = answerAll(200, "{}", 0);
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> screen() instanceof HomeFragment);
        // The lists that come from the server stay empty, while the three tiles, which need no
        // request, still show.
        assertTrue(rows(R.id.skillsRecycler).isEmpty() && rows(R.id.videosRecycler).isEmpty());
        assertEquals(Arrays.asList("Quotes", "Story", "Video"), rows(R.id.quotesRecycler));
        // Zero requests proves that no screen reached the server while offline.
        assertEquals(0, mock.getRequestCount());
        mock.shutdown();
    }

    @Test
    public void quizOfflineShowsTheDialogAndRetryLoadsOnceOnline() {
        launch();
        // Kept before going offline, so that the same network can be put back later.
        NetworkInfo online = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        network().setActiveNetworkInfo(null);
        open("{\"iTestID\":\"11\",\"cLevelCd\":\"B\"}");
        // The quiz screen checks connectivity before it loads and shows a dialog when offline.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No internet connection", shadowOf(dialog).getMessage().toString());
        network().setActiveNetworkInfo(online);
        // The positive button retries. The base URL still points at StubServer, which answers with
        // the three level tests.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> rows(R.id.recycler_view).size() == 3);
    }

    @Test
    public void quizWithAnotherStatusShowsNothing() {
        launch();
        // Test id 99 is expected to get a reply that the screen stores but does not act on: no
        // question text and no toast follow.
        open("{\"iTestID\":\"99\",\"cLevelCd\":\"B\"}");
        waitFor(() -> {
            // getTestData throws until the reply has been stored, so a RuntimeException counts as
            // not loaded yet.
            try {
                return ((AssesmentDetailFragment) screen()).getTestData() != null;
            } catch (RuntimeException notLoadedYet) {
                return false;
            }
        });
        assertEquals("", ((TextView) view(R.id.assesment_details_question)).getText().toString());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void quizWithNoQuestionsShowsTheServersMessage() throws Exception {
        launch();
        // Status 1 with an empty data list makes the screen show the server's message as a toast
        // instead of a question.
        MockWebServer mock = answerAll(200, "{\"responseStatus\":\"1\",\"responseMessage\":\"Questions soon\",\"data\":[]}", 0);
        open("{\"iTestID\":\"11\",\"cLevelCd\":\"B\"}");
        waitFor(() -> "Questions soon".equals(ShadowToast.getTextOfLatestToast()));
        mock.shutdown();
    }

    @Test
    public void newsHttpErrorLeavesTheListEmpty() throws Exception {
        launch();
        MockWebServer mock = answerAll(500, "", 0);
        menu(R.id.menu_news);
        // Waiting for exactly one request and a hidden progress bar means the error path has
        // finished, not just the call.
        waitFor(() -> screen() instanceof NewsFragment && mock.getRequestCount() == 1
                && view(R.id.progressBar).getVisibility() == View.GONE);
        assertTrue(rows(R.id.recyclerView).isEmpty());
        mock.shutdown();
    }

    @Test
    public void httpErrorOnEachScreenShowsNothingAndHomeKeepsItsTiles() throws Exception {
        launch();
        MockWebServer mock = answerAll(500, "", 0);
        for (Fragment screen : screens()) {
            // The count taken before each screen ties the wait to that screen's own request.
            int sent = mock.getRequestCount();
            activity.replaceFragment(screen, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            waitFor(() -> mock.getRequestCount() > sent && view(R.id.progressBar).getVisibility() == View.GONE);
        }
        // A new HomeFragment asks the failing server for videos again, and its video list stays
        // empty.
        menu(R.id.menu_home);
        waitFor(() -> view(R.id.progressBar).getVisibility() == View.GONE);
        assertTrue(rows(R.id.videosRecycler).isEmpty());
        // The tiles are built without a request, so they survive the error.
        assertEquals(Arrays.asList("Quotes", "Story", "Video"), rows(R.id.quotesRecycler));
        mock.shutdown();
    }

    /** Back while a screen loads: its late reply neither fails nor leaves the window untouchable. */
    @Test
    public void leavingAScreenWhileItLoadsKeepsTheAppUsable() throws Exception {
        launch();
        NetworkInfo online = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // Status 0 with one record that has both tContent and tAboutDes, held back 400 ms so that
        // it arrives after the screen has been left.
        MockWebServer mock = answerAll(200, "{\"responseStatus\":\"0\",\"responseMessage\":\"No record found\","
                + "\"data\":[{\"tContent\":\"<p>Class</p>\",\"tAboutDes\":\"<p>About</p>\"}]}", 400);
        for (Fragment screen : screens()) {
            // Back online, so the next screen sends its request.
            network().setActiveNetworkInfo(online);
            int sent = mock.getRequestCount();
            activity.replaceFragment(screen, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            waitFor(() -> mock.getRequestCount() > sent);
            network().setActiveNetworkInfo(null); // Home, shown again, then asks for nothing
            activity.onBackPressed();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the screen animates out and detaches
            // 900 ms of real time covers the 400 ms header delay and the body, and waitFor keeps
            // idling so the late callback runs on the detached screen.
            long replied = System.currentTimeMillis() + 900;
            waitFor(() -> System.currentTimeMillis() > replied);
            // A FLAG_NOT_TOUCHABLE left set would make the window ignore every touch;
            // screen.toString() names the screen that left it.
            assertEquals(screen.toString(), 0,
                    activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
        mock.shutdown();
    }
}
