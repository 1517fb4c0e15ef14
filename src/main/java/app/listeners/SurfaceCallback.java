/*
 * Ties a SurfaceView's lifetime to its render thread: when the surface is created the view's
 * render thread is started, and when it is destroyed the thread's running flag is cleared and the
 * callback blocks until that thread has ended. mode 0 treats the view as an AdvDesignView and any
 * other value as a GameView, so the view passed in must match the mode or the casts fail. Size and
 * format changes need no action.
 */
package app.listeners;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.meldebex.mobile.gps.networkmap.AdvDesignView;
import com.meldebex.mobile.gps.networkmap.GameView;

public final class SurfaceCallback implements SurfaceHolder.Callback {
    public final int mode;
    public final SurfaceView view;

    public SurfaceCallback(SurfaceView surfaceView, int mode) {
        this.mode = mode;
        this.view = surfaceView;
    }

    @Override // android.view.SurfaceHolder.Callback
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        switch (mode) {
            default:
                return;
        }
    }

    @Override // android.view.SurfaceHolder.Callback
    public final void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        switch (mode) {
            case 0:
                AdvDesignView advDesignView = (AdvDesignView) this.view;
                // Clearing running first lets the thread's loop end; join then waits for it, since
                // the surface must not be drawn on after surfaceDestroyed returns.
                advDesignView.renderThread.running = false;
                boolean waiting = true;
                // Keep waiting until the render thread has finished
                while (waiting) {
                    try {
                        // An interrupt only restarts the wait, so this method does not return
                        // before the thread has ended.
                        advDesignView.renderThread.join();
                        waiting = false;
                    } catch (InterruptedException ignored) {
                    }
                }
                break;
            default:
                GameView gameView = (GameView) this.view;
                gameView.renderThread.running = false;
                boolean waitingForGame = true;
                while (waitingForGame) {
                    try {
                        gameView.renderThread.join();
                        waitingForGame = false;
                    } catch (InterruptedException ignored) {
                    }
                }
                break;
        }
    }

    @Override // android.view.SurfaceHolder.Callback
    public final void surfaceCreated(SurfaceHolder surfaceHolder) {
        switch (mode) {
            case 0:
                ((AdvDesignView) this.view).startRenderThread();
                break;
            default:
                ((GameView) this.view).startRenderThread();
                break;
        }
    }

    private void onSurfaceFormatChanged(SurfaceHolder holder, int format, int width, int height) {}

    private void onSurfaceSizeChanged(SurfaceHolder holder, int format, int width, int height) {}
}
