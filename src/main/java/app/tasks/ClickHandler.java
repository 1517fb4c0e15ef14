/*
 * Runs one of many small UI, network, map, background-work and animation actions as a Runnable,
 * chosen by an integer kind and applied to a single target object cast to the type that kind
 * expects. Instances are built with a kind and a target, then handed to a Handler, a view's
 * animation queue or an executor, and run switches on kind. Some kinds chain: kinds 9 and 12 post
 * a new instance whose target is this one, so kinds 8 and 11 reach the first target through it.
 * Kinds 5, 6 and 25 repost themselves to loop. Any kind without its own case falls to the default,
 * which finishes the target as an activity.
 */
package app.tasks;

import app.listeners.ActionRunnable2;
import app.listeners.ServerRequestTask;
import app.listeners.ViewInfoMarkerClickListener;

import app.map.MapFragment;
import app.map.PanelClickListener;

import app.callbacks.CallbackDispatcher;

import com.google.android.gms.common.ConnectionResult;

import app.connection.ConnectionSource;
import app.connection.EventDispatcher;
import app.connection.SessionHandler;

import app.session.SessionLogger;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.services.AppSetIdManager;
import com.google.android.gms.maps.GoogleMap;

import com.google.android.gms.maps.CameraUpdateFactory;

import app.workmodel.WorkSpec;
import app.workimpl.WorkManagerImpl;
import app.constraints.ConstraintsTracker;
import app.runnables.ListenableFutureCallback;

import app.scroll.ScrollAnimator;
import app.scroll.ScrollState;
import app.scrollable.ScrollableHolder;
import app.drawer.DrawerAnimationState;
import app.drawer.DrawerLayoutParams;
import app.network.ErrorCallback;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.activity.ComponentActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import app.workimpl.Worker;
import app.workimpl.ConstraintTrackingWorker;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.material.textfield.TextInputLayout;
import com.google.common.util.concurrent.ListenableFuture;
import com.meldebex.mobile.gps.networkmap.AddMarkerActivity;
import com.meldebex.mobile.gps.networkmap.AddUserActivity;
import com.meldebex.mobile.gps.networkmap.BuyExtraWebLicense;
import com.meldebex.mobile.gps.networkmap.BuyWebUserSA;
import com.meldebex.mobile.gps.networkmap.DesignHelpActivity;
import com.meldebex.mobile.gps.networkmap.DrawingHelpActivity;
import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.ShowJunctionsUnderCluster;
import com.meldebex.mobile.gps.networkmap.ShowRoutesUnderCluster;
import com.meldebex.mobile.gps.networkmap.ViewInfoMarker;

import java.io.IOException;
import java.util.Collections;
import app.drawer.PeekDrawerLayout;

/**
 * Holds a fixed kind and target pair. The cases cast target without checking it, so a mismatched
 * pair fails with a ClassCastException only when run executes.
 */
public final class ClickHandler implements Runnable {

  /**
   * Selects the branch in run. Values 0 to 28 have their own case, and any other value, including
   * a negative one, reaches the default finish path.
   */
  public final int kind;
  /**
   * Its runtime type must match what the case for kind casts it to: for example a Worker for 0, a
   * CameraPosition for 16, a ComponentActivity for the default.
   */
  public final Object target;

  /**
   * The arguments are target first and kind second, the reverse of the field order.
   */
  public ClickHandler(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  /**
   * Always sets kind 22 with the dialog builder as target; the connectionSource argument is not
   * stored.
   */
  public ClickHandler(ConnectionSource connectionSource, MaterialAlertDialogBuilder alertDialogBuilder) {
    this.kind = 22;
    this.target = alertDialogBuilder;
  }

  @Override
  public void run() {
    switch (kind) {
      case 0: {
        Worker w = (Worker) target;
        Result r;
        // The worker's future is completed on both paths, with the doWork result or with whatever
        // doWork throws, so anything waiting on it is released either way.
        try {
          r = w.doWork();
          w.mFuture.set(r);
        } catch (Throwable th) {
          w.mFuture.setException(th);
        }
        break;
      }
      case 1: {
        AddMarkerActivity a = (AddMarkerActivity) target;
        // Only popup type 1 is remapped: sub types 4 to 7 become popup types 7 to 10. For example,
        // sub type 5 gives 8, while sub type 3 leaves 1, so the spinner selects index 1.
        if (a.popUpMarkerType == 1) {
          if (AddMarkerActivity.subMarkerType == 4) {a.popUpMarkerType = 7;}
          if (AddMarkerActivity.subMarkerType == 5) {a.popUpMarkerType = 8;}
          if (AddMarkerActivity.subMarkerType == 6) {a.popUpMarkerType = 9;}
          if (AddMarkerActivity.subMarkerType == 7) {a.popUpMarkerType = 10;}
        }
        AddMarkerActivity.markerSpinner.setSelection(a.popUpMarkerType);
        break;
      }
      case 2: {
        // Text longer than two characters starts an availability request, one or two characters
        // set an error, and empty text clears the error. For example, "ab" shows the error and
        // "abc" sends a request.
        String text = AddUserActivity.loginNameInput.getText().toString();
        int length = text.length();
        AddUserActivity context = (AddUserActivity) target;
        if (length > 2) {
          // The username is URI-encoded before being joined into the query. Only the third element
          // differs between cases 2, 3 and 4, so it is what tells these otherwise identical
          // requests apart.
          String[] strArr = {("http://mapservice.example/Fibber/" + ("CheckUsernameAvailability?username=" + Uri.encode(text))).replaceAll(" ", "%20"), "send", "checkForUserNameForManageUser"};
          new ServerRequestTask(context).execute(strArr);
        } else if (!text.isEmpty()) {
          Resources resources = context.getResources();
          AddUserActivity.loginNameInput.setError(resources.getString(2131886580));
        } else {
          AddUserActivity.loginNameInput.setError(null);
        }
        break;
      }
      case 3: {
        // Same length rule and request as case 2, applied to this screen's field with its own
        // third element.
        String text = BuyExtraWebLicense.keyEdit.getText().toString();
        int length = text.length();
        BuyExtraWebLicense context = (BuyExtraWebLicense) target;
        if (length > 2) {
          String[] strArr = {("http://mapservice.example/Fibber/" + ("CheckUsernameAvailability?username=" + Uri.encode(text))).replaceAll(" ", "%20"), "send", "checkForWebUserName"};
          new ServerRequestTask(context).execute(strArr);
        } else if (!text.isEmpty()) {
          Resources resources = context.getResources();
          BuyExtraWebLicense.keyEdit.setError(resources.getString(2131886580));
        } else {
          BuyExtraWebLicense.keyEdit.setError(null);
        }
        break;
      }
      case 4: {
        // Same length rule and request as case 2, reading this screen's field and using its own
        // third element.
        String text = BuyWebUserSA.passwordField.getText().toString();
        int length = text.length();
        BuyWebUserSA context = (BuyWebUserSA) target;
        if (length > 2) {
          String[] strArr = {("http://mapservice.example/Fibber/" + ("CheckUsernameAvailability?username=" + Uri.encode(text))).replaceAll(" ", "%20"), "send", "checkForWebUserNameSA"};
          new ServerRequestTask(context).execute(strArr);
        } else if (!text.isEmpty()) {
          Resources resources = context.getResources();
          BuyWebUserSA.passwordField.setError(resources.getString(2131886580));
        } else {
          BuyWebUserSA.passwordField.setError(null);
        }
        break;
      }
      case 5: {
        DesignHelpActivity a = (DesignHelpActivity) target;
        // Each run flips autoPlay and swaps the image, then posts a fresh kind 5 instance for 1000
        // ms later, so the image alternates once per second for as long as the posts are
        // delivered.
        if (a.autoPlay) {
          a.helpImage.setImageResource(2131231334);
          a.autoPlay = false;
        } else {
          a.helpImage.setImageResource(2131231141);
          a.autoPlay = true;
        }
        // The no-argument Handler binds to the calling thread's Looper, so this case must run on a
        // thread with a Looper, such as the main thread.
        Handler handler = new Handler();
        ClickHandler holder = new ClickHandler(a, 5);
        handler.postDelayed(holder, 1000L);
        break;
      }
      case 6: {
        // Same one-second image toggle as case 5, reposting itself as kind 6 for the drawing help
        // screen.
        DrawingHelpActivity a = (DrawingHelpActivity) target;
        if (a.autoPlay) {
          a.helpImage.setImageResource(2131231334);
          a.autoPlay = false;
        } else {
          a.helpImage.setImageResource(2131231141);
          a.autoPlay = true;
        }
        Handler handler = new Handler();
        ClickHandler holder = new ClickHandler(a, 6);
        handler.postDelayed(holder, 1000L);
        break;
      }
      case 7: {
        // The failed-attempt counter is static, so resetting it affects every LoginActivity. The
        // retry flag is cleared only on the target instance.
        LoginActivity.WrongAttempt = 0;
        ((LoginActivity) target).retryFlag = false;
        break;
      }
      case 8: {
        // Target here is the kind 9 instance, so the cluster screen is reached through that
        // instance's own target. The map shows the selected nodes before the screen refreshes its
        // menu and finishes.
        MainActivity.showSelectedNodes(ShowJunctionsUnderCluster.selectedIds);
        ClickHandler holder = (ClickHandler) target;
        ((ShowJunctionsUnderCluster) holder.target).activity.invalidateOptionsMenu();
        ((ShowJunctionsUnderCluster) holder.target).activity.finish();
        break;
      }
      case 9: {
        // Switches to fragment 1 first, then defers the selection by 400 ms through kind 8. Kind 8
        // receives this instance as its target so it can reach the original target.
        MainActivity.showFragment(1);
        Handler handler = new Handler();
        ClickHandler holder = new ClickHandler(this, 8);
        handler.postDelayed(holder, 400L);
        break;
      }
      case 10: {
        // Draws the route from the runnable's param, then closes the static route-cluster screen.
        MapFragment.drawRouteInViewMode(((ActionRunnable2) target).param);
        ShowRoutesUnderCluster.activity.finish();
        break;
      }
      case 11: {
        // Reached from kind 12, whose instance is the target; the route screen is read from that
        // instance's own target.
        MainActivity.showSelectedClusters(((ShowRoutesUnderCluster) ((ClickHandler) target).target).selectedIds);
        ShowRoutesUnderCluster.activity.invalidateOptionsMenu();
        ShowRoutesUnderCluster.activity.finish();
        break;
      }
      case 12: {
        // Same deferral as kind 9, but chaining to kind 11 for the route clusters.
        MainActivity.showFragment(1);
        Handler handler = new Handler();
        ClickHandler holder = new ClickHandler(this, 11);
        handler.postDelayed(holder, 400L);
        break;
      }
      case 13: {
        // Both the marker id and the organisation id come from static fields, not from the target.
        // The listener target only supplies the screen to refresh and finish.
        String id = String.valueOf(ViewInfoMarker.markerId);
        MainActivity.showRouteOnMap(ViewInfoMarker.orgId, id);
        ViewInfoMarkerClickListener holder = (ViewInfoMarkerClickListener) target;
        holder.marker.supportInvalidateOptionsMenu();
        holder.marker.finish();
        break;
      }
      case 14: {
        // The timeout is delivered as an IOException with message TIMEOUT through onError rather
        // than thrown, so run itself completes normally.
        IOException ex = new IOException("TIMEOUT");
        ((ErrorCallback) target).onError(ex);
        break;
      }
      case 15: {
        PanelClickListener holder = (PanelClickListener) target;
        // Scrolls the host's scroll view 300 pixels down, with animation.
        holder.host.scrollView.smoothScrollBy(0, 300);
        break;
      }
      case 16: {
        GoogleMap ctrl = MapFragment.googleMap;
        // The static map may not exist yet; in that case the camera move is dropped, not queued.
        if (ctrl != null) {
          ctrl.animateCamera(CameraUpdateFactory.newCameraPosition((CameraPosition) target));
        }
        break;
      }
      case 17: {
        MapFragment.audioMarker.showInfoWindow();
        break;
      }
      case 18: {
        ((J4.a_2) target).invalidate();
        break;
      }
      case 19: {
        ((SessionHandler) target).flush();
        break;
      }
      case 20: {
        CallbackDispatcher dispatcher = (CallbackDispatcher) target;
        // Target is a dispatcher whose own target is the session handler. This case only writes a
        // sign-out message to that handler's logger.
        SessionHandler handler = (SessionHandler) dispatcher.target;
        SessionLogger logger = handler.logger;
        logger.log(logger.getClass().getName() + " disconnecting because it was signed out.");
        break;
      }
      case 21: {
        EventDispatcher conn = (EventDispatcher) target;
        // Dispatches a new ConnectionResult with a fixed code on the target's bus.
        conn.bus.dispatch(new ConnectionResult(4));
        break;
      }
      case 22:
        throw null;
      case 23: {
        TextInputLayout layout = (TextInputLayout) target;
        // Performs a tap on the layout's end icon. jumpDrawablesToCurrentState then skips the
        // icon's state-change animations, so it shows its final state at once.
        View icon = layout.findViewById(com.google.android.material.R.id.text_input_end_icon);
        icon.performClick();
        icon.jumpDrawablesToCurrentState();
        break;
      }
      case 24: {
        ConstraintTrackingWorker w = (ConstraintTrackingWorker) target;
        String clsName = w.getInputData().getString("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME");
        // Without a delegate class name there is nothing to run, so the work fails at once.
        if (TextUtils.isEmpty(clsName)) {
          Logger.get().debug(ConstraintTrackingWorker.TAG, "No worker to delegate to.");
          Result r = new FailureResult();
          w.mFuture.set(r);
        } else {
          // Builds the delegate with this worker's parameters. A null result means no delegate
          // could be created, and the work fails.
          w.mDelegate = w.getWorkerFactory().createWorkerWithDefaultFallback(w.getApplicationContext(), clsName, w.mWorkerParameters);
          if (w.mDelegate == null) {
            Logger logger = Logger.get();
            String tag = ConstraintTrackingWorker.TAG;
            logger.info();
            Result r = new FailureResult();
            w.mFuture.set(r);
          } else {
            // Looks up this work's own spec by its id. If no spec is found there are no
            // constraints to track, and the work fails.
            WorkSpec workSpec = WorkManagerImpl.getInstance(w.getApplicationContext()).mWorkDatabase.workSpecDao().getWorkSpec(w.getId().toString());
            if (workSpec == null) {
              Result r = new FailureResult();
              w.mFuture.set(r);
            } else {
              // The tracker takes this worker as its callback and tracks only this one spec.
              ConstraintsTracker tracker = new ConstraintsTracker(w.getApplicationContext(), w.getTaskExecutor(), w);
              tracker.track(Collections.singletonList(workSpec));
              // When the tracker reports this id as not constrained, the result is a retry and the
              // delegate is never started. Otherwise the delegate's work starts below.
              if (!tracker.isConstrained(w.getId().toString())) {
                Logger logger = Logger.get();
                String tag = ConstraintTrackingWorker.TAG;
                logger.info();
                Result r = new RetryResult();
                w.mFuture.set(r);
              } else {
                Logger logger = Logger.get();
                String tag = ConstraintTrackingWorker.TAG;
                logger.info();
                try {
                  ListenableFuture f = w.mDelegate.startWork();
                  // The callback is registered on the background executor and runs when the
                  // delegate's future completes.
                  ListenableFutureCallback cb = new ListenableFutureCallback(w, f, 17, false);
                  f.addListener(cb, w.getBackgroundExecutor());
                } catch (Throwable th) {
                  Throwable[] throwables = {th};
                  Logger errorLogger = Logger.get();
                  String errorTag = ConstraintTrackingWorker.TAG;
                  errorLogger.error(throwables);
                  Object lock = w.mLock;
                  // The flag is read under the worker's lock. Unmet constraints turn a failed
                  // delegate start into a retry; otherwise the result is a failure.
                  synchronized (lock) {
                    if (w.mAreConstraintsUnmet) {
                      Logger.get().info();
                      Result r = new RetryResult();
                      w.mFuture.set(r);
                    } else {
                      Result r = new FailureResult();
                      w.mFuture.set(r);
                    }
                  }
                }
              }
            }
          }
        }
        break;
      }
      case 25: {
        ScrollAnimator anim = (ScrollAnimator) target;
        // One animation frame, done only while running is set. The first frame seeds the timing:
        // start and last time are now, speed is 0.5 and stopTime is -1.
        if (anim.running) {
          if (anim.first) {
            anim.first = false;
            ScrollState state = anim.state;
            long now = AnimationUtils.currentAnimationTimeMillis();
            state.startTime = now;
            state.stopTime = -1L;
            state.lastTime = now;
            state.speed = 0.5f;
          }
          ScrollState state = anim.state;
          // Stops once a stop time exists and now passes stopTime + duration, or when
          // shouldAnimate returns false. For example, stopTime 1000 and duration 500 keep going at
          // 1400 and stop at 1501; the seeded -1 never passes the time check.
          if (state.stopTime > 0L && AnimationUtils.currentAnimationTimeMillis() > state.stopTime + state.duration || !anim.shouldAnimate()) {
            anim.running = false;
          } else {
            View v = anim.view;
            // Sends a single ACTION_CANCEL (action 3) to the view so it drops any touch in
            // progress before scrolling is driven from here.
            if (anim.touching) {
              anim.touching = false;
              long now = SystemClock.uptimeMillis();
              MotionEvent ev = MotionEvent.obtain(now, now, 3, 0.0f, 0.0f, 0);
              v.onTouchEvent(ev);
              ev.recycle();
            }
            ScrollState scrollState = anim.state;
            // A lastTime of 0 means the timing was never seeded; the delta below depends on it.
            if (scrollState.lastTime == 0L) {
              throw new RuntimeException("Cannot compute scroll delta before calling start()");
            }
            long currentTime = AnimationUtils.currentAnimationTimeMillis();
            float interpolation = scrollState.interpolate(currentTime);
            // delta = elapsed ms × 4i(1 − i) × scale, where i is the interpolation. For example, i
            // = 0.5 gives a factor of 1, so 16 ms at scale 10 scrolls 160 px; i = 0 or i = 1
            // scrolls nothing. The cast to int truncates toward zero.
            float f = (currentTime - scrollState.lastTime) * (-4.0f * interpolation * interpolation + 4.0f * interpolation) * scrollState.scale;
            scrollState.lastTime = currentTime;
            anim.scroller.scrollListBy((int) f);
            // Reposts this same instance for the next frame, so the loop ends only through the
            // stop branch or through running being cleared.
            v.postOnAnimation(this);
          }
        }
        break;
      }
      case 26: {
        AppSetIdManager manager = (AppSetIdManager) target;
        Context ctx = (Context) manager.target;
        long lastUsedTime = AppSetIdManager.getPrefs(ctx).getLong("app_set_id_last_used_time", -1L);
        // Expiry is the last use plus 33696000000 ms, which is 390 days. A missing timestamp (-1)
        // means the ID never expires here.
        long expiry = lastUsedTime != -1L
                ? lastUsedTime + 33696000000L
                : -1L;
        if (expiry != -1L && System.currentTimeMillis() > expiry) {
          Context ctx2 = (Context) manager.target;
          // commit writes synchronously and returns false on failure. A failure is only logged,
          // and the last-used time is still cleared after it.
          boolean committed = AppSetIdManager.getPrefs(ctx2).edit().remove("app_set_id").commit();
          if (!committed) {
            String pkg = String.valueOf(ctx2.getPackageName());
            if (pkg.length() != 0) {
              Log.e("AppSet", "Failed to clear app set ID generated for App " + pkg);
            } else {
              Log.e("AppSet", new String("Failed to clear app set ID generated for App "));
            }
          }
          Context ctx3 = (Context) manager.target;
          SharedPreferences sp = ctx3.getSharedPreferences("app_set_id_storage", 0);
          // Clearing the timestamp as well means the next run finds -1 and does not try this
          // removal again.
          boolean removed = sp.edit().remove("app_set_id_last_used_time").commit();
          if (!removed) {
            String pkg = String.valueOf(ctx3.getPackageName());
            if (pkg.length() != 0) {
              Log.e("AppSet", "Failed to clear app set ID last used time for App " + pkg);
            } else {
              Log.e("AppSet", new String("Failed to clear app set ID last used time for App "));
            }
          }
        }
        break;
      }
      case 27: {
        ScrollableHolder holder = (ScrollableHolder) target;
        // Scrolls the holder back to position 0.
        holder.scrollTo(0);
        break;
      }
      case 28: {
        DrawerAnimationState state = (DrawerAnimationState) target;
        int edgeSize = state.dragger.getEdgeSize();
        int gravity = state.absGravity;
        // Gravity 3 (Gravity.LEFT) selects the left drawer; any other value, such as 5
        // (Gravity.RIGHT), selects the right one.
        int absGravity = gravity == 3 ? 1 : 0;
        PeekDrawerLayout host = state.drawerLayout;
        int targetX;
        View openView;
        if (absGravity != 0) {
          openView = host.findDrawerWithGravity(3);
          // The left drawer's peek position is -width + edgeSize; for example, width 300 and edge
          // 20 give -280, leaving 20 px visible. The right drawer uses host width − edgeSize.
          targetX = (openView != null ? -openView.getWidth() : 0) + edgeSize;
        } else {
          openView = host.findDrawerWithGravity(5);
          targetX = host.getWidth() - edgeSize;
        }
        if (openView != null) {
          // Moves only a drawer that is less revealed than the peek position and whose lock mode
          // is 0, LOCK_MODE_UNLOCKED.
          boolean needsOpen = absGravity != 0
                  ? openView.getLeft() < targetX
                  : openView.getLeft() > targetX;
          if (needsOpen && host.getDrawerLockMode(openView) == 0) {
            DrawerLayoutParams lp = (DrawerLayoutParams) openView.getLayoutParams();
            state.dragger.smoothSlideViewTo(openView, targetX, openView.getTop());
            lp.isPeeking = true;
            host.invalidate();
            // Closes the opposite drawer so that only the peeking one shows.
            int otherGravity = gravity == 3 ? 5 : 3;
            View other = host.findDrawerWithGravity(otherGravity);
            if (other != null) {
              host.closeDrawer(other);
            }
            // Every child gets one ACTION_CANCEL so it stops tracking the current touch. The flag
            // keeps later peeks from sending it again.
            if (!host.mChildrenCanceledTouch) {
              long now = SystemClock.uptimeMillis();
              MotionEvent ev = MotionEvent.obtain(now, now, 3, 0.0f, 0.0f, 0);
              int cnt = host.getChildCount();
              for (int idx = 0; idx < cnt; ++idx) {
                host.getChildAt(idx).dispatchTouchEvent(ev);
              }
              ev.recycle();
              host.mChildrenCanceledTouch = true;
            }
          }
        }
        break;
      }
      default: {
        try {
          ComponentActivity activity = (ComponentActivity) target;
          // Known framework failures of this call are tolerated below.
          activity.finish();
        } catch(IllegalStateException ise) {
          // The exception is matched on its exact message text; any other message, including a
          // null one, is rethrown.
          if (!TextUtils.equals(ise.getMessage(), "Can not perform this action after onSaveInstanceState")) {
            throw ise;
          }
        } catch(NullPointerException npe) {
          if (!TextUtils.equals(npe.getMessage(), "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference")) {
            throw npe;
          }
        }
        break;
      }
    }
  }
}
