/*
 * Shows a free-text box where the user types the purpose of a telemedicine visit and pushes every
 * edit to the inherited mListener. Each change is trimmed and sent through applyVisitPurpose, and
 * the Next button label switches between "next" for non-empty text and "skip" for empty text. The
 * keyboard Done action and a tap on the mark icon both hide the keyboard. getSkinViews returns the
 * root view, the message tail and the message container so the base class can style them.
 */
package es.fenravel.ui.telemedicine;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import es.fenravel.R;
import es.fenravel.utils.UiUtil;

public class TelemedicinePurposeVisitFragment extends TelemedicineBaseFragment {
    private EditText     etData;
    private LinearLayout llMessageContainer;
    private ImageView    ivMessageTail;

    public static TelemedicinePurposeVisitFragment newInstance() {
        return new TelemedicinePurposeVisitFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_telemedicine_purpose_visit, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // These fields are assigned only here, so getSkinViews returns meaningful views only after
        // onViewCreated has run.
        etData = view.findViewById(R.id.et_data);
        llMessageContainer = view.findViewById(R.id.ll_message_container);
        ivMessageTail = view.findViewById(R.id.iv_message_tail);

        // Returning false marks the action as not consumed, so the editor's own Done handling
        // still runs after the keyboard is hidden.
        etData.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    UiUtil.hideKeyboard(getContext(), etData);
                }
                return false;
            }
        });

        etData.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // With no listener attached, the text is not forwarded and the button label is
                // left unchanged.
                if (mListener == null) {
                    return;
                }

                // Trimming means whitespace-only input counts as empty: "   " becomes "", so the
                // label falls back to skip.
                String message = s == null ? null : s.toString().trim();
                mListener.applyVisitPurpose(message);

                // TextUtils.isEmpty treats both null and "" as empty, which covers the
                // null-Editable branch above.
                if (!TextUtils.isEmpty(message)) {
                    mListener.onChangeNextButtonName(R.string.telemedicine_next);
                } else {
                    mListener.onChangeNextButtonName(R.string.telemedicine_skip);
                }
            }
        });

        // Tapping the mark icon only dismisses the keyboard. The text has already been delivered
        // by the watcher, so nothing is submitted here.
        view.findViewById(R.id.iv_mark).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiUtil.hideKeyboard(getContext(), etData);
            }
        });
    }

    @Override
    protected View[] getSkinViews() {
        return new View[] {
                getView(),
                ivMessageTail,
                llMessageContainer
        };
    }
}
