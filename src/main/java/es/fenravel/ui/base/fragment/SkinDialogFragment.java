package es.fenravel.ui.base.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import es.fenravel.skins.AppSkins;

/**
 * Implementation of a dialog that sets the skin when it is initialized.
 */
public abstract class SkinDialogFragment extends FullScreenDialogFragment {

    /**
     * Both callbacks reapply the skin they are given, so the skin reported on registration and
     * every later change are handled alike.
     */
    private AppSkins.AppSkinsListener appSkinsListener = new AppSkins.AppSkinsListener() {

        @Override
        public void onAttachSkinListener ( String skinName ) {

            applySkin( skinName );
        }

        @Override
        public void onChangeSkin ( String skinName ) {

            applySkin( skinName );
        }
    };

    @Override
    public Dialog onCreateDialog ( Bundle savedInstanceState ) {

        Dialog dialog = super.onCreateDialog( savedInstanceState );

        Window window = dialog.getWindow();

        if (window != null) {
            // requestFeature must run before the dialog's content is set. That is why it is done
            // here and not later in the lifecycle.
            window.requestFeature( Window.FEATURE_NO_TITLE );
        }

        return dialog;
    }

    @Override
    public void onStart () {

        super.onStart();
        // Registered only while the dialog is started. The matching removal in onStop keeps the
        // singleton from holding a stopped dialog.
        AppSkins.getInstance().addListener( appSkinsListener );
    }

    @Override
    public void onStop () {

        super.onStop();
        AppSkins.getInstance().removeListener( appSkinsListener );
    }

    /**
     * Apply the given skin to the {@link View}s returned by {@link #getSkinViews()} method.
     * @param skinName Skin's name we want to apply.
     */
    protected void applySkin ( String skinName ) {

        View[] views = getSkinViews();

        // A null array from getSkinViews() skips skinning altogether.
        if (views != null) AppSkins.getInstance().apply( skinName, views );
    }

    /**
     * Get the given views that we want to modify its skin when the skin of the app changes.
     *
     * @return Views we want to modify its skin.
     */
    protected abstract View[] getSkinViews();

    protected void closeActivity() {

        Activity activity = getActivity();
        if (activity != null) activity.finish();
    }
}
