package android.support.v4.app;

/** Stand-in for the support-library FragmentTransaction (not served by any registry here): the framework's constant. */
public abstract class FragmentTransaction {
    public static final int TRANSIT_FRAGMENT_OPEN = android.app.FragmentTransaction.TRANSIT_FRAGMENT_OPEN;
}
