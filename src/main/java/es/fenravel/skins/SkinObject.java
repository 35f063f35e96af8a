package es.fenravel.skins;

import java.util.HashMap;
import java.util.Map;

/**
 * Style of one UI element within a skin. Views name it by its identificator in their tag, and its
 * parameters (backgroundColor, textColor, ...) are looked up by name.
 */
public class SkinObject {
    private String id;
    private String name;
    private final Map<String, SkinObjectParameter> parameters = new HashMap<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * A later parameter with the same name replaces the earlier one.
     */
    public void addSkinObjectParameter(SkinObjectParameter parameter) {
        parameters.put(parameter.getName(), parameter);
    }

    public boolean containsSkinObjectParameter(String name) {
        return parameters.containsKey(name);
    }

    /**
     * Returns null when the object has no parameter with this name.
     */
    public SkinObjectParameter getSkinObjectParameter(String name) {
        return parameters.get(name);
    }
}
