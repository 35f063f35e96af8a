/*
 * Immutable pair of a drawable resource id and a string resource id that describes one tutorial
 * page.
 */
package es.fenravel.ui.measurement.tutorial;

public class TutorialItem {
    private final int imageId;
    private final int messageId;

    public TutorialItem(final int imageId, final int messageId){
        this.imageId = imageId;
        this.messageId = messageId;
    }

    public int getImageId(){
        return imageId;
    }

    public int getMessageId(){
        return messageId;
    }
}
