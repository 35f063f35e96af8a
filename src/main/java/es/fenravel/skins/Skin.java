package es.fenravel.skins;

import java.util.HashMap;
import java.util.Map;

/**
 * One skin parsed from the bundled skins file: its name, its time window and its style objects,
 * looked up by identificator.
 */
public class Skin {
    private String name;
    private long startTime;
    private long endTime;
    private final Map<String, SkinObject> skinObjects = new HashMap<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * A later object with the same identificator replaces the earlier one.
     */
    public void addSkinObject(SkinObject skinObject) {
        skinObjects.put(skinObject.getId(), skinObject);
    }

    /**
     * Returns null when the skin has no object with this identificator.
     */
    public SkinObject getSkinObject(String id) {
        return skinObjects.get(id);
    }
}
