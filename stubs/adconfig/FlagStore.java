// Stand-in for a Google Mobile Ads SDK internal (R8-merged into CallbackHandler); only the members
// that merged code calls, with plain minimum bodies.
package adconfig;

public class FlagStore extends RuntimeException {
    public static Object instance;
}
