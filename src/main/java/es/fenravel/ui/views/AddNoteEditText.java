package es.fenravel.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import es.fenravel.R;
import es.fenravel.utils.TextManager;

/**
 * Multi-line note input inside a rounded, bordered frame. The frame is the main layout the skin
 * recolours, and the text is read as a plain string.
 */
public class AddNoteEditText extends FrameLayout {

    /**
     * Skin object applied to the frame: its background colour fills it and its border colour
     * draws the stroke.
     */
    public static final String SKIN_TAG = "add_note_edit_text";

    /**
     * Lines the empty input is tall enough for.
     */
    private static final int MIN_LINES = 4;

    private final FrameLayout mainLayout;
    private final EditText editText;

    public AddNoteEditText(Context context) {
        this(context, null);
    }

    public AddNoteEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddNoteEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        float density = getResources().getDisplayMetrics().density;
        int padding = Math.round(12 * density);

        GradientDrawable frame = new GradientDrawable();
        frame.setColor(Color.WHITE);
        frame.setCornerRadius(8 * density);
        frame.setStroke(getResources().getDimensionPixelSize(R.dimen.default_stroke_width),
                ContextCompat.getColor(context, R.color.color_divider));

        mainLayout = new FrameLayout(context);
        mainLayout.setBackground(frame);
        mainLayout.setTag(SKIN_TAG);
        addView(mainLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        editText = new AppCompatEditText(context);
        editText.setBackground(null);
        editText.setGravity(Gravity.TOP | Gravity.START);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE
                | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        editText.setMinLines(MIN_LINES);
        editText.setPadding(padding, padding, padding, padding);
        mainLayout.addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AddNoteEditText);
            // The hint names a string whose localized text is shown.
            int hintId = typedArray.getResourceId(R.styleable.AddNoteEditText_android_hint, 0);
            if (hintId != 0) {
                editText.setHint(TextManager.getTextByRes(context, hintId));
            } else {
                editText.setHint(typedArray.getText(R.styleable.AddNoteEditText_android_hint));
            }
            int maxLength = typedArray.getInt(R.styleable.AddNoteEditText_android_maxLength, 0);
            if (maxLength > 0) {
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            }
            typedArray.recycle();
        }
    }

    /**
     * The frame around the input, to be styled by the skin.
     */
    public View getMainLayout() {
        return mainLayout;
    }

    /**
     * The typed note, or "" when nothing was typed.
     */
    public String getText() {
        Editable text = editText.getText();
        return text == null ? "" : text.toString();
    }
}
