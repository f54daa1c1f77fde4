/*
 * Opens each options-menu screen through menu, which goes through
 * HomeActivity.onOptionsItemSelected, and checks what it shows from StubServer. The checks cover
 * the news categories leading to a category's sub-categories, the first class page, the about
 * text, and the assessments for each category chosen in a spinner.
 */
package com.gardelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.Toolbar;
import android.widget.Spinner;
import com.gardelio.ui.fragment.AboutFragment;
import com.gardelio.ui.fragment.ClassesFragment;
import com.gardelio.ui.fragment.HomeFragment;
import com.gardelio.ui.fragment.NewsFragment;
import com.gardelio.ui.fragment.SubCategoryFragment;
import java.util.Arrays;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MenuScreensTest extends AppTestBase {
    @Test
    public void newsTapOpensThatCategory() {
        launch();
        menu(R.id.menu_news);
        waitFor(() -> screen() instanceof NewsFragment && rows(R.id.recyclerView).size() > 0);
        assertEquals(Arrays.asList("Vegetables", "Flowers"), rows(R.id.recyclerView));
        // Row 1 is Flowers, whose name, and presumably its id, is passed on to
        // SubCategoryFragment.
        tap(R.id.recyclerView, 1);
        waitFor(() -> screen() instanceof SubCategoryFragment && rows(R.id.recyclerView).size() > 0);
        assertEquals("Flowers", ((Toolbar) view(R.id.toolbarSubCategory)).getTitle());
        assertEquals(Arrays.asList("Roses", "Tulips"), rows(R.id.recyclerView));
        // Home from the menu is a new HomeFragment, which loads its videos again.
        menu(R.id.menu_home);
        waitFor(() -> screen() instanceof HomeFragment && rows(R.id.videosRecycler).size() > 0);
    }

    @Test
    public void classesShowTheFirstClass() {
        launch();
        menu(R.id.menu_classes);
        waitFor(() -> screen() instanceof ClassesFragment && html(view(R.id.classroom_webview)) != null);
        assertEquals("<html><body><h2>Composting class</h2><p>Saturdays at ten.</p></body></html>",
                html(view(R.id.classroom_webview)));
    }

    @Test
    public void aboutShowsTheAboutUsText() {
        launch();
        menu(R.id.menu_about);
        waitFor(() -> screen() instanceof AboutFragment && html(view(R.id.about_us_webview)) != null);
        assertEquals("<html><body><p>We teach gardening.</p></body></html>", html(view(R.id.about_us_webview)));
    }

    @Test
    public void assessmentListsTheTestsOfTheChosenCategory() {
        launch();
        menu(R.id.menu_assesment);
        waitFor(() -> rows(R.id.recyclerView).size() > 0);
        Spinner spinner = view(R.id.assesmentSpnr);
        // The spinner holds the three categories loaded at launch; position 0, Vegetables, is
        // loaded when the screen opens.
        assertEquals(3, spinner.getCount());
        assertEquals("Trees", spinner.getItemAtPosition(2));
        assertEquals(Arrays.asList("Vegetable basics"), rows(R.id.recyclerView));

        // Each selection sends a new request for that category's tests.
        spinner.setSelection(1);
        waitFor(() -> rows(R.id.recyclerView).equals(Arrays.asList("Flower care")));
        spinner.setSelection(2);
        // Trees has no assessments: the toast appears, and the list keeps Flower care rather than
        // being cleared.
        waitFor(() -> "No record found, coming soon".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(rows(R.id.recyclerView).equals(Arrays.asList("Flower care")));
    }
}
