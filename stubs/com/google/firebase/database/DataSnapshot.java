// Replacement for the Firebase Realtime Database client: the value at one path, as a listener got it.
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final Object value; // as stored: never changed

    DataSnapshot(Object value) {
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    public DataSnapshot child(String path) {
        Object node = value;
        for (String s : path.split("/")) {
            if (!s.isEmpty()) node = node instanceof Map ? ((Map<?, ?>) node).get(s) : null;
        }
        return new DataSnapshot(node);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Object child : ((Map<?, ?>) value).values()) children.add(new DataSnapshot(child));
        }
        return children;
    }

    /** A String, Long, Double, Boolean, or a Map of the children; null when nothing is here. */
    public Object getValue() {
        return plain(value);
    }

    private static Object plain(Object v) {
        if (!(v instanceof Map)) return v;
        // Children always come back as a Map here, even for keys 0, 1, 2, where Firebase returns a
        // List for such array-like nodes.
        Map<String, Object> copy = new HashMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) copy.put((String) e.getKey(), plain(e.getValue()));
        return copy;
    }

    /** The value as the given class; a model is made with its no-arg constructor and filled by property name. */
    public <T> T getValue(Class<T> type) {
        return type.cast(convert(value, type));
    }

    private static Object convert(Object v, Class<?> type) {
        if (v == null) return null;
        // Any non-Map value is turned into its text here, and a Map gives null, while Firebase's
        // own mapper throws a DatabaseException when asked for a String from anything but a
        // string.
        if (type == String.class) return v instanceof Map ? null : v.toString();
        if (v instanceof Number) {
            Number n = (Number) v;
            if (type == int.class || type == Integer.class) return n.intValue();
            if (type == long.class || type == Long.class) return n.longValue();
            if (type == double.class || type == Double.class) return n.doubleValue();
            if (type == float.class || type == Float.class) return n.floatValue();
        }
        if (type.isInstance(v) || type == boolean.class && v instanceof Boolean) return v;
        if (!(v instanceof Map)) return null;
        try {
            Object bean = type.getDeclaredConstructor().newInstance();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                String name = (String) e.getKey();
                String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
                boolean set = false;
                for (Method m : type.getMethods()) {
                    if (m.getName().equals(setter) && m.getParameterCount() == 1) {
                        m.invoke(bean, convert(e.getValue(), m.getParameterTypes()[0]));
                        set = true;
                        break;
                    }
                }
                if (!set) {
                    for (Field f : type.getFields()) {
                        if (f.getName().equals(name)) f.set(bean, convert(e.getValue(), f.getType()));
                    }
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("cannot make " + type.getName() + " from the database", e);
        }
    }
}
