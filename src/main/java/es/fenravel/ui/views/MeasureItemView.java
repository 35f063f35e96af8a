/*
 * A compound row of three localized text views, a title, a value and a unit, inflated from one
 * layout. initView gives each child a key taken from a resource entry name in XML and refreshes it
 * at once. The public methods read or overwrite only the value child, so callers can resolve the
 * value's key or show computed text in its place.
 */
package es.fenravel.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import es.fenravel.R;

public class MeasureItemView extends ConstraintLayout {

    private LocalizedTextView tvValue;

    public MeasureItemView(Context context) {

        super(context);
        initView(context, null);
    }

    public MeasureItemView(Context context, AttributeSet attrs) {

        super(context, attrs);
        initView(context, attrs);
    }

    public MeasureItemView(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {

        // Inflates into this layout, so the children are found directly on it.
        LayoutInflater.from(context).inflate(R.layout.measure_item_view, this);

        LocalizedTextView tvTitle = findViewById(R.id.tv_title);
        tvValue = findViewById(R.id.tv_value);
        LocalizedTextView tvValueUnit = findViewById(R.id.tv_unit);

        if(attrs != null) {

            TypedArray typedArray = context.obtainStyledAttributes(attrs,
                    R.styleable.MeasureItemView);

            // Styleable indices: 1 is the title, 0 the value and 2 the unit. A value of 0 means
            // the attribute is absent and leaves that child as the layout set it.
            int titleLabelId = typedArray.getResourceId(1, 0);

            if(titleLabelId != 0) {

                String titleKey = getResources().getResourceEntryName(titleLabelId);
                tvTitle.setTextKey(titleKey);
                // Needed after setTextKey, which only stores the key.
                tvTitle.refreshLocalizedText();
            }

            int valueLabelId = typedArray.getResourceId(0, 0);

            if(valueLabelId != 0) {

                String valueKey = getResources().getResourceEntryName(valueLabelId);
                tvValue.setTextKey(valueKey);
                tvValue.refreshLocalizedText();
            }

            int valueUnitLabelId = typedArray.getResourceId(2, 0);

            if(valueUnitLabelId != 0) {

                String valueUnitKey = getResources().getResourceEntryName(valueUnitLabelId);
                tvValueUnit.setTextKey(valueUnitKey);
                tvValueUnit.refreshLocalizedText();
            }

            typedArray.recycle();
        }
    }

    /**
     * Returns null when the value child has no key.
     */
    public String getValueLocalizedTextByKey() {

        return tvValue.getLocalizedTextByKey();
    }

    public void applyLocalizedValueText(String value) {

        // Writes the text as given, without resolving a key. The stored key stays, so a later
        // refresh of that child would replace this text.
        tvValue.applyLocalizedText(value);
    }

}
