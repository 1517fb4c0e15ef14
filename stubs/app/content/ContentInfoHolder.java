// Stand-in for an AndroidX / Material Components internal (R8-merged into ListResponseListener); only the members
// that merged code calls, with plain minimum bodies.
package app.content;

public class ContentInfoHolder {
    public ContentInfoHolder() {
    }

    public ContentInfoHolder(Object a0, Object a1, Object a2) {
    }
}
