// Stand-in for a Google Mobile Ads SDK internal (R8-merged into ActionClickListener4): the part of
// the SDK's component container that holds the activity launcher.
package o1;

public class AppContainerContainer {
    public s1.ActivityLauncher launcher;
}
