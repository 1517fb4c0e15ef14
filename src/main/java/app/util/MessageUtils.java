package app.util;

import android.content.Context;
import android.widget.Toast;

import app.listeners.LoadingIndicator;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.meldebex.mobile.gps.networkmap.app.AppController;

/**
 * Static helpers shared by the screens: request text, toasts, error text, the loading dialog
 * around a request, and sending a request on the app's queue.
 */
public final class MessageUtils {
    private MessageUtils() {
    }

    /** Appends a, b and c to sb and returns the text. */
    public static String concat(StringBuilder sb, Object a, Object b, Object c) {
        return sb.append(a).append(b).append(c).toString();
    }

    /** Appends a, sep and b to sb (which already holds the query start) and returns the text. */
    public static String concatInt(int a, int b, String sep, StringBuilder sb) {
        return sb.append(a).append(sep).append(b).toString();
    }

    /** Returns the query prefix, the id n and the suffix. */
    public static String buildOrderedQuery(int n, String prefix, String suffix) {
        return prefix + n + suffix;
    }

    /** Shows the string resource resId as a toast of the given duration. */
    public static void showToast(Context context, int resId, Context toastContext, int duration) {
        Toast.makeText(toastContext, context.getResources().getString(resId), duration).show();
    }

    /** Appends the string resource resId, sep and value to sb and returns the text. */
    public static String appendLabeled(Context context, int resId, StringBuilder sb, String sep, Object value) {
        return sb.append(context.getResources().getString(resId)).append(sep).append(value).toString();
    }

    /** Appends the error's message to sb and returns the text. */
    public static String errorText(VolleyError error, StringBuilder sb) {
        return sb.append(error.getMessage()).toString();
    }

    /** Closes the loading dialog and returns a builder that starts with prefix. */
    public static StringBuilder startMessage(LoadingIndicator indicator, String prefix) {
        indicator.hide();
        return new StringBuilder(prefix);
    }

    /** Shows the loading dialog over the screen and returns a builder that starts with path. */
    public static StringBuilder beginRequest(LoadingIndicator indicator, Context context, String path) {
        indicator.show(context);
        return new StringBuilder(path);
    }

    /** Gives the request the retry policy and sends it on the app's request queue. */
    public static void addRequest(int timeoutMs, int maxRetries, float backoff, Request<?> request, Request<?> queued) {
        request.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, maxRetries, backoff));
        AppController.getInstance().addToRequestQueue(queued);
    }
}
