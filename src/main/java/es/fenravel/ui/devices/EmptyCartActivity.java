/*
 * Shows an empty-cart screen whose single button opens the device list and finishes this screen,
 * so going back from the list does not return here.
 */
package es.fenravel.ui.devices;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import es.fenravel.R;
import es.fenravel.ui.base.activity.BackToolBarActivity;
import es.fenravel.utils.Utils;

public class EmptyCartActivity extends BackToolBarActivity {

    private View buyNowButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setTitle(this, getContent(R.string.empty_cart_title));
        setContentView(R.layout.empty_cart_layout);
        // Kept in a field because getSkinViews hands it to the skinning base class.
        buyNowButton = findViewById(R.id.bt);
        buyNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(EmptyCartActivity.this, DevicesListActivity.class));
                finish();
            }
        });
    }

    @Override
    protected View[] getSkinViews() {
        return new View[]{buyNowButton};
    }
}
