/*
 * A labelled percentage shown both as text and on a progress bar, inflated from one layout.
 * initView gives the label a key from a resource entry name in XML. setPercentValue then updates
 * the number and the bar together, and setLabelText replaces the label directly. applyStyleColor
 * tints only the filled part of the bar.
 */
package es.fenravel.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import es.fenravel.R;
import es.fenravel.interfaces.IStyleColorView;

public class PercentView extends ConstraintLayout
        implements IStyleColorView {

    private TextView textViewPercentLabel;
    private LocalizedTextView textViewLabel;
    private ProgressBar progressBarPercent;

    public PercentView(@NonNull Context context) {

        super(context);
        initView(context, null);
    }

    public PercentView(@NonNull Context context, @Nullable AttributeSet attrs) {

        super(context, attrs);
        initView(context, attrs);
    }

    public PercentView(@NonNull Context context,
                       @Nullable AttributeSet attrs,
                       int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(@NonNull Context context, @Nullable AttributeSet attrs) {

        LayoutInflater.from(context).inflate(R.layout.percent_view_layout, this);

        textViewPercentLabel = findViewById(R.id.tv_percent_label);
        textViewLabel = findViewById(R.id.tv_label);
        progressBarPercent = findViewById(R.id.tv_percent_progress);

        if(attrs != null) {

            TypedArray typedArray = context.obtainStyledAttributes(attrs,
                    R.styleable.PercentView);

            // Index 0 of the PercentView styleable; without it the label keeps its layout text.
            int labelTextId = typedArray.getResourceId(0, 0);

            if(labelTextId != 0) {

                String textLabelKey = getResources().getResourceEntryName(labelTextId);

                textViewLabel.setTextKey(textLabelKey);
                textViewLabel.refreshLocalizedText();
            }

            typedArray.recycle();
        }
    }

    public void setPercentValue(int percent) {

        // The text is not clamped, while ProgressBar clamps progress to 0..max. For example, with
        // a max of 100, a value of 150 shows "150%" over a full bar.
        this.textViewPercentLabel.setText(percent + "%");
        this.progressBarPercent.setProgress(percent);
    }

    public void setLabelText(CharSequence text) {

        // The label's key stays, so a later refreshLocalizedText on the label would replace this
        // text.
        this.textViewLabel.setText(text);
    }

    @Override
    public void applyStyleColor(int ivyColor) {

        // Only a layered drawable has a separate progress layer; any other drawable is left
        // untinted.
        Drawable progressDrawable = progressBarPercent.getProgressDrawable();

        if(progressDrawable instanceof LayerDrawable) {

            LayerDrawable layerDrawable = (LayerDrawable) progressDrawable;
            Drawable drawable = layerDrawable.findDrawableByLayerId(android.R.id.progress);

            // A layer list without the platform progress id has nothing to tint, so the call ends
            // here.
            if(drawable == null) {

                return;
            }

            // SRC_IN keeps the layer's shape and alpha and replaces only its colour, so the
            // background and secondary layers keep their own colours.
            drawable.setColorFilter(new PorterDuffColorFilter(ivyColor,
                    PorterDuff.Mode.SRC_IN));
        }
    }
}
