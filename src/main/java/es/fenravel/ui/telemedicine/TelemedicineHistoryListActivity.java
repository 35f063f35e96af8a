/*
 * Shows the signed-in user's telemedicine history and opens the details of a tapped entry.
 * onCreate leaves at once when there is no session token. Otherwise it builds a RecyclerView in
 * code, starts a server request and shows whatever the local database holds for the user. A
 * successful server answer replaces the shown list and is saved to the database; an error only
 * shows a toast and keeps the cached rows. Both paths go through displayItems.
 */
package es.fenravel.ui.telemedicine;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.fenravel.FenraVelApplication;
import es.fenravel.R;
import es.fenravel.common.PositionClickListener;
import es.fenravel.db.HistoryTreatmentDbHelper;
import es.fenravel.entities.medical.history.HistoryTreatment;
import es.fenravel.network.ServerCallback;
import es.fenravel.network.api.MedicalApi;
import es.fenravel.ui.base.activity.BackToolBarActivity;
import es.fenravel.utils.TextManager;
import es.fenravel.utils.UiUtil;
import es.fenravel.utils.UserSessionInfo;
import es.fenravel.utils.Utils;

import java.util.List;

public class TelemedicineHistoryListActivity extends BackToolBarActivity {

    private RecyclerView recyclerView;
    private TelemedicineHistoryAdapter historyAdapter;
    private int userId;
    private HistoryTreatmentDbHelper historyTreatmentDbHelper = new HistoryTreatmentDbHelper();

    @Override
    protected boolean isAllowUpRootTaskToMainNavigation() {
        return true;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read before the token check. The same id keys both the server request and the database
        // cache.
        userId = UserSessionInfo.getActiveUserId();

        if (TextUtils.isEmpty(UserSessionInfo.getActiveUserToken())) {
            finish();
            return;
        }

        recyclerView = new RecyclerView(this);
        historyAdapter = new TelemedicineHistoryAdapter(this);
        recyclerView.setTag("app_background_secondary");
        recyclerView.setBackgroundResource(R.drawable.background_secondary);
        recyclerView.setAdapter(historyAdapter);
        // The divider is added only when that drawable resource resolves, but the line actually
        // drawn is a 1dp line in #999999 built by UiUtil.
        if (getDrawable(R.drawable.divider_subscription_option) != null) {
            DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
            divider.setDrawable(UiUtil.divider(Color.parseColor("#999999"), Utils.dpToPx(1f)));
            recyclerView.addItemDecoration(divider);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        setContentView(recyclerView);

        String title = TextManager.getText(this, R.string.telemedicine_history_title);
        Utils.setTitle(this, title);

        historyAdapter.setClickListener(clickListener);
        // The cached list is shown without waiting for the server, and a later server result
        // replaces it.
        new MedicalApi().getMedicalHistory(userId, serverCallback);
        displayItems(historyTreatmentDbHelper.get(userId));
    }

    @Override
    protected View[] getSkinViews() {
        return new View[]{recyclerView};
    }

    private PositionClickListener clickListener = new PositionClickListener() {
        @Override
        public void onClick(int position) {
            // The null check skips the tap when getItem yields no item for that position.
            HistoryTreatment historyTreatment = historyAdapter.getItem(position);
            if (historyTreatment != null) {
                TelemedicineTreatmentDetailsActivity.start(TelemedicineHistoryListActivity.this, historyTreatment.getId());
            }
        }
    };

    private ServerCallback<List<HistoryTreatment>> serverCallback = new ServerCallback<List<HistoryTreatment>>() {
        @Override
        public void onSuccess(List<HistoryTreatment> result) {
            displayItems(result);
            // The server list is also saved under this user's id, so the next visit starts with
            // it.
            historyTreatmentDbHelper.save(result, userId);
        }

        @Override
        public void onError(String responseErrorMessage, int responseCode) {
            FenraVelApplication.showToast(responseErrorMessage);
        }
    };

    private void displayItems(List<HistoryTreatment> items){
        // Updates are skipped when Utils.isAliveActivity reports the activity is gone, for example
        // when a server answer arrives after the user has left.
        if (Utils.isAliveActivity(this)) {
            historyAdapter.setItems(items);
            historyAdapter.notifyDataSetChanged();
        }
    }

}
