// Stand-in for the Google Maps renderer of Google Play services: the class the Maps client loads
// from the Play services module by this name. It answers with mapstandin.Renderer.
package com.google.android.gms.maps.internal;

public final class CreatorImpl extends mapstandin.Renderer {
}
