/*
 * Runs two looping loading animations by chaining one shared Animation across ImageViews: when it
 * ends on one view, the listener clears that view and starts the same Animation on the next. Steps
 * 0 to 2 cycle view1, view2, view3 and back to view1. Steps 3 and 4 reveal view5 and then view6,
 * and any higher step hides both and restarts on view4, so view4 to view6 fill in and then reset.
 */
package app.listeners;

import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * step must match the view being animated, because onAnimationEnd picks the view to clear by step
 * and not from its Animation argument.
 */
public final class AnimationChainListener implements Animation.AnimationListener {
    public final int step;
    public final LoadingIndicator imageViews;
    public final Animation animation;

    public AnimationChainListener(LoadingIndicator imageViews, Animation animation, int i) {
        this.step = i;
        this.imageViews = imageViews;
        this.animation = animation;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        switch (this.step) {
            case 0:
                Object obj = this.imageViews.view1;
                ImageView imageView = (ImageView) obj;
                imageView.clearAnimation();
                this.imageViews.view2.startAnimation(this.animation);
                return;
            case 1:
                Object obj2 = this.imageViews.view2;
                ImageView imageView2 = (ImageView) obj2;
                imageView2.clearAnimation();
                this.imageViews.view3.startAnimation(this.animation);
                return;
            case 2:
                Object obj3 = this.imageViews.view3;
                ImageView imageView3 = (ImageView) obj3;
                imageView3.clearAnimation();
                this.imageViews.view1.startAnimation(this.animation);
                return;
            case 3:
                Object obj4 = this.imageViews.view4;
                ImageView imageView4 = (ImageView) obj4;
                imageView4.clearAnimation();
                ImageView imageView5 = this.imageViews.view5;
                // Visibility 0 is View.VISIBLE; view5 is shown before it animates because the last
                // step of this sequence hides it.
                imageView5.setVisibility(0);
                this.imageViews.view5.startAnimation(this.animation);
                return;
            case 4:
                Object obj5 = this.imageViews.view5;
                ImageView imageView6 = (ImageView) obj5;
                imageView6.clearAnimation();
                ImageView imageView7 = this.imageViews.view6;
                imageView7.setVisibility(0);
                this.imageViews.view6.startAnimation(this.animation);
                return;
            default:
                ImageView imageView8 = this.imageViews.view6;
                imageView8.clearAnimation();
                // Visibility 8 is View.GONE, which takes view5 and view6 out of layout before the
                // sequence restarts on view4.
                this.imageViews.view6.setVisibility(8);
                this.imageViews.view5.setVisibility(8);
                this.imageViews.view4.startAnimation(this.animation);
                return;
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        int i = this.step;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        int i = this.step;
    }
}
