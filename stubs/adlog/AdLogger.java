// Stand-in for the Google Mobile Ads SDK's internal logger (R8-renamed; ServerRequestTask's ad mode).
package adlog;

public final class AdLogger {
    public static void log(int level) {
    }
}
