// Stand-in for com.google.firebase.firestore.DocumentSnapshot (firebase-firestore is not served here).
// Holds the "fields" object of a Firestore REST document and maps it onto plain classes.
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

public class DocumentSnapshot {
    private final String id;
    private final JSONObject fields;

    DocumentSnapshot(String id, JSONObject fields) {
        this.id = id;
        this.fields = fields;
    }

    public String getId() {
        return id;
    }

    public boolean exists() {
        return fields != null;
    }

    public Map<String, Object> getData() {
        if (fields == null) return null;
        return toMap(fields);
    }

    public Object get(String field) {
        // Looks up only a top-level name; Firestore also reads dotted paths into nested maps.
        if (fields == null || !fields.has(field)) return null;
        return value(fields.optJSONObject(field));
    }

    public String getString(String field) {
        Object v = get(field);
        return v == null ? null : v.toString();
    }

    /** The document as an object of the class (which needs a no-argument constructor), or null if it does not exist. */
    public <T> T toObject(Class<T> valueType) {
        if (fields == null) return null;
        try {
            Constructor<T> ctor = valueType.getDeclaredConstructor();
            ctor.setAccessible(true);
            T obj = ctor.newInstance();
            for (Class<?> c = valueType; c != null && c != Object.class; c = c.getSuperclass()) {
                // Writes every non-static, non-transient field, private ones too, and calls no
                // setters; Firestore's mapper goes through public fields and setters.
                for (Field f : c.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers())) continue;
                    PropertyName pn = f.getAnnotation(PropertyName.class);
                    String name = pn != null ? pn.value() : f.getName();
                    if (!fields.has(name)) continue;
                    f.setAccessible(true);
                    f.set(obj, convert(value(fields.optJSONObject(name)), f.getType()));
                }
            }
            return obj;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not deserialize object of class " + valueType.getName(), e);
        }
    }

    private static Object convert(Object v, Class<?> type) {
        if (v == null) return null;
        if (type == Date.class && v instanceof Timestamp) return ((Timestamp) v).toDate();
        // Any value becomes a String here; Firestore's mapper fails on a non-string value for a
        // String field.
        if (type == String.class) return v.toString();
        if ((type == long.class || type == Long.class) && v instanceof Number) return ((Number) v).longValue();
        if ((type == int.class || type == Integer.class) && v instanceof Number) return ((Number) v).intValue();
        if ((type == double.class || type == Double.class) && v instanceof Number) return ((Number) v).doubleValue();
        if ((type == float.class || type == Float.class) && v instanceof Number) return ((Number) v).floatValue();
        return v;
    }

    /** One Firestore REST value ({"stringValue": ...}, {"timestampValue": ...} ...) as a Java value. */
    static Object value(JSONObject v) {
        if (v == null || v.has("nullValue")) return null;
        if (v.has("stringValue")) return v.optString("stringValue");
        if (v.has("booleanValue")) return v.optBoolean("booleanValue");
        if (v.has("integerValue")) return Long.parseLong(v.optString("integerValue"));
        if (v.has("doubleValue")) return v.optDouble("doubleValue");
        if (v.has("timestampValue")) {
            Instant t = Instant.parse(v.optString("timestampValue"));
            return new Timestamp(t.getEpochSecond(), t.getNano());
        }
        if (v.has("mapValue")) {
            JSONObject m = v.optJSONObject("mapValue").optJSONObject("fields");
            return m == null ? new HashMap<String, Object>() : toMap(m);
        }
        if (v.has("arrayValue")) {
            JSONArray a = v.optJSONObject("arrayValue").optJSONArray("values");
            List<Object> list = new ArrayList<>();
            if (a != null) for (int i = 0; i < a.length(); i++) list.add(value(a.optJSONObject(i)));
            return list;
        }
        // Reference, geo-point and bytes values end here as null, where Firestore returns
        // DocumentReference, GeoPoint and Blob.
        return null;
    }

    private static Map<String, Object> toMap(JSONObject f) {
        Map<String, Object> map = new HashMap<>();
        for (Iterator<String> it = f.keys(); it.hasNext(); ) {
            String k = it.next();
            map.put(k, value(f.optJSONObject(k)));
        }
        return map;
    }
}
