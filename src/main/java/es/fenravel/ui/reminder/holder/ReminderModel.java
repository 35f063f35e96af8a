/*
 * Pairs a payload with the ReminderInfoType that selects its row layout. The constructor is
 * protected, so each subclass fixes the type for its payload and both values stay final.
 */
package es.fenravel.ui.reminder.holder;

import androidx.annotation.NonNull;

public class ReminderModel<Data> {

    private final Data data;
    @NonNull
    private final ReminderDayInfoAdapter.ReminderInfoType type;

    protected ReminderModel(@NonNull Data data, @NonNull ReminderDayInfoAdapter.ReminderInfoType type) {
        this.data = data;
        this.type = type;
    }

    public Data getData() {
        return data;
    }

    @NonNull
    public ReminderDayInfoAdapter.ReminderInfoType getType() {
        return type;
    }
}
