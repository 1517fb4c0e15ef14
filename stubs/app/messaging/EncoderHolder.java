// Stand-in for a Firebase components / datatransport internal (R8-merged into ComponentFactory); only the members
// that merged code calls, with plain minimum bodies.
package app.messaging;

public class EncoderHolder {
    public static com.google.android.gms.internal.ads.gG encoder = new com.google.android.gms.internal.ads.gG();
}
