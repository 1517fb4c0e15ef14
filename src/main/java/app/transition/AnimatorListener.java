/*
 * Handles animator events in one of three ways, chosen by mode. Mode 0 keeps a Transition's
 * current animators in step: start adds the animator, and end removes it from that list and from
 * the running-animations map. Mode 1 forwards start, end and cancel to a ViewAnimationListener.
 * Any other mode completes an InsetsAnimation on end.
 */
package app.transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.collection.ArrayMap;
import app.viewcompat.InsetsAnimation;
import app.viewcompat.InsetsCallbacks;
import app.viewcompat.ViewAnimationListener;
import androidx.transition.Transition;
import androidx.transition.TransitionInternals;

public final class AnimatorListener extends AnimatorListenerAdapter {
    public final int mode;
    public final Object target;
    public final Object owner;

    /**
     * Here target is a View; the other constructor sets mode 0, with a Transition as target and
     * the map as owner.
     */
    public AnimatorListener(Object owner, View view, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.target = view;
    }

    public AnimatorListener(Transition transition, ArrayMap runningAnimations) {
        this.mode = 0;
        this.target = transition;
        this.owner = runningAnimations;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        switch (this.mode) {
            case 1:
                ((ViewAnimationListener) this.owner).onCancel();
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
                ((ArrayMap) this.owner).remove(animator);
                TransitionInternals.currentAnimators((Transition) this.target).remove(animator);
                break;
            case 1:
                ViewAnimationListener operation = (ViewAnimationListener) this.owner;
                operation.onEnd();
                break;
            default:
                InsetsAnimation animationInfo = (InsetsAnimation) this.owner;
                // The fraction is forced to 1.0 before onEnd is dispatched to the target view, so
                // handlers see a finished animation even when the animator was cancelled part-way.
                animationInfo.animation.setFraction(1.0F);
                InsetsCallbacks.dispatchOnEnd((View) this.target);
                break;
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        switch (this.mode) {
            case 0:
                TransitionInternals.currentAnimators((Transition) this.target).add(animation);
                break;
            case 1:
                ViewAnimationListener operation = (ViewAnimationListener) this.owner;
                operation.onStart();
                break;
            default:
                super.onAnimationStart(animation);
                break;
        }
    }
}
