/*
 * Formats library versions as space-separated name/version tokens. The constructor fixes a summary
 * from the set it is given, and fullSummary appends the entries held at call time in the source
 * handler's HashSet target.
 */
package app.net.errors;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class LibraryVersionSet {

    public final String versionSummary;
    public final CallbackHandler source;

    /**
     * The order follows the set's iterator, and a space is written only between tokens, so {a 1, b
     * 2} can give "a/1 b/2" and an empty set gives "".
     */
    public static String formatVersions(Set<LibraryVersion> set) {
        StringBuilder sb = new StringBuilder();
        Iterator it = set.iterator();
        while (it.hasNext()) {
            LibraryVersion libraryVersion = (LibraryVersion) it.next();
            sb.append(libraryVersion.libraryName);
            sb.append('/');
            sb.append(libraryVersion.version);
            if (it.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    public LibraryVersionSet(Set<LibraryVersion> set, CallbackHandler source) {
        // The given set is formatted once here, so later changes to it never alter versionSummary.
        this.versionSummary = formatVersions(set);
        this.source = source;
    }

    /**
     * source must be a handler whose target is a HashSet of LibraryVersion, as the kind-only
     * constructor builds for any kind but 23 and 28, or the casts throw. If that set is empty the
     * fixed summary comes back alone; otherwise a space and the set's tokens follow it.
     */
    public final String fullSummary() {
        CallbackHandler callbackHandler = this.source;
        Set<LibraryVersion> versions;
        synchronized ((HashSet<?>) callbackHandler.target) {
            versions = Collections.unmodifiableSet((HashSet<LibraryVersion>) callbackHandler.target);
        }
        if (versions.isEmpty()) {
            return this.versionSummary;
        }
        StringBuilder builder = new StringBuilder().append(this.versionSummary).append(' ');
        Set<LibraryVersion> currentVersions;
        synchronized ((HashSet<?>) callbackHandler.target) {
            currentVersions = Collections.unmodifiableSet((HashSet<LibraryVersion>) callbackHandler.target);
        }
        return builder.append(formatVersions(currentVersions)).toString();
    }
}
