/*
 * Shows either the privacy policy or the terms of service in a WebView, using HTML files bundled
 * under the app's assets. The file chosen is the one that best matches the device country and the
 * current app language. newInstance stores the requested Type in the arguments under "KEY_TYPE",
 * and onViewCreated reads it back. It then lowercases both codes and hands them to one of two
 * lookup methods that follow the same search order. Each lookup tries a folder named after the
 * country first, then a language-named file at the top of the document folder, and finally a fixed
 * default asset URL.
 */
package es.fenravel.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import es.fenravel.FenraVelApplication;
import es.fenravel.R;
import es.fenravel.ui.base.fragment.SkinFragment;
import es.fenravel.utils.TextManager;
import es.fenravel.utils.Throws;
import es.fenravel.utils.Utils;

import java.io.IOException;

public class TermsAndPolicyFragment extends SkinFragment {

    /**
     * Per-country default file names, used when a country folder exists but holds no file for the
     * current language.
     */
    private static final String POLICY_DEFAULT_FILE_NAME = "privacy_policy";
    private static final String TERMS_DEFAULT_FILE_NAME = "terms";

    private static final String HTML = ".html";
    private static final String SEPARATOR = "/";

    private static final String POLICY_DIR_NAME = "privacy";
    private static final String TERMS_DIR_NAME = "terms";

    /**
     * Final fallbacks, returned when no country folder or language file matches, or when listing
     * the assets fails.
     */
    private static final String DEFAULT_POLICY_FILE_PATH = "file:///android_asset/privacy/privacy_policy.html";
    private static final String DEFAULT_TERMS_FILE_PATH = "file:///android_asset/terms/terms.html";
    private static final String ASSETS_ROOT_PATH = "file:///android_asset/";


    /**
     * onViewCreated reads the type from "KEY_TYPE", so the fragment has to be created here rather
     * than with the bare constructor.
     */
    public static TermsAndPolicyFragment newInstance(Type action) {
        Bundle args = new Bundle();
        args.putSerializable("KEY_TYPE", action);

        TermsAndPolicyFragment fragment = new TermsAndPolicyFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_terms_and_policy, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        Throws.requiredKeys(args, "KEY_TYPE");

        // The inflated root may itself be the WebView; otherwise the WebView is looked up by id
        // inside it.
        WebView webView = view instanceof WebView ? (WebView) view : view.findViewById(R.id.webView);

        Type type = (Type) args.getSerializable("KEY_TYPE");
        // A null type leaves the WebView empty.
        if (type != null) {
            Context context = FenraVelApplication.getApp();
            // Country folders are matched ignoring case, but the language suffix is matched with a
            // case-sensitive endsWith, so asset file names need lowercase language codes.
            String userCountryCode = Utils.getDeviceCountryCode(context).toLowerCase();
            String currentLanguage = TextManager.getCurrentLanguage().toLowerCase();
            switch (type) {
                case POLICY:
                    webView.loadUrl(getWebViewPrivacyUrl(userCountryCode, currentLanguage));
                    break;
                case TERMS:
                    webView.loadUrl(getTermsOfServiceUrl(userCountryCode, currentLanguage));
                    break;
            }
        }
    }

    private String getTermsOfServiceUrl(String userCountryCode, String currentLanguage) {
        try {
            String[] countriesResource = FenraVelApplication.getApp().getAssets().list(TERMS_DIR_NAME);
            if (countriesResource != null && countriesResource.length > 0) {
                for (String value : countriesResource) {
                    if (value.equalsIgnoreCase(userCountryCode)) {
                        String[] currentLang = FenraVelApplication.getApp().getAssets().list(TERMS_DIR_NAME + SEPARATOR + value);
                        if (currentLang != null && currentLang.length > 0) {
                            for (String lang : currentLang) {
                                if (lang.endsWith(currentLanguage + HTML)) {
                                    return ASSETS_ROOT_PATH + TERMS_DIR_NAME + SEPARATOR + value + SEPARATOR + lang;
                                }
                            }
                            return ASSETS_ROOT_PATH + TERMS_DIR_NAME + SEPARATOR + value + SEPARATOR + TERMS_DEFAULT_FILE_NAME + HTML;
                        } else {
                            // An empty or unlistable country folder ends the country scan and
                            // falls through to the top-level language search.
                            break;
                        }
                    }
                }
                for (String value : countriesResource) {
                    if (value.endsWith(currentLanguage + HTML)) {
                        return ASSETS_ROOT_PATH + TERMS_DIR_NAME + SEPARATOR + value;
                    }
                }
                // Reached when terms/ has entries but none match; an empty or null listing reaches
                // the last return instead.
                return DEFAULT_TERMS_FILE_PATH;
            }
        } catch (IOException e) {
            // A failure to list assets is only printed, and the default URL is used.
            e.printStackTrace();
        }
        return DEFAULT_TERMS_FILE_PATH;
    }

    /**
     * Uses the same search order as getTermsOfServiceUrl, but under the privacy folder, with
     * privacy_policy.html as the per-country default.
     */
    private String getWebViewPrivacyUrl(String countryCode, String currentLanguage) {
        try {
            String[] countriesResource = FenraVelApplication.getApp().getAssets().list(POLICY_DIR_NAME);
            if (countriesResource != null && countriesResource.length > 0) {
                for (String value : countriesResource) {
                    if (value.equalsIgnoreCase(countryCode)) {
                        String[] currentLang = FenraVelApplication.getApp().getAssets().list(POLICY_DIR_NAME + SEPARATOR + value);
                        if (currentLang != null && currentLang.length > 0) {
                            for (String lang : currentLang) {
                                if (lang.endsWith(currentLanguage + HTML)) {
                                    return ASSETS_ROOT_PATH + POLICY_DIR_NAME + SEPARATOR + value + SEPARATOR + lang;
                                }
                            }
                            return ASSETS_ROOT_PATH + POLICY_DIR_NAME + SEPARATOR + value + SEPARATOR + POLICY_DEFAULT_FILE_NAME + HTML;
                        } else {
                            break;
                        }
                    }
                }
                for (String value : countriesResource) {
                    if (value.endsWith(currentLanguage + HTML)) {
                        return ASSETS_ROOT_PATH + POLICY_DIR_NAME + SEPARATOR + value;
                    }
                }
                return DEFAULT_POLICY_FILE_PATH;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return DEFAULT_POLICY_FILE_PATH;
    }


    /**
     * Chooses which document the fragment loads; it is passed as a Serializable argument.
     */
    public enum Type {
        POLICY, TERMS
    }

    @Override
    protected View[] getSkinViews() {
        // The whole fragment view is handed to the skinning base class.
        return new View[]{getView()};
    }
}
