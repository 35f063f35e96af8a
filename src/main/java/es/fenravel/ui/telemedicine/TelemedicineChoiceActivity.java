/*
 * Lets the user choose between starting a telemedicine session and browsing past consultations.
 * onCreate sets the title, inflates the layout and routes both buttons to the activity's own
 * onClick, which switches on the clicked view id.
 */
package es.fenravel.ui.telemedicine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import es.fenravel.R;
import es.fenravel.ui.base.activity.BackToolBarActivity;
import es.fenravel.utils.Utils;

public class TelemedicineChoiceActivity extends BackToolBarActivity implements View.OnClickListener {

    private Button sessionButton;
    private Button historyButton;
    private View layoutViewRoot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utils.setTitle(this, getContent(R.string.telemedicine_switch_title));

        setContentView(R.layout.telemedicine_choice);

        layoutViewRoot = findViewById(R.id.layoutViewRoot);
        sessionButton = (Button) findViewById(R.id.btn_session);
        historyButton = (Button) findViewById(R.id.btn_my_history);

        historyButton.setOnClickListener(this);
        sessionButton.setOnClickListener(this);
    }

    /**
     * Returns the root layout and both buttons for the base activity's skin hook. These fields
     * stay null until onCreate has run.
     */
    @Override
    protected View[] getSkinViews() {
        return new View[] { layoutViewRoot, sessionButton, historyButton };
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.btn_session:
                // A session opens through TelemedicineActivity's animated starter, while history
                // opens with a plain intent.
                TelemedicineActivity.startWithAnimation(this);
                break;
            case R.id.btn_my_history:
                startActivity(new Intent(this, TelemedicineHistoryListActivity.class));
                break;
        }
    }
}
