package com.gardelio;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import org.junit.Test;

/**
 * The start (kept out of the test run by its name): serves the stand-in backend, points the app at
 * it, launches HomeActivity under Robolectric, the app's host here, and prints what the screen
 * shows once the data has arrived.
 */
public class Launcher extends AppTestBase {
    @Test
    public void start() {
        launch();
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // Hidden views are skipped along with their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof WebView) {
            System.out.println(indent + "web: " + html((WebView) view));
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children of a RecyclerView get "- " added, so a video row prints as "- Sowing
                // seeds".
                print(((ViewGroup) view).getChildAt(i), indent + (view instanceof android.support.v7.widget.RecyclerView ? "- " : ""));
            }
        }
    }
}
