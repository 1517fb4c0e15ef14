// Stand-in for an AndroidX / Material Components internal (R8-merged into TaskDispatcher); only the members
// that merged code calls, with plain minimum bodies.
package inputcontent;

public class InputContent {
    public <T> T requestPermission() {
        return null;
    }

    public <T> T unwrap() {
        return null;
    }

    public android.net.Uri getContentUri() {
        return null;
    }

    public android.content.ClipDescription getDescription() {
        return null;
    }

    public <T> T getLinkUri() {
        return null;
    }
}
