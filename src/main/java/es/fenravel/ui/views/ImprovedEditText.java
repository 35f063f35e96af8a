/*
 * Vertical form field combining a title, an edit box, an error line and an optional validation
 * icon, all configured from XML at construction. Texts are looked up through TextManager by the
 * entry name of the referenced resources. The error line starts invisible and is faded in by
 * showError and out by hideError. Any edit while the error is visible calls hideError, and email
 * fields are trimmed as they are typed. Pressing Done hides the keyboard and passes the current
 * text to the listener set with setOnDoneInputListener.
 */
package es.fenravel.ui.views;

import android.animation.Animator;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.util.Consumer;

import es.fenravel.R;
import es.fenravel.utils.BaseTextWatcher;
import es.fenravel.utils.TextManager;
import es.fenravel.utils.UiUtil;

public class ImprovedEditText extends LinearLayout {

    private String mTitle = "";
    private String mHint = "";
    private String mError = "";
    private boolean isValidationIcon = false;

    /**
     * Null until setOnDoneInputListener is called; the Done handler checks for null before calling
     * it.
     */
    private Consumer<String> onDoneInputListener = null;

    private final EditText etData;
    private final AppCompatImageView ivValidationIcon;
    private final TextView tvTitle;
    private final TextView tvError;

    public ImprovedEditText(Context context) {
        this(context, null);
    }

    public ImprovedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);

        LayoutInflater.from(context).inflate(R.layout.improved_edit_text, this, true);

        etData = findViewById(R.id.et_data);
        ivValidationIcon = findViewById(R.id.iv_validation_icon);
        tvTitle = findViewById(R.id.tv_title);
        tvError = findViewById(R.id.tv_error);

        // Attribute reading and both listeners are set only when attrs is non-null, so a field
        // built in code keeps the layout's defaults and has no Done or edit handling.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ImprovedEditText);

            //Obtenemos los textos a partir de los recursos indicados en el xml
            int titleId = typedArray.getResourceId(R.styleable.ImprovedEditText_localizedTitle, 0);
            // A resource id of 0 means the attribute is absent, and the text keeps its
            // empty-string default.
            if (titleId != 0) {
                mTitle =
                        TextManager.getTextByKey(context, getResources().getResourceEntryName(titleId));
            }
            int hintId = typedArray.getResourceId(R.styleable.ImprovedEditText_localizedHint, 0);
            if (hintId != 0) {
                mHint =
                        TextManager.getTextByKey(context, getResources().getResourceEntryName(hintId));
            }
            int errorId = typedArray.getResourceId(R.styleable.ImprovedEditText_localizedError, 0);
            if (errorId != 0) {
                mError =
                        TextManager.getTextByKey(context, getResources().getResourceEntryName(errorId));
            }
            // When the XML omits imeOptions, IME_NULL is applied; an omitted inputType keeps the layout's one.
            int imeOptions = typedArray.getInt(R.styleable.ImprovedEditText_android_imeOptions, EditorInfo.IME_NULL);
            etData.setImeOptions(imeOptions);

            int inputType = typedArray.getInt(R.styleable.ImprovedEditText_android_inputType, etData.getInputType());
            etData.setInputType(inputType);

            //Validamos si tendra el icono de validacion
            isValidationIcon = typedArray.getBoolean(R.styleable.ImprovedEditText_validationIcon, false);
            //Establecemos los textos que se obtuvieron
            setTitle(mTitle);
            setHint(mHint);
            // setError makes the error visible when its text is non-empty, but the defaults
            // applied below reset it to invisible, so the message only appears through showError.
            setError(mError);

            //Listener para el cierre del teclado
            etData.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        UiUtil.hideKeyboard(getContext(), etData);
                        if (onDoneInputListener != null) {
                            onDoneInputListener.accept(getText());
                        }
                    }
                    // Returning false leaves the action unconsumed, so the editor's own handling
                    // of it still runs after the keyboard is hidden.
                    return false;
                }
            });

            // Valores por defecto para el error y el icono de validacion
            tvError.setVisibility(INVISIBLE);
            // INVISIBLE keeps the error line's space reserved, so showing it later does not shift
            // the layout; the icon stays GONE until the first showError or hideError.
            ivValidationIcon.setVisibility(GONE);

            // Oculta el error al editar y recorta los espacios en el caso de email
            etData.addTextChangedListener(new BaseTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    if (tvError.getVisibility() == VISIBLE) {
                        hideError();
                    }
                    // Masking keeps only the class and variation bits, so extra flags such as
                    // no-suggestions do not stop the email match.
                    if ((etData.getInputType() & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION))
                            == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
                    ) {
                        String string = s.toString().trim();
                        int length = s.length();
                        if (string.length() < length) {
                            s.replace(0, length, string);
                        }
                    }
                }
            });

            typedArray.recycle();
        }
    }

    public void setTitle(String s) {
        mTitle = s;
        // An empty or null title removes the title view from the layout instead of showing an
        // empty line.
        if(TextUtils.isEmpty(mTitle)) {
            tvTitle.setVisibility(GONE);
        } else {
            tvTitle.setVisibility(VISIBLE);
            tvTitle.setText(s);
        }
    }

    public void setHint(String s) {
        mHint = s;
        etData.setHint(s);
    }

    public void setError(String s) {
        mError = s;
        if(TextUtils.isEmpty(mError)) {
            tvError.setVisibility(GONE);
        } else {
            tvError.setVisibility(VISIBLE);
            tvError.setText(s);
        }
    }

    //Muestra el error de forma 'animada'
    public void showError() {
        // Starting from alpha 0 makes the fade always run from transparent; visibility is switched
        // on when the 500 ms animation starts so the fade to full opacity is seen.
        tvError.setAlpha(0);
        tvError.animate().alpha(1).setDuration(500)
                .setListener(new SimpleAnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        tvError.setVisibility(VISIBLE);
                    }
                });

        if(isValidationIcon) {
            ivValidationIcon.setVisibility(VISIBLE);
            ivValidationIcon.setImageResource(R.drawable.ic_block);
        }
    }

    //Esconde el error de forma 'animada'
    public void hideError() {
        // Visibility becomes INVISIBLE only once the fade to 0 finishes, keeping the line's space;
        // this runs on every edit made while the error is visible.
        tvError.animate().alpha(0).setDuration(500)
                .setListener(new SimpleAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        tvError.setVisibility(INVISIBLE);
                    }
                });

        if(isValidationIcon) {
            // With the icon enabled, hiding the error keeps the icon visible but switches it to
            // the check image.
            ivValidationIcon.setVisibility(VISIBLE);
            ivValidationIcon.setImageResource(R.drawable.ic_check);
        }
    }

    public EditText getEditText() {
        return etData;
    }

    public String getText() {
        Editable editable = etData.getText();
        // Null when the edit box has no editable, otherwise the text as typed, which is untrimmed
        // except for email fields.
        return editable!=null ? editable.toString() : null;
    }

    public void setOnDoneInputListener(Consumer<String> onDoneInputListener) {
        this.onDoneInputListener = onDoneInputListener;
    }

    //Listener con callbacks vacios para sobrescribir solo los necesarios
    private class SimpleAnimatorListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animation) {}

        @Override
        public void onAnimationEnd(Animator animation) {}

        @Override
        public void onAnimationCancel(Animator animation) {}

        @Override
        public void onAnimationRepeat(Animator animation) {}
    }
}
