/*
 * First step of sharing measurements by email: it collects an address, validates it and, if it is
 * valid, opens ShareConfirmActivity with the share type and date range received from start. The
 * keyboard's done action and the button both go through checkEmail. This screen stays open
 * underneath the confirm screen and finishes only when that screen reports RESULT_OK for request
 * code 105.
 */
package es.fenravel.ui.measurement.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.core.util.Consumer;

import es.fenravel.R;
import es.fenravel.ui.base.activity.ToolbarActivity;
import es.fenravel.ui.views.ImprovedEditText;
import es.fenravel.ui.views.LocalizedButton;
import es.fenravel.utils.Throws;
import es.fenravel.utils.Utils;
import es.fenravel.utils.ValidationUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ShareEmailActivity extends ToolbarActivity {

    /**
     * The share kinds carried in the TYPE extra, which ShareConfirmActivity uses to choose its
     * ShareApi call. As a source-retention IntDef, it only guides lint checks on annotated ints.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({Type.BODY, Type.PRESSURE, Type.TEMPERATURE})
    public @interface Type {
        int BODY = 0;
        int PRESSURE = 1;
        int TEMPERATURE = 2;
    }

    /**
     * Uses plain startActivity, so the caller gets no result back; the extras match the keys
     * checked in onCreate.
     */
    public static void start(@NonNull Context context, @Type int type, long startDate, long endDate) {
        context.startActivity(new Intent(context, ShareEmailActivity.class)
                .putExtra("TYPE", type)
                .putExtra("START", startDate)
                .putExtra("END", endDate));
    }

    private ImprovedEditText input;
    private LocalizedButton bt;

    private int type;
    private long startDate;
    private long endDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Throws.requiredKeys(intent, "TYPE", "START", "END");
        // Kept in fields because checkEmail runs later from the listeners and forwards these
        // values to the confirm screen.
        type = intent.getIntExtra("TYPE", 0);
        startDate = intent.getLongExtra("START", 0);
        endDate = intent.getLongExtra("END", 0);
        setContentView(R.layout.thermometer_share_email);
        ActionBar supportActionBar = getSupportActionBar();
        Utils.setTitle(this, R.string.share_popup1_header);
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

        input = (ImprovedEditText) findViewById(R.id.input);

        input.setOnDoneInputListener(new Consumer<String>() {
            @Override
            public void accept(final String s) {
                checkEmail(s);
            }
        });
        bt = (LocalizedButton) findViewById(R.id.bt);
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkEmail(input.getText());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the confirm screen closes this one; a cancel leaves the entered
        // address in place for editing.
        if (requestCode == 105) {
            if (resultCode == Activity.RESULT_OK) {
                finish();
            }
        }
    }

    @Nullable
    @Override
    protected View[] getSkinViews() {
        return new View[]{bt};
    }

    /**
     * An address that ValidationUtil rejects only flags the input, and nothing is launched. A
     * valid one opens the confirm screen without finishing this one.
     */
    private void checkEmail(String str) {
        if (ValidationUtil.isValidEmail(str)) {
            ShareConfirmActivity.start(this, type, str, startDate, endDate);
        } else {
            input.showError();
        }
    }
}
