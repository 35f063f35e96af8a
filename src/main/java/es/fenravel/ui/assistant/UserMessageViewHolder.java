/*
 * Binds one user chat message, which is shown either as an editable field or as read-only text,
 * next to a mark icon. Focus, the keyboard's Done action, text edits and taps are all forwarded to
 * IActionListener with the adapter position. Events are dropped when the holder has no position or
 * no listener. Editing starts when the field gains focus and the listener reports data for that
 * row, which also switches the icon to a check. Done switches the icon back to a pencil, hides the
 * keyboard, ends edit mode and then accepts the data.
 */
package es.fenravel.ui.assistant;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import es.fenravel.R;
import es.fenravel.skins.AppSkins;
import es.fenravel.utils.UiUtil;

public class UserMessageViewHolder extends BaseChatMessageViewHolder implements View.OnFocusChangeListener, TextView.OnEditorActionListener, TextWatcher, View.OnClickListener {
    protected EditText etData;
    protected TextView tvData;
    @Nullable
    private IActionListener actionListener;
    protected AppCompatImageView ivMark;

    /**
     * Uses invisible rather than gone, so the input keeps its layout space, unlike
     * goneTextDataView.
     */
    public void goneInputView() {
        UiUtil.setViewInvisible(etData);
    }

    public void showInputView() {
        UiUtil.setViewVisible(etData);
    }

    public void goneTextDataView() {
        UiUtil.setViewGone(tvData);
    }

    public void showTextDataView() {
        UiUtil.setViewVisible(tvData);
    }

    public void setDataText(CharSequence dataText) {
        this.tvData.setText(dataText);

    }

    /**
     * Setting the text fires afterTextChanged, so a bound row with available data also pushes this
     * text to applyTextData.
     */
    public void setInputViewData(CharSequence hintText, CharSequence dataText) {
        this.etData.setText(dataText);
        this.etData.setHint(hintText);
    }

    public void setMarkImageResource(@DrawableRes int markIconId) {
        this.ivMark.setImageResource(markIconId);
    }

    public void clearFocusAndKeyboard() {
        etData.clearFocus();
        UiUtil.hideKeyboard(itemView.getContext(), etData);
    }

    public void requestFocusAndKeyboard() {
        etData.requestFocus();
        UiUtil.showKeyboard(itemView.getContext(), etData);
    }

    public UserMessageViewHolder(View itemView, @Nullable final IActionListener actionListener) {
        super(itemView);

        this.actionListener = actionListener;

        this.etData = itemView.findViewById(R.id.et_data);
        this.tvData = itemView.findViewById(R.id.tv_data);
        this.ivMark = itemView.findViewById(R.id.iv_mark);

        // Listeners are set after the fields are assigned because each callback reads them.
        this.etData.setOnFocusChangeListener(this);
        this.etData.setOnEditorActionListener(this);
        this.etData.addTextChangedListener(this);
        this.tvData.setOnClickListener(this);
        this.ivMark.setOnClickListener(this);

        // The tail drawable is tinted with the bubble colour; SRC_ATOP keeps its shape and
        // replaces its colour.
        ivMessageTail.getDrawable().setColorFilter(AppSkins.getInstance().getBubbleColor(), PorterDuff.Mode.SRC_ATOP);

        AppSkins.getInstance().apply(flMessageContainer);

    }




    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int position = getAdapterPosition();

        if (position == RecyclerView.NO_POSITION) return;

        if (this.actionListener != null) {
            // Only gaining focus is handled; losing focus does not leave edit mode, which ends
            // through the Done action instead.
            if (hasFocus && actionListener.isDataAvailable(position)) {
                actionListener.onEditModeChanged(true, position);
                ivMark.setImageResource(R.drawable.ic_check_white);
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        if (actionId == EditorInfo.IME_ACTION_DONE) {

            // The icon and keyboard are reset before the position check, so this happens even when
            // the holder is no longer bound.
            ivMark.setImageResource(R.drawable.ic_pencil);


            etData.clearFocus();
            UiUtil.hideKeyboard(itemView.getContext(), etData);

            int position = getAdapterPosition();

            if (position == RecyclerView.NO_POSITION) return false;

            if (this.actionListener != null) {
                if (actionListener.isDataAvailable(position)) {
                    // Edit mode is closed before the data is accepted, in that order.
                    actionListener.onEditModeChanged(false, position);
                    actionListener.onDataAccepted(position);
                }
            }

        }

        // Returning false lets the default editor action handling run as well.
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable e) {
        int position = getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) return;

        if (this.actionListener != null) {
            if (actionListener.isDataAvailable(position)) {
                // Sends the whole current text on every change, not only the edited part.
                actionListener.applyTextData(etData.getText().toString(), position);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // One listener serves both views and dispatches by id. The holder passes itself, so the
        // listener can call methods such as requestFocusAndKeyboard.
        if (v.getId() == R.id.iv_mark) {

            int position = getAdapterPosition();

            if (position == RecyclerView.NO_POSITION) return;

            if (this.actionListener != null) this.actionListener.onMarkClicked(this, position);
        } else if (v.getId() == R.id.tv_data) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            if (this.actionListener != null) this.actionListener.onDataClicked(this, position);
        }
    }

    @Override
    public void showInOneThread(boolean showBubbleAndTail) {
        super.showInOneThread(showBubbleAndTail);
        // Skins are applied again after the base handling, so the tail and container keep their
        // skin styling.
        AppSkins.getInstance().apply(ivMessageTail, flMessageContainer);
    }

    @Override
    protected Drawable createSameThreadDrawable() {
        int color = Color.parseColor("#8984ED");
        // mutate gives this bubble its own drawable state, so later tinting does not spread to
        // other drawables built from the same source.
        return UiUtil.createSimpleBubbleDrawable(itemView.getContext(), color).mutate();
    }

    @Override
    protected Drawable createDiffThreadDrawable() {
        return UiUtil.createUserTailBubbleDrawable(itemView.getContext()).mutate();
    }

    public interface IActionListener {
        void onDataAccepted(int position);

        void onDataClicked(UserMessageViewHolder userMessageViewHolder, int position);

        void onMarkClicked(UserMessageViewHolder userMessageViewHolder, int position);

        /**
         * Gates the edit-mode, accept and text callbacks: when it returns false, focus, Done and
         * typing are not reported.
         */
        boolean isDataAvailable(int position);

        void onEditModeChanged(boolean editMode, int position);

        void applyTextData(String textData, int position);
    }
}
