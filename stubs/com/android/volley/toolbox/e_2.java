// Stand-in for Volley's HurlStack.UrlConnectionInputStream (R8 name e, not public in volley): the
// response body stream that disconnects the connection when it is closed.
package com.android.volley.toolbox;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class e_2 extends FilterInputStream {
    private final HttpURLConnection connection;

    public e_2(HttpURLConnection connection, int unused) {
        super(inputStreamFromConnection(connection));
        this.connection = connection;
    }

    private static InputStream inputStreamFromConnection(HttpURLConnection connection) {
        try {
            return connection.getInputStream();
        } catch (IOException e) {
            return connection.getErrorStream();
        }
    }

    @Override
    public void close() throws IOException {
        super.close();
        connection.disconnect();
    }
}
