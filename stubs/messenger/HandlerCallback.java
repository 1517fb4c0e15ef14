// Stand-in for a Firebase / Play services messenger internal (the Handler.Callback that R8 merged
// into CallbackHandler's messenger branch); it handles no message itself.
package messenger;

import android.os.Handler;
import android.os.Message;

public class HandlerCallback implements Handler.Callback {
    public HandlerCallback(Object owner, Object kind) {
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
