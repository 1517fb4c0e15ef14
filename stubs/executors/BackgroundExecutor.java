// Stand-in for a Google Mobile Ads SDK internal (its background executor, R8-merged into
// CallbackHandler's ad-loading branch).
package executors;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class BackgroundExecutor {
    public static Executor executor = Executors.newSingleThreadExecutor();
}
