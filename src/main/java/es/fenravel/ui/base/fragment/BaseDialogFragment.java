/*
 * Dialog fragment base whose getContent helpers fetch text through TextManager. They return an
 * empty string instead of failing while the fragment has no context. The varargs form passes its
 * arguments on to TextManager.getTextByRes.
 */
package es.fenravel.ui.base.fragment;

import android.content.Context;

import androidx.fragment.app.DialogFragment;

import es.fenravel.utils.TextManager;

public class BaseDialogFragment extends DialogFragment {

    public String getContent(int resId){
        Context context = getContext();
        return context == null ? "" : TextManager.getText(context, resId);
    }

    public String getContent(int resId, Object ... args){
        Context context = getContext();
        return context == null ? "" : TextManager.getTextByRes(context, resId, args);
    }
}
