/*
 * Describes one medication a patient is taking, tied to a treatment by number; Realm stores it and
 * Gson parses it from JSON. Each field has its own Realm column name and JSON key. The public
 * getters and setters pass straight through to the realmGet$ and realmSet$ accessors. For a
 * managed proxy those accessors touch the database, and for an unmanaged instance they touch the
 * fields.
 */
package es.fenravel.entities.medical.history;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmField;
import io.realm.es_fenravel_entities_medical_history_HistoryTakingMedicationRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class HistoryTakingMedication extends RealmObject
        implements es_fenravel_entities_medical_history_HistoryTakingMedicationRealmProxyInterface {

    /**
     * Primary key: ids must be unique among stored medications.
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
     * period is kept as raw text with no parsing or validation. It is null when the JSON omits the
     * key.
     */
    @RealmField(name = "period")
    @SerializedName("period")
    private String period;

    /**
     * Only a managed proxy needs its Realm context injected; objects from new or Gson skip it.
     */
    public HistoryTakingMedication() {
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

    public String getPeriod() {
        return realmGet$period();
    }

    public void setPeriod(String period) {
        realmSet$period(period);
    }

    public int realmGet$id() {
        return this.id;
    }

    public String realmGet$name() {
        return this.name;
    }

    public String realmGet$period() {
        return this.period;
    }

    public int realmGet$treatmentId() {
        return this.treatmentId;
    }

    public void realmSet$id(int id) {
        this.id = id;
    }

    public void realmSet$name(String name) {
        this.name = name;
    }

    public void realmSet$period(String period) {
        this.period = period;
    }

    public void realmSet$treatmentId(int treatmentId) {
        this.treatmentId = treatmentId;
    }

}
