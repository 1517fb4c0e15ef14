// Stand-in for a Google Mobile Ads SDK internal (R8-merged into ActionClickListener4); only the members
// that merged code calls, with plain minimum bodies.
package o1;

public class AppContainer {
    public static AppContainerContainer container;
}
