package com.gardelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;
import com.gardelio.pojos.Assesment;
import com.gardelio.ui.activities.HomeActivity;
import com.gardelio.ui.fragment.AssesmentDetailFragment;
import com.gardelio.ui.fragment.HomeFragment;
import com.gardelio.ui.fragment.NewsFragment;
import com.gardelio.utilities.Constants;
import com.google.gson.Gson;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;

public class ErrorPathsTest extends AppTestBase {
    private ShadowConnectivityManager network() {
        return shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE));
    }

    /** Points the app at a server that answers every request with the given body and status. */
    private MockWebServer answerAll(int code, String body) throws Exception {
        MockWebServer mock = new MockWebServer();
        for (int i = 0; i < 5; i++) {
            mock.enqueue(new MockResponse().setResponseCode(code).setBody(body));
        }
        mock.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        Constants.Companion.setBaseURL(mock.url("/").toString());
        return mock;
    }

    private void open(String assesmentJson) {
        activity.replaceFragment(AssesmentDetailFragment.newInstance(new Gson().fromJson(assesmentJson, Assesment.class)),
                true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
    }

    @Test
    public void offlineSendsNoRequestAndShowsHomeWithoutCategories() throws Exception {
        network().setActiveNetworkInfo(null);
        MockWebServer mock = answerAll(200, "{}");
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> screen() instanceof HomeFragment);
        assertTrue(rows(R.id.skillsRecycler).isEmpty() && rows(R.id.videosRecycler).isEmpty());
        assertEquals(0, mock.getRequestCount());
        mock.shutdown();
    }

    @Test
    public void quizOfflineShowsTheDialogAndRetryLoadsOnceOnline() {
        launch();
        NetworkInfo online = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        network().setActiveNetworkInfo(null);
        open("{\"iTestID\":\"11\",\"cLevelCd\":\"B\"}");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No internet connection", shadowOf(dialog).getMessage().toString());
        network().setActiveNetworkInfo(online);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> rows(R.id.recycler_view).size() == 3);
    }

    @Test
    public void quizWithAnotherStatusShowsNothing() {
        launch();
        open("{\"iTestID\":\"99\",\"cLevelCd\":\"B\"}");
        waitFor(() -> {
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
        MockWebServer mock = answerAll(200, "{\"responseStatus\":\"1\",\"responseMessage\":\"Questions soon\",\"data\":[]}");
        open("{\"iTestID\":\"11\",\"cLevelCd\":\"B\"}");
        waitFor(() -> "Questions soon".equals(ShadowToast.getTextOfLatestToast()));
        mock.shutdown();
    }

    @Test
    public void newsHttpErrorLeavesTheListEmpty() throws Exception {
        launch();
        MockWebServer mock = answerAll(500, "");
        menu(R.id.menu_news);
        waitFor(() -> screen() instanceof NewsFragment && mock.getRequestCount() == 1
                && view(R.id.progressBar).getVisibility() == View.GONE);
        assertTrue(rows(R.id.recyclerView).isEmpty());
        mock.shutdown();
    }
}
