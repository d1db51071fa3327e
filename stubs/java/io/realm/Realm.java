/*
 * Stand-in for Realm (io.realm:realm-android), which is not served in a form that runs here (its
 * native library is built for Android devices only). A small in-memory database with just the
 * members the app calls: each model class has a table of stored objects; copyToRealm and
 * insertOrUpdate store copies of the given objects, matched by their @PrimaryKey field where the
 * model has one; queries return the stored objects themselves, so changes made to them inside a
 * transaction are seen by every later query. Nothing is kept on disk: each start of the app
 * (init) begins with an empty database.
 */
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.PrimaryKey;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Predicate;

public class Realm implements Closeable {
    private static final Map<Class<?>, List<RealmObject>> TABLES = new HashMap<>();
    /** One writer at a time, as in Realm; a transaction belongs to the thread that began it. */
    private static ReentrantLock WRITE = new ReentrantLock();
    /** Run on the main thread after each commit (RealmRecyclerViewAdapter's auto-update); held weakly. */
    static final Set<Runnable> LISTENERS = Collections.newSetFromMap(new WeakHashMap<>());
    /** Bumped on every change, so RealmResults know when to run their query again. */
    static volatile long version;
    private static boolean initialised;
    private boolean closed;

    public static synchronized void init(Context context) {
        TABLES.clear();
        WRITE = new ReentrantLock();
        LISTENERS.clear();
        version++;
        initialised = true;
    }

    public static synchronized Realm getDefaultInstance() {
        if (!initialised) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return new Realm();
    }

    public void beginTransaction() {
        checkOpen();
        if (WRITE.isHeldByCurrentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        WRITE.lock();
    }

    public void commitTransaction() {
        checkInTransaction();
        version++;
        WRITE.unlock();
        List<Runnable> listeners;
        synchronized (LISTENERS) {
            listeners = new ArrayList<>(LISTENERS);
        }
        for (Runnable listener : listeners) {
            new Handler(Looper.getMainLooper()).post(listener);
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(clazz);
    }

    public <E extends RealmObject> E copyToRealm(E object) {
        return store(object, false);
    }

    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        if (primaryKey(object.getClass()) == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
        return store(object, true);
    }

    public void insertOrUpdate(RealmObject object) {
        store(object, true);
    }

    public void insertOrUpdate(Collection<? extends RealmObject> objects) {
        for (RealmObject object : objects) {
            store(object, true);
        }
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        closed = true;
    }

    /**
     * Stores a copy of object. With a primary key, a stored object with the same key is either
     * overwritten in place (update) or refused.
     */
    @SuppressWarnings("unchecked")
    private <E extends RealmObject> E store(E object, boolean update) {
        checkInTransaction();
        Field key = primaryKey(object.getClass());
        synchronized (TABLES) {
            List<RealmObject> table = table(object.getClass());
            if (key != null) {
                Object value = read(key, object);
                for (RealmObject stored : table) {
                    if (Objects.equals(read(key, stored), value)) {
                        if (!update) {
                            throw new IllegalStateException("Primary key value already exists: " + value);
                        }
                        version++;
                        return copy(object, (E) stored);
                    }
                }
            }
            E stored = copy(object, null);
            table.add(stored);
            version++;
            return stored;
        }
    }

    /** Copies every persisted field of from into to (a new object when null), linked objects too. */
    @SuppressWarnings("unchecked")
    private static <E> E copy(E from, E to) {
        try {
            if (to == null) {
                to = (E) from.getClass().getDeclaredConstructor().newInstance();
            }
            for (Field field : fields(from.getClass())) {
                Object value = field.get(from);
                field.set(to, value instanceof RealmObject ? copy(value, null) : value);
            }
            return to;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    static void remove(RealmObject object) {
        checkInTransaction();
        synchronized (TABLES) {
            List<RealmObject> table = table(object.getClass());
            for (int i = 0; i < table.size(); i++) {
                if (table.get(i) == object) {
                    table.remove(i);
                    version++;
                    return;
                }
            }
        }
        throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
    }

    /** The stored objects of clazz that pass every filter, in insertion order. */
    @SuppressWarnings("unchecked")
    static <E> List<E> rows(Class<E> clazz, List<Predicate<Object>> filters) {
        List<E> rows = new ArrayList<>();
        synchronized (TABLES) {
            for (RealmObject object : table(clazz)) {
                if (filters.stream().allMatch(filter -> filter.test(object))) {
                    rows.add((E) object);
                }
            }
        }
        return rows;
    }

    /** The value at a field name or a dotted path through linked objects ("info.name"). */
    static Object value(Object object, String path) {
        for (String name : path.split("\\.")) {
            if (object == null) {
                return null;
            }
            object = read(field(object.getClass(), name), object);
        }
        return object;
    }

    /** Fails, as Realm does, on a field name (or path) the model does not have. */
    static void checkField(Class<?> clazz, String path) {
        for (String name : path.split("\\.")) {
            clazz = field(clazz, name).getType();
        }
    }

    private static List<RealmObject> table(Class<?> clazz) {
        return TABLES.computeIfAbsent(clazz, c -> new ArrayList<>());
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    private static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '" + clazz.getSimpleName() + "'.");
    }

    private static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    static void checkInTransaction() {
        if (!WRITE.isHeldByCurrentThread()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }
}
