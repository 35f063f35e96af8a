/*
 * Stand-in for the app's server, for running the app and its tests on this machine.
 * Telemedicine: the patient (one per user, id = user id), treatments with their symptoms,
 * medications, drug allergies and conditions, the call queue (a paid consultation or a
 * subscription is needed), doctors and their ratings, and the medical history.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static standin.server.Web.*;

final class Medical {
    private Medical() {
    }

    interface Entry {
        JsonObject make(JsonObject in, JsonObject treatment);
    }

    static void register(AppServer s) {
        Store st = s.store;
        s.on("GET", "/api/calls/patients", r -> {
            JsonObject p = st.patients.get(r.userId());
            JsonArray out = new JsonArray();
            if (p != null) {
                JsonObject copy = p.deepCopy();
                copy.add("last_treatment", tree(last(st, r.userId(), false)));
                out.add(copy);
            }
            return out;
        });
        s.on("POST", "/api/calls/patients", r -> {
            int uid = r.userId();
            JsonObject in = r.jsonObj(), p = obj("id", uid);
            for (String k : new String[]{"name", "patient_service_id", "date", "date_birth", "gender", "language", "main_address", "work_phone", "email"})
                p.add(k, tree(str(in, k)));
            if (str(p, "name") == null || str(p, "name").trim().isEmpty()) throw err(422, "The given data was invalid", "name", "The name is required");
            st.patients.put(uid, p);
            return p;
        });
        s.on("GET", "/api/calls/queues", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject q : st.queues.values()) if (num(q, "_user") == r.userId()) out.add(q);
            return out;
        });
        s.on("POST", "/api/calls/queues", r -> {
            int uid = r.userId(), patient = num(r.jsonObj(), r.jsonObj().has("parent_id") ? "parent_id" : "patient_id");
            if (patient != uid) throw err(404, "No such patient");
            JsonObject treatment = last(st, uid, true);
            if (treatment == null) throw err(422, "Describe the consultation (a treatment) first");
            boolean subscribed = Shop.status(st, uid).get("subscription_status").getAsBoolean();
            if (!subscribed && st.consultationCredits.getOrDefault(uid, 0) < 1)
                throw err(402, "The consultation has not been paid");
            if (!subscribed) st.consultationCredits.merge(uid, -1, Integer::sum);
            int id = st.nextId();
            JsonObject q = obj("id", id, "patient_id", uid, "treatment_id", num(treatment, "id"), "_user", uid, "_paid", !subscribed);
            st.queues.put(id, q);
            return q;
        });
        s.on("DELETE", "/api/calls/queues/{id}", r -> {
            JsonObject q = st.queues.get(r.pi("id"));
            if (q == null || num(q, "_user") != r.userId()) throw err(404, "No such call in the queue");
            st.queues.remove(r.pi("id"));
            if (q.get("_paid").getAsBoolean()) st.consultationCredits.merge(r.userId(), 1, Integer::sum);
            return "deleted";
        });

        s.on("POST", "/api/calls/treatments", r -> {
            int uid = r.userId(), id = st.nextId();
            JsonObject t = obj("id", id, "patient_id", uid, "propose_of_visit", null, "when_start_feeling", null, "image", null,
                    "discharge_form", null, "provider_notes", null, "created_at", Store.utc("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()),
                    "doctor_name", null, "doctor_licence", null, "symptoms", new JsonArray(), "taking_medications", new JsonArray(),
                    "drug_allergies", new JsonArray(), "conditions", new JsonArray(), "_user", uid, "_happened", false);
            treatment(t, r.jsonObj(), uid);
            st.treatments.put(id, t);
            return t;
        });
        s.on("PUT", "/api/calls/treatments/happen/{id}", r -> {
            JsonObject t = treatment(st, r, r.pi("id"));
            t.addProperty("_happened", true);
            st.queues.values().removeIf(q -> num(q, "treatment_id") == num(t, "id"));
            return "happened";
        });
        s.on("GET", "/api/calls/treatments/history/{id}", r -> {
            r.own("id");
            JsonArray out = new JsonArray();
            for (JsonObject t : st.treatments.values())
                if (num(t, "_user") == r.pi("id") && t.get("_happened").getAsBoolean()) out.add(t);
            return out;
        });
        s.on("PUT", "/api/calls/treatments/{id}", r -> treatment(treatment(st, r, r.pi("id")), r.jsonObj(), r.userId()));
        s.on("DELETE", "/api/calls/treatments/{id}", r -> {
            treatment(st, r, r.pi("id"));
            st.treatments.remove(r.pi("id"));
            st.queues.values().removeIf(q -> num(q, "treatment_id") == r.pi("id"));
            return "deleted";
        });

        s.on("GET", "/api/calls/symptoms/formatted_list", r -> st.inLang("medical", "symptomCategories", r.lang()));
        s.on("GET", "/api/calls/symptoms/list", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement c : st.inLang("medical", "symptomCategories", r.lang())) out.addAll(arr(c.getAsJsonObject(), "symptoms"));
            return out;
        });
        s.on("GET", "/api/calls/symptoms/category", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement c : st.inLang("medical", "symptomCategories", r.lang()))
                out.add(obj("id", num(c.getAsJsonObject(), "id"), "name", str(c.getAsJsonObject(), "name"), "lang_id", num(c.getAsJsonObject(), "lang_id")));
            return out;
        });
        s.on("GET", "/api/calls/conditions/list", r -> st.inLang("medical", "conditions", r.lang()));
        Entry symptom = (in, t) -> {
            JsonObject known = null;
            for (JsonElement c : st.seed("medical", "symptomCategories"))
                for (JsonElement sym : arr(c.getAsJsonObject(), "symptoms"))
                    if (String.valueOf(str(in, "name")).equalsIgnoreCase(str(sym.getAsJsonObject(), "name"))) known = sym.getAsJsonObject();
            return obj("name", text(in, "name"), "parent_id", num(known, "parent_id"), "lang_id", num(known, "lang_id"));
        };
        Entry condition = (in, t) -> {
            JsonObject c = Store.byId(st.seed("medical", "conditions"), String.valueOf(str(in, "condition_id")));
            if (c == null) throw err(422, "The given data was invalid", "condition_id", "Unknown condition");
            return obj("name", str(c, "name"), "condition_id", num(c, "id"));
        };
        Entry medication = (in, t) -> obj("name", text(in, "name"), "period", str(in, "period"));
        Entry allergy = (in, t) -> obj("name", text(in, "name"), "allergy", str(in, "allergy") != null ? str(in, "allergy") : str(in, "name"));
        entries(s, st, "symptoms", "takingSymptomsList", "symptoms", symptom);
        entries(s, st, "conditions", "conditionsArray", "conditions", condition);
        entries(s, st, "takingMedications", "takingMedicationsList", "taking_medications", medication);
        entries(s, st, "drugAllergies", "takingDrugAllergiesList", "drug_allergies", allergy);

        s.on("GET", "/api/calls/doctors/{id}", r -> doctor(st, r.path.get("id")));
        s.on("POST", "/api/calls/doctors/{id}/rate", r -> {
            doctor(st, r.path.get("id"));
            r.user();
            int rate = r.qi("rate", 0);
            if (rate < 1 || rate > 5) throw err(422, "The given data was invalid", "rate", "The rate must be between 1 and 5");
            st.ratings.computeIfAbsent("doctor:" + r.path.get("id"), k -> new ArrayList<>()).add(rate);
            return doctor(st, r.path.get("id"));
        });
    }

    /** A single and a list endpoint that add items of one kind to the caller's treatments. */
    private static void entries(AppServer s, Store st, String one, String many, String listKey, Entry entry) {
        s.on("POST", "/api/calls/" + one, r -> add(st, r, r.jsonObj(), listKey, entry));
        s.on("POST", "/api/calls/" + many, r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : r.jsonArr()) out.add(add(st, r, e.getAsJsonObject(), listKey, entry));
            return out;
        });
    }

    private static JsonObject add(Store st, Req r, JsonObject in, String listKey, Entry entry) {
        JsonObject t = treatment(st, r, num(in, "treatment_id"));
        JsonObject item = obj("id", st.nextId(), "treatment_id", num(t, "id"));
        entry.make(in, t).entrySet().forEach(e -> item.add(e.getKey(), e.getValue()));
        t.getAsJsonArray(listKey).add(item);
        return item;
    }

    private static String text(JsonObject in, String key) {
        String v = str(in, key);
        if (v == null || v.trim().isEmpty()) throw err(422, "The given data was invalid", key, "The " + key + " is required");
        return v.trim();
    }

    private static JsonObject treatment(Store st, Req r, int id) {
        JsonObject t = st.treatments.get(id);
        if (t == null || num(t, "_user") != r.userId()) throw err(404, "No such treatment");
        return t;
    }

    private static JsonObject treatment(JsonObject t, JsonObject in, int uid) {
        if (in.has("patient_id") && num(in, "patient_id") != uid) throw err(422, "The given data was invalid", "patient_id", "Unknown patient");
        for (String k : new String[]{"propose_of_visit", "when_start_feeling", "image"}) t.add(k, tree(str(in, k)));
        return t;
    }

    /** The user's latest treatment (only one that has not happened yet, when asked). */
    private static JsonObject last(Store st, int uid, boolean open) {
        JsonObject found = null;
        for (JsonObject t : st.treatments.values())
            if (num(t, "_user") == uid && !(open && t.get("_happened").getAsBoolean())) found = t;
        return found;
    }

    private static JsonObject doctor(Store st, String id) {
        JsonObject d = Store.byId(st.seed("medical", "doctors"), id);
        if (d == null) throw err(404, "No such doctor");
        JsonObject copy = d.deepCopy();
        List<Integer> rates = st.ratings.getOrDefault("doctor:" + id, new ArrayList<>());
        copy.addProperty("rating", round(rates.stream().mapToInt(Integer::intValue).average().orElse(0), 1));
        copy.addProperty("ratings_count", rates.size());
        return copy;
    }

    /** A doctor takes the queued call: the treatment gets the doctor, the app gets the push payload. */
    static String answer(Store st, int queueId) {
        JsonObject q = st.queues.get(queueId);
        JsonArray doctors = st.seed("medical", "doctors");
        if (q == null || doctors.size() == 0) return null;
        JsonObject d = doctors.get(queueId % doctors.size()).getAsJsonObject(), t = st.treatments.get(num(q, "treatment_id"));
        if (t != null) {
            t.addProperty("doctor_name", str(d, "name"));
            t.addProperty("doctor_licence", str(d, "licence"));
        }
        return obj("doctor_id", str(d, "id"), "api_key", "standin", "token", "T1==" + hex(16), "session_id", "2_" + hex(16)).toString();
    }
}
