/*
 * Tells RecyclerView's DiffUtil how two snapshots of reminder rows differ, so
 * ReminderDayDataAdapter.applyReminderModels can animate only the rows that changed. DiffUtil
 * first asks areItemsTheSame to pair old and new rows. Only for paired rows does it ask
 * areContentsTheSame whether the row must be rebound. Pairing uses the row type alone, while the
 * content checks compare a few fields picked per type. Both lists are held by reference, not
 * copied, so neither may change until calculateDiff returns.
 */
package es.fenravel.ui.reminder.holder;

import androidx.recyclerview.widget.DiffUtil;

import es.fenravel.entities.reminders.DeviceReminder;
import es.fenravel.entities.routines.FitnessRoutine;
import es.fenravel.interfaces.measure.IMeasureModel;
import es.fenravel.models.nutrition.Recipe;
import es.fenravel.utils.Utils;

import java.util.List;

@SuppressWarnings("WeakerAccess")
public class ListDiffUtil extends DiffUtil.Callback {

    private final List<ReminderModel> oldReminderModels;
    private final List<ReminderModel> newReminderModels;

    public ListDiffUtil(List<ReminderModel> oldReminderModels, List<ReminderModel> newReminderModels) {

        this.oldReminderModels = oldReminderModels;
        this.newReminderModels = newReminderModels;
    }

    @Override
    public int getOldListSize() {
        return oldReminderModels.size();
    }

    @Override
    public int getNewListSize() {
        return newReminderModels.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Any two rows of the same type count as the same item. For example, two recipe rows at
        // different positions may be paired and then told apart only by areContentsTheSame.
        return oldReminderModels.get(oldItemPosition).getType() == newReminderModels.get(newItemPosition).getType();
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        ReminderModel oldModelReminder = oldReminderModels.get(oldItemPosition);
        ReminderModel newModelReminder = newReminderModels.get(newItemPosition);

        // Casting the new row by the old row's type holds because DiffUtil calls this only for
        // pairs that areItemsTheSame accepted, which requires equal types.
        try {
            //Decide based on view type.
            switch (oldModelReminder.getType()) {
                case DEVICE_REMINDER:
                    DeviceReminder oldDeviceReminder = ((ReminderDayInfoAdapter.DeviceReminderModel) oldModelReminder).getData();
                    DeviceReminder newDeviceReminder = ((ReminderDayInfoAdapter.DeviceReminderModel) newModelReminder).getData();

                    // A device reminder row is unchanged only when both the device id and the
                    // expiry value match.
                    if (oldDeviceReminder.getDeviceId() != newDeviceReminder.getDeviceId()) {
                        return false;
                    }

                    return oldDeviceReminder.getDateExpire() == newDeviceReminder.getDateExpire();
                case DEVICE:
                    IMeasureModel oldMeasureModel = ((ReminderDayInfoAdapter.DeviceModel) oldModelReminder).getData();
                    IMeasureModel newMeasureModel = ((ReminderDayInfoAdapter.DeviceModel) newModelReminder).getData();

                    // A measurement row is unchanged only when the measure type, measurement time
                    // and creation value all match.
                    if (oldMeasureModel.getMeasureType() != newMeasureModel.getMeasureType()) {
                        return false;
                    }

                    if (oldMeasureModel.getMeasurementTime() != newMeasureModel.getMeasurementTime()) {
                        return false;
                    }

                    return oldMeasureModel.getCreatedAt() == newMeasureModel.getCreatedAt();
                case HEADER:
                    ReminderDayInfoAdapter.HeaderReminderModel oldHeaderModel = (ReminderDayInfoAdapter.HeaderReminderModel) oldModelReminder;
                    ReminderDayInfoAdapter.HeaderReminderModel newHeaderModel = (ReminderDayInfoAdapter.HeaderReminderModel) newModelReminder;
                    // A null old header makes equals throw; the catch below turns that into false.
                    return oldHeaderModel.getData().equals(newHeaderModel.getData());
                case FITNESS:
                    FitnessRoutine oldFitnessRoutine = ((ReminderDayInfoAdapter.FitnessReminderModel) oldModelReminder).getData();
                    FitnessRoutine newFitnessRoutine = ((ReminderDayInfoAdapter.FitnessReminderModel) newModelReminder).getData();

                    // Fitness and recipe rows compare id, language id, title and image URL, with
                    // texts passed through Utils.nullToEmpty before equals; the title and image
                    // URL are what onBindViewHolder shows.
                    if (oldFitnessRoutine.getId() != newFitnessRoutine.getId()) {
                        return false;
                    }

                    if (oldFitnessRoutine.getLangId() != newFitnessRoutine.getLangId()) {
                        return false;
                    }

                    if (!Utils.nullToEmpty(oldFitnessRoutine.getTitle()).equals(Utils.nullToEmpty(newFitnessRoutine.getTitle()))) {
                        return false;
                    }

                    return Utils.nullToEmpty(oldFitnessRoutine.getThumbnailUrl()).equals(Utils.nullToEmpty(newFitnessRoutine.getThumbnailUrl()));
                case RECEIPT:
                    Recipe oldRecipe = ((ReminderDayInfoAdapter.RecipeReminderModel) oldModelReminder).getData();
                    Recipe newRecipe = ((ReminderDayInfoAdapter.RecipeReminderModel) newModelReminder).getData();

                    if (oldRecipe.getId() != newRecipe.getId()) {
                        return false;
                    }

                    if (oldRecipe.getLangId() != newRecipe.getLangId()) {
                        return false;
                    }

                    if (!Utils.nullToEmpty(oldRecipe.getTitle()).equals(Utils.nullToEmpty(newRecipe.getTitle()))) {
                        return false;
                    }

                    return Utils.nullToEmpty(oldRecipe.getImageUrlForCollection()).equals(Utils.nullToEmpty(newRecipe.getImageUrlForCollection()));
            }

        } catch (Exception exception) {
            // Any failure while casting or reading, such as a row whose data is null, makes the
            // row count as changed, so it is rebound rather than left stale.
            return false;
        }

        // Row types without a case above are always reported as changed.
        return false;
    }
}
