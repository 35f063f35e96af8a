package es.fenravel.ui.base.fragment;

import android.app.Activity;
import android.view.View;

import es.fenravel.skins.AppSkins;

/**
 * Implementation of fragment that sets skins when it is initialized.
 */
public abstract class SkinFragment extends BaseFragment {

    /**
     * Both callbacks reapply the skin they are given, covering the skin reported on registration
     * and any later change.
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
    public void onStart () {

        super.onStart();
        // Registered only between onStart and onStop. Removal in onStop keeps the AppSkins
        // singleton from holding a stopped fragment.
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
    protected void applySkin( String skinName ) {

        View[] views = getSkinViews();

        // A null array skips skinning; subclasses can return null before their views exist.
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
