/*
 * Loops three small views along short two-segment paths to make a bobbing bubble effect. The
 * constructor builds one AnimatorSet with one animator per bubble. Each animator moves its view's
 * x and y along a Path whose points are converted from dp to pixels, lasts 700 ms and bounces back
 * and forth forever. Nothing moves until startAnimation is called, and stopAnimation cancels that
 * same set, so it can be started again.
 */
package es.fenravel.ui.views;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import es.fenravel.R;
import es.fenravel.utils.UiUtil;

public class BubblesView extends LinearLayout {

    private AnimatorSet mAnimatorSet;

    public BubblesView(Context context) {
        this(context, null);
    }

    public BubblesView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.bubbles_view, this, true);
        this.setOrientation(LinearLayout.VERTICAL);

        mAnimatorSet = new AnimatorSet();

        Path path1 = new Path();
        // Path points are absolute x/y positions inside the parent, e.g. bubble 1 goes from (40,
        // -10) dp through (20, -5) to (0, -10) and back, taking 1.4 s per round trip.
        path1.moveTo(UiUtil.dpToPx(context, 40), UiUtil.dpToPx(context, -10));
        path1.lineTo(UiUtil.dpToPx(context, 20), UiUtil.dpToPx(context, -5));
        path1.lineTo(0, UiUtil.dpToPx(context, -10));
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(findViewById(R.id.view_bubble1), "x", "y", path1);
        animator1.setRepeatMode(ValueAnimator.REVERSE);
        animator1.setRepeatCount(ValueAnimator.INFINITE);
        animator1.setDuration(700);

        Path path2 = new Path();
        // Bubbles 2 and 3 follow the same shape at half and a quarter of the width: 20 and 10 dp
        // across, dipping 5 dp down at the midpoint.
        path2.moveTo(UiUtil.dpToPx(context, 20), 0);
        path2.lineTo(UiUtil.dpToPx(context, 10), UiUtil.dpToPx(context, 5));
        path2.lineTo(0, 0);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(findViewById(R.id.view_bubble2), "x", "y", path2);
        animator2.setRepeatMode(ValueAnimator.REVERSE);
        animator2.setRepeatCount(ValueAnimator.INFINITE);
        animator2.setDuration(700);

        Path path3 = new Path();
        path3.moveTo(UiUtil.dpToPx(context, 10), 0);
        path3.lineTo(UiUtil.dpToPx(context, 5), UiUtil.dpToPx(context, 5));
        path3.lineTo(0, 0);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(findViewById(R.id.view_bubble3), "x", "y", path3);
        animator3.setRepeatMode(ValueAnimator.REVERSE);
        animator3.setRepeatCount(ValueAnimator.INFINITE);
        animator3.setDuration(700);

        mAnimatorSet.playTogether(animator1, animator2, animator3);
    }

    public void startAnimation() {
        mAnimatorSet.start();
    }

    public void stopAnimation() {
        mAnimatorSet.cancel();
    }
}
