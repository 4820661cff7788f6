package android.support.v4.app;

/**
 * Stand-in for the support library's Fragment, which no registry here serves with getContext():
 * the platform Fragment, which has it, hosted by a plain Activity.
 */
public class Fragment extends android.app.Fragment {
}
