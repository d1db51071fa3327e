/*
 * Backs the EntityLatestReadInfo model with a Realm table row: this subclass sends every field
 * read and write through a ProxyState that holds the Realm instance and the row, while static
 * helpers turn plain objects and JSON into rows. A managed instance is built only while the
 * thread-local BaseRealm.objectContext holds the realm, row and column info, which
 * realm$injectObjectContext copies into proxyState and columnInfo. The integer key column is the
 * primary key, so every create, copy and insert path first looks the key up in the table and then
 * reuses, rejects or creates that row. EntityLatestReadInfoColumnInfo holds the column indices
 * that the accessors and the native writes use.
 */
package io.realm;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import com.beltebex.six.entity.content.EntityLatestReadInfo;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the model class so callers can hold it as an EntityLatestReadInfo while its accessors
 * use the backing row instead of Java fields; the proxy interface lets the static helpers call
 * realmGet$ and realmSet$ alike on plain and managed objects.
 */
public class com_beltebex_six_entity_content_EntityLatestReadInfoRealmProxy extends EntityLatestReadInfo
        implements RealmObjectProxy, com_beltebex_six_entity_content_EntityLatestReadInfoRealmProxyInterface {

    /**
     * Maps each of the five persisted property names to its column index in the
     * EntityLatestReadInfo table; the indices are read from the live schema, so no accessor
     * assumes a fixed column order.
     */
    static final class EntityLatestReadInfoColumnInfo extends ColumnInfo {
        long keyIndex;
        long langIndex;
        long bookIdIndex;
        long chapterIdIndex;
        long latestReadPositionIndex;

        EntityLatestReadInfoColumnInfo(OsSchemaInfo schemaInfo) {
            // Sized for the five columns registered below.
            super(5);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("EntityLatestReadInfo");
            // addColumnDetails finds the property in the object schema and returns its column
            // index; the Java field name and the stored column name are the same for every
            // property here.
            this.keyIndex = addColumnDetails("key", "key", objectSchemaInfo);
            this.langIndex = addColumnDetails("lang", "lang", objectSchemaInfo);
            this.bookIdIndex = addColumnDetails("bookId", "bookId", objectSchemaInfo);
            this.chapterIdIndex = addColumnDetails("chapterId", "chapterId", objectSchemaInfo);
            this.latestReadPositionIndex = addColumnDetails("latestReadPosition", "latestReadPosition", objectSchemaInfo);
        }

        /**
         * Used by copy(boolean): the base class takes src and the mutable flag, then copy(src,
         * this) carries over the five indices.
         */
        EntityLatestReadInfoColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        /**
         * Returns a fresh column info with the same indices, mutable or not as requested.
         */
        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new EntityLatestReadInfoColumnInfo(this, mutable);
        }

        /**
         * Both arguments must really be EntityLatestReadInfoColumnInfo, or the casts throw
         * ClassCastException.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final EntityLatestReadInfoColumnInfo src = (EntityLatestReadInfoColumnInfo) rawSrc;
            final EntityLatestReadInfoColumnInfo dst = (EntityLatestReadInfoColumnInfo) rawDst;
            dst.keyIndex = src.keyIndex;
            dst.langIndex = src.langIndex;
            dst.bookIdIndex = src.bookIdIndex;
            dst.chapterIdIndex = src.chapterIdIndex;
            dst.latestReadPositionIndex = src.latestReadPositionIndex;
        }
    }

    /**
     * Column indices for the Realm this proxy belongs to; set together with proxyState in
     * realm$injectObjectContext.
     */
    private EntityLatestReadInfoColumnInfo columnInfo;
    /**
     * Holds the Realm instance, the row, the default-value flag and the excluded fields; null
     * until realm$injectObjectContext runs.
     */
    private ProxyState<EntityLatestReadInfo> proxyState;

    /**
     * Expects proxyState to be filled from the thread-local object context before this body runs;
     * the callers in this class set that context right before new and clear it right after.
     */
    com_beltebex_six_entity_content_EntityLatestReadInfoRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Runs its body once per proxy, because a non-null proxyState means the context was already
     * taken. It reads the thread-local context, so objectContext.set must come before the proxy is
     * constructed, as createOrUpdateUsingJsonObject and copyOrUpdate do.
     */
    @Override
    public void realm$injectObjectContext() {
        if (proxyState != null) {
            return;
        }

        // The context is per thread, so a proxy built on one thread cannot pick up a row prepared
        // on another.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        columnInfo = (EntityLatestReadInfoColumnInfo) context.getColumnInfo();
        proxyState = new ProxyState<EntityLatestReadInfo>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // Remembered so that the setters can tell, during construction, whether model initializer
        // values may be written.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Checks the Realm instance before reading the row. The column is stored as a long and
     * narrowed to int; the keys written by this class come from int values, so the narrowing keeps
     * them intact.
     */
    @Override
    public int realmGet$key() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.keyIndex);
    }

    @Override
    public void realmSet$key(int value) {
        // While the object is being built, its key is already fixed by creating the row with that
        // primary key, so a default from the model's field initializer is dropped instead of
        // written.
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key field must not be used here.
            return;
        }

        // After construction the key never changes. The Realm check runs first, so a closed or
        // wrong-thread Realm reports that error instead of this one.
        proxyState.getRealm$realm().checkIfValid();
        throw new RealmException("Primary key field 'key' cannot be changed after object was created.");
    }

    @Override
    public String realmGet$lang() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.langIndex);
    }

    @Override
    public void realmSet$lang(String value) {
        // During construction a value is written only if the context accepts default values; these
        // writes go through the table with a trailing true that marks them as default-value
        // writes.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.langIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.langIndex, row.getIndex(), value, true);
            }
            return;
        }

        // Outside construction, null goes through setNull because the column is nullable; any
        // other string replaces the stored one.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.langIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.langIndex, value);
        }
    }

    @Override
    public String realmGet$bookId() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.bookIdIndex);
    }

    @Override
    public void realmSet$bookId(String value) {
        // Same construction and null handling as realmSet$lang, applied to the bookId column.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.bookIdIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.bookIdIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.bookIdIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.bookIdIndex, value);
        }
    }

    @Override
    public String realmGet$chapterId() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.chapterIdIndex);
    }

    @Override
    public void realmSet$chapterId(String value) {
        // Same construction and null handling as realmSet$lang, applied to the chapterId column.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.chapterIdIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.chapterIdIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.chapterIdIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.chapterIdIndex, value);
        }
    }

    @Override
    public int realmGet$latestReadPosition() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.latestReadPositionIndex);
    }

    @Override
    public void realmSet$latestReadPosition(int value) {
        // An int cannot be null, so unlike the string setters there is no null branch; writes
        // during construction still depend on the default-value flag.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.latestReadPositionIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.latestReadPositionIndex, value);
    }

    /**
     * Describes the schema this proxy expects: 5 persisted and 0 computed properties. The booleans
     * in addPersistedProperty are primary key, indexed and required. So key is a required, indexed
     * primary key, the three strings are optional, and latestReadPosition is required, which
     * matches the null checks in both JSON readers.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("EntityLatestReadInfo", 5, 0);
        builder.addPersistedProperty("key", RealmFieldType.INTEGER, true, true, true);
        builder.addPersistedProperty("lang", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("bookId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("chapterId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("latestReadPosition", RealmFieldType.INTEGER, false, false, true);
        return builder.build();
    }

    /**
     * Built once when the class loads and shared by every caller of getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Reads the indices from the given schema info, not from expectedObjectSchemaInfo, so they
     * follow the actual layout of that Realm file.
     */
    public static EntityLatestReadInfoColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new EntityLatestReadInfoColumnInfo(schemaInfo);
    }

    /**
     * Model name used as the class name in the schema.
     */
    public static String getSimpleClassName() {
        return "EntityLatestReadInfo";
    }

    /**
     * Internal table-facing class name, the same string getSimpleClassName returns.
     */
    public static final class ClassNameHelper {
    	public static final String INTERNAL_CLASS_NAME = "EntityLatestReadInfo";
    }

    /**
     * With update true, finds an existing row whose key equals the JSON key and wraps it;
     * otherwise, or if no row matches, creates a row with that key. Then only the properties
     * present in json are written, and absent ones keep their values. Example: update true, json
     * {"key":3,"lang":"en"}, and row 3 exists: bookId, chapterId and position stay as they were
     * and only lang changes.
     */
    @SuppressWarnings("cast")
    public static EntityLatestReadInfo createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Nothing is excluded, so every default value applies when a new object is created.
        final List<String> excludeFields = Collections.<String> emptyList();
        EntityLatestReadInfo obj = null;
        if (update) {
            Table table = realm.getTable(EntityLatestReadInfo.class);
            final EntityLatestReadInfoColumnInfo columnInfo = (EntityLatestReadInfoColumnInfo) realm.getSchema().getColumnInfo(EntityLatestReadInfo.class);
            long pkColumnIndex = columnInfo.keyIndex;
            long rowIndex = Table.NO_MATCH;
            // A null key can match no row, so rowIndex stays NO_MATCH and the creation branch
            // below handles it.
            if (!json.isNull("key")) {
                rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("key"));
            }
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                // The context must be set while the constructor runs, so realm$injectObjectContext
                // binds the new proxy to the found row; finally clears it even if construction
                // throws, so the next proxy built on this thread cannot pick up this row.
                try {
                    // false turns off default values, so the model's field initializers cannot
                    // overwrite the existing row's data.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(EntityLatestReadInfo.class), false, Collections.<String> emptyList());
                    obj = new io.realm.com_beltebex_six_entity_content_EntityLatestReadInfoRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        if (obj == null) {
            // A missing key throws. An explicit null key is passed to createObjectInternal as a
            // null primary key, with default values enabled so initializers apply before the JSON
            // fields override them.
            if (json.has("key")) {
                if (json.isNull("key")) {
                    obj = (io.realm.com_beltebex_six_entity_content_EntityLatestReadInfoRealmProxy) realm.createObjectInternal(EntityLatestReadInfo.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.com_beltebex_six_entity_content_EntityLatestReadInfoRealmProxy) realm.createObjectInternal(EntityLatestReadInfo.class, json.getInt("key"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'key'.");
            }
        }
        // At this point obj is a managed proxy on both paths, so each setter writes straight into
        // the row.
        final com_beltebex_six_entity_content_EntityLatestReadInfoRealmProxyInterface objProxy = (com_beltebex_six_entity_content_EntityLatestReadInfoRealmProxyInterface) obj;
        if (json.has("lang")) {
            if (json.isNull("lang")) {
                objProxy.realmSet$lang(null);
            } else {
                objProxy.realmSet$lang((String) json.getString("lang"));
            }
        }
        if (json.has("bookId")) {
            if (json.isNull("bookId")) {
                objProxy.realmSet$bookId(null);
            } else {
                objProxy.realmSet$bookId((String) json.getString("bookId"));
            }
        }
        if (json.has("chapterId")) {
            if (json.isNull("chapterId")) {
                objProxy.realmSet$chapterId(null);
            } else {
                objProxy.realmSet$chapterId((String) json.getString("chapterId"));
            }
        }
        // latestReadPosition is required, so an explicit null is rejected; if the property is
        // missing, the row keeps its existing or default value.
        if (json.has("latestReadPosition")) {
            if (json.isNull("latestReadPosition")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'latestReadPosition' to null.");
            } else {
                objProxy.realmSet$latestReadPosition((int) json.getInt("latestReadPosition"));
            }
        }
        return obj;
    }

    /**
     * Reads one JSON object into a plain EntityLatestReadInfo and then copies it into the Realm.
     * Unlike the JSONObject path, it has no update mode, and unknown property names are skipped.
     * Because the write happens only after the whole object is read, a null required field or a
     * missing key throws before anything is stored.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static EntityLatestReadInfo createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        final EntityLatestReadInfo obj = new EntityLatestReadInfo();
        final com_beltebex_six_entity_content_EntityLatestReadInfoRealmProxyInterface objProxy = (com_beltebex_six_entity_content_EntityLatestReadInfoRealmProxyInterface) obj;
        reader.beginObject();
        boolean jsonHasPrimaryKey = false;
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("key")) {
                if (reader.peek() == JsonToken.NULL) {
                    // Consumes the null token before throwing, so the reader is left past the
                    // value.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'key' to null.");
                } else {
                    objProxy.realmSet$key((int) reader.nextInt());
                    // Tracked separately because an int field cannot tell a missing key from 0.
                    jsonHasPrimaryKey = true;
                }
            } else if (name.equals("lang")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$lang(null);
                } else {
                    objProxy.realmSet$lang((String) reader.nextString());
                }
            } else if (name.equals("bookId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$bookId(null);
                } else {
                    objProxy.realmSet$bookId((String) reader.nextString());
                }
            } else if (name.equals("chapterId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$chapterId(null);
                } else {
                    objProxy.realmSet$chapterId((String) reader.nextString());
                }
            } else if (name.equals("latestReadPosition")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'latestReadPosition' to null.");
                } else {
                    objProxy.realmSet$latestReadPosition((int) reader.nextInt());
                }
            } else {
                // skipValue discards the whole value, including any nested object or array.
                reader.skipValue();
            }
        }
        reader.endObject();
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'key'.");
        }
        // copyToRealm performs the single write of the finished object.
        return realm.copyToRealm(obj);
    }

    /**
     * Returns the object itself if a Realm at the same path on this thread already manages it, and
     * rejects objects from a Realm on another thread. Otherwise it returns a cached result, or, if
     * update is true and a row already has this key, overwrites that row through update; in every
     * other case copy creates a new row.
     */
    public static EntityLatestReadInfo copyOrUpdate(Realm realm, EntityLatestReadInfo object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null) {
            final BaseRealm otherRealm = ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm();
            if (otherRealm.threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            if (otherRealm.getPath().equals(realm.getPath())) {
                return object;
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to managed results within one copy operation, so an object
        // reached twice is copied only once.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (EntityLatestReadInfo) cachedRealmObject;
        }

        EntityLatestReadInfo realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(EntityLatestReadInfo.class);
            final EntityLatestReadInfoColumnInfo columnInfo = (EntityLatestReadInfoColumnInfo) realm.getSchema().getColumnInfo(EntityLatestReadInfo.class);
            long pkColumnIndex = columnInfo.keyIndex;
            // The lookup uses the source's int key; a plain object with no key set is looked up as
            // 0.
            long rowIndex = table.findFirstLong(pkColumnIndex, ((com_beltebex_six_entity_content_EntityLatestReadInfoRealmProxyInterface) object).realmGet$key());
            if (rowIndex == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(EntityLatestReadInfo.class), false, Collections.<String> emptyList());
                    realmObject = new io.realm.com_beltebex_six_entity_content_EntityLatestReadInfoRealmProxy();
                    // Cached before update runs, so later references to the same source map to
                    // this row.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }

        // canUpdate turns false when update was requested but no row had the key, and the call
        // falls through to copy with the original update flag.
        return (canUpdate) ? update(realm, realmObject, object, cache) : copy(realm, object, update, cache);
    }

    /**
     * Creates the row with the source's key and default values turned off, then copies the four
     * other fields. Registering the result in the cache before the fields are copied means a
     * repeated source gets the same row. Example: a source with key 7 and lang "en" gives a new
     * row 7 with lang "en".
     */
    public static EntityLatestReadInfo copy(Realm realm, EntityLatestReadInfo newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (EntityLatestReadInfo) cachedRealmObject;
        }

        // false for acceptDefaultValue, because every field is assigned from the source right
        // after.
        EntityLatestReadInfo realmObject = realm.createObjectInternal(EntityLatestReadInfo.class, ((com_beltebex_six_entity_content_EntityLatestReadInfoRealmProxyInterface) newObject).realmGet$key(), false, Collections.<String>emptyList());
        cache.put(newObject, (RealmObjectProxy) realmObject);
        com_beltebex_six_entity_content_EntityLatestReadInfoRealmProxyInterface realmObjectSource = (com_beltebex_six_entity_content_EntityLatestReadInfoRealmProxyInterface) newObject;
        com_beltebex_six_entity_content_EntityLatestReadInfoRealmProxyInterface realmObjectCopy = (com_beltebex_six_entity_content_EntityLatestReadInfoRealmProxyInterface) realmObject;

        realmObjectCopy.realmSet$lang(realmObjectSource.realmGet$lang());
        realmObjectCopy.realmSet$bookId(realmObjectSource.realmGet$bookId());
        realmObjectCopy.realmSet$chapterId(realmObjectSource.realmGet$chapterId());
        realmObjectCopy.realmSet$latestReadPosition(realmObjectSource.realmGet$latestReadPosition());
        return realmObject;
    }

    /**
     * Writes one object directly through native table calls without building a proxy, and returns
     * its row index. An object already managed by a Realm at the same path just yields its own row
     * index. If a row already holds the key, the key goes to
     * Table.throwDuplicatePrimaryKeyException instead of a new row being created, so this path is
     * for new keys only.
     */
    public static long insert(Realm realm, EntityLatestReadInfo object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(EntityLatestReadInfo.class);
        long tableNativePtr = table.getNativePtr();
        EntityLatestReadInfoColumnInfo columnInfo = (EntityLatestReadInfoColumnInfo) realm.getSchema().getColumnInfo(EntityLatestReadInfo.class);
        long pkColumnIndex = columnInfo.keyIndex;
        long rowIndex = Table.NO_MATCH;
        Integer primaryKeyValue = ((com_beltebex_six_entity_content_EntityLatestReadInfoRealmProxyInterface) object).realmGet$key();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((com_beltebex_six_entity_content_EntityLatestReadInfoRealmProxyInterface) object).realmGet$key());
        }
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((com_beltebex_six_entity_content_EntityLatestReadInfoRealmProxyInterface) object).realmGet$key());
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Recorded before the fields are written, so other insert calls sharing this cache map the
        // object to this row.
        cache.put(object, rowIndex);
        String realmGet$lang = ((com_beltebex_six_entity_content_EntityLatestReadInfoRealmProxyInterface) object).realmGet$lang();
        // Null strings are skipped because the row was just created and has no earlier value to
        // clear.
        if (realmGet$lang != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.langIndex, rowIndex, realmGet$lang, false);
        }
        String realmGet$bookId = ((com_beltebex_six_entity_content_EntityLatestReadInfoRealmProxyInterface) object).realmGet$bookId();
        if (realmGet$bookId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.bookIdIndex, rowIndex, realmGet$bookId, false);
        }
        String realmGet$chapterId = ((com_beltebex_six_entity_content_EntityLatestReadInfoRealmProxyInterface) object).realmGet$chapterId();
        if (realmGet$chapterId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.chapterIdIndex, rowIndex, realmGet$chapterId, false);
        }
        // The trailing false marks these as ordinary writes, not default values.
        Table.nativeSetLong(tableNativePtr, columnInfo.latestReadPositionIndex, rowIndex, ((com_beltebex_six_entity_content_EntityLatestReadInfoRealmProxyInterface) object).realmGet$latestReadPosition(), false);
        return rowIndex;
    }

    /**
     * Applies the same per-object logic as the single insert, with one shared table and
     * column-info lookup. Objects already in the cache are skipped, and managed objects from a
     * Realm at the same path are only recorded with their own row index.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(EntityLatestReadInfo.class);
        long tableNativePtr = table.getNativePtr();
        EntityLatestReadInfoColumnInfo columnInfo = (EntityLatestReadInfoColumnInfo) realm.getSchema().getColumnInfo(EntityLatestReadInfo.class);
        long pkColumnIndex = columnInfo.keyIndex;
        EntityLatestReadInfo object = null;
        while (objects.hasNext()) {
            object = (EntityLatestReadInfo) objects.next();
            if(!cache.containsKey(object)) {
                // Same-path managed objects are not written again; the cache entry is enough for
                // callers to resolve them.
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = Table.NO_MATCH;
                Integer primaryKeyValue = ((com_beltebex_six_entity_content_EntityLatestReadInfoRealmProxyInterface) object).realmGet$key();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((com_beltebex_six_entity_content_EntityLatestReadInfoRealmProxyInterface) object).realmGet$key());
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((com_beltebex_six_entity_content_EntityLatestReadInfoRealmProxyInterface) object).realmGet$key());
                } else {
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                cache.put(object, rowIndex);
                String realmGet$lang = ((com_beltebex_six_entity_content_EntityLatestReadInfoRealmProxyInterface) object).realmGet$lang();
                if (realmGet$lang != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.langIndex, rowIndex, realmGet$lang, false);
                }
                String realmGet$bookId = ((com_beltebex_six_entity_content_EntityLatestReadInfoRealmProxyInterface) object).realmGet$bookId();
                if (realmGet$bookId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.bookIdIndex, rowIndex, realmGet$bookId, false);
                }
                String realmGet$chapterId = ((com_beltebex_six_entity_content_EntityLatestReadInfoRealmProxyInterface) object).realmGet$chapterId();
                if (realmGet$chapterId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.chapterIdIndex, rowIndex, realmGet$chapterId, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.latestReadPositionIndex, rowIndex, ((com_beltebex_six_entity_content_EntityLatestReadInfoRealmProxyInterface) object).realmGet$latestReadPosition(), false);
            }
        }
    }

    /**
     * Like insert, but a row that already has the key is reused and overwritten instead of
     * rejected. Example: inserting key 3 twice with different lang values leaves one row 3 holding
     * the second lang.
     */
    public static long insertOrUpdate(Realm realm, EntityLatestReadInfo object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(EntityLatestReadInfo.class);
        long tableNativePtr = table.getNativePtr();
        EntityLatestReadInfoColumnInfo columnInfo = (EntityLatestReadInfoColumnInfo) realm.getSchema().getColumnInfo(EntityLatestReadInfo.class);
        long pkColumnIndex = columnInfo.keyIndex;
        long rowIndex = Table.NO_MATCH;
        Integer primaryKeyValue = ((com_beltebex_six_entity_content_EntityLatestReadInfoRealmProxyInterface) object).realmGet$key();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((com_beltebex_six_entity_content_EntityLatestReadInfoRealmProxyInterface) object).realmGet$key());
        }
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((com_beltebex_six_entity_content_EntityLatestReadInfoRealmProxyInterface) object).realmGet$key());
        }
        cache.put(object, rowIndex);
        String realmGet$lang = ((com_beltebex_six_entity_content_EntityLatestReadInfoRealmProxyInterface) object).realmGet$lang();
        if (realmGet$lang != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.langIndex, rowIndex, realmGet$lang, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.langIndex, rowIndex, false);
        }
        String realmGet$bookId = ((com_beltebex_six_entity_content_EntityLatestReadInfoRealmProxyInterface) object).realmGet$bookId();
        if (realmGet$bookId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.bookIdIndex, rowIndex, realmGet$bookId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.bookIdIndex, rowIndex, false);
        }
        String realmGet$chapterId = ((com_beltebex_six_entity_content_EntityLatestReadInfoRealmProxyInterface) object).realmGet$chapterId();
        if (realmGet$chapterId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.chapterIdIndex, rowIndex, realmGet$chapterId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.chapterIdIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.latestReadPositionIndex, rowIndex, ((com_beltebex_six_entity_content_EntityLatestReadInfoRealmProxyInterface) object).realmGet$latestReadPosition(), false);
        return rowIndex;
    }

    /**
     * Batched form of insertOrUpdate, with the same skip rules for cached and same-path managed
     * objects as the batched insert.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(EntityLatestReadInfo.class);
        long tableNativePtr = table.getNativePtr();
        EntityLatestReadInfoColumnInfo columnInfo = (EntityLatestReadInfoColumnInfo) realm.getSchema().getColumnInfo(EntityLatestReadInfo.class);
        long pkColumnIndex = columnInfo.keyIndex;
        EntityLatestReadInfo object = null;
        while (objects.hasNext()) {
            object = (EntityLatestReadInfo) objects.next();
            if(!cache.containsKey(object)) {
                // Such objects are recorded only, so their row keeps its current values.
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = Table.NO_MATCH;
                Integer primaryKeyValue = ((com_beltebex_six_entity_content_EntityLatestReadInfoRealmProxyInterface) object).realmGet$key();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((com_beltebex_six_entity_content_EntityLatestReadInfoRealmProxyInterface) object).realmGet$key());
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((com_beltebex_six_entity_content_EntityLatestReadInfoRealmProxyInterface) object).realmGet$key());
                }
                cache.put(object, rowIndex);
                String realmGet$lang = ((com_beltebex_six_entity_content_EntityLatestReadInfoRealmProxyInterface) object).realmGet$lang();
                if (realmGet$lang != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.langIndex, rowIndex, realmGet$lang, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.langIndex, rowIndex, false);
                }
                String realmGet$bookId = ((com_beltebex_six_entity_content_EntityLatestReadInfoRealmProxyInterface) object).realmGet$bookId();
                if (realmGet$bookId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.bookIdIndex, rowIndex, realmGet$bookId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.bookIdIndex, rowIndex, false);
                }
                String realmGet$chapterId = ((com_beltebex_six_entity_content_EntityLatestReadInfoRealmProxyInterface) object).realmGet$chapterId();
                if (realmGet$chapterId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.chapterIdIndex, rowIndex, realmGet$chapterId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.chapterIdIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.latestReadPositionIndex, rowIndex, ((com_beltebex_six_entity_content_EntityLatestReadInfoRealmProxyInterface) object).realmGet$latestReadPosition(), false);
            }
        }
    }

    /**
     * Builds an unmanaged copy, returning null beyond maxDepth or for null input. The cache stores
     * the shallowest depth at which each source was copied: a repeat at the same or a deeper level
     * reuses the copy, and a shallower one refills it. Example: copied at depth 2 and met again at
     * depth 1, the copy is refilled and minDepth becomes 1; met again at depth 2, it is returned
     * unchanged.
     */
    public static EntityLatestReadInfo createDetachedCopy(EntityLatestReadInfo realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        EntityLatestReadInfo unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new EntityLatestReadInfo();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (EntityLatestReadInfo)cachedObject.object;
            }
            unmanagedObject = (EntityLatestReadInfo)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        com_beltebex_six_entity_content_EntityLatestReadInfoRealmProxyInterface unmanagedCopy = (com_beltebex_six_entity_content_EntityLatestReadInfoRealmProxyInterface) unmanagedObject;
        com_beltebex_six_entity_content_EntityLatestReadInfoRealmProxyInterface realmSource = (com_beltebex_six_entity_content_EntityLatestReadInfoRealmProxyInterface) realmObject;
        // The key is copied too, since the target is a plain object with no row holding its key.
        unmanagedCopy.realmSet$key(realmSource.realmGet$key());
        unmanagedCopy.realmSet$lang(realmSource.realmGet$lang());
        unmanagedCopy.realmSet$bookId(realmSource.realmGet$bookId());
        unmanagedCopy.realmSet$chapterId(realmSource.realmGet$chapterId());
        unmanagedCopy.realmSet$latestReadPosition(realmSource.realmGet$latestReadPosition());

        return unmanagedObject;
    }

    /**
     * Overwrites every non-key field of the managed row with the source's values, nulls included;
     * the key stays as it is because both objects already share it.
     */
    static EntityLatestReadInfo update(Realm realm, EntityLatestReadInfo realmObject, EntityLatestReadInfo newObject, Map<RealmModel, RealmObjectProxy> cache) {
        com_beltebex_six_entity_content_EntityLatestReadInfoRealmProxyInterface realmObjectTarget = (com_beltebex_six_entity_content_EntityLatestReadInfoRealmProxyInterface) realmObject;
        com_beltebex_six_entity_content_EntityLatestReadInfoRealmProxyInterface realmObjectSource = (com_beltebex_six_entity_content_EntityLatestReadInfoRealmProxyInterface) newObject;
        realmObjectTarget.realmSet$lang(realmObjectSource.realmGet$lang());
        realmObjectTarget.realmSet$bookId(realmObjectSource.realmGet$bookId());
        realmObjectTarget.realmSet$chapterId(realmObjectSource.realmGet$chapterId());
        realmObjectTarget.realmSet$latestReadPosition(realmObjectSource.realmGet$latestReadPosition());
        return realmObject;
    }

    @Override
    public String toString() {
        // A deleted object or a closed Realm gives fixed text instead of reaching the getters.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Example: key 3, lang "en", bookId and chapterId null and position 12 give
        // EntityLatestReadInfo =
        // proxy[{key:3},{lang:en},{bookId:null},{chapterId:null},{latestReadPosition:12}].
        StringBuilder stringBuilder = new StringBuilder("EntityLatestReadInfo = proxy[");
        stringBuilder.append("{key:");
        stringBuilder.append(realmGet$key());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lang:");
        stringBuilder.append(realmGet$lang() != null ? realmGet$lang() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{bookId:");
        stringBuilder.append(realmGet$bookId() != null ? realmGet$bookId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{chapterId:");
        stringBuilder.append(realmGet$chapterId() != null ? realmGet$chapterId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{latestReadPosition:");
        stringBuilder.append(realmGet$latestReadPosition());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * The static helpers read this state to tell managed objects, whose Realm is non-null, from
     * plain ones.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Identity comes from where the row lives, not from field values: the Realm path, the table
     * name and the row index, combined with the usual 17 and 31 multipliers. The long index is
     * folded into an int by XOR of its two halves; for example, index 5 gives 5, while 4294967297
     * (2^32 + 1) gives 1 ^ 1 = 0.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two objects are equal only if both are this proxy class and point to the same row index of a
     * table with the same name, in a Realm at the same path, which is consistent with hashCode;
     * field values are never compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        com_beltebex_six_entity_content_EntityLatestReadInfoRealmProxy aEntityLatestReadInfo = (com_beltebex_six_entity_content_EntityLatestReadInfoRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aEntityLatestReadInfo.proxyState.getRealm$realm().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aEntityLatestReadInfo.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        return proxyState.getRow$realm().getIndex() == aEntityLatestReadInfo.proxyState.getRow$realm().getIndex();

    }
}
