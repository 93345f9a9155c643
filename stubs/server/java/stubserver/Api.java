// Stand-in for the app's backend: the in-memory store and the endpoint handlers.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;

import static stubserver.StubServer.code;
import static stubserver.StubServer.ok;

class Api {

    static class User {
        final String email;
        String password;
        final JsonObject profile = new JsonObject();
        JsonObject preferences, clubs, device;
        final TreeMap<Integer, JsonObject> swings = new TreeMap<>();  // raw upload + "stats"
        int maxSwingNo;
        final List<JsonObject> purchases = new ArrayList<>();
        final List<JsonObject> orders = new ArrayList<>();

        User(String email) {
            this.email = email;
        }
    }

    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    private final JsonObject seed;
    private final Map<String, User> users = new HashMap<>();  // by lower-case e-mail or social identity
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, String> resetCodes = new HashMap<>();
    private final Map<String, JsonObject> products = new LinkedHashMap<>();
    private final List<JsonObject> courses = new ArrayList<>();
    private final List<JsonObject> proSwings = new ArrayList<>();  // "proData" objects
    private final SecureRandom random = new SecureRandom();
    private int orderSeq;

    Api(JsonObject seed) {
        this.seed = seed;
        for (JsonElement p : seed.getAsJsonArray("products")) products.put(str(p.getAsJsonObject(), "productId"), p.getAsJsonObject());
        for (JsonElement c : seed.getAsJsonArray("courses")) courses.add(c.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("pros")) {
            JsonObject pro = e.getAsJsonObject();
            for (JsonElement s : pro.getAsJsonArray("swings")) {
                JsonObject d = s.getAsJsonObject().deepCopy();
                for (String k : new String[]{"productId", "userName", "firstName", "lastName", "weight", "height", "handType"}) d.add(k, pro.get(k));
                JsonObject stats = SwingStats.compute(d, pro, club(seed.getAsJsonObject("clubs"), str(d, "clubName")));
                for (String k : new String[]{"tempo", "calories", "swingPlaneAngle", "impactAngle", "swingSpeed"}) d.add(k, stats.get(k) == null ? new JsonPrimitive(0) : stats.get(k));
                d.add("slamScore", stats.get("score"));
                proSwings.add(d);
            }
        }
    }

    void routes(StubServer s) {
        s.route("POST", "/api/login", true, this::login);
        s.route("DELETE", "/api/logout", false, r -> {
            tokens.remove(r.token);
            return new StubServer.Resp(204, null);
        });
        s.route("POST", "/api/register", true, this::register);
        s.route("POST", "/api/password/forgot", true, this::forgotPassword);
        s.route("PUT", "/api/password/reset", true, this::resetPassword);
        s.route("GET", "/api/profile", false, this::profile);
        s.route("PUT", "/api/profile", false, this::saveProfile);
        s.route("GET", "/api/clubs", false, r -> ok(r.user.clubs));
        s.route("POST", "/api/clubs", false, this::selectClubs);
        s.route("GET", "/api/preferences", false, r -> ok(r.user.preferences));
        s.route("PUT", "/api/preferences", false, this::savePreferences);
        s.route("GET", "/api/calories/([^/]+)", false, this::calories);
        s.route("GET", "/api/swings/max", false, this::limits);
        s.route("GET", "/api/swings/dates", false, this::swingDates);
        s.route("POST", "/api/swings", false, r -> {
            int no = storeSwing(r.user, validSwing(r.json()));
            if (no < 0) return code(409, "ERROR_DUPLICATE_SWING");
            return code(200, "SWING_SAVED");
        });
        s.route("POST", "/api/swings/batch", false, this::uploadBatch);
        s.route("POST", "/api/swings/batch-delete", false, this::deleteBatch);
        s.route("GET", "/api/swings", false, this::proSwing);
        s.route("GET", "/api/swings/(\\d+)", false, r -> {
            JsonObject sw = r.user.swings.get(Integer.parseInt(r.path.group(1)));
            if (sw == null) return code(404, "ERROR_SWING_NOT_FOUND");
            JsonObject out = sw.deepCopy();
            out.remove("stats");
            return ok(out);
        });
        s.route("DELETE", "/api/swings/(\\d+)", false, r -> r.user.swings.remove(Integer.parseInt(r.path.group(1))) == null
                ? code(404, "ERROR_SWING_NOT_FOUND") : new StubServer.Resp(204, null));
        s.route("GET", "/api/stats", false, this::swingList);
        s.route("GET", "/api/stats/single/(\\w+)", false, r -> metric(r, false));
        s.route("GET", "/api/stats/(\\w+)", false, r -> metric(r, true));
        s.route("GET", "/api/pros", false, r -> purchases(r.user, true));
        s.route("GET", "/api/products", false, r -> {
            JsonArray ids = new JsonArray();
            for (String id : products.keySet()) ids.add(id);
            return ok(object("productsList", ids));
        });
        s.route("GET", "/api/purchases", false, r -> purchases(r.user, false));
        s.route("POST", "/api/purchases", false, this::purchase);
        s.route("GET", "/api/coach/orders", false, r -> {
            JsonArray list = new JsonArray();
            for (JsonObject o : r.user.orders) list.add(o);
            return ok(object("feedbackMessages", list));
        });
        s.route("POST", "/api/coach/rating/([^/]+)", false, r -> rate(r, true));
        s.route("PUT", "/api/coach/rating/([^/]+)", false, r -> rate(r, false));
        s.route("GET", "/api/games", false, this::games);
        s.route("GET", "/api/games/([^/]+)/scorecard", false, this::scoreCard);
        s.route("PUT", "/api/device-info", false, r -> {
            JsonObject b = r.json();
            if (!isObject(b, "mobile") || (b.has("wear") && !b.get("wear").isJsonNull() && !isObject(b, "wear"))) {
                return code(400, "ERROR_INVALID_DEVICE_INFO");
            }
            r.user.device = b;
            return code(200, "DEVICE_INFO_SAVED");
        });
        s.route("GET", "/courses/search_by_location", false, this::nearbyCourses);
        s.route("GET", "/courses/(\\d+)", false, r -> {
            for (JsonObject c : courses) {
                if (str(c, "id").equals(r.path.group(1)) && (r.q("source") == null || r.q("source").equalsIgnoreCase(str(c, "source")))) return ok(c);
            }
            return code(404, "ERROR_COURSE_NOT_FOUND");
        });
    }

    User userForToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    // ---- sign-in, registration, password reset

    private StubServer.Resp login(StubServer.Req r) {
        JsonObject b = r.json();
        User u;
        if (b.has("provider")) {
            String provider = str(b, "provider"), token = str(b, b.has("idToken") ? "idToken" : "oAuthToken");
            if ("google".equalsIgnoreCase(provider)) {
                // The Google sign-in stand-in issues "stub-google:<account>"; anything else must be fetched again.
                if (token == null || !token.startsWith("stub-google:") || token.length() == 12) {
                    return code(401, "ERROR_SOCIAL_LOGIN_FAILED_RELOGIN");
                }
                u = socialUser(token.substring(12), token.substring(12, token.contains("@") ? token.indexOf('@') : token.length()));
            } else if ("facebook".equalsIgnoreCase(provider) && token != null && !token.isEmpty()) {
                u = socialUser("facebook:" + token, "");
            } else {
                return code(401, "ERROR_SOCIAL_LOGIN_FAILED");
            }
        } else {
            String email = str(b, "userName"), password = str(b, "password");
            u = email == null ? null : users.get(email.toLowerCase());
            if (u == null || u.password == null || !u.password.equals(password)) return code(401, "ERROR_INVALID_CREDENTIALS");
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, u);
        StubServer.Resp resp = code(200, "LOGIN_SUCCESS");
        resp.bearer = token;
        return resp;
    }

    private User socialUser(String identity, String firstName) {
        User u = users.get(identity.toLowerCase());
        return u != null ? u : newUser(identity, firstName, "", null);
    }

    private User newUser(String email, String firstName, String lastName, String password) {
        User u = new User(email);
        u.password = password;
        u.profile.addProperty("firstName", firstName == null ? "" : firstName);
        u.profile.addProperty("lastName", lastName == null ? "" : lastName);
        u.profile.addProperty("emailId", email);
        u.profile.addProperty("isProfileComplete", false);
        u.profile.addProperty("isClubSelected", false);
        u.profile.addProperty("metricUnits", false);
        u.preferences = seed.getAsJsonObject("preferences").deepCopy();
        u.clubs = seed.getAsJsonObject("clubs").deepCopy();
        JsonObject order = seed.getAsJsonObject("coachOrder").deepCopy();
        order.addProperty("orderId", "CO-" + (++orderSeq));
        order.addProperty("rating", 0);
        order.addProperty("purchaseTime", System.currentTimeMillis());
        order.addProperty("respondedTime", System.currentTimeMillis());
        u.orders.add(order);
        users.put(email.toLowerCase(), u);
        return u;
    }

    private StubServer.Resp register(StubServer.Req r) {
        JsonObject b = r.json();
        String email = str(b, "emailId"), password = str(b, "password");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || password == null || password.isEmpty()) {
            return code(400, "ERROR_INVALID_REGISTRATION");
        }
        if (users.containsKey(email.toLowerCase())) return code(409, "ERROR_USER_EXISTS");
        newUser(email, str(b, "firstName"), str(b, "lastName"), password);
        return code(200, "REGISTER_SUCCESS");
    }

    private StubServer.Resp forgotPassword(StubServer.Req r) {
        String email = str(r.json(), "emailId");
        if (email == null || !users.containsKey(email.toLowerCase())) return code(404, "ERROR_USER_NOT_FOUND");
        String resetCode = String.format("%06d", random.nextInt(1000000));
        resetCodes.put(email.toLowerCase(), resetCode);
        System.out.println("[stubserver] password reset code for " + email + ": " + resetCode);  // there is no mail
        return code(200, "RESET_CODE_SENT");
    }

    private StubServer.Resp resetPassword(StubServer.Req r) {
        JsonObject b = r.json();
        String email = str(b, "emailId"), password = str(b, "password"), resetCode = str(b, "authToken");
        User u = email == null ? null : users.get(email.toLowerCase());
        if (u == null) return code(404, "ERROR_USER_NOT_FOUND");
        if (resetCode == null || !resetCode.equals(resetCodes.get(email.toLowerCase()))) return code(400, "ERROR_INVALID_RESET_CODE");
        if (password == null || password.isEmpty()) return code(400, "ERROR_INVALID_PASSWORD");
        u.password = password;
        resetCodes.remove(email.toLowerCase());
        return code(200, "PASSWORD_RESET_SUCCESS");
    }

    // ---- profile, clubs, preferences

    private StubServer.Resp profile(StubServer.Req r) {
        JsonObject out = r.user.profile.deepCopy();
        if (!out.has("gcmToken")) out.add("gcmToken", JsonNull.INSTANCE);
        return ok(out);
    }

    private StubServer.Resp saveProfile(StubServer.Req r) {
        JsonObject merged = r.user.profile.deepCopy();
        for (Map.Entry<String, JsonElement> e : r.json().entrySet()) {
            // The e-mail is the account and club selection is recorded by POST /api/clubs.
            if (e.getValue().isJsonNull() || e.getKey().equals("emailId") || e.getKey().equals("isClubSelected")) continue;
            merged.add(e.getKey(), e.getValue());
        }
        String hand = str(merged, "handType"), gender = str(merged, "gender");
        Double handicap = num(merged, "handicap");
        boolean valid = (hand == null || hand.equals("R") || hand.equals("L"))
                && (gender == null || gender.equals("M") || gender.equals("F"))
                && positiveOrAbsent(merged, "height") && positiveOrAbsent(merged, "armLength") && positiveOrAbsent(merged, "weight")
                && (!merged.has("handicap") || handicap != null && handicap == Math.rint(handicap) && handicap >= -1 && handicap <= 54)
                && isBooleanOrAbsent(merged, "metricUnits") && isBooleanOrAbsent(merged, "isProfileComplete")
                && (!Boolean.TRUE.equals(bool(merged, "isProfileComplete"))
                || hand != null && gender != null && merged.has("height") && merged.has("armLength"));
        if (!valid) return code(400, "ERROR_INVALID_PROFILE");
        if (handicap != null) merged.addProperty("handicap", handicap.intValue());  // the app parses it as an int
        for (Map.Entry<String, JsonElement> e : merged.entrySet()) r.user.profile.add(e.getKey(), e.getValue());
        return code(200, "PROFILE_UPDATED");
    }

    private StubServer.Resp selectClubs(StubServer.Req r) {
        JsonElement list = r.json().get("selectedClubs");
        if (list == null || !list.isJsonArray()) return code(400, "ERROR_INVALID_CLUBS");
        Set<String> chosen = new HashSet<>();
        for (JsonElement e : list.getAsJsonArray()) chosen.add(e.getAsString());
        Set<String> known = new HashSet<>();
        for (Map.Entry<String, JsonElement> type : r.user.clubs.entrySet()) {
            for (JsonElement c : type.getValue().getAsJsonArray()) known.add(str(c.getAsJsonObject(), "clubName"));
        }
        if (!known.containsAll(chosen)) return code(400, "ERROR_UNKNOWN_CLUB");
        for (Map.Entry<String, JsonElement> type : r.user.clubs.entrySet()) {
            for (JsonElement c : type.getValue().getAsJsonArray()) {
                c.getAsJsonObject().addProperty("selected", chosen.contains(str(c.getAsJsonObject(), "clubName")));
            }
        }
        r.user.profile.addProperty("isClubSelected", true);
        return code(200, "CLUBS_SAVED");
    }

    private StubServer.Resp savePreferences(StubServer.Req r) {
        JsonObject b = r.json(), p = new JsonObject();
        for (String k : new String[]{"hapticFeedbackSelected", "scorecardFeedbackSelected", "autostartstopFeedbackSelected"}) {
            if (bool(b, k) == null) return code(400, "ERROR_INVALID_PREFERENCES");
            p.addProperty(k, bool(b, k));
        }
        r.user.preferences = p;
        return code(200, "PREFERENCES_SAVED");
    }

    // ---- swings

    /** Checks an uploaded swing; the stored copy is this object. */
    private JsonObject validSwing(JsonObject b) {
        Double no = num(b, "swingNo");
        boolean arrays = true;
        for (String k : new String[]{"accelerometerData", "gyroscopeData", "gravityData"}) {
            arrays &= !b.has(k) || b.get(k).isJsonArray();
        }
        if (no == null || no < 0 || no != Math.rint(no) || time(str(b, "timeCaptured")) == null || !arrays) {
            throw new StubServer.Fail(400, "ERROR_INVALID_SWING");
        }
        return b;
    }

    /** Stores a validated swing with its statistics; returns its number, or -1 when the number is taken. */
    private int storeSwing(User u, JsonObject b) {
        int no = num(b, "swingNo").intValue();
        if (u.swings.containsKey(no)) return -1;
        b.addProperty("swingNo", no);
        b.addProperty("userName", u.email);  // the account is the token's, whatever the body says
        if (str(b, "handType") == null && str(u.profile, "handType") != null) b.addProperty("handType", str(u.profile, "handType"));
        JsonObject club = club(u.clubs, str(b, "clubName"));
        b.add("stats", SwingStats.compute(b, u.profile, club != null ? club : club(seed.getAsJsonObject("clubs"), str(b, "clubName"))));
        u.swings.put(no, b);
        u.maxSwingNo = Math.max(u.maxSwingNo, no);
        return no;
    }

    private StubServer.Resp uploadBatch(StubServer.Req r) {
        JsonElement list = r.json().get("list");
        if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) return code(400, "ERROR_INVALID_SWING");
        for (JsonElement e : list.getAsJsonArray()) {
            if (!e.isJsonObject()) return code(400, "ERROR_INVALID_SWING");
            validSwing(e.getAsJsonObject());
        }
        int saved = 0, duplicates = 0;
        for (JsonElement e : list.getAsJsonArray()) {
            if (storeSwing(r.user, e.getAsJsonObject()) < 0) duplicates++;
            else saved++;
        }
        if (saved == 0) return code(409, "ERROR_DUPLICATE_SWING");
        StubServer.Resp resp = code(200, "SWINGS_SAVED");
        ((JsonObject) resp.body).addProperty("saved", saved);
        ((JsonObject) resp.body).addProperty("duplicates", duplicates);
        return resp;
    }

    private StubServer.Resp deleteBatch(StubServer.Req r) {
        JsonElement list = r.json().get("swingNos");
        if (list == null || !list.isJsonArray()) return code(400, "ERROR_INVALID_SWING");
        List<Integer> numbers = new ArrayList<>();
        for (JsonElement e : list.getAsJsonArray()) numbers.add(e.getAsInt());
        JsonArray deleted = new JsonArray();
        for (int no : numbers) if (r.user.swings.remove(no) != null) deleted.add(no);
        // 200 with a body: the app deletes its rows only for a non-empty body.
        StubServer.Resp resp = code(200, "SWINGS_DELETED");
        ((JsonObject) resp.body).add("swingNos", deleted);
        return resp;
    }

    private StubServer.Resp proSwing(StubServer.Req r) {
        String productId = r.q("pro"), clubName = r.q("clubName");
        if (productId == null || clubName == null) return code(400, "ERROR_BAD_REQUEST");
        boolean owned = false;
        for (JsonObject p : r.user.purchases) owned |= productId.equals(str(p, "productId"));
        if (!owned) return code(403, "ERROR_PRO_NOT_PURCHASED");
        for (JsonObject d : proSwings) {
            if (productId.equals(str(d, "productId")) && clubName.equalsIgnoreCase(str(d, "clubName"))) return ok(object("proData", d));
        }
        return ok(object("proData", new JsonObject()));
    }

    private StubServer.Resp limits(StubServer.Req r) {
        int swings = seed.get("freeSwings").getAsInt(), games = seed.get("freeGames").getAsInt();
        for (JsonObject p : r.user.purchases) {
            JsonObject product = products.get(str(p, "productId"));
            swings += product.get("swings").getAsInt();
            games += product.get("games").getAsInt();
        }
        JsonObject o = new JsonObject();
        o.addProperty("maxSwings", r.user.maxSwingNo);
        o.addProperty("gamesPlayed", gameSwings(r.user).size());
        o.addProperty("maxSwingsAllowed", swings);
        o.addProperty("maxGamesAllowed", games);
        o.addProperty("calSwingCount", r.user.swings.size());
        return ok(o);
    }

    /** The swings of the swing list (not those of a game), within the dd-MM-yyyy dates when given. */
    private List<JsonObject> listed(StubServer.Req r) {
        Date from = day(r.q("from_date"), 0), to = day(r.q("to_date"), 1);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : r.user.swings.values()) {
            Date t = time(str(s, "timeCaptured"));
            if (!"G".equals(str(s, "mode")) && (from == null || !t.before(from)) && (to == null || t.before(to))) out.add(s);
        }
        return out;
    }

    private StubServer.Resp swingDates(StubServer.Req r) {
        Set<String> days = new TreeSet<>();
        for (JsonObject s : listed(r)) days.add(str(s, "timeCaptured").substring(0, 10));
        JsonArray out = new JsonArray();
        for (String d : days) out.add(d.substring(8, 10) + "/" + d.substring(5, 7) + "/" + d.substring(0, 4));
        return ok(object("swingsDates", out));
    }

    private StubServer.Resp swingList(StubServer.Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject s : listed(r)) out.add(statRow(s));
        return ok(out);
    }

    private static JsonObject statRow(JsonObject s) {
        JsonObject row = s.getAsJsonObject("stats").deepCopy();
        row.addProperty("swingNo", num(s, "swingNo").intValue());
        row.addProperty("clubName", str(s, "clubName") == null ? "" : str(s, "clubName"));
        row.addProperty("timeCaptured", str(s, "timeCaptured"));
        return row;
    }

    /** One metric of the proper swings, by club (detail) or by swing range or dates (single), optionally sorted. */
    private StubServer.Resp metric(StubServer.Req r, boolean byClub) {
        final String metric = r.path.group(1);
        if (!java.util.Arrays.asList(SwingStats.METRICS).contains(metric)) return code(400, "ERROR_UNKNOWN_METRIC");
        String club = r.q("clubName"), order = r.q("sortOrder");
        if (byClub && club == null || order != null && !order.equals("asc") && !order.equals("desc")) return code(400, "ERROR_BAD_REQUEST");
        Double fromSwing = r.q("from_swing") == null ? null : Double.valueOf(r.q("from_swing"));
        Double toSwing = r.q("to_swing") == null ? null : Double.valueOf(r.q("to_swing"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject s : listed(r)) {
            JsonObject stats = s.getAsJsonObject("stats");
            int no = num(s, "swingNo").intValue();
            String name = str(s, "clubName");
            if (num(stats, "score") < 0 || !stats.has(metric)) continue;
            if (byClub && (name == null || !(name.equalsIgnoreCase(club) || club.length() == 1 && name.startsWith(club)))) continue;
            if (fromSwing != null && no <= fromSwing || toSwing != null && no > toSwing) continue;
            JsonObject row = statRow(s);
            for (String k : new String[]{"score", "swingSpeed", "impactAngle", "tempo", "swingPlaneAngle", "calories",
                    "armSpeed", "swingPathAngle", "backSwingTime", "downSwingTime"}) {
                if (!k.equals(metric)) row.remove(k);
            }
            rows.add(row);
        }
        if (order != null) {
            Comparator<JsonObject> byValue = Comparator.comparingDouble(o -> o.get(metric).getAsDouble());
            rows.sort(order.equals("asc") ? byValue : byValue.reversed());
        }
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) out.add(row);
        return ok(out);
    }

    private StubServer.Resp calories(StubServer.Req r) {
        Date day = day(r.path.group(1), 0);
        if (day == null) return code(400, "ERROR_INVALID_DATE");
        String prefix = new SimpleDateFormat("yyyy-MM-dd").format(day);
        double total = 0;
        String first = prefix + " 00:00:00", last = prefix + " 23:59:59";
        boolean any = false;
        for (JsonObject s : r.user.swings.values()) {
            String t = str(s, "timeCaptured");
            if (!t.startsWith(prefix)) continue;
            total += num(s.getAsJsonObject("stats"), "calories");
            if (!any || t.compareTo(first) < 0) first = t;
            if (!any || t.compareTo(last) > 0) last = t;
            any = true;
        }
        JsonObject o = new JsonObject();
        o.addProperty("totalCalories", Math.round(total * 100) / 100.0);
        o.addProperty("startTime", first);
        o.addProperty("endTime", last);
        return ok(o);
    }

    // ---- products and purchases

    private StubServer.Resp purchases(User u, boolean prosOnly) {
        Set<String> proProducts = new HashSet<>();
        for (JsonElement p : seed.getAsJsonArray("pros")) proProducts.add(str(p.getAsJsonObject(), "productId"));
        JsonArray out = new JsonArray();
        for (JsonObject p : u.purchases) if (!prosOnly || proProducts.contains(str(p, "productId"))) out.add(p);
        return ok(object("productsPurchased", out));
    }

    /** Validates the Google Play purchase JSON the app posts and records the purchase once. */
    private StubServer.Resp purchase(StubServer.Req r) {
        JsonObject p;
        try {
            p = r.json();
        } catch (StubServer.Fail f) {
            return code(400, "ERROR_PURCHASE_VALIDATION_FAILED");
        }
        String orderId = str(p, "orderId"), productId = str(p, "productId"), token = str(p, "purchaseToken");
        Double time = num(p, "purchaseTime"), state = num(p, "purchaseState");
        if (orderId == null || orderId.isEmpty() || token == null || token.isEmpty() || time == null || state == null || state != 0
                || !seed.get("packageName").getAsString().equals(str(p, "packageName")) || !products.containsKey(productId)) {
            return code(400, "ERROR_PURCHASE_VALIDATION_FAILED");
        }
        for (User other : users.values()) {
            for (JsonObject known : other.purchases) {
                if (orderId.equals(str(known, "orderId"))) {
                    return other == r.user && productId.equals(str(known, "productId"))
                            ? code(200, "PURCHASE_ALREADY_RECORDED") : code(400, "ERROR_PURCHASE_VALIDATION_FAILED");
                }
            }
        }
        JsonObject record = new JsonObject();
        record.addProperty("orderId", orderId);
        record.addProperty("productId", productId);
        record.addProperty("title", str(products.get(productId), "title"));
        record.addProperty("purchaseTime", time.longValue());
        r.user.purchases.add(record);
        return code(200, "PURCHASE_VALIDATED");
    }

    private StubServer.Resp rate(StubServer.Req r, boolean first) {
        JsonObject order = null;
        for (JsonObject o : r.user.orders) if (str(o, "orderId").equalsIgnoreCase(r.path.group(1))) order = o;
        if (order == null) return code(404, "ERROR_ORDER_NOT_FOUND");
        Double rating = num(r.json(), "rating");
        if (rating == null || rating != Math.rint(rating) || rating < 1 || rating > 5) return code(400, "ERROR_INVALID_RATING");
        if (first && order.get("rating").getAsInt() > 0) return code(409, "ERROR_ALREADY_RATED");
        order.addProperty("rating", rating.intValue());
        return code(200, "RATING_SAVED");
    }

    // ---- games and score cards, built from the swings uploaded with a gameId

    private static Map<String, List<JsonObject>> gameSwings(User u) {
        Map<String, List<JsonObject>> games = new LinkedHashMap<>();
        for (JsonObject s : u.swings.values()) {
            String id = str(s, "gameId");
            if (id != null && !id.isEmpty()) games.computeIfAbsent(id, k -> new ArrayList<>()).add(s);
        }
        return games;
    }

    private StubServer.Resp games(StubServer.Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<String, List<JsonObject>> g : gameSwings(r.user).entrySet()) {
            JsonObject course = courseOf(g.getValue());
            Map<Integer, Integer> strokes = strokes(g.getValue());
            long yards = 0;
            for (JsonObject s : g.getValue()) yards += num(s, "yardsCovered") == null ? 0 : num(s, "yardsCovered").longValue();
            JsonObject o = new JsonObject();
            o.addProperty("gameId", g.getKey());
            o.addProperty("courseId", str(course, "id"));
            o.addProperty("courseName", str(course, "name"));
            o.addProperty("courseProvider", str(course, "source"));
            o.addProperty("gameTotalShots", g.getValue().size());
            o.addProperty("totalYards", yards);
            o.addProperty("holesPlayedCount", strokes.size());
            o.addProperty("totalHolesCount", num(course, "hole_count").intValue());
            o.addProperty("gameStatus", strokes.size() >= num(course, "hole_count") ? 1 : 0);
            o.addProperty("playedOn", playedOn(g.getValue()));
            list.add(o);
        }
        list.sort(Comparator.comparingLong((JsonObject o) -> o.get("playedOn").getAsLong()).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject o : list) out.add(o);
        return ok(object("games", out));
    }

    private StubServer.Resp scoreCard(StubServer.Req r) {
        List<JsonObject> swings = gameSwings(r.user).get(r.path.group(1));
        if (swings == null) return code(404, "ERROR_GAME_NOT_FOUND");
        JsonObject course = courseOf(swings);
        JsonArray score = new JsonArray();
        int total = 0;
        for (Map.Entry<Integer, Integer> hole : strokes(swings).entrySet()) {
            JsonObject h = new JsonObject();
            h.addProperty("holeNo", hole.getKey());
            h.addProperty("totalShots", hole.getValue());
            score.add(h);
            total += hole.getValue();
        }
        JsonObject card = new JsonObject();
        card.add("score", score);
        card.add("holes", course.get("holes"));
        card.addProperty("totalScore", total);
        card.addProperty("courseName", str(course, "name"));
        card.addProperty("gameUUID", r.path.group(1));
        card.addProperty("playedOn", playedOn(swings));
        return ok(object("scoreCard", card));
    }

    /** Strokes per hole: each swing uploaded for a hole of the game is one stroke. */
    private static Map<Integer, Integer> strokes(List<JsonObject> swings) {
        Map<Integer, Integer> strokes = new TreeMap<>();
        for (JsonObject s : swings) {
            int hole = num(s, "holeNo") == null ? 0 : num(s, "holeNo").intValue();
            if (hole > 0) strokes.merge(hole, 1, Integer::sum);
        }
        return strokes;
    }

    private static long playedOn(List<JsonObject> swings) {
        long first = Long.MAX_VALUE;
        for (JsonObject s : swings) first = Math.min(first, time(str(s, "timeCaptured")).getTime());
        return first;
    }

    /** The game's course: the seed course nearest to the first swing that carries a location. */
    private JsonObject courseOf(List<JsonObject> swings) {
        for (JsonObject s : swings) {
            Double lat = num(s, "latitude"), lng = num(s, "longitude");
            if (lat == null || lng == null || Math.abs(lat) > 90 || Math.abs(lng) > 180 || lat == 0 && lng == 0) continue;
            JsonObject best = null;
            for (JsonObject c : courses) if (best == null || distanceKm(c, lat, lng) < distanceKm(best, lat, lng)) best = c;
            return best;
        }
        return courses.get(0);
    }

    // ---- course API

    private StubServer.Resp nearbyCourses(StubServer.Req r) {
        double lat, lng;
        try {
            lat = Double.parseDouble(r.q("lat"));
            lng = Double.parseDouble(r.q("lng"));
        } catch (RuntimeException e) {
            return code(400, "ERROR_BAD_REQUEST");
        }
        List<JsonObject> near = new ArrayList<>();
        for (JsonObject c : courses) {
            double d = distanceKm(c, lat, lng);
            if (d > seed.get("nearbyRadiusKm").getAsDouble()) continue;
            JsonObject o = new JsonObject();
            for (String k : new String[]{"id", "name", "source", "hole_count", "location"}) o.add(k, c.get(k));
            o.addProperty("distance", Math.round(d * 100) / 100.0);
            near.add(o);
        }
        near.sort(Comparator.comparingDouble(o -> o.get("distance").getAsDouble()));
        JsonArray out = new JsonArray();
        for (JsonObject o : near) out.add(o);
        return ok(out);
    }

    private static double distanceKm(JsonObject course, double lat, double lng) {
        JsonObject loc = course.getAsJsonObject("location");
        double la1 = Math.toRadians(lat), la2 = Math.toRadians(num(loc, "lat"));
        double dLat = la2 - la1, dLng = Math.toRadians(num(loc, "lng") - lng);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    // ---- JSON and date helpers

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    static Double num(JsonObject o, String key) {
        String s = str(o, key);
        try {
            return s == null ? null : Double.valueOf(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static Boolean bool(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isBoolean() ? e.getAsBoolean() : null;
    }

    private static boolean isObject(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonObject();
    }

    private static boolean positiveOrAbsent(JsonObject o, String key) {
        return !o.has(key) || num(o, key) != null && num(o, key) > 0;
    }

    private static boolean isBooleanOrAbsent(JsonObject o, String key) {
        return !o.has(key) || bool(o, key) != null;
    }

    private static JsonObject object(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    /** The club of that name among the five club lists, or null. */
    private static JsonObject club(JsonObject clubs, String name) {
        for (Map.Entry<String, JsonElement> type : clubs.entrySet()) {
            for (JsonElement c : type.getValue().getAsJsonArray()) {
                if (c.getAsJsonObject().get("clubName").getAsString().equals(name)) return c.getAsJsonObject();
            }
        }
        return null;
    }

    private static Date time(String s) {
        if (s == null) return null;
        try {
            SimpleDateFormat f = new SimpleDateFormat(TIME);
            f.setLenient(false);
            return f.parse(s);
        } catch (ParseException e) {
            return null;
        }
    }

    /** The start of a dd-MM-yyyy day plus the given number of days; null when absent, 400 when malformed. */
    private static Date day(String s, int plusDays) {
        if (s == null) return null;
        try {
            SimpleDateFormat f = new SimpleDateFormat("dd-MM-yyyy");
            f.setLenient(false);
            Calendar c = Calendar.getInstance();
            c.setTime(f.parse(s));
            c.add(Calendar.DATE, plusDays);
            return c.getTime();
        } catch (ParseException e) {
            throw new StubServer.Fail(400, "ERROR_INVALID_DATE");
        }
    }
}
