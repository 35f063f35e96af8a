/*
 * Maps a screen name, taken from a notification or from a parsed JSON click payload, to the
 * Activity class to open, and starts that activity for notification clicks. Both routes require
 * the action type "open_screen" and do nothing when no class matches.
 */
package es.fenravel.common;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.annotations.SerializedName;

import es.fenravel.FenraVelApplication;
import es.fenravel.entities.notifications.Notification;
import es.fenravel.ui.assistant.ChatAIBotActivity;
import es.fenravel.ui.auth.WelcomeActivity;
import es.fenravel.ui.reminder.ReminderWeekInfoActivity;
import es.fenravel.ui.telemedicine.TelemedicineHistoryListActivity;
import es.fenravel.utils.UserSessionInfo;

public class ActionClickProcessor {

    public static final String ACTION_CLICK = "click_action";
    private static final String ACTION_TYPE_OPEN_SCREEN = "open_screen";

    public static final String SCREEN_NAME_MEDICAL_HISTORY = "medical_history";
    public static final String SCREEN_NAME_DAILY_PLAN = "daily_plan";
    public static final String SCREEN_NAME_AI_QUESTIONS = "ai_questions";
    public static final String SCREEN_NAME_WELCOME = "welcome";

    /**
     * Returns null for unknown names or when the session conditions fail. For example, daily_plan
     * for an unsubscribed user who already has AI request data matches no branch and yields null,
     * while a user without AI data gets ChatAIBotActivity whatever the subscription.
     */
    public static Class<?> getLaunchClassByScreenName(String screenName) {
        Class<?> screenClass = null;
        if (SCREEN_NAME_MEDICAL_HISTORY.equals(screenName)) {
            screenClass = TelemedicineHistoryListActivity.class;
        } else if (SCREEN_NAME_DAILY_PLAN.equals(screenName) && (UserSessionInfo.isSubscribed() && UserSessionInfo.getAIRequestData() != null)) {
            screenClass = ReminderWeekInfoActivity.class;
        } else if (SCREEN_NAME_DAILY_PLAN.equals(screenName) && UserSessionInfo.getAIRequestData() == null) {
            screenClass = ChatAIBotActivity.class;
        } else if (SCREEN_NAME_AI_QUESTIONS.equals(screenName) && (UserSessionInfo.getAIRequestData() == null && UserSessionInfo.isAuthorizedUser())) {
            screenClass = ChatAIBotActivity.class;
        } else if (SCREEN_NAME_WELCOME.equals(screenName)) {
            screenClass = WelcomeActivity.class;
        }
        return screenClass;
    }

    /**
     * The notification is dereferenced without a null check; nothing starts when a field is
     * missing, the type is not open_screen, or the name maps to no class.
     */
    public void tryProcessNotificationClick(Activity activity, Notification notification) {
        if (isValidForActionClick(notification) && ACTION_TYPE_OPEN_SCREEN.equals(notification.getClickType())) {
            Class<?> launchClass = getLaunchClassByScreenName(notification.getClickScreenName());
            if (launchClass != null) {
                Intent intent = new Intent(activity, launchClass);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Also requires the button text, although routing uses only the screen name and type.
     */
    public static boolean isValidForActionClick(Notification notification) {
        return notification.getClickButtonText() != null && notification.getClickScreenName() != null && notification.getClickType() != null;
    }

    /**
     * Gson fills these fields from the JSON keys screen_name and type; for example,
     * {"screen_name":"welcome","type":"open_screen"} resolves to WelcomeActivity.
     */
    public static class ActionClickInfo {
        @SerializedName("screen_name")
        private String screenName;
        @SerializedName("type")
        private String actionType;

        public boolean isDataValidForAction() {
            return screenName != null && actionType != null;
        }
    }

    /**
     * Gson returns null for empty input, and the overload below dereferences its argument, so
     * check the result before passing it on.
     */
    public static ActionClickInfo parseJson(String json) {
        return FenraVelApplication.getParsingGson().fromJson(json, ActionClickInfo.class);
    }

    public static Class<?> getLaunchClassByScreenName(ActionClickInfo clickInfo) {
        if (clickInfo.isDataValidForAction() && ACTION_TYPE_OPEN_SCREEN.equals(clickInfo.actionType))
            return getLaunchClassByScreenName(clickInfo.screenName);
        return null;
    }
}
