package es.fenravel.entities.medical;

/**
 * A drug allergy as the server returns it, after creation or under "drug_allergies" of a
 * treatment, with its server id filled in.
 */
public class DrugAllergy extends BaseDrugAllergy {
}
