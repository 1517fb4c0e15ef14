// Stand-in for an androidx.webkit boundary internal (R8-merged into CallbackDispatcher); only the members
// that merged code calls, with plain minimum bodies.
package events;

import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import android.webkit.WebView;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import android.os.Bundle;
import android.net.Uri;
import content.ContentInfoWrapper;

public interface WebViewFactory {

    default ContentInfoWrapper buildContent() {
        return null;
    }

    default void accept(Object a, Object b) {
    }

    default void rotateImage(float angle) {
    }

    default void setContentUri(Uri contentUri) {
    }

    default void setContentFlags(int flags) {
    }

    default void setExtras(Bundle extras) {
    }

    default WebViewProviderBoundaryInterface createWebView(WebView webView) {
        return null;
    }

    default StaticsBoundaryInterface getStatics() {
        return null;
    }

    default void resetCropBounds() {
    }

    default void resetCrop() {
    }

    /**
     * This stub's getFeatures gives null, whereas the androidx.webkit factory returns an array of
     * the installed WebView's supported features.
     */
    default String[] getFeatures() {
        return null;
    }
}
