// Stand-in for an AndroidX / Material Components internal (R8-merged into ListResponseListener); only the members
// that merged code calls, with plain minimum bodies.
package app.controller;

public class ContentInfoFallback {
    public ContentInfoFallback() {
    }

    public ContentInfoFallback(Object a0, Object a1, Object a2, Object a3) {
    }
}
