// Stand-in for a Google Mobile Ads SDK internal (the flag store R8-merged into CallbackHandler's
// ad-loading branch): flag values by key.
package adconfig;

import java.util.HashMap;
import java.util.Map;

public class FlagStore {
    public static FlagStore instance = new FlagStore();

    public Map values = new HashMap();
}
