/*
 * Shows a set of share targets (Facebook dialog, WhatsApp, email and SMS) plus a close button.
 * Every target sends the same text: the one passed in the arguments, or a string resource for that
 * channel when none was given. The Facebook path goes through a ShareDialog, and its outcome comes
 * back through a CallbackManager that is fed from onActivityResult; each outcome calls
 * closeActivity. The other three targets build an intent and hand it to launchAndClose, which
 * starts it and then finishes the host activity. The fragment should be created through
 * newInstance so that onCreate finds the text in its arguments.
 */
package es.fenravel.ui.notification;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import es.fenravel.R;
import es.fenravel.ui.base.fragment.SkinFragment;
import es.fenravel.utils.TextManager;
import es.fenravel.utils.Utils;

public class ShareButtonsFragment extends SkinFragment {

    /**
     * Argument key under which newInstance stores the text and onCreate reads it back.
     */
    public static final String EXTRA_PARAM_SHARE_TEXT = "share_text";

    private CallbackManager mCallbackManager;
    private ShareDialog mShareDialog;
    /**
     * Stays null when no text argument was given, and each button then falls back to its own
     * string resource.
     */
    private String mShareText;

    /**
     * Success, cancel and error are all handled the same way, by calling closeActivity, so the
     * outcome of the Facebook dialog never changes what happens next.
     */
    private FacebookCallback<Sharer.Result> mShareCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onSuccess(Sharer.Result result) {
            closeActivity();
        }

        @Override
        public void onCancel() {
            closeActivity();
        }

        @Override
        public void onError(FacebookException error) {
            closeActivity();
        }
    };

    /**
     * Keeps the text in the arguments bundle, so it survives re-creation of the fragment. A null
     * text is stored as it is and later selects the per-channel defaults.
     */
    public static ShareButtonsFragment newInstance(String shareText) {
        ShareButtonsFragment fragment = new ShareButtonsFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_PARAM_SHARE_TEXT, shareText);
        fragment.setArguments(args);
        return fragment;
    }

    public ShareButtonsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mShareText = getArguments().getString(EXTRA_PARAM_SHARE_TEXT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_share_buttons, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Created before the dialog registers against it. onActivityResult forwards into this
        // manager, so it must exist before any result can arrive.
        mCallbackManager = CallbackManager.Factory.create();

        // The dialog is bound to this fragment, so its result arrives through this fragment's
        // onActivityResult.
        mShareDialog = new ShareDialog(this);
        mShareDialog.registerCallback(mCallbackManager, mShareCallback);

        view.findViewById(R.id.ll_share_facebook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the dialog cannot show link content, the tap does nothing and the screen
                // stays open.
                if (ShareDialog.canShow(ShareLinkContent.class)) {
                    ShareLinkContent shareContent = new ShareLinkContent.Builder()
                            .setContentUrl(Uri.parse(TextManager.getText(view.getContext(), R.string.share_url)))
                            .setQuote(mShareText == null ? TextManager.getText(view.getContext(), R.string.share_text_FB) : mShareText)
                            .build();
                    mShareDialog.show(shareContent);
                }
            }
        });

        view.findViewById(R.id.ll_share_whatsapp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // Because the intent is tied to the WhatsApp package, no chooser appears. When
                // that app is missing, starting the intent fails inside launchAndClose.
                intent.setPackage("com.whatsapp");
                intent.putExtra(Intent.EXTRA_TEXT, mShareText == null ? TextManager.getText(view.getContext(), R.string.share_text_whats_app) : mShareText);
                launchAndClose(intent);
            }
        });

        view.findViewById(R.id.ll_share_email).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                // The mail MIME type steers the system toward email apps. Only the body text is
                // set, with no recipient or subject.
                intent.setType("message/rfc822");
                intent.putExtra(Intent.EXTRA_TEXT, mShareText == null ? TextManager.getText(view.getContext(), R.string.share_text_email) : mShareText);
                launchAndClose(intent);
            }
        });

        view.findViewById(R.id.ll_share_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the messaging app through an sms: URI. The text goes in sms_body rather
                // than in the URI.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:"));
                intent.putExtra("sms_body", mShareText == null ? TextManager.getText(view.getContext(), R.string.share_text_message) : mShareText);
                launchAndClose(intent);
            }
        });

        // Closes the screen without sharing anything.
        view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
    }

    /**
     * Starts the intent only while the activity is alive, then finishes it whether or not an app
     * handled the intent. A missing app raises ActivityNotFoundException, which is caught, so the
     * screen simply closes. When the activity is not alive, nothing happens at all.
     */
    private void launchAndClose(Intent intent) {
        Activity activity = getActivity();
        if (Utils.isAliveActivity(activity)) {
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // do nothing
            }
            activity.finish();
        }
    }

    /**
     * Hands the result to the CallbackManager, which routes the Facebook dialog's outcome to
     * mShareCallback.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only the fragment's root view is skinned.
     */
    @Override
    protected View[] getSkinViews() {
        return new View[]{
                getView()
        };
    }
}
