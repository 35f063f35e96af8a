/*
 * Lets the user edit one child's name, gender, birth date and photo, loading the child from the
 * local database and saving through the server. start() passes the child id, onCreate looks the
 * child up for the active user and the observer hands each result to drawOnChildInfoLoaded, which
 * fills the views from a copy held in child. The gender buttons and date picker change only that
 * copy, and a photo picked in CreateBabyPhotoActivity is kept in imageFile. save() sends the name
 * field plus the copy's gender and birth date to ChildApi, and updateChildCallback writes the
 * server's answer to the database and closes the screen.
 */
package es.fenravel.ui.measurement.thermometer;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;

import androidx.lifecycle.Observer;

import es.fenravel.FenraVelApplication;
import es.fenravel.R;
import es.fenravel.db.RealmHelper;
import es.fenravel.db.UserChildDbHelper;
import es.fenravel.entities.profile.UserChild;
import es.fenravel.enums.Gender;
import es.fenravel.models.User;
import es.fenravel.network.ServerCallback;
import es.fenravel.network.api.ChildApi;
import es.fenravel.ui.base.activity.BackToolBarActivity;
import es.fenravel.ui.views.segmented.SegmentedButtonsListener;
import es.fenravel.ui.views.segmented.SegmentedTwoButtons;
import es.fenravel.ui.views.simple.ClearEditText;
import es.fenravel.utils.TextManager;
import es.fenravel.utils.UiUtil;
import es.fenravel.utils.UserSessionInfo;
import es.fenravel.utils.Utils;

import io.realm.RealmResults;

import java.io.File;
import java.util.Calendar;

public class EditChildActivity extends BackToolBarActivity {
    /**
     * Request code for the photo screen, matched again in onActivityResult so that other results
     * are ignored.
     */
    private static final int REQUEST_PHOTO = 100;
    //data
    private UserChild child;
    /**
     * Shared by dateChangedListener, which overwrites only year, month and day, so the saved birth
     * time keeps the hour and minute at which this activity was created.
     */
    private Calendar calendar = Calendar.getInstance();

    private String birthDateFormat;
    private File imageFile;

    //UI
    private View rootLayout;
    private DatePicker datePicker;
    private ClearEditText nameEditText;
    private SegmentedTwoButtons genderButton;
    private ClearEditText birthEditText;
    private ClearEditText genderEditText;
    private ImageView profileImageView;
    private ImageView editPhotoImageView;
    private Button cancelButton;
    private Button acceptButton;

    /**
     * Finishes the screen unless the query yields exactly one non-null child: zero rows (unknown
     * id) or several rows both close it. Each emission replaces child with a fresh copy, so a
     * later database change also replaces any edits not yet saved.
     */
    private Observer<RealmResults<UserChild>> observer = new Observer<RealmResults<UserChild>>() {
        @Override
        public void onChanged(RealmResults<UserChild> resultChildren) {
            if (resultChildren == null || resultChildren.size() != 1) {
                EditChildActivity.this.finish();
                return;
            }

            UserChild freshChild = resultChildren.get(0);
            if (freshChild == null) {
                EditChildActivity.this.finish();
                return;
            }

            EditChildActivity.this.drawOnChildInfoLoaded(freshChild);
        }
    };

    /**
     * The id travels under "data_key" and is read back in onCreate with -1 as the value for a
     * missing extra.
     */
    public static void start(Context context, int user_id) {
        Intent editChild = new Intent(context, EditChildActivity.class);
        editChild.putExtra("data_key", user_id);
        context.startActivity(editChild);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int id = getIntent().getIntExtra("data_key", -1);

        // The observer draws into the views looked up below, so every lookup must be done before
        // it first receives data.
        UserChildDbHelper.get().getLive(UserSessionInfo.getActiveUserId(), id).observe(this, observer);
        setContentView(R.layout.edit_child_profile);

        this.rootLayout = findViewById(R.id.rootLayout);
        // A focusable root lets the gender and birth fields pull focus away from the name field
        // (see rootLayout.requestFocus() in their click handlers), which hides its clear button.
        this.rootLayout.setFocusable(true);
        this.rootLayout.setFocusableInTouchMode(true);

        this.profileImageView = findViewById(R.id.iv_profile_image);
        this.editPhotoImageView = findViewById(R.id.iv_edit_photo);
        this.datePicker = findViewById(R.id.date_picker);
        this.nameEditText = findViewById(R.id.nameEditText);
        this.genderButton = findViewById(R.id.segmented_buttons_gender);
        this.birthEditText = findViewById(R.id.birthEditText);
        this.genderEditText = findViewById(R.id.genderEditText);
        this.acceptButton = findViewById(R.id.btn_accept);
        this.cancelButton = findViewById(R.id.btn_cancel);

        Utils.setTitle(this, TextManager.getTextByRes(this, R.string.profile_child_edit_title));

        birthDateFormat = TextManager.getTextByRes(this, R.string.profile_child_edit_birthdate_format);

        // Opens the photo screen for a result with a slide-in animation; the chosen path comes
        // back in onActivityResult.
        this.profileImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EditChildActivity.this, CreateBabyPhotoActivity.class);
                ActivityOptions options = ActivityOptions.makeCustomAnimation(EditChildActivity.this, R.anim.vertical_slide_in_bottom, R.anim.alpha_out);
                startActivityForResult(intent, REQUEST_PHOTO, options.toBundle());
            }
        });

        // Focusing the name field closes the gender and date panels, so at most one editor panel
        // is open at a time.
        this.nameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    nameEditText.showButton();
                    birthEditText.hideButton();
                    genderEditText.hideButton();
                    UiUtil.setViewGone(genderButton);
                    UiUtil.setViewGone(datePicker);
                }
                else
                    nameEditText.hideButton();
            }
        });

        // Opening the gender panel moves focus off the name field, closes the date picker and
        // hides the soft keyboard, which the segmented buttons do not need.
        this.genderEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                genderEditText.showButton();
                birthEditText.hideButton();
                nameEditText.hideButton();
                nameEditText.clearFocus();
                rootLayout.requestFocus();
                UiUtil.setViewVisible(genderButton);
                UiUtil.setViewGone(datePicker);
                UiUtil.hideKeyboard(EditChildActivity.this);
            }
        });

        // The field's button closes the gender panel without changing the selection.
        this.genderEditText.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiUtil.setViewGone(genderButton);
                genderEditText.hideButton();
            }
        });

        this.birthEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                birthEditText.showButton();
                genderEditText.hideButton();
                nameEditText.hideButton();
                nameEditText.clearFocus();
                rootLayout.requestFocus();
                UiUtil.setViewVisible(datePicker);
                UiUtil.setViewGone(genderButton);
                UiUtil.hideKeyboard(EditChildActivity.this);
            }
        });

        this.birthEditText.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiUtil.setViewGone(datePicker);
                birthEditText.hideButton();
            }
        });

        // Selections made before the child is loaded are ignored; afterwards the segment index is
        // turned into a gender value on the copy, which reaches the server only through save().
        this.genderButton.setListener(new SegmentedButtonsListener() {
            @Override
            public void onSelectedSegmentedButtons(View v, int id) {
                if (child != null) {
                    child.setGender(Utils.getGenderValue(id));
                    displayGenderInfo(child.getGender());
                }
            }
        });

        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        this.acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /**
     * Fills every view from the loaded child and limits the date picker to 1900-01-01 through
     * today.
     */
    private void drawOnChildInfoLoaded(UserChild freshChild) {
        // Work on a detached copy of the Realm object
        this.child = RealmHelper.unlink(freshChild);

        applyGenderInfo(this.child.getGender());
        displayGenderInfo(this.child.getGender());
        this.nameEditText.setText(this.child.getName());

        // The one Calendar is used three times in order: as today for the max date, then as the
        // birth date for the picker and text, then reset to 1900-01-01 for the min date. A birth
        // time of 0 or less counts as unset, so the picker and text show today.
        Calendar now = Calendar.getInstance();
        this.datePicker.setMaxDate(now.getTimeInMillis());

        long timeInMillis = this.child.getBirthdayTime();
        if (timeInMillis>0) {
            now.setTimeInMillis(timeInMillis);
        }
        this.datePicker.init(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), dateChangedListener);
        setChildBirthDate(now.getTimeInMillis());

        // Only the date fields change, so the min date keeps the time of day left in now from the
        // step above.
        now.set(Calendar.YEAR, 1900);
        now.set(Calendar.MONTH, Calendar.JANUARY);
        now.set(Calendar.DAY_OF_MONTH, 1);

        this.datePicker.setMinDate(now.getTimeInMillis());

        updateImage();
    }

    private void applyGenderInfo(int genderValue) {
        int genderIndex = Utils.getGenderIndex(genderValue);
        this.genderButton.selectItem(genderIndex);
    }

    /**
     * Only Male and Female set the text; any other value leaves the field as it was.
     */
    private void displayGenderInfo(int genderValue) {
        switch (Gender.getGender(genderValue)) {
        case Male:
            this.genderEditText.setText(TextManager.getTextByRes(this, R.string.profile_child_edit_male));
            break;
        case Female:
            this.genderEditText.setText(TextManager.getTextByRes(this, R.string.profile_child_edit_female));
            break;
        }
    }

    /**
     * Formats with the pattern read from resources in onCreate, so it must not run before that.
     */
    private void setChildBirthDate(long timeInMillis) {
        this.birthEditText.setText(TextManager.getTextManager().getFormattedDateText(this.birthDateFormat, timeInMillis));
    }

    /**
     * Attached only by datePicker.init in drawOnChildInfoLoaded, after child has been set, so
     * child is non-null here.
     */
    private DatePicker.OnDateChangedListener dateChangedListener = new DatePicker.OnDateChangedListener() {
        @Override
        public void onDateChanged(DatePicker datePicker, int year, int month, int day) {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, day);

            EditChildActivity.this.child.setBirthTime(calendar.getTimeInMillis());
            setChildBirthDate(calendar.getTimeInMillis());
        }
    };

    /**
     * Takes the first positive size among width, height, measured width and measured height;
     * before layout all four are 0 and the side-bar icon dimension is used instead.
     */
    private int getImageSize() {
        int imageSize;
        if (this.profileImageView.getWidth() > 0)
            imageSize = this.profileImageView.getWidth();
        else if (this.profileImageView.getHeight() > 0)
            imageSize = this.profileImageView.getHeight();
        else if (this.profileImageView.getMeasuredWidth() > 0)
            imageSize = this.profileImageView.getMeasuredWidth();
        else if (this.profileImageView.getMeasuredHeight() > 0)
            imageSize = this.profileImageView.getMeasuredHeight();
        else
            imageSize = getResources().getDimensionPixelSize(R.dimen.side_bar_profile_icon_size);

        return imageSize;
    }

    /**
     * Returns without any message when no child is loaded, no user or auth token exists, or the
     * name is empty. The progress dialog shown here is dismissed only by updateChildCallback.
     */
    private void save() {
        if (this.child == null)
            return;

        User user = UserSessionInfo.getUserProfile();
        if (user == null || user.getAuthToken() == null)
            return;

        String name = this.nameEditText.getText();
        if (TextUtils.isEmpty(name))
            return;

        showProgressDialog();

        int gender = this.child.getGender();
        String birthdateString = this.child.getBirthdate();

        new ChildApi().update(this.child.getId(), name, gender, birthdateString, imageFile, updateChildCallback);
    }

    /**
     * Redraws the photo whenever the screen becomes visible again; until the child has loaded,
     * updateImage does nothing.
     */
    @Override
    public void onStart() {
        super.onStart();

        updateImage();
    }

    /**
     * A picked local file wins over the stored image; otherwise the stored image or the name
     * initials are drawn at the size from getImageSize().
     */
    private void updateImage() {
        if (this.child != null) {
            if (this.imageFile != null) {
                this.profileImageView.setImageBitmap(UiUtil.createBitmap(imageFile.getAbsolutePath(), getImageSize()));
            }
            else {
                UiUtil.loadProfileIcon(this.profileImageView, this.child.getNameInitials(), this.child.getImage(), getImageSize());
            }
        }
    }

    private ServerCallback<UserChild> updateChildCallback = new ServerCallback<UserChild>() {
        @Override
        public void onSuccess(final UserChild response) {
            // Update Realm
            UserChildDbHelper.get().save(response, UserSessionInfo.getActiveUserId());

            if (Utils.isAliveActivity(EditChildActivity.this)) {
                EditChildActivity.this.dismissProgressDialog();
                finish();
            }
        }

        @Override
        public void onError(String error, int errorCode) {
            if (Utils.isAliveActivity(EditChildActivity.this)) {
                EditChildActivity.this.dismissProgressDialog();
            }

            FenraVelApplication.showToast(error);
        }
    };

    @Override
    protected View[] getSkinViews() {
        return new View[]{rootLayout, editPhotoImageView, genderButton, datePicker, cancelButton, acceptButton};
    }

    /**
     * Only a successful photo result with data counts; if it lacks "photo_path", imageFile is
     * cleared and the stored image is shown again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PHOTO && resultCode == RESULT_OK && data != null) {
            String photoPath = data.getStringExtra("photo_path");
            this.imageFile = photoPath != null ? new File(photoPath) : null;
            updateImage();
        }
    }
}
