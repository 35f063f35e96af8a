/*
 * Adds a second subtitle and an image URL to SubscriptionModel, passing title and subtitle to the
 * parent and keeping the two new values as final fields.
 */
package es.fenravel.entities;

public class ExtendedSubscriptionModel extends SubscriptionModel {
    private final String subTitle;
    private final String imageUrl;

    /**
     * The subtitle and subTitle parameters are separate values: subtitle goes to the superclass,
     * subTitle is stored here.
     */
    public ExtendedSubscriptionModel(String title, String subtitle, String subTitle, String imageUrl) {
        super(title, subtitle);
        this.subTitle = subTitle;
        this.imageUrl = imageUrl;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
