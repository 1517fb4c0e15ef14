/*
 * Runs one of three background jobs, chosen by kind. Kinds 0 and 1 repeatedly draw an
 * AdvDesignView or a GameView onto its surface at about 15 frames per second, for as long as
 * running stays true. Another thread stops them by clearing the public volatile running flag. Kind
 * 2 writes one list of route points into the local database and then ends. It reuses running to
 * carry the isFirst value from its constructor, which decides whether MapFragment.openSavePath is
 * called afterwards.
 */
package app.listeners;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Canvas;
import android.util.Log;
import android.view.SurfaceView;

import app.geo.DistanceCalculator;
import app.map.MapFragment;

import com.google.android.gms.maps.model.LatLng;
import com.meldebex.mobile.gps.networkmap.AdvDesignView;
import com.meldebex.mobile.gps.networkmap.GameView;
import com.meldebex.mobile.gps.networkmap.MainActivity;

import java.util.ArrayList;

public final class LoopWorkerThread extends Thread {
    public final int kind;
    /**
     * Holds the view being drawn for kinds 0 and 1, and the ArrayList of LatLng points for kind 2;
     * run casts it according to kind.
     */
    public final Object target;
    /**
     * Volatile, so a change made on another thread is seen at the loop's next check. Render
     * threads start with it false, so it must be set true before start() or the loop exits at
     * once.
     */
    public volatile boolean running;

    /** Constructor for surface-backed render loops (AdvDesignView, GameView) */
    public LoopWorkerThread(SurfaceView target, int kind) {
        this.kind = kind;
        this.running = false;
        this.target = target;
    }

    /** Constructor for the background thread that stores route points */
    public LoopWorkerThread(int routeType, ArrayList<LatLng> points, boolean isFirst) {
        // This constructor always builds the route-storing job, so the isFirst flag is kept in
        // running.
        this.kind = 2;
        this.target = points;
        this.running = isFirst;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // Design-view surface render loop
                while (running) {
                    long startTime = System.currentTimeMillis();
                    // Each frame is drawn while holding the SurfaceHolder's monitor, so other code
                    // that synchronizes on the same holder cannot reach the surface mid-frame.
                    synchronized (((AdvDesignView) target).getHolder()) {
                        Canvas canvas = null;
                        try {
                            // lockCanvas returns null while the surface is not available, and in
                            // that case both drawing and unlocking are skipped.
                            canvas = ((AdvDesignView) target).getHolder().lockCanvas();
                            if (canvas != null) ((AdvDesignView) target).onDraw(canvas);
                        } catch (Exception e) {
                            Log.e("AdvDesignLoopThread", e.toString());
                        } finally {
                            // Unlocking in finally releases and posts the canvas even when onDraw
                            // throws.
                            if (canvas != null) ((AdvDesignView) target).getHolder().unlockCanvasAndPost(canvas);
                        }
                    }
                    // Targets a 66 ms frame period. A frame that took 20 ms sleeps 46 ms. One that
                    // took 80 ms gives -14, so the loop sleeps a fixed 10 ms instead and still
                    // yields.
                    long sleepTime = 66L - (System.currentTimeMillis() - startTime);
                    try {
                        if (sleepTime > 0) Thread.sleep(sleepTime);
                        else Thread.sleep(10);
                    } catch (Exception e) {
                        Log.e("AdvDesignLoopThread", e.toString());
                    }
                }
                break;
            }
            case 1: {
                // Game-view surface render loop
                while (running) {
                    long startTime = System.currentTimeMillis();
                    synchronized (((GameView) target).getHolder()) {
                        Canvas canvas = null;
                        try {
                            canvas = ((GameView) target).getHolder().lockCanvas();
                            if (canvas != null) ((GameView) target).onDraw(canvas);
                        } catch (Exception e) {
                            Log.e("JunctionLoopThread", e.toString());
                        } finally {
                            if (canvas != null) ((GameView) target).getHolder().unlockCanvasAndPost(canvas);
                        }
                    }
                    long sleepTime = 66L - (System.currentTimeMillis() - startTime);
                    try {
                        if (sleepTime > 0) Thread.sleep(sleepTime);
                        else Thread.sleep(10);
                    } catch (Exception e) {
                    }
                }
                break;
            }
            default: {
                // Stores the route points in the local database
                try {
                    ArrayList<LatLng> routePts = (ArrayList<LatLng>) target;
                    // The existing route for the current colorIndex is deleted first, so a rerun
                    // replaces that route instead of appending to it.
                    MainActivity.contextHelper.deleteRoute(MapFragment.colorIndex, false);
                    // A writable database is opened into contextHelper.owner for the insert loop
                    // and closed after it, before insertRouteStatus runs.
                    MainActivity.contextHelper.owner = MainActivity.contextHelper.getWritableDatabase();
                    int idx = 0;
                    double prevLat = 0;
                    double prevLng = 0;
                    for (LatLng point : routePts) {
                        double curLat = point.latitude;
                        double curLng = point.longitude;
                        // Sequence numbers are offset by MapFragment.markerIndex and advance for
                        // skipped points too. With markerIndex 100, the third point gets 102 even
                        // if the second was dropped.
                        int seqId = idx + MapFragment.markerIndex;
                        idx++;

                        double distM = 0.0;
                        // A previous coordinate of 0 stands for no previous point yet, so the
                        // first point always gets distance 0.
                        if (prevLat != 0 && prevLng != 0) {
                            distM = DistanceCalculator.distanceBetween(curLat, curLng, prevLat, prevLng);
                        }
                        // Points at zero distance from the previous one are dropped, except the
                        // first. For A, A, B: the first A is stored with 0, the repeated A is
                        // skipped, and B is stored with its distance from A.
                        if (distM > 0) {
                            MainActivity.contextHelper.insertRoutePoint(
                                    MapFragment.colorIndex, seqId, curLat, curLng, distM);
                        } else if (idx == 1 && distM == 0) {
                            MainActivity.contextHelper.insertRoutePoint(
                                    MapFragment.colorIndex, seqId, curLat, curLng, distM);
                        }
                        prevLat = curLat;
                        prevLng = curLng;
                    }
                    ((SQLiteDatabase) MainActivity.contextHelper.owner).close();
                    MainActivity.contextHelper.insertRouteStatus(MapFragment.colorIndex, MapFragment.loopCount);
                    interrupt();
                    // Here running holds the isFirst value given to the constructor.
                    if (running) MapFragment.openSavePath();
                } catch (Exception e) {
                    // Any exception ends the job after its stack trace is printed; steps after the
                    // failing one, such as insertRouteStatus, do not run.
                    e.printStackTrace();
                }
                break;
            }
        }
    }
}
