/*
 * Runs a different listener action for each of several unrelated owner types, chosen by mode: mode
 * 0 ends a Transition, 1 tints an AnimatedIcon from its callbacks' check boxes, 2 dismisses a
 * dialog, 3 restarts a RepeatingAnimation, 4 clears an ActionBarOverlayLayout's fling state, 5
 * disables a ControlView while the animation runs, and any other mode clears a
 * HideBottomViewOnScrollBehavior's animator on end. The owner must have the type its mode expects,
 * or the first callback that casts it throws ClassCastException.
 */
package app.transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.res.ColorStateList;

import androidx.appcompat.widget.ActionBarOverlayLayout;
import androidx.appcompat.widget.ActionBarOverlayInternals;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;
import com.google.android.material.behavior.HideBottomViewInternals;

import java.util.ArrayList;

import app.checkbox.IconAnimationCallback;
import app.checkbox.TintedCheckBox;
import app.controls.ControlView;
import app.dialogs.AnimatedDialog;
import app.graphics.AnimatedIcon;
import app.progress.RepeatingAnimation;
import app.tint.TintHelper;
import androidx.transition.Transition;
import androidx.transition.TransitionInternals;

public final class AnimatorCallbackListener extends AnimatorListenerAdapter {
    /**
     * Set once at construction, so one instance always takes the same branch in every callback.
     */
    public final int mode;
    public final Object owner;

    public AnimatorCallbackListener(Object owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Only modes 4 and 5 react to cancel, and they do what they do on end, so the owner is
        // reset however the animation stops; other modes reach the adapter's empty method.
        switch (this.mode) {
            case 4:
                ActionBarOverlayLayout barOverlayLayout = (ActionBarOverlayLayout) this.owner;
                ActionBarOverlayInternals.setTopAnimator(barOverlayLayout, null);
                ActionBarOverlayInternals.setAnimatingForFling(barOverlayLayout, false);
                break;
            case 5:
                ControlView promptView = (ControlView) this.owner;
                promptView.setEnabled(true);
                promptView.innerView.setEnabled(true);
                break;
            default:
                super.onAnimationCancel(animation);
                break;
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (this.mode) {
            case 0:
                Transition transition = (Transition) this.owner;
                TransitionInternals.end(transition);
                // Unregisters itself so a later run of this animator no longer ends the
                // transition.
                animator.removeListener(this);
                break;
            case 1:
                AnimatedIcon icon = (AnimatedIcon) this.owner;
                // Loops over a copy, so changes to icon.callbacks during the loop don't affect it;
                // each callback with a tint list overwrites the previous one, so the last non-null
                // list wins.
                ArrayList<IconAnimationCallback> childList = new ArrayList<>(icon.callbacks);
                int size = childList.size();
                for (int index = 0; index < size; index++) {
                    IconAnimationCallback callback = childList.get(index);
                    ColorStateList background = callback.checkBox.iconTintList;
                    if (background != null) {
                        TintHelper.setTintList(icon, background);
                    }
                }
                break;
            case 2:
                AnimatedDialog dialog = (AnimatedDialog) this.owner;
                dialog.dialog.dismiss();
                break;
            case 3:
                RepeatingAnimation animation = (RepeatingAnimation) this.owner;
                animation.resetProperties();
                // Resetting and then starting the animator from its own end callback makes the
                // animation repeat after every pass.
                animation.animator.start();
                break;
            case 4:
                ActionBarOverlayLayout barOverlayLayout = (ActionBarOverlayLayout) this.owner;
                ActionBarOverlayInternals.setTopAnimator(barOverlayLayout, null);
                ActionBarOverlayInternals.setAnimatingForFling(barOverlayLayout, false);
                break;
            case 5:
                ControlView promptView = (ControlView) this.owner;
                promptView.setEnabled(true);
                promptView.innerView.setEnabled(true);
                break;
            default:
                HideBottomViewOnScrollBehavior bottomViewOnScrollBehavior = (HideBottomViewOnScrollBehavior) this.owner;
                HideBottomViewInternals.clearCurrentAnimator(bottomViewOnScrollBehavior);
                break;
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        switch (this.mode) {
            case 1:
                AnimatedIcon icon = (AnimatedIcon) this.owner;
                ArrayList<IconAnimationCallback> childList = new ArrayList<>(icon.callbacks);
                int size = childList.size();
                for (int index = 0; index < size; index++) {
                    TintedCheckBox checkBox = childList.get(index).checkBox;
                    ColorStateList fillColor = checkBox.iconTintList;
                    if (fillColor != null) {
                        // Applies the one color the list gives for the check box's iconState, or
                        // the list's default color when no state matches; on end the whole list is
                        // applied instead.
                        TintHelper.setTint(icon, fillColor.getColorForState(checkBox.iconState, fillColor.getDefaultColor()));
                    }
                }
                break;
            case 5:
                ControlView promptView = (ControlView) this.owner;
                // Disabling both the view and its innerView blocks input for the animation's
                // length; end and cancel enable both again.
                promptView.setEnabled(false);
                promptView.innerView.setEnabled(false);
                break;
            default:
                super.onAnimationStart(animation);
                break;
        }
    }
}
