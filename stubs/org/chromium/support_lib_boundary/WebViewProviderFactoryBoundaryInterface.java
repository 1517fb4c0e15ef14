// Stand-in for an androidx.webkit boundary internal (merged into CallbackDispatcher and ListResponseListener); only the members
// that merged code calls, with plain minimum bodies.
package org.chromium.support_lib_boundary;

public class WebViewProviderFactoryBoundaryInterface {
    public <T> T createWebView(Object a0) {
        return null;
    }

    public <T> T getStatics() {
        return null;
    }

    public <T> T getSupportedFeatures() {
        return null;
    }
}
