// Stand-in for an androidx.webkit boundary internal (R8-merged into ListResponseListener); only the members
// that merged code calls, with plain minimum bodies.
package app.webmessage;

public class PageMessage {
    public int dataType;

    public String stringData;

    public PageMessage() {
    }

    public PageMessage(Object a0) {
    }
}
