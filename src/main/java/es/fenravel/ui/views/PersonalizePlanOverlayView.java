/*
 * An overlay that dims what lies beneath it and animates a drag hint toward a central view.
 * initView inflates the layout and keeps both image views. startViewAnimation waits until after
 * layout to compute the offset, then starts a new SlideTopBottomAnimation. stopViewAnimation and
 * onDetachedFromWindow tear down the current animation, and only one is held at a time, in
 * slideTopBottomAnimation.
 */
package es.fenravel.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import es.fenravel.R;

public class PersonalizePlanOverlayView extends ConstraintLayout {

    private ImageView dragImageView;
    /**
     * Null when no animation has been started or after stopViewAnimation has run.
     */
    private SlideTopBottomAnimation slideTopBottomAnimation;
    private ImageView centralView;

    public PersonalizePlanOverlayView(Context context) {

        super(context);
        initView(context);
    }

    public PersonalizePlanOverlayView(Context context, AttributeSet attrs) {

        super(context, attrs);
        initView(context);
    }

    public PersonalizePlanOverlayView(Context context,
                                      AttributeSet attrs,
                                      int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {

        LayoutInflater.from(context).inflate(R.layout.main_screen_personalize_plan_overlay, this);

        // A translucent black background, so the screen behind stays visible but dimmed.
        setBackgroundColor(Color.parseColor("#CC000000"));
        // A clickable view consumes touches, so views under the overlay do not receive them.
        setClickable(true);

        dragImageView = findViewById(R.id.drag_down_iv);
        centralView = findViewById(R.id.overlay_view);
    }

    public void startViewAnimation() {

        // Stops the running animation at once, before the post, so it does not keep going until
        // the posted run.
        stopViewAnimation();

        // Posting waits until after the pending layout pass, so getTop and getBottom hold real
        // positions.
        post(new Runnable() {

            @Override
            public void run() {

                // A view that has left the window gets no animation, and a later start replaces
                // the animation of an earlier one.
                if (!isAttachedToWindow()) {
                    return;
                }
                stopViewAnimation();

                int offset;
                if(dragImageView.getBottom() > 0 && centralView.getTop() > 0) {

                    // The gap from the drag image's bottom to the central view's top, less a third
                    // of the image height; for example, 600 − 300 − 90/3 = 270.
                    offset = centralView.getTop() - dragImageView.getBottom() - (dragImageView.getHeight()/3);
                }
                else {

                    // Fallback when either view is not yet positioned; for example, a
                    // 90-pixel-high image gives 225.
                    offset = (int) (dragImageView.getHeight() * 2.5);
                }

                slideTopBottomAnimation = new SlideTopBottomAnimation(offset, dragImageView);
                slideTopBottomAnimation.startDownAnimation();
            }
        });
    }

    public void setOnCentralViewClickListener(View.OnClickListener clickListener) {

        centralView.setOnClickListener(clickListener);
    }

    public void stopViewAnimation() {

        if(slideTopBottomAnimation != null) {

            slideTopBottomAnimation.destroy();
            slideTopBottomAnimation = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {

        super.onDetachedFromWindow();

        // Ends the animation so it is not left running after the view leaves the window.
        stopViewAnimation();
    }

    public ImageView getCentralView() {

        return this.centralView;
    }
}
