// Stand-in for androidx.webkit's WebViewFeatureInternal flag (R8-merged with ListResponseListener):
// whether the WebView supports the web-message-listener feature; never here.
package app.callbacks2;

public class FeatureFlagHolder {
    public static final FeatureFlagHolder FLAGS = new FeatureFlagHolder();

    public boolean isEnabled() {
        return false;
    }
}
