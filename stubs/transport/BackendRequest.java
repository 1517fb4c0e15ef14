// Stand-in for a Firebase components / datatransport internal (R8-merged into TaskDispatcher); only the members
// that merged code calls, with plain minimum bodies.
package transport;

import logs.LogBatch;
import java.net.URL;

public class BackendRequest {
    public URL url;

    public String apiKey;

    public LogBatch batch;
}
