// Stand-in for the app's backend: per-swing statistics computed from the raw sensor lists of an upload.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The app computes statistics with its own com.pellevel.golf.jpct.JpctAlgorithm, which needs Android and
 * jPCT classes. When those can be loaded (e.g. the server runs inside a Robolectric test) it is driven the way
 * StatisticsCalculationService drives it; otherwise a plain-JVM estimate from the same sensor lists is used.
 */
final class SwingStats {

    static final String[] METRICS = {"armSpeed", "impactAngle", "tempo", "swingPlaneAngle", "swingPathAngle", "swingSpeed"};
    private static String engine;

    private SwingStats() {
    }

    /** Statistics in the wire names of the stats endpoints: score (negative = improper swing code), speeds, angles, times. */
    static JsonObject compute(JsonObject swing, JsonObject profile, JsonObject club) {
        try {
            JsonObject s = viaAppAlgorithm(swing, profile, club);
            report("the app's JpctAlgorithm");
            return s;
        } catch (Throwable t) {
            report("the stand-in estimate (JpctAlgorithm not runnable here: " + t + ")");
            return estimate(swing, profile, club);
        }
    }

    private static void report(String used) {
        if (!used.equals(engine)) System.out.println("[stubserver] swing statistics by " + used);
        engine = used;
    }

    private static JsonObject viaAppAlgorithm(JsonObject swing, JsonObject profile, JsonObject club) throws Exception {
        ClassLoader cl = SwingStats.class.getClassLoader();
        Class<?> beanClass = Class.forName("com.pellevel.golf.model.UserSwingDataBean", true, cl);
        Class<?> clubClass = Class.forName("com.pellevel.golf.model.ClubModel", true, cl);
        Class<?> listenerClass = Class.forName("com.pellevel.golf.jpct.ListenerInterface", true, cl);
        Class<?> algorithmClass = Class.forName("com.pellevel.golf.jpct.JpctAlgorithm", true, cl);
        final Object[] result = new Object[1];
        Object listener = Proxy.newProxyInstance(cl, new Class<?>[]{listenerClass}, (proxy, m, a) -> {
            if (m.getDeclaringClass() == Object.class) {
                return m.getName().equals("equals") ? proxy == a[0] : m.getName().equals("hashCode") ? 0 : "listener";
            }
            if (result[0] == null && (m.getName().equals("HandMotionEnd") || m.getName().equals("ImproperAction"))) result[0] = a[0];
            return null;
        });
        Object clubModel = clubClass.getConstructor(String.class, String.class, boolean.class, float.class, float.class)
                .newInstance("", Api.str(swing, "clubName"), true, (float) number(club, "length", 0.9), (float) number(club, "loftAngle", 0.6));
        Object algorithm = algorithmClass.getConstructor(listenerClass, beanClass, clubClass)
                .newInstance(listener, new Gson().fromJson(swing, beanClass), clubModel);
        if (Api.num(profile, "armLength") != null && Api.num(profile, "height") != null) {
            HashMap<String, String> data = new HashMap<>();
            data.put("armLength", Api.str(profile, "armLength"));
            data.put("height", Api.str(profile, "height"));
            if (Api.num(profile, "weight") != null) data.put("weight", Api.str(profile, "weight"));
            data.put("styleOfBowling", Api.str(profile, "styleOfBowling"));
            data.put("armType", handType(swing, profile));
            algorithmClass.getMethod("setProfileData", HashMap.class).invoke(algorithm, data);
        }
        algorithmClass.getMethod("initJoints").invoke(algorithm);
        int index = (Integer) algorithmClass.getMethod("initData", int.class).invoke(algorithm, Api.num(swing, "swingNo").intValue());
        Method update = algorithmClass.getMethod("updateJoints");
        for (int i = 0; result[0] == null && index != -1 && i < 1000000; i++) update.invoke(algorithm);
        if (result[0] == null) throw new IllegalStateException("no result");
        if (result[0] instanceof String) {
            String message = (String) result[0];
            return improper(message.equals("Sensor Malfunction") ? -4 : message.equals("Moto 360 Sensor Malfunction") ? -3
                    : message.equals("No impact detected") ? -2 : message.equals("Improper putt action detected") ? -5 : -1);
        }
        JsonObject s = new JsonObject();
        String[] names = {"score", "swingSpeed", "impactAngle", "tempo", "swingPlaneAngle", "calories",
                "armSpeed", "swingPathAngle", "backSwingTime", "downSwingTime"};
        String[] getters = {"getSlamScore", "getSwingSpeed", "getImpactAngle", "getTempo", "getSwingPlaneAngle", "getCalories",
                "getArmSpeed", "getSwingPathAngle", "getBackSwingTime", "getDownSwingTime"};
        for (int i = 0; i < names.length; i++) {
            float v = (Float) result[0].getClass().getMethod(getters[i]).invoke(result[0]);
            if (v != -500f) s.addProperty(names[i], round(v));  // -500 marks a value the algorithm left unset
        }
        return s;
    }

    /**
     * Plain-JVM estimate. Samples are placed on the app's 5 ms frame grid (first t = raw time stamp, later
     * t = step count). The swing is segmented like the app does it: the gyro peak is the impact, the run of
     * positive gyro Z before it is the downswing, and the backswing starts where |gyro Z| last fell to 0.1.
     */
    private static JsonObject estimate(JsonObject swing, JsonObject profile, JsonObject club) {
        List<float[]> accel = samples(swing, "accelerometerData"), gyro = samples(swing, "gyroscopeData");
        List<float[]> gravity = samples(swing, "gravityData");
        int improperCode = "P".equals(Api.str(swing, "clubName")) ? -5 : -1;
        if (accel.isEmpty() || gyro.isEmpty()) return improper(-4);
        if (accel.size() < 40) return improper(-1);
        if (gravity.isEmpty()) gravity = accel;
        float hand = "L".equalsIgnoreCase(handType(swing, profile)) ? -1 : 1;
        int peak = 0;
        for (int i = 1; i < gyro.size(); i++) if (length(gyro.get(i)) > length(gyro.get(peak))) peak = i;
        if (gyro.get(peak)[2] * hand <= 0) return improper(improperCode);
        int top = peak;
        while (top > 0 && gyro.get(top - 1)[2] * hand > 0) top--;
        int start = top - 1;
        while (start > 0 && Math.abs(gyro.get(start)[2]) > 0.1f) start--;
        if (start <= 0) return improper(improperCode);
        float backSwing = (gyro.get(top)[3] - gyro.get(start)[3]) * 0.005f;
        float downSwing = (gyro.get(peak)[3] - gyro.get(top)[3]) * 0.005f;
        if (downSwing <= 0) return improper(-2);
        double arm = number(profile, "armLength", 60) * 0.01, omega = length(gyro.get(peak));
        float[] address = gravity.get(Math.min(start, gravity.size() - 1)), impact = gravity.get(Math.min(peak, gravity.size() - 1));
        float swingSpeed = (float) (omega * (arm + number(club, "length", 0.9)) * 2.2369);
        float tempo = backSwing / downSwing;
        float plane = 90 - Math.abs(90 - angle(gyro.get(peak), address));  // swing-plane normal against the vertical
        float impactAngle = angle(address, impact);  // wrist orientation at impact against the address
        double mass = Math.max(0, number(profile, "weight", 0) * 0.057);
        JsonObject s = new JsonObject();
        s.addProperty("score", round(25 * (Math.min(1, swingSpeed / 100f) + Math.max(0, 1 - Math.abs(tempo - 3) / 3)
                + Math.max(0, 1 - Math.abs(plane - 60) / 60) + Math.max(0, 1 - impactAngle / 90))));
        s.addProperty("swingSpeed", round(swingSpeed));
        s.addProperty("impactAngle", round(impactAngle));
        s.addProperty("tempo", round(tempo));
        s.addProperty("swingPlaneAngle", round(plane));
        s.addProperty("calories", round((float) (0.00024 * 0.5 * mass * swingSpeed * swingSpeed)));
        s.addProperty("armSpeed", round((float) (omega * arm * 2.2369)));
        s.addProperty("backSwingTime", round(backSwing));
        s.addProperty("downSwingTime", round(downSwing));
        return s;
    }

    static JsonObject improper(int code) {
        JsonObject s = new JsonObject();
        s.addProperty("score", code);
        for (String name : new String[]{"swingSpeed", "impactAngle", "tempo", "swingPlaneAngle", "calories"}) s.addProperty(name, 0);
        return s;
    }

    /** Each sample as {x, y, z, frame}; the frame is the running 5 ms step count. */
    private static List<float[]> samples(JsonObject swing, String key) {
        List<float[]> out = new ArrayList<>();
        JsonElement list = swing.get(key);
        if (list == null || !list.isJsonArray()) return out;
        float frame = 0;
        for (JsonElement e : (JsonArray) list) {
            if (!e.isJsonObject()) continue;
            JsonObject o = e.getAsJsonObject();
            if (!out.isEmpty()) frame += (float) number(o, "t", 1);
            out.add(new float[]{(float) number(o, "x", 0), (float) number(o, "y", 0), (float) number(o, "z", 0), frame});
        }
        return out;
    }

    private static String handType(JsonObject swing, JsonObject profile) {
        String h = Api.str(swing, "handType");
        if (h == null) h = Api.str(profile, "handType");
        return h == null ? "R" : h;
    }

    private static double number(JsonObject o, String key, double fallback) {
        Double v = o == null ? null : Api.num(o, key);
        return v == null ? fallback : v;
    }

    /** Angle between two vectors in degrees, 0 when either is zero. */
    private static float angle(float[] a, float[] b) {
        double n = length(a) * length(b);
        return n == 0 ? 0 : (float) Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, dot(a, b) / n))));
    }

    private static double dot(float[] a, float[] b) {
        return a[0] * b[0] + a[1] * b[1] + a[2] * b[2];
    }

    private static double length(float[] a) {
        return Math.sqrt(dot(a, a));
    }

    private static float round(float v) {
        return Math.round(v * 100) / 100f;
    }
}
