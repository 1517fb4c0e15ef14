/*
 * Shows a non-cancelable dialog of six white dots in two rows of three, in which the first dot of
 * each row starts a fade chain and AnimationChainListener moves each chain on to the next dot. The
 * dialog field is the state that show and hide share. show reuses a dialog that is still showing
 * instead of building a second one. hide dismisses the dialog on the main thread and clears the
 * field, so the next show builds a fresh dialog.
 */
package app.listeners;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * The app's loading dialog: while a request runs it shows two rows of three dots, each row
 * animated in a loop by AnimationChainListener (view1→view2→view3 and view4→view5→view6).
 */
public final class LoadingIndicator {
    public final int kind;
    public Dialog dialog;
    public ImageView view1;
    public ImageView view2;
    public ImageView view3;
    public ImageView view4;
    public ImageView view5;
    public ImageView view6;

    public LoadingIndicator(int kind) {
        this.kind = kind;
    }

    /** Shows the dialog over the given screen; a dialog that is already showing is only re-owned. */
    public void show(Context context) {
        // owner is null for a Context that is not an Activity; then no owner is set and the
        // finishing check is skipped.
        Activity owner = context instanceof Activity ? (Activity) context : null;
        Dialog current = this.dialog;
        // An existing dialog that is showing is kept rather than rebuilt, and so is any existing
        // dialog when context is null. Only its owner is updated. A dialog that exists but is no
        // longer showing is replaced when a context is given.
        if (current != null && (current.isShowing() || context == null)) {
            if (owner != null) {
                current.setOwnerActivity(owner);
            }
            return;
        }
        // With no context, or with an owning Activity that is finishing, nothing is shown and the
        // field keeps its old value.
        if (context == null || (owner != null && owner.isFinishing())) {
            return;
        }
        Dialog newDialog = new Dialog(context);
        // Stored at once so that hide can find and dismiss this dialog.
        this.dialog = newDialog;
        newDialog.requestWindowFeature(1);
        newDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        LinearLayout row1 = new LinearLayout(context);
        LinearLayout row2 = new LinearLayout(context);
        content.addView(row1);
        content.addView(row2);
        this.view1 = dot(context, row1);
        this.view2 = dot(context, row1);
        this.view3 = dot(context, row1);
        this.view4 = dot(context, row2);
        this.view5 = dot(context, row2);
        this.view6 = dot(context, row2);
        // view5 and view6 are shown in turn by the second chain.
        this.view5.setVisibility(8);
        this.view6.setVisibility(8);
        newDialog.setContentView(content);
        Animation first = fade();
        Animation second = fade();
        Animation third = fade();
        // Each listener gets the next animation and an index from 0 to 5. The third listener of
        // each row hands back to that row's first animation, which closes the row's loop of three.
        first.setAnimationListener(new AnimationChainListener(this, second, 0));
        second.setAnimationListener(new AnimationChainListener(this, third, 1));
        third.setAnimationListener(new AnimationChainListener(this, first, 2));
        Animation fourth = fade();
        Animation fifth = fade();
        Animation sixth = fade();
        fourth.setAnimationListener(new AnimationChainListener(this, fifth, 3));
        fifth.setAnimationListener(new AnimationChainListener(this, sixth, 4));
        sixth.setAnimationListener(new AnimationChainListener(this, fourth, 5));
        // Only the head of each chain is started here; the listeners start the animations that
        // follow.
        this.view1.startAnimation(first);
        this.view4.startAnimation(fourth);
        // Back presses and outside touches do not close it, so hide is the way it ends.
        newDialog.setCancelable(false);
        if (owner != null) {
            newDialog.setOwnerActivity(owner);
        }
        newDialog.show();
    }

    /** Closes the dialog if it is showing; callers on a worker thread have it closed on the main thread. */
    public void hide() {
        Dialog current = this.dialog;
        if (current == null) {
            return;
        }
        // Off the main thread, hide posts itself to the main looper and returns without touching
        // the field. The posted call then re-reads dialog and does the dismiss.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(this::hide);
            return;
        }
        if (current.isShowing()) {
            try {
                current.dismiss();
            } catch (IllegalArgumentException e) {
                // The owning screen's window is already gone.
            }
        }
        // Cleared even when the dialog was not showing, so show never reuses a dismissed dialog.
        this.dialog = null;
    }

    private static ImageView dot(Context context, LinearLayout row) {
        // 12 dp converted to pixels. For example, a density of 2.0 gives a 24 px dot with 12 px
        // margins on every side.
        int size = (int) (12 * context.getResources().getDisplayMetrics().density);
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(0xFFFFFFFF);
        ImageView view = new ImageView(context);
        view.setImageDrawable(shape);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.setMargins(size / 2, size / 2, size / 2, size / 2);
        row.addView(view, params);
        return view;
    }

    private static Animation fade() {
        // Fades from full opacity to 0.2 over 300 ms, with no repeat set here; the looping comes
        // from the listeners.
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.2f);
        animation.setDuration(300);
        return animation;
    }
}
