/*
 * Walks through the home screen and what it opens, using the data StubServer serves: the three
 * lists, a category down to a sub-category's detail page, the quote, story and video tiles, and
 * the video player. Each test starts with launch, so categories and videos are already on screen.
 * Taps reach rows that are attached, and waitFor covers each later network load. The HTML checks
 * read what a WebView was last given through loadDataWithBaseURL.
 */
package com.gardelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import com.gardelio.ui.activities.FullScreenVideoActivity;
import com.gardelio.ui.fragment.HomeFragment;
import com.gardelio.ui.fragment.QuoteFragment;
import com.gardelio.ui.fragment.StoryDetailFragment;
import com.gardelio.ui.fragment.SubCategoryDetailFragment;
import com.gardelio.ui.fragment.SubCategoryFragment;
import java.util.Arrays;
import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeTest extends AppTestBase {
    @Test
    public void startShowsCategoriesVideosAndTiles() {
        launch();
        // Categories and videos appear in the order the server sends them; the three tiles are
        // fixed by the app.
        assertEquals(Arrays.asList("Vegetables", "Flowers", "Trees"), rows(R.id.skillsRecycler));
        assertEquals(Arrays.asList("Sowing seeds", "Pruning roses"), rows(R.id.videosRecycler));
        assertEquals(Arrays.asList("Quotes", "Story", "Video"), rows(R.id.quotesRecycler));
    }

    @Test
    public void categoryListsItsSubCategoriesWhoseTitlesShowAsHtml() {
        launch();
        tap(R.id.skillsRecycler, 0);
        // SubCategoryFragment loads its list over the network, so the rows are awaited.
        waitFor(() -> rows(R.id.recyclerView).size() > 0);
        assertTrue(screen() instanceof SubCategoryFragment);
        // The toolbar shows the name of the category that was tapped.
        assertEquals("Vegetables", ((Toolbar) view(R.id.toolbarSubCategory)).getTitle());
        assertEquals(Arrays.asList("Tomatoes", "Carrots"), rows(R.id.recyclerView));

        tap(R.id.recyclerView, 0);
        assertTrue(screen() instanceof SubCategoryDetailFragment);
        assertEquals("Tomatoes", ((Toolbar) view(R.id.toolbar)).getTitle());
        // JavaScript stays off in the detail WebView.
        assertFalse(((WebView) view(R.id.detail_webView)).getSettings().getJavaScriptEnabled());
        String page = html(view(R.id.detail_webView));
        // Each section shows as a bold heading followed by its own HTML; the single quotes in the
        // text must reach the page as written.
        assertTrue(page, page.contains("<b>Sun</b>") && page.contains("<p>Tomatoes need 'full' sun.</p>")
                && page.contains("<b>Water</b>") && page.contains("<p>Water at the root.</p>"));
    }

    @Test
    public void quotesShowTheirTitlesAndHtml() {
        launch();
        tap(R.id.quotesRecycler, 0);
        // QuoteFragment uses a ListView with the id recyclerView; row 1 is made through the
        // adapter's getView rather than read from attached children.
        waitFor(() -> screen() instanceof QuoteFragment && ((ListView) view(R.id.recyclerView)).getAdapter() != null);
        ListView list = view(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("On soil", ((TextView) row.findViewById(R.id.tvTitle)).getText().toString());
        // The quote body is wrapped in html and body tags before it is loaded.
        assertEquals("<html><body><b>Feed the soil, not the plant.</b></body></html>",
                html(row.findViewById(R.id.webViewQuote)));
    }

    @Test
    public void storyTapShowsItsHtmlAndTitle() {
        launch();
        tap(R.id.quotesRecycler, 1);
        waitFor(() -> rows(R.id.recyclerView).size() > 0);
        assertEquals(Arrays.asList("The first seed", "The old oak"), rows(R.id.recyclerView));
        tap(R.id.recyclerView, 1);
        assertTrue(screen() instanceof StoryDetailFragment);
        assertEquals("The old oak", ((Toolbar) view(R.id.toolbar)).getTitle());
        assertEquals("<html><body><p>The oak saw a hundred springs.</p></body></html>",
                html(view(R.id.detail_webView)));
    }

    @Test
    public void videoTileRowPlaysItsVideo() {
        launch();
        // Tile 2 is Video, which lists the video records.
        tap(R.id.quotesRecycler, 2);
        waitFor(() -> rows(R.id.recyclerView).size() > 0);
        assertEquals(Arrays.asList("Making compost", "Mulching beds"), rows(R.id.recyclerView));
        tap(R.id.recyclerView, 0);
        // getNextStartedActivity returns the intent the tap started; its videoid extra is the id
        // of the tapped row.
        assertEquals("compost0003", shadowOf(activity).getNextStartedActivity().getStringExtra("videoid"));
    }

    @Test
    public void homeVideoRowPlaysItsEmbedPage() {
        launch();
        tap(R.id.videosRecycler, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullScreenVideoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("pruneRose02", intent.getStringExtra("videoid"));
        // Robolectric records an activity start without running it, so the player is built here
        // from the same intent.
        FullScreenVideoActivity player = Robolectric.buildActivity(FullScreenVideoActivity.class, intent).setup().get();
        ViewGroup content = player.findViewById(android.R.id.content);
        // The first child of the content view is the WebView set by setContentView; its URL is the
        // embed prefix followed by the id.
        assertEquals("https://www.youtube.com/embed/pruneRose02",
                shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());
    }

    @Test
    public void backArrowReturnsToTheScreenBefore() {
        launch();
        tap(R.id.quotesRecycler, 1);
        waitFor(() -> rows(R.id.recyclerView).size() > 0);
        // The back arrow returns from the story list to the home screen.
        view(R.id.ivBack).performClick();
        waitFor(() -> screen() instanceof HomeFragment);
    }
}
