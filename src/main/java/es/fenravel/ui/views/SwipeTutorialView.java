/*
 * An overlay layout that shows a drag-down hint text, an image sliding down and up in a loop, and
 * a button that dismisses the hint. init inflates the layout and builds the slide animation on the
 * hint image. The host starts and stops that animation through startAnimation and stopAnimation,
 * and its click listener is routed to the button.
 */
package es.fenravel.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import es.fenravel.R;
import es.fenravel.utils.TextManager;

public class SwipeTutorialView extends RelativeLayout {
    private Button gotItButton;
    private TextView mDragDownTv;
    private SlideTopBottomAnimation slideTopBottomAnimation;

    public SwipeTutorialView(Context context) {
        super(context);
        init(context);
    }

    public SwipeTutorialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SwipeTutorialView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.swipe_tutorial_layout, this);
        gotItButton = findViewById(R.id.btn_got_it);
        mDragDownTv = findViewById(R.id.drag_down_tv);
        setBackgroundColor(context.getResources().getColor(R.color.background_swipe_tutorial_layout));
        // Consuming every touch keeps touches from passing through the overlay to the views
        // beneath it.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        int dashMaxWidth = context.getResources().getDimensionPixelSize(R.dimen.swipe_tutorial_image_size_2);
        // The slide distance is three times the image dimension, in pixels.
        slideTopBottomAnimation = new SlideTopBottomAnimation(dashMaxWidth * 3, findViewById(R.id.drag_down_iv));
        gotItButton.setText(TextManager.getText(getContext(), R.string.tutorial_drag_down_tip_got_it));
    }

    /**
     * Clicks go to the button only; this call gives the overlay itself no click listener.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        gotItButton.setOnClickListener(onClickListener);
    }

    public void setText(int textResId) {
        mDragDownTv.setText(textResId);
    }

    public void setText(String text) {
        mDragDownTv.setText(text);
    }

    public void startAnimation() {
        slideTopBottomAnimation.startDownAnimation();
    }

    /**
     * The animation is destroyed rather than paused and is never rebuilt, so startAnimation has no
     * effect afterwards.
     */
    public void stopAnimation() {
        slideTopBottomAnimation.destroy();
    }
}
