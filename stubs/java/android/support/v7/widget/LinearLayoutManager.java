package android.support.v7.widget;

import android.content.Context;

/** Stand-in for the support-library LinearLayoutManager (not served by any registry here): vertical unless asked. */
public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        // reverseLayout is ignored; the library honours it.
        this.orientation = orientation;
    }
}
