package es.fenravel.utils;

import android.text.TextWatcher;

/**
 * TextWatcher with empty before and on-change callbacks, so users override only
 * afterTextChanged.
 */
public abstract class BaseTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Do Nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Do Nothing
    }
}
