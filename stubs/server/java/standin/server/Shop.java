/*
 * Stand-in for the app's server, for running the app and its tests on this machine.
 * The devices shop (catalogue, cart with coupon, shipping address, order payment), subscription
 * plans, payments and status, and the telemedicine product and its payment. Payments take a card
 * token as the billing stand-in gives it ("tok_" + hex); a user is subscribed only after a
 * subscription payment went through here.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneOffset;
import java.util.LinkedHashMap;
import java.util.Map;

import static standin.server.Web.*;

final class Shop {
    private Shop() {
    }

    static void register(AppServer s) {
        Store st = s.store;
        s.on("GET", "/api/devices", r -> st.inLang("shop", "devices", r.lang()));
        s.on("POST", "/api/payment/addDevice/{user_id}/{device_id}", r -> {
            r.own("user_id");
            device(st, r.pi("device_id"), 0);
            cart(st, r.pi("user_id")).merge(r.pi("device_id"), 1, Integer::sum);
            return "added";
        });
        s.on("POST", "/api/payment/setDeviceToCart", r -> {
            int uid = r.userId();
            JsonObject in = r.jsonObj();
            if (in.has("user_id") && num(in, "user_id") != uid) throw err(403, "This cart belongs to another user");
            int deviceId = num(in, "device_id"), qty = num(in, "qty");
            device(st, deviceId, 0);
            if (qty < 0) throw err(422, "The given data was invalid", "qty", "The quantity must not be negative");
            if (qty == 0) cart(st, uid).remove(deviceId);
            else cart(st, uid).put(deviceId, qty);
            return cartJson(st, uid, r.lang(), str(in, "coupon_code"));
        });
        s.on("DELETE", "/api/payment/removeDevisesFromCart/{user_id}/{device_ids}", r -> {
            r.own("user_id");
            for (String id : r.path.get("device_ids").split(",")) cart(st, r.pi("user_id")).remove(toInt(id.trim(), "device_ids"));
            return cartJson(st, r.pi("user_id"), r.lang(), r.q("coupon_code"));
        });
        s.on("DELETE", "/api/payment/clearCart/{user_id}", r -> {
            r.own("user_id");
            cart(st, r.pi("user_id")).clear();
            return "cleared";
        });
        s.on("GET", "/api/payment/getShippingAddress/{user_id}", r -> {
            r.own("user_id");
            JsonObject a = st.addresses.get(r.pi("user_id"));
            if (a == null) throw err(404, "No shipping address saved");
            return a;
        });
        s.on("POST", "/api/payment/setShippingAddress/{user_id}", r -> {
            r.own("user_id");
            JsonObject in = r.jsonObj();
            Errors bad = new Errors();
            for (String k : new String[]{"name", "street", "city", "zip", "country"})
                if (str(in, k) == null || str(in, k).trim().isEmpty()) bad.add(k, "The " + k + " is required");
            if (str(in, "email") == null || !str(in, "email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) bad.add("email", "The email must be a valid email address");
            bad.check();
            st.addresses.put(r.pi("user_id"), obj("email", str(in, "email"), "name", str(in, "name"), "street", str(in, "street"),
                    "city", str(in, "city"), "zip", str(in, "zip"), "country", str(in, "country"), "suite", str(in, "suite")));
            return "saved";
        });
        s.on("GET", "/api/payment/subscriptions/plans", r -> {
            JsonArray plans = new JsonArray();
            String code = r.q("coupon_code");
            JsonObject coupon = st.couponSeed(code);
            for (JsonElement e : st.inLang("shop", "plans", r.lang())) {
                JsonObject p = e.getAsJsonObject().deepCopy();
                p.addProperty("new_amount", coupon == null ? 0 : st.discounted(dbl(p, "amount"), code));
                p.add("ios_iap_id ", null);
                p.addProperty("stripe_coupon_id", str(coupon, "stripe_coupon_id"));
                p.add("coupon", tree(st.coupon(code)));
                plans.add(p);
            }
            return obj("error", false, "message", null, "data", plans);
        });
        s.on("POST", "/api/payment/subscriptions/{user_id}", r -> {
            JsonObject u = r.own("user_id");
            JsonObject plan = Store.byId(st.seed("shop", "plans"), String.valueOf(r.f("plan_id")));
            if (plan == null) throw err(422, "The given data was invalid", "plan_id", "Unknown plan");
            String code = r.f("coupon_code");
            if (code != null && st.couponSeed(code) == null) throw err(422, "The given data was invalid", "coupon_code", "The coupon code is not valid");
            if (status(st, num(u, "id")).get("subscription_status").getAsBoolean()) throw err(422, "The user is already subscribed");
            JsonObject paid = st.charge(num(u, "id"), r.f("token"), "subscription " + str(plan, "id"), st.discounted(dbl(plan, "amount"), code), str(plan, "currency"), code);
            long now = System.currentTimeMillis() / 1000, trialEnd = now + num(plan, "trial_period") * 86400L;
            long end = Instant.ofEpochSecond(trialEnd).atZone(ZoneOffset.UTC).plusMonths(num(plan, "interval_count")).toEpochSecond();
            st.subscriptions.put(num(u, "id"), obj("plan_id", str(plan, "id"), "payment_id", num(paid, "id"), "started_at", now, "_trial_end", trialEnd, "_end", end));
            return obj("status", "active", "plan_id", str(plan, "id"), "ends_at", end);
        });
        s.on("GET", "/api/payment/subscriptions/{user_id}/payment_status", r -> status(st, num(r.own("user_id"), "id")));
        s.on("GET", "/api/payment/{user_id}", r -> {
            r.own("user_id");
            return cartJson(st, r.pi("user_id"), r.lang(), r.q("coupon_code"));
        });
        s.on("POST", "/api/payment/{user_id}", r -> {
            int uid = num(r.own("user_id"), "id");
            JsonObject in = r.jsonObj(), address = st.addresses.get(uid), cart = cartJson(st, uid, r.lang(), str(in, "couponCode"));
            if (arr(cart, "devices").size() == 0) throw err(422, "The cart is empty");
            Errors bad = new Errors();
            JsonObject ship = new JsonObject();
            for (String k : new String[]{"name", "address", "city", "zip", "country", "email"}) {
                String v = str(in, k) != null ? str(in, k) : str(address, k.equals("address") ? "street" : k);
                if (v == null || v.trim().isEmpty()) bad.add(k, "The " + k + " is required");
                ship.addProperty(k, v);
            }
            bad.check();
            JsonObject paid = st.charge(uid, str(in, "token"), "devices order", dbl(cart, "price"), str(cart, "currency"), str(in, "couponCode"));
            paid.add("items", cart.get("devices"));
            paid.add("shipping", ship);
            st.carts.remove(uid);
            return "paid";
        });

        s.on("GET", "/api/payments/products", r -> products(st, r.q("coupon_code")));
        s.on("POST", "/api/payments/telemedicine_consultation", r -> {
            int uid = r.userId();
            JsonObject in = r.jsonObj(), c = products(st, str(in, "couponCode")).getAsJsonObject("telemedicine_consultation");
            double price = dbl(c, "discount_price") > 0 ? dbl(c, "discount_price") : dbl(c, "price");
            st.charge(uid, str(in, "token"), "telemedicine consultation", price, str(c, "currency"), str(in, "couponCode"));
            st.consultationCredits.merge(uid, 1, Integer::sum);
            return obj("status", "paid", "amount", price);
        });
    }

    static JsonObject status(Store st, int uid) {
        JsonObject sub = st.subscriptions.get(uid);
        long now = System.currentTimeMillis() / 1000;
        boolean active = sub != null && now < sub.get("_end").getAsLong();
        return obj("subscription_status", active, "is_trial", active && now < sub.get("_trial_end").getAsLong());
    }

    private static Map<Integer, Integer> cart(Store st, int uid) {
        return st.carts.computeIfAbsent(uid, k -> new LinkedHashMap<>());
    }

    /** The device in a language (0: any), or 404. */
    private static JsonObject device(Store st, int id, int lang) {
        JsonObject any = null;
        for (JsonElement e : st.seed("shop", "devices")) {
            JsonObject d = e.getAsJsonObject();
            if (num(d, "id") != id) continue;
            if (lang == 0 || num(d, "lang_id") == lang) return d;
            any = d;
        }
        if (any == null) throw err(404, "No such device");
        return any;
    }

    /** The cart: price to pay (unit prices × quantities, then the coupon) and the saving on list prices. */
    private static JsonObject cartJson(Store st, int uid, int lang, String coupon) {
        JsonArray devices = new JsonArray();
        double list = 0, net = 0;
        String currency = "EUR", sign = "€";
        for (Map.Entry<Integer, Integer> e : cart(st, uid).entrySet()) {
            JsonObject d = device(st, e.getKey(), lang);
            list += dbl(d, "price") * e.getValue();
            net += (d.get("is_use_discount").getAsBoolean() ? dbl(d, "discount_price") : dbl(d, "price")) * e.getValue();
            currency = str(d, "currency");
            sign = str(d, "currency_sign");
            devices.add(obj("qty", e.getValue(), "device", d));
        }
        double pay = st.discounted(round(net, 2), coupon);
        return obj("id", uid, "price", pay, "discount", round(list - pay, 2), "currency", currency, "currency_sign", sign,
                "coupon", st.coupon(coupon), "devices", devices);
    }

    private static JsonObject products(Store st, String coupon) {
        JsonObject c = st.seed.get("shop").getAsJsonObject("consultation").deepCopy();
        c.addProperty("discount_price", st.couponSeed(coupon) == null ? 0 : st.discounted(dbl(c, "price"), coupon));
        return obj("telemedicine_consultation", c, "coupon", st.coupon(coupon));
    }
}
