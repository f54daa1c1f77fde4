package android.support.v4.app;

import android.view.View;

/** Stand-in for the support-library Fragment (not served by any registry here): hands on to android.app.Fragment. */
public class Fragment extends android.app.Fragment {
    public final View requireView() {
        View v = getView();
        if (v == null) {
            throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView()");
        }
        return v;
    }
}
