package es.fenravel.ui.base.fragment;

import android.os.Bundle;

/**
 * Dialog that covers the whole screen: its window uses a non-floating theme without a title bar.
 */
public class FullScreenDialogFragment extends BaseDialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the dialog is created, so the window already fills the screen when shown.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar);
    }
}
