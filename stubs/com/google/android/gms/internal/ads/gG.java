// Stand-in for the Firebase protobuf event encoder (firebase-encoders-proto's ProtobufEncoder, which is
// not on the class path here) that R8 merged under this ads class name; ComponentFactory's merged
// datatransport code encodes ClientEvent records with it. Plain minimum: it writes no bytes.
package com.google.android.gms.internal.ads;

import java.io.IOException;
import java.io.OutputStream;

public class gG {
    public void c(Object value, OutputStream out) throws IOException {
    }
}
