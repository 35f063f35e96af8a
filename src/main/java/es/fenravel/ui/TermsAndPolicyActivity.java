/*
 * Activity hosting TermsAndPolicyFragment for one document type. start puts the Type into the
 * intent under "KEY_TYPE", and onCreate requires that key. onCreate then places the fragment for
 * that type in the content container and sets the matching title.
 */
package es.fenravel.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import es.fenravel.R;
import es.fenravel.ui.base.activity.BackToolBarActivity;
import es.fenravel.ui.views.Anim;
import es.fenravel.utils.Throws;
import es.fenravel.utils.Utils;

public class TermsAndPolicyActivity extends BackToolBarActivity
{
    public static void start(Context context, TermsAndPolicyFragment.Type type)
    {
        final Intent intent = new Intent(context, TermsAndPolicyActivity.class);
        // The enum is Serializable, so onCreate reads it back with getSerializableExtra.
        intent.putExtra("KEY_TYPE", type);
        Anim.start(context, intent);
    }

    @Override
    protected View[] getSkinViews()
    {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        // Checks that the key is present before it is read and cast.
        Throws.requiredKeys(intent, "KEY_TYPE");
        final TermsAndPolicyFragment.Type type = (TermsAndPolicyFragment.Type) intent.getSerializableExtra("KEY_TYPE");
        getSupportFragmentManager().beginTransaction().replace(R.id.content_container, TermsAndPolicyFragment.newInstance(type)).commit();

        // Only TERMS and POLICY set a title; any other value keeps the default one.
        switch (type)
        {
            case TERMS:
                Utils.setTitle(this, getContent(R.string.terms_service_title));
                break;
            case POLICY:
                Utils.setTitle(this, getContent(R.string.privacy_policy_title));
                break;
            default:
                break;
        }
    }

}
