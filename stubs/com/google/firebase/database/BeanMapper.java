// Stand-in for firebase-database's class mapping: beans, maps and lists to and from the stored tree.
package com.google.firebase.database;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class BeanMapper {
    private BeanMapper() {}

    /** Firebase's child order: integer keys first by value, then the others as strings. */
    static int compareKeys(String a, String b) {
        // Only keys of up to nine digits count as integers here, so a ten-digit key that still
        // fits in an int sorts as a string, whereas Firebase orders every key that parses as a
        // 32-bit integer numerically.
        boolean ia = a.matches("-?\\d{1,9}"), ib = b.matches("-?\\d{1,9}");
        if (ia && ib) return Integer.compare(Integer.parseInt(a), Integer.parseInt(b));
        return ia != ib ? (ia ? -1 : 1) : a.compareTo(b);
    }

    /** Converts a written value to stored data: String, Boolean, Long, Double or a sorted map; empty nodes become null. */
    public static Object toPlain(Object v) {
        if (v == null || v instanceof String || v instanceof Boolean) return v;
        if (v instanceof Number) {
            double d = ((Number) v).doubleValue();
            return v instanceof Double || v instanceof Float ? (d == Math.rint(d) && !Double.isInfinite(d) ? (Object) (long) d : (Object) d) : (Object) ((Number) v).longValue();
        }
        if (v instanceof Character) return v.toString();
        if (v instanceof Enum) return ((Enum<?>) v).name();
        // The placeholder takes this device's clock at write time, where Firebase has the server
        // fill in its own time.
        if (ServerValue.TIMESTAMP.equals(v)) return System.currentTimeMillis();
        TreeMap<String, Object> out = new TreeMap<>(BeanMapper::compareKeys);
        if (v instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) put(out, String.valueOf(e.getKey()), e.getValue());
        } else if (v instanceof Collection) {
            int i = 0;
            for (Object o : (Collection<?>) v) put(out, String.valueOf(i++), o);
        } else {
            for (Map.Entry<String, Member> e : properties(v.getClass(), true).entrySet()) put(out, e.getKey(), get(e.getValue(), v));
        }
        return out.isEmpty() ? null : out;
    }

    private static void put(TreeMap<String, Object> out, String key, Object value) {
        Object p = toPlain(value);
        if (p != null) out.put(key, p);
    }

    /** Converts stored data to the given type, as DataSnapshot.getValue(Class) does. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Object fromPlain(Object data, Type type) {
        if (data == null) return null;
        Class<?> c = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type instanceof Class ? type : Object.class);
        Type[] args = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments() : null;
        // Stored data of unknown type always comes back here as a Map, even with keys 0, 1, 2 from
        // a written list, where Firebase returns array-like children as a List.
        if (c == Object.class) return fromPlain(data, data instanceof Map ? Map.class : data.getClass());
        // A number or boolean becomes its text here, where Firebase throws on converting it to a
        // String.
        if (c == String.class) return data instanceof Map ? fail(data, c) : data.toString();
        if (data instanceof Number) {
            Number n = (Number) data;
            // A number outside the target's range wraps here through Java's narrowing, where
            // Firebase throws for one outside the 32-bit range.
            if (c == int.class || c == Integer.class) return n.intValue();
            if (c == long.class || c == Long.class) return n.longValue();
            if (c == double.class || c == Double.class) return n.doubleValue();
            if (c == float.class || c == Float.class) return n.floatValue();
            if (c == short.class || c == Short.class) return n.shortValue();
            if (c == byte.class || c == Byte.class) return n.byteValue();
            return c.isInstance(n) ? n : fail(data, c);
        }
        if (c == boolean.class || c == Boolean.class) return data instanceof Boolean ? data : fail(data, c);
        if (c.isEnum()) return Enum.valueOf((Class<Enum>) c, data.toString());
        if (!(data instanceof Map)) return fail(data, c);
        Map<String, Object> m = (Map<String, Object>) data;
        if (Map.class.isAssignableFrom(c)) {
            Map<String, Object> out = c.isInterface() ? new HashMap<>() : (Map<String, Object>) create(c);
            for (Map.Entry<String, Object> e : m.entrySet()) out.put(e.getKey(), fromPlain(e.getValue(), args == null ? Object.class : args[1]));
            return out;
        }
        if (Collection.class.isAssignableFrom(c)) {
            Collection<Object> out = c.isInterface() ? new ArrayList<>() : (Collection<Object>) create(c);
            for (Object o : m.values()) out.add(fromPlain(o, args == null ? Object.class : args[0]));
            return out;
        }
        Object bean = create(c);
        Map<String, Member> setters = properties(c, false);
        for (Map.Entry<String, Object> e : m.entrySet()) {
            Member s = setters.get(e.getKey());
            // A stored key with no setter or field is skipped silently, where Firebase logs a
            // warning for it.
            if (s == null) continue;
            Object value = fromPlain(e.getValue(), s instanceof Method ? ((Method) s).getGenericParameterTypes()[0] : ((Field) s).getGenericType());
            if (value == null && (s instanceof Method ? ((Method) s).getParameterTypes()[0] : ((Field) s).getType()).isPrimitive()) continue;
            try {
                if (s instanceof Method) ((Method) s).invoke(bean, value); else ((Field) s).set(bean, value);
            } catch (ReflectiveOperationException ex) {
                throw new RuntimeException("Failed to set " + e.getKey() + " on " + c.getName(), ex);
            }
        }
        return bean;
    }

    private static Object fail(Object data, Class<?> c) {
        throw new RuntimeException("Failed to convert a value of type " + data.getClass().getName() + " to " + c.getName());
    }

    private static Object create(Class<?> c) {
        try {
            Constructor<?> k = c.getDeclaredConstructor();
            k.setAccessible(true);
            return k.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(c.getName() + " has no constructor without arguments", e);
        }
    }

    private static Object get(Member g, Object bean) {
        try {
            return g instanceof Method ? ((Method) g).invoke(bean) : ((Field) g).get(bean);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Failed to read " + g.getName() + " of " + bean.getClass().getName(), e);
        }
    }

    /** Readable (getters, public fields) or writable (setters, public fields, a getter's own field) properties by name; a getter or setter wins over a field. */
    private static Map<String, Member> properties(Class<?> c, boolean read) {
        Map<String, Member> out = new LinkedHashMap<>();
        for (Method m : c.getMethods()) {
            String n = m.getName();
            int prefix = read ? (n.startsWith("get") ? 3 : n.startsWith("is") ? 2 : 0) : (n.startsWith("set") ? 3 : 0);
            if (prefix == 0 || n.length() == prefix || Modifier.isStatic(m.getModifiers()) || m.getDeclaringClass() == Object.class
                    || m.getParameterCount() != (read ? 0 : 1) || (read && m.getReturnType() == void.class)) continue;
            String name = name(c, m, Character.toLowerCase(n.charAt(prefix)) + n.substring(prefix + 1));
            if (name != null) out.putIfAbsent(name, m);
        }
        for (Field f : c.getFields()) {
            String name = Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers()) ? null : name(c, f, f.getName());
            if (name != null) out.putIfAbsent(name, f);
        }
        // On reading, a property with a getter but no setter is written to its private field of that name.
        if (!read) for (String name : properties(c, true).keySet()) {
            for (Class<?> k = c; k != null && !out.containsKey(name); k = k.getSuperclass())
                for (Field d : k.getDeclaredFields())
                    if (d.getName().equals(name) && !Modifier.isStatic(d.getModifiers()) && !Modifier.isTransient(d.getModifiers())) {
                        d.setAccessible(true);
                        out.put(name, d);
                    }
        }
        return out;
    }

    /** The stored name of a member: its @PropertyName, else that of the field it names, else the plain name; null if @Exclude. */
    private static String name(Class<?> c, AccessibleObject member, String plain) {
        Field f = null;
        for (Class<?> k = c; k != null && f == null; k = k.getSuperclass())
            for (Field d : k.getDeclaredFields()) if (d.getName().equals(plain)) f = d;
        for (AccessibleObject a : f == null ? new AccessibleObject[]{member} : new AccessibleObject[]{member, f}) {
            if (a.isAnnotationPresent(Exclude.class)) return null;
            if (a.isAnnotationPresent(PropertyName.class)) return a.getAnnotation(PropertyName.class).value();
        }
        return plain;
    }
}
