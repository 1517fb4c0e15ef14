// Stand-in for the Google Mobile Ads SDK's ad WebView controller (ServerRequestTask's ad mode).
package adview;

import adrequest.AdRequestParams;
import android.content.Context;
import android.webkit.WebView;
import com.google.android.gms.internal.ads.S4;
import java.util.concurrent.Future;

public class AdViewController {
    public Context context;
    public WebView webView;
    public AdRequestParams requestParams;
    public S4 adSignals;
    public Future adSignalsFuture;

    public String getBaseUrl() {
        return null;
    }
}
