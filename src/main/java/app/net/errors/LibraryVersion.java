/*
 * Holds a library name and version as an immutable pair with value equality, so LibraryVersion
 * objects can serve as set elements for LibraryVersionSet.
 */
package app.net.errors;

import app.maps.listener.UrlBuilder;

public final class LibraryVersion {
    public final String libraryName;
    public final String version;

    /**
     * Only version is checked: a null version throws NullPointerException at once, while
     * libraryName is stored unchecked.
     */
    public LibraryVersion(String libraryName, String version) {
        this.libraryName = libraryName;
        if (version != null) {
            this.version = version;
            return;
        }
        throw new NullPointerException("Null version");
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof LibraryVersion)) {
            return false;
        }
        LibraryVersion libraryVersion = (LibraryVersion) obj;
        if (!this.libraryName.equals(libraryVersion.libraryName) || !this.version.equals(libraryVersion.version)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Mixes both fields with 1000003, letting int overflow wrap, and uses the same two fields
        // as equals, so equal objects hash alike.
        return ((this.libraryName.hashCode() ^ 1000003) * 1000003) ^ this.version.hashCode();
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("LibraryVersion{libraryName=");
        sb.append(this.libraryName);
        sb.append(", version=");
        return UrlBuilder.concat(sb, this.version, "}");
    }
}
