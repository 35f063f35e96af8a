/*
 * Shows one day's reminder rows in a RecyclerView: headers, device measurements, device reminders,
 * recipes and fitness routines, each with its own row layout and binding. getItemViewType returns
 * the row type's enum ordinal, and onCreateViewHolder turns it back into the type to pick a
 * holder, so the two must stay in step. onBindViewHolder casts both model and holder by that type,
 * fills in titles and icons, and attaches the one shared click listener to device, reminder,
 * recipe and fitness rows. Format strings are read once in the constructor, and per-device titles
 * are read lazily on first use, then cached in fields. applyReminderModels swaps in a new list and
 * lets DiffUtil send fine-grained change events.
 */
package es.fenravel.ui.reminder.holder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;

import es.fenravel.R;
import es.fenravel.common.PositionClickListener;
import es.fenravel.entities.measurements.ScaleMeasure;
import es.fenravel.entities.measurements.TemperatureMeasure;
import es.fenravel.entities.reminders.DeviceReminder;
import es.fenravel.entities.routines.FitnessRoutine;
import es.fenravel.interfaces.measure.IMeasureModel;
import es.fenravel.interfaces.measure.IPressureModel;
import es.fenravel.models.nutrition.Recipe;
import es.fenravel.ui.base.adapter.ArrayAdapter;
import es.fenravel.utils.TextManager;
import es.fenravel.utils.UiUtil;

import java.util.List;

@SuppressWarnings("WeakerAccess")
public class ReminderDayDataAdapter extends ArrayAdapter<ReminderModel, BaseReminderViewHolder> {

    /**
     * Read at each bind, so rows already bound keep whatever listener was set when they were
     * bound.
     */
    private PositionClickListener clickListener;

    /**
     * Format strings with slots for measurement values; each use checks for null and skips that
     * title when the string is missing.
     */
    private String bmpTitlePlaceholder;
    private String bmpTitle2Placeholder;
    private String tmpTitlePlaceholder;
    private String scaleTitlePlaceholder;
    private String scaleTitle2Placeholder;

    /**
     * Device reminder titles, filled lazily by the matching get...TitleText method and kept for
     * later binds.
     */
    private String scaleMeasureTitle;
    private String temperatureMeasureTitle;
    private String armMeasureTitle;
    private String wristMeasureTitle;

    /**
     * Corner radius in pixels, used for every rounded shape and rounded image this adapter draws.
     */
    private final int imageCornerRadius;
    private final int devicesBlueColor;

    /**
     * Resources are resolved once here, so the adapter keeps pixel, color and string values rather
     * than the Context.
     */
    public ReminderDayDataAdapter(Context context) {
        imageCornerRadius = context.getResources().getDimensionPixelSize(R.dimen.reminders_list_item_icon_corner);
        devicesBlueColor = ContextCompat.getColor(context, R.color.reminder_devices_blue);

        initFormats(context);
    }

    private void initFormats(Context context) {
        TextManager.getTextManager();
        bmpTitlePlaceholder = TextManager.getTextByRes(context, R.string.reminder_week_details_blood_item_title_placeholder);
        bmpTitle2Placeholder = TextManager.getTextByRes(context, R.string.reminder_week_details_blood_item_title2_placeholder);

        tmpTitlePlaceholder = TextManager.getTextByRes(context, R.string.reminder_week_details_temp_item_title_placeholder);

        scaleTitlePlaceholder = TextManager.getTextByRes(context, R.string.reminder_week_details_weight_item_title1_placeholder);
        scaleTitle2Placeholder = TextManager.getTextByRes(context, R.string.reminder_week_details_weight_item_title2_placeholder);

    }

    public void setClickListener(PositionClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public BaseReminderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType as an ordinal, and values()[viewType] maps it back;
        // for example, ordinal 1 gives the second declared constant.
        ReminderDayInfoAdapter.ReminderInfoType type = ReminderDayInfoAdapter.ReminderInfoType.values()[viewType];
        switch (type) {
            case DEVICE:
                return ReminderDevicesViewHolder.init(LayoutInflater.from(parent.getContext()), parent);
            case HEADER:
                return ReminderHeaderViewHolder.init(LayoutInflater.from(parent.getContext()), parent);
            case DEVICE_REMINDER:
                return ReminderDeviceMeasureViewHolder.init(LayoutInflater.from(parent.getContext()), parent);
            // Recipe, fitness and any other type share the generic image row.
            case RECEIPT:
            case FITNESS:
            default:
                return GenericReminderViewHolder.init(LayoutInflater.from(parent.getContext()), parent);
        }
    }

    @Override
    public void onBindViewHolder(BaseReminderViewHolder holder, int position) {
        // Each case casts the holder to the class that onCreateViewHolder made for the same type,
        // so a model's type must match the view type its row was created with.
        ReminderModel model = items.get(position);
        switch (model.getType()) {
            case HEADER:
                holder.setTitle(((ReminderDayInfoAdapter.HeaderReminderModel) model).getData());
                // Header rows get no click listener and have clicks turned off.
                holder.disableClicks();
                break;
            case DEVICE:
                ReminderDevicesViewHolder deviceHolder = (ReminderDevicesViewHolder) holder;
                IMeasureModel measureModel = ((ReminderDayInfoAdapter.DeviceModel) model).getData();

                // Fallback title showing the raw measurement time in milliseconds; the cases below
                // replace it when their format string is present.
                deviceHolder.setTitle(String.valueOf(measureModel.getMeasureTimeInMilliseconds()));


                // Resource id 0 clears the icon left by an earlier bind; only the thermometer case
                // loads a new one.
                deviceHolder.leftIcon.setImageResource(0);

                // Each measure type is cast to its own model class, so a measure type must match
                // the concrete model behind it.
                switch (measureModel.getMeasureType()) {
                    case WRIST_PRESSURE:
                        deviceHolder.itemView.setBackgroundResource(R.drawable.reminder_device_wrist);
                        drawIPressureData((IPressureModel) measureModel, deviceHolder);
                        break;
                    case ARM_PRESSURE:
                        deviceHolder.itemView.setBackgroundResource(R.drawable.reminder_device_arm);
                        drawIPressureData((IPressureModel) measureModel, deviceHolder);
                        break;
                    case SCALE:
                        deviceHolder.itemView.setBackgroundResource(R.drawable.reminder_device_scale);

                        ScaleMeasure scaleMeasure = (ScaleMeasure) measureModel;
                        // Weight goes into the main title and BMI into the secondary one, each
                        // only if its format string loaded.
                        if (scaleTitlePlaceholder != null) {
                            deviceHolder.setTitle(TextManager.format(scaleTitlePlaceholder,
                                    scaleMeasure.getWeight()));
                        }

                        if (scaleTitle2Placeholder != null) {
                            deviceHolder.setSecondaryTitle(TextManager.format(scaleTitle2Placeholder,
                                    scaleMeasure.getBmi()));
                        }

                        break;
                    case THERMOMETER:
                        // Unlike the other measure types, the thermometer row gets a blue rounded
                        // shape instead of a drawable background.
                        drawCircleBackgroundByTime(deviceHolder.itemView, devicesBlueColor);

                        TemperatureMeasure temperatureMeasure = (TemperatureMeasure) measureModel;

                        UiUtil.loadIcon(deviceHolder.leftIcon, R.drawable.ic_device_thermometer_origin);

                        if (tmpTitlePlaceholder != null) {
                            deviceHolder.setTitle(TextManager.format(tmpTitlePlaceholder,
                                    temperatureMeasure.getTemperature()));
                        }
                        // Temperature has no second value, so the secondary line is cleared in
                        // case the reused row showed one before.
                        deviceHolder.setSecondaryTitle(null);
                        break;
                }

                // Set after the inner switch so every device row gets the listener, whatever its
                // measure type.
                holder.setItemClickListener(clickListener);

                break;
            case DEVICE_REMINDER:
                ReminderDeviceMeasureViewHolder deviceMeasureViewHolder = (ReminderDeviceMeasureViewHolder) holder;
                // The white icon backing is created only when the icon has none yet, so a reused
                // row keeps its first shape.
                applyWhiteBackgroundForIcon(deviceMeasureViewHolder);

                DeviceReminder deviceReminder = ((ReminderDayInfoAdapter.DeviceReminderModel) model).getData();
                // Device ids 1 to 4 map to wrist pressure, arm pressure, scale and thermometer
                // titles and icons; any other id matches no case.
                switch (deviceReminder.getDeviceId()) {
                    case 1:
                        deviceMeasureViewHolder.setTitle(getWristMeasureTitleText(deviceMeasureViewHolder.itemView.getContext()));

                        UiUtil.loadIcon(deviceMeasureViewHolder.leftIcon, R.drawable.ic_device_blood_wrist_origin);
                        break;
                    case 2:
                        deviceMeasureViewHolder.setTitle(getArmMeasureTitleText(deviceMeasureViewHolder.itemView.getContext()));

                        UiUtil.loadIcon(deviceMeasureViewHolder.leftIcon, R.drawable.ic_device_blood_arm_origin);
                        break;
                    case 3:
                        deviceMeasureViewHolder.setTitle(getScaleMeasureTitleText(deviceMeasureViewHolder.itemView.getContext()));

                        UiUtil.loadIcon(deviceMeasureViewHolder.leftIcon, R.drawable.ic_device_scale_origin);
                        break;
                    case 4:
                        deviceMeasureViewHolder.setTitle(getTemperatureMeasureTitleText(deviceMeasureViewHolder.itemView.getContext()));

                        UiUtil.loadIcon(deviceMeasureViewHolder.leftIcon, R.drawable.ic_device_thermometer_origin);
                        break;
                }

                // Applied to every device reminder row, overwriting any background the layout gave
                // it.
                drawCircleBackgroundByTime(deviceMeasureViewHolder.itemView, devicesBlueColor);

                holder.setItemClickListener(clickListener);
                break;
            case RECEIPT:
                GenericReminderViewHolder recipeReminderViewHolder = (GenericReminderViewHolder) holder;
                Recipe recipe = ((ReminderDayInfoAdapter.RecipeReminderModel) model).getData();
                recipeReminderViewHolder.setTitle(recipe.getTitle());

                String imageUrl = recipe.getImageUrlForCollection();
                // With no image URL, only the local drawable is loaded; otherwise the URL is
                // loaded with that drawable as the fallback.
                if (TextUtils.isEmpty(imageUrl)) {
                    UiUtil.loadRoundCornersIcon(recipeReminderViewHolder.imageView,
                            imageCornerRadius, R.drawable.gorilla_pose_00000);
                } else {
                    UiUtil.loadRoundCornersIcon(recipeReminderViewHolder.imageView,
                            imageCornerRadius, imageUrl, R.drawable.gorilla_pose_00000);
                }

                holder.setItemClickListener(clickListener);
                break;
            case FITNESS:
                GenericReminderViewHolder fitnessReminderViewHolder = (GenericReminderViewHolder) holder;
                FitnessRoutine fitnessRoutine = ((ReminderDayInfoAdapter.FitnessReminderModel) model).getData();
                fitnessReminderViewHolder.setTitle(fitnessRoutine.getTitle());

                String thumbnailUrl = fitnessRoutine.getThumbnailUrl();
                // Same image rule as recipes, using the routine's thumbnail URL.
                if (TextUtils.isEmpty(thumbnailUrl)) {
                    UiUtil.loadRoundCornersIcon(fitnessReminderViewHolder.imageView,
                            imageCornerRadius, R.drawable.gorilla_pose_00000);
                } else {
                    UiUtil.loadRoundCornersIcon(fitnessReminderViewHolder.imageView,
                            imageCornerRadius, thumbnailUrl, R.drawable.gorilla_pose_00000);
                }

                holder.setItemClickListener(clickListener);
                break;
        }
    }

    /**
     * Empties the list without notifying RecyclerView, so a notify call or applyReminderModels
     * must follow for the screen to match.
     */
    public void clear() {
        items.clear();
    }

    /**
     * Reads the string on the first call and returns the cached copy after that; the other three
     * title getters work the same way.
     */
    private String getScaleMeasureTitleText(Context context) {
        if (scaleMeasureTitle == null) {
            scaleMeasureTitle = TextManager.getTextByRes(context, R.string.reminder_week_details_scale_measurement);
        }

        return scaleMeasureTitle;
    }

    private String getTemperatureMeasureTitleText(Context context) {
        if (temperatureMeasureTitle == null) {
            temperatureMeasureTitle = TextManager.getTextByRes(context, R.string.reminder_week_details_temp_measurement);
        }

        return temperatureMeasureTitle;
    }

    private String getArmMeasureTitleText(Context context) {
        if (armMeasureTitle == null) {
            armMeasureTitle = TextManager.getTextByRes(context, R.string.reminder_week_details_arm_measurement);
        }

        return armMeasureTitle;
    }

    private String getWristMeasureTitleText(Context context) {
        if (wristMeasureTitle == null) {
            wristMeasureTitle = TextManager.getTextByRes(context, R.string.reminder_week_details_wrist_measurement);
        }

        return wristMeasureTitle;
    }

    /**
     * Takes the base ReminderViewHolder, so any holder with a leftIcon can use it.
     */
    private void applyWhiteBackgroundForIcon(ReminderViewHolder viewHolder) {
        if (viewHolder.leftIcon.getBackground() == null) {
            viewHolder.leftIcon.setBackground(UiUtil.createShape(Color.WHITE, imageCornerRadius));
        }
    }

    /**
     * Replaces the whole row background with a rounded shape of the given color and the shared
     * corner radius.
     */
    private void drawCircleBackgroundByTime(View view, int color) {
        view.setBackground(UiUtil.createShape(color, imageCornerRadius));
    }

    /**
     * Systolic and diastolic values fill one format for the title, and pulse fills the second;
     * wrist and arm rows share this.
     */
    private void drawIPressureData(IPressureModel iPressureModel, ReminderDevicesViewHolder deviceHolder) {
        if (bmpTitlePlaceholder != null) {
            deviceHolder.setTitle(TextManager.formatValues(bmpTitlePlaceholder,
                    iPressureModel.getSystolic(),
                    iPressureModel.getDiastolic()));
        }

        if (bmpTitle2Placeholder != null) {
            deviceHolder.setSecondaryTitle(TextManager.formatValue(bmpTitle2Placeholder,
                    iPressureModel.getBpm()));
        }
    }

    public void applyReminderModels(List<ReminderModel> newReminderModels) {
        // ListDiffUtil keeps a reference to items itself, so the diff must be computed before
        // items is cleared; computing it after would compare an empty old list.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new ListDiffUtil(items, newReminderModels));

        items.clear();
        items.addAll(newReminderModels);

        // Dispatched only after items holds the new list, so the rebinds it triggers read the new
        // rows.
        diffResult.dispatchUpdatesTo(this);
    }

    @Override
    public int getItemViewType(int position) {
        // The ordinal is turned back into the enum in onCreateViewHolder.
        return items.get(position).getType().ordinal();
    }
}
