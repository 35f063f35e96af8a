package es.fenravel.entities;

/**
 * Title and message of one subscription option shown in the subscribe screens.
 */
public class SubscriptionModel {
    private final String title;
    private final String message;

    public SubscriptionModel(String title, String message) {
        this.title = title;
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
