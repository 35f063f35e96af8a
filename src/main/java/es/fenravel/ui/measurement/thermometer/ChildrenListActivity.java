/*
 * Shows the signed-in user's children as a tappable list, and opens the screens to pick, edit,
 * delete or add a child. The list is drawn from a live database query, not from the server reply:
 * each time the activity starts, it fetches the children from the server and saves them to the
 * database, and the live query then redraws the rows through the observer. Deleting a child asks
 * for confirmation, calls the server, and then runs the same fetch again. Each row's view id holds
 * the child's position in the live results, and every click handler reads that id back.
 */
package es.fenravel.ui.measurement.thermometer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;

import es.fenravel.FenraVelApplication;
import es.fenravel.R;
import es.fenravel.db.ChildTemperatureDbHelper;
import es.fenravel.db.UserChildDbHelper;
import es.fenravel.entities.profile.UserChild;
import es.fenravel.models.User;
import es.fenravel.network.ServerCallback;
import es.fenravel.network.api.ChildApi;
import es.fenravel.ui.base.activity.BackToolBarActivity;
import es.fenravel.ui.views.AppDialogBuilder;
import es.fenravel.utils.UserSessionInfo;
import es.fenravel.utils.Utils;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class ChildrenListActivity extends BackToolBarActivity{

    private LinearLayout dataContainerView;
    private User user;

    private final AppDialogBuilder dialogBuilder = new AppDialogBuilder();
    private AlertDialog currentDialog;

    private ChildApi childApi = new ChildApi();

    private ChildTemperatureDbHelper childTemperatureDbHelper = new ChildTemperatureDbHelper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a session profile there is no id to query children by, so the activity closes
        // before it inflates any layout.
        User user = UserSessionInfo.getUserProfile();

        if (user == null) {
            finish();
            return;
        }

        this.user = user;

        setContentView(R.layout.children_list_layout);
        dataContainerView = findViewById(R.id.data_container_view);

        Utils.setTitle(this, getContent(R.string.choose_child_title));

        applyMainBgStyle();
        getToolbar().setElevation(getResources().getDimensionPixelSize(R.dimen.elevation_size));

        // The live query is bound to this activity's lifecycle, so the observer fires with the
        // first results and again after every save that changes them.
        UserChildDbHelper.get().getAllLive(user.getId()).observe(this, observer);

    }

    /**
     * This is the list that was last drawn, and the position lookups in the click handlers index
     * into it.
     */
    RealmResults<UserChild> userChildren;

    // Whether the rows were last drawn from an empty list. The live results change in place, so
    // their size cannot tell what was drawn.
    private boolean drawnEmpty;

    private Observer<RealmResults<UserChild>> observer =new Observer<RealmResults<UserChild>>() {
        @Override
        public void onChanged(RealmResults<UserChild> result) {
            applyChildren(result);
        }
    };

    private void loadChildFromServer() {
        if (user.getAuthToken() == null) {
            return;
        }

        // The progress dialog is shown only when nothing is drawn yet; when a list is already on
        // screen, the refresh happens quietly behind it.
        if (userChildren == null || userChildren.size() == 0) {
            showProgressDialog();
        }
        childApi.get(childrenServerCallback);
    }

    private ServerCallback<List<UserChild>> childrenServerCallback = new ServerCallback<List<UserChild>>() {
        @Override
        public void onSuccess(List<UserChild> result) {
            // Saving is all it takes to update the screen, because the live query set up in
            // onCreate picks up the change and calls applyChildren.
            UserChildDbHelper.get().save(result, user.getId());
            // The fresh server list and the user id are passed to the temperature helper's
            // cleanup, so that it runs against the same set of children that was just saved.
            childTemperatureDbHelper.clearUselessTemperatureMeasures(result, user.getId());
            dismissProgressDialog();
        }

        @Override
        public void onError(String msg, int code) {
            dismissProgressDialog();
            FenraVelApplication.showToast(msg);
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // The fetch runs on every start, not only on create, so the list is refreshed after
        // returning from the create, edit or measurement screens.
        loadChildFromServer();
    }

    private void applyChildren(RealmResults<UserChild> userChildren) {
        // If an empty list was drawn last time and the new results are empty too, the redraw is
        // skipped, so the add-a-child header is not rebuilt for nothing. Any change from or to a
        // non-empty list still redraws.
        if (this.userChildren != null &&
                userChildren != null &&
                drawnEmpty &&
                userChildren.size() == 0) {
            return;
        }

        this.userChildren = userChildren;
        drawnEmpty = userChildren == null || userChildren.size() == 0;
        drawChildren();
    }

    private void drawChildren() {
        // The container is hidden while it is rebuilt and shown again at the end of the method.
        dataContainerView.removeAllViewsInLayout();
        dataContainerView.setVisibility(View.INVISIBLE);

        if (this.userChildren == null || this.userChildren.size() == 0) {
            // Inflating with a parent and no attach flag adds the header to the container and
            // returns the container itself. So the title lookup and the click listener below act
            // on the whole container, which makes the whole empty area start child creation.
            View addChildHeader = getLayoutInflater().inflate(R.layout.section_children_header, dataContainerView);
            TextView titleView = addChildHeader.findViewById(R.id.titleTextView);
            titleView.setText(getContent(R.string.choose_child_add_a_child));
            addChildHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startCreateChild();
                }
            });
        } else {
            // The rows are collected first and added in one pass at the end, in this order: the
            // select header, one row per child, then the add-child footer.
            ArrayList<View> userChildrenViews = new ArrayList<>();

            View chooseChildHeader = getLayoutInflater().inflate(R.layout.section_children_header, dataContainerView, false);
            TextView titleView = chooseChildHeader.findViewById(R.id.titleTextView);
            titleView.setText(getContent(R.string.choose_child_select_child));

            View addButtonView = chooseChildHeader.findViewById(R.id.add);
            // The header's add button is hidden here, because the footer row takes over that job.
            addButtonView.setVisibility(View.INVISIBLE);

            userChildrenViews.add(chooseChildHeader);

            for (int i = 0; i < userChildren.size(); i++) {
                View userChildView = getLayoutInflater().inflate(R.layout.children_list_item, dataContainerView, false);
                // the row id is the child's position, read back by the click listeners
                userChildView.setId(i);

                TextView userChildTitleTextView = userChildView.findViewById(R.id.titleTextView);
                View editImageView = userChildView.findViewById(R.id.editImageView);
                // The edit and remove icons share one listener each; they tell rows apart only
                // through the parent row's id.
                editImageView.setOnClickListener(editOnClickListener);

                View removeImageView = userChildView.findViewById(R.id.removeImageView);
                removeImageView.setOnClickListener(removeOnClickListener);

                userChildTitleTextView.setText(userChildren.get(i).getName());
                userChildView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onChildClicked(v.getId());
                    }
                });

                userChildrenViews.add(userChildView);
            }

            View createChildView = getLayoutInflater().inflate(R.layout.section_children_header, dataContainerView, false);
            TextView createChildTitleView = createChildView.findViewById(R.id.titleTextView);
            createChildTitleView.setText(getContent(R.string.choose_child_or_add));
            createChildView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startCreateChild();
                }
            });
            userChildrenViews.add(createChildView);

            for (View v : userChildrenViews) {
                dataContainerView.addView(v);
            }
        }

        dataContainerView.setVisibility(View.VISIBLE);
    }

    /**
     * The icon's direct parent must be the row whose id was set to the position. For example, the
     * remove icon in the third row has a parent with id 2, which leads to onDeleteChild(2).
     */
    private View.OnClickListener editOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewParent vp = v.getParent();

            if (!(vp instanceof View)) {
                return;
            }

            int position = ((View) vp).getId();

            onEditChild(position);
        }
    };

    private View.OnClickListener removeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            ViewParent vp = v.getParent();

            if (!(vp instanceof View)) {
                return;
            }

            int position = ((View) vp).getId();

            onDeleteChild(position);
        }
    };


    private void onEditChild(int position) {

        // A position can be stale if the live results shrank after drawing. Out-of-range values
        // are ignored rather than indexed.
        if (userChildren == null || userChildren.size() <= position || position < 0) {
            return;
        }

        UserChild child = userChildren.get(position);
        if (child != null) {
            EditChildActivity.start(this, child.getId());
        }

    }

    private void onDeleteChild(int position) {

        if (userChildren == null || userChildren.size() <= position || position < 0) {
            return;
        }

        final UserChild child = userChildren.get(position);

        if (child == null) {
            return;
        }

        String message = getContent(R.string.thermometer_baby_delete_text, child.getName());
        String negative = getContent(R.string.thermometer_baby_delete_cancel);
        String positive = getContent(R.string.thermometer_baby_delete_ok);

        // Any dialog still open is closed first, so that currentDialog always refers to the single
        // dialog on screen.
        dissmissAlertDialog();
        currentDialog = dialogBuilder.showBoldChooseDialog(this, message, negative, positive,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dissmissAlertDialog();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dissmissAlertDialog();

                        // The session is read again when the user confirms, not taken from the
                        // field, so a session that ended while the dialog was open stops the
                        // delete.
                        User user = UserSessionInfo.getUserProfile();
                        if (user == null || user.getAuthToken() == null) {
                            return;
                        }

                        showProgressDialog();
                        ChildApi childApi = new ChildApi();

                        childApi.delete(child.getId(), new ServerCallback<Object>() {
                            @Override
                            public void onSuccess(Object result) {
                                // After a successful delete the list is fetched again; saving that
                                // reply updates the live query, which removes the row.
                                loadChildFromServer();
                                dismissProgressDialog();
                            }

                            @Override
                            public void onError(String msg, int code) {
                                dismissProgressDialog();
                                FenraVelApplication.showToast(msg);
                            }
                        });

                    }
                }, true);

    }

    private void onChildClicked(int position) {

        if (userChildren == null || userChildren.size() <= position || position < 0) {
            return;
        }

        ChildPreMeasureActivity.start(this, userChildren.get(position).getId());
    }

    private void startCreateChild() {
        Intent intent = new Intent(this, CreateChildAssistantActivity.class);
        startActivity(intent);
    }

    private void dissmissAlertDialog() {
        if (currentDialog != null) {
            if (currentDialog.isShowing()) {
                currentDialog.dismiss();
            }

            currentDialog = null;
        }
    }

    @Override
    protected View[] getSkinViews() {
        if (getRootContainer() != null) {
            return new View[]{getRootContainer()};
        }

        return null;
    }

}
