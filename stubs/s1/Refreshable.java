// Stand-in for a Google Mobile Ads SDK internal (R8-merged into ActionClickListener4); only the members
// that merged code calls, with plain minimum bodies.
package s1;

public class Refreshable {
    public <T> T refresh() {
        return null;
    }
}
