package es.fenravel.skins;

import java.util.ArrayList;
import java.util.List;

/**
 * A named, typed parameter of a style object with its values in file order, such as the colour
 * strings later given to Color.parseColor.
 */
public class SkinObjectParameter {
    private String name;
    private String type;
    private final List<String> values = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void addValue(String value) {
        values.add(value);
    }

    /**
     * The stored list itself, empty when no value was added.
     */
    public List<String> getValues() {
        return values;
    }
}
