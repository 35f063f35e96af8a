/*
 * Moves a view down by a pixel offset over 1500 ms and back up over 500 ms, in an endless loop,
 * with both animators acting on the view's translationY. The end of each animator starts the
 * other, and the loop runs until destroy cuts the chain and drops both animators.
 */
package es.fenravel.ui.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

public class SlideTopBottomAnimation {

    private ObjectAnimator mAnimationMoveDown;
    private ObjectAnimator mAnimationMoveUp;

    public SlideTopBottomAnimation(int offset, View view) {
        mAnimationMoveDown = ObjectAnimator.ofFloat(view, "translationY",
                0.0F, offset);
        mAnimationMoveDown.setDuration(1500);
        mAnimationMoveDown.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                startUpAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });

        mAnimationMoveUp = ObjectAnimator.ofFloat(view, "translationY",
                offset, 0.0F);
        mAnimationMoveUp.setDuration(500);
        mAnimationMoveUp.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                startDownAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
    }

    public void startDownAnimation() {
        if (mAnimationMoveDown != null) {
            mAnimationMoveDown.start();
        }
    }

    public void startUpAnimation() {
        if (mAnimationMoveUp != null) {
            mAnimationMoveUp.start();
        }
    }

    /**
     * Listeners are removed before cancel because cancelling an animator also reports its end,
     * which would start the other animator and restart the loop. Once the fields are nulled, both
     * start methods do nothing, so this instance cannot be restarted.
     */
    public void destroy() {
        if (mAnimationMoveDown != null) {
            mAnimationMoveDown.removeAllListeners();
            mAnimationMoveDown.cancel();
            mAnimationMoveDown = null;
        }

        if (mAnimationMoveUp != null) {
            mAnimationMoveUp.removeAllListeners();
            mAnimationMoveUp.cancel();
            mAnimationMoveUp = null;
        }
    }
}
