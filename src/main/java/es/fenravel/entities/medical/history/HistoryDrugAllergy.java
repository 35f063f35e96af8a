/*
 * Describes one drug allergy recorded against a treatment, with a name and an allergy text; Realm
 * persists it and Gson parses it from JSON. Every field maps to its own Realm column and its own
 * JSON key. treatmentId points back to a treatment by number rather than through a Realm link.
 * Getters and setters delegate to the realmGet$ and realmSet$ accessors, so a managed proxy can
 * replace field access with database reads and writes.
 */
package es.fenravel.entities.medical.history;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmField;
import io.realm.es_fenravel_entities_medical_history_HistoryDrugAllergyRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class HistoryDrugAllergy extends RealmObject
        implements es_fenravel_entities_medical_history_HistoryDrugAllergyRealmProxyInterface {

    /**
     * Primary key: Realm keeps at most one allergy row per id.
     */
    @PrimaryKey
    @RealmField(name = "id")
    @SerializedName("id")
    private int id;

    @RealmField(name = "treatmentId")
    @SerializedName("treatment_id")
    private int treatmentId;

    @RealmField(name = "name")
    @SerializedName("name")
    private String name;

    /**
     * Free text with no checks; it stays null when the JSON has no allergy key.
     */
    @RealmField(name = "allergy")
    @SerializedName("allergy")
    private String allergy;

    /**
     * Only a managed proxy has a Realm context to bind here. An object built with new or by Gson
     * skips the call.
     */
    public HistoryDrugAllergy() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public int getId() {
        return realmGet$id();
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    public int getTreatmentId() {
        return realmGet$treatmentId();
    }

    public void setTreatmentId(int treatmentId) {
        realmSet$treatmentId(treatmentId);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getAllergy() {
        return realmGet$allergy();
    }

    public void setAllergy(String allergy) {
        realmSet$allergy(allergy);
    }

    public String realmGet$allergy() {
        return this.allergy;
    }

    public int realmGet$id() {
        return this.id;
    }

    public String realmGet$name() {
        return this.name;
    }

    public int realmGet$treatmentId() {
        return this.treatmentId;
    }

    public void realmSet$allergy(String allergy) {
        this.allergy = allergy;
    }

    public void realmSet$id(int id) {
        this.id = id;
    }

    public void realmSet$name(String name) {
        this.name = name;
    }

    public void realmSet$treatmentId(int treatmentId) {
        this.treatmentId = treatmentId;
    }

}
