// Stand-in for an AndroidX / Material Components internal (R8-merged into ListResponseListener); only the members
// that merged code calls, with plain minimum bodies.
package totalLoss;

import android.net.Uri;
import android.webkit.WebView;
import java.lang.reflect.InvocationHandler;
import android.view.View;

public interface InsetsListener {

    default InsetsInfo onApplyInsets(View view, InsetsInfo windowInsets) {
        return null;
    }

    default String[] getSupportedFeatures() {
        return null;
    }

    default void onPostMessage(WebView webView, InvocationHandler messageFromPageToUseInput, Uri uri, boolean z, InvocationHandler jsReplyProxyHandler) {
    }
}
