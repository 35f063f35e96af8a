package es.fenravel.ui.base.activity;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import es.fenravel.skins.AppSkins;
import es.fenravel.ui.views.LocalizedTextView;
import es.fenravel.utils.TextManager;

/**
 * Root of every activity: applies the app skin to getSkinViews(), gives localized texts and shows
 * dialog fragments without losing them to a saved state.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * A dialog asked for while the state was saved; it is shown on the next onStart.
     */
    private DialogFragment pendingDialogFragment;
    private String pendingDialogFragmentTag;

    /**
     * Both callbacks reapply the skin they are given, so the skin reported on registration and
     * every later change are handled alike.
     */
    private AppSkins.AppSkinsListener appSkinsListener = new AppSkins.AppSkinsListener() {

        @Override
        public void onAttachSkinListener(String skinName) {
            applySkin(skinName);
        }

        @Override
        public void onChangeSkin(String skinName) {
            applySkin(skinName);
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only while the activity is started. The removal in onStop keeps the AppSkins
        // singleton from holding a stopped activity.
        AppSkins.getInstance().addListener(appSkinsListener);

        if (pendingDialogFragment != null) {
            DialogFragment dialogFragment = pendingDialogFragment;
            String tag = pendingDialogFragmentTag;
            pendingDialogFragment = null;
            pendingDialogFragmentTag = null;
            tryShowCustomDialogFragment(dialogFragment, tag);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppSkins.getInstance().removeListener(appSkinsListener);
    }

    /**
     * Apply the given skin to the {@link View}s returned by {@link #getSkinViews()} method.
     * @param skinName Skin's name we want to apply.
     */
    protected void applySkin(String skinName) {
        View[] views = getSkinViews();

        // A null array skips skinning; subclasses can return null before their views exist.
        if (views != null) AppSkins.getInstance().apply(skinName, views);
    }

    /**
     * Get the given views that we want to modify its skin when the skin of the app changes.
     *
     * @return Views we want to modify its skin.
     */
    protected abstract View[] getSkinViews();

    public String getContent(int resId) {
        return TextManager.getText(this, resId);
    }

    public String getContent(int resId, Object... args) {
        return TextManager.getTextByRes(this, resId, args);
    }

    /**
     * The view keeps the key of resId, so a later language change relabels it; args fill the
     * placeholders of the localized text.
     */
    public void setText(LocalizedTextView textView, int resId, Object... args) {
        textView.setTextKey(TextManager.getKeyByRes(this, resId));
        TextManager.applyFormattedText(textView, args);
    }

    /**
     * Shows the dialog tagged with its class name.
     */
    public void showDialog(DialogFragment fragment) {
        tryShowCustomDialogFragment(fragment, fragment.getClass().getSimpleName());
    }

    /**
     * Nothing is shown once the activity is finishing. After the state was saved the dialog is
     * held and shown on the next onStart, so it is not lost; a later request replaces a held one.
     */
    public void tryShowCustomDialogFragment(DialogFragment fragment, String tag) {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.isStateSaved()) {
            pendingDialogFragment = fragment;
            pendingDialogFragmentTag = tag;
            return;
        }

        try {
            fragment.show(fragmentManager, tag);
        } catch (IllegalStateException e) {
            pendingDialogFragment = fragment;
            pendingDialogFragmentTag = tag;
        }
    }
}
