/*
 * Realm-persisted language record stored under the class name lang_info with fields id, code and
 * name; id is the primary key, so two objects with the same id refer to one stored row.
 */
package es.fenravel.entities;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.annotations.RealmField;

@RealmClass(name = "lang_info")
public class LanguageInfo extends RealmObject {
    @PrimaryKey
    @RealmField(name = "id")
    private int id;

    @RealmField(name = "code")
    private String code;

    @RealmField(name = "name")
    private String name;

    /**
     * Realm needs a public no-argument constructor to create managed instances.
     */
    public LanguageInfo() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
