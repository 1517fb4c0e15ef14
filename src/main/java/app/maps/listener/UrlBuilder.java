package app.maps.listener;

/**
 * Static string helpers shared by the screens that build server URLs, queries and record strings.
 */
public final class UrlBuilder {
    private UrlBuilder() {
    }

    /** Appends a and b to sb and returns the text with every {@code from} replaced by {@code to}. */
    public static String build(StringBuilder sb, Object a, Object b, String from, String to) {
        return sb.append(a).append(b).toString().replace(from, to);
    }

    /** Appends a and b to sb and returns the text. */
    public static String concat(StringBuilder sb, Object a, Object b) {
        return sb.append(a).append(b).toString();
    }

    /** Returns a, b and c joined into one string. */
    public static String concat(String a, Object b, Object c) {
        return a + b + c;
    }

    /** Returns x followed by y. */
    public static String concat(Object x, Object y) {
        return String.valueOf(x) + y;
    }

    /** Appends a, s1, b and s2 to sb, which the caller may go on appending to, and returns the text. */
    public static String appendWithValue(StringBuilder sb, Object a, Object s1, Object b, Object s2) {
        return sb.append(a).append(s1).append(b).append(s2).toString();
    }

    /** Returns a builder holding x followed by y, for the caller to append more. */
    public static StringBuilder withSeparator(Object x, Object y) {
        return new StringBuilder(String.valueOf(x)).append(y);
    }

    /** Returns the query prefix followed by the id n. */
    public static String buildRouteQuery(int n, String prefix) {
        return prefix + n;
    }
}
