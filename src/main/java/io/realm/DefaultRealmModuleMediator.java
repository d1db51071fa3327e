/*
 * Routes each storage operation to the model-specific proxy class for one of twelve entity types:
 * schema description, column lookup, object construction, copying, inserting, JSON import and
 * detached copies. Every public method turns its input into a model class, by taking it as an
 * argument or by unwrapping a proxy through getSuperclass(), then tests that class against the
 * same twelve classes in the same order and calls the matching proxy's static method. A class that
 * matches none of them ends in the exception built by getMissingProxyClassException. The only
 * state is the fixed MODEL_CLASSES set, so calls need no particular order on this object.
 */
package io.realm;

import android.util.JsonReader;

import com.beltebex.six.entity.book.BookUploaderEntity;
import com.beltebex.six.entity.bookshelf.BookshelfEntity;
import com.beltebex.six.entity.common.BookInfo;
import com.beltebex.six.entity.content.EntityLatestReadInfo;
import com.beltebex.six.entity.content.ReadedRealmEntity;
import com.beltebex.six.entity.download.BookInfoRealmEntity;
import com.beltebex.six.entity.download.ChapterInfoRealmEntity;
import com.beltebex.six.entity.download.DownloadPicUrlEntity;
import com.beltebex.six.entity.history.HistoryEntity;
import com.beltebex.six.entity.launcher.SupportLangEntity;
import com.beltebex.six.entity.launcher.SupportSiteRealmEntity;
import com.beltebex.six.entity.search.SearchHistoryEntity;

import io.realm.annotations.RealmModule;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mediator whose every dispatch chain must list the same twelve classes as MODEL_CLASSES and
 * getExpectedObjectSchemaInfoMap; a class added to only some of them passes one path and fails
 * another with the missing-proxy exception.
 */
@RealmModule
class DefaultRealmModuleMediator extends RealmProxyMediator {

    /**
     * Fixed set of model classes this mediator answers for; it is built once when the class loads
     * and shared by every caller of getModelClasses.
     */
    private static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        // Initial capacity of 12 matches the number of add calls below; a HashSet drops
        // duplicates, so adding the same class twice would still leave twelve entries.
        Set<Class<? extends RealmModel>> modelClasses = new HashSet<Class<? extends RealmModel>>(12);
        modelClasses.add(SupportSiteRealmEntity.class);
        modelClasses.add(SupportLangEntity.class);
        modelClasses.add(BookshelfEntity.class);
        modelClasses.add(ReadedRealmEntity.class);
        modelClasses.add(EntityLatestReadInfo.class);
        modelClasses.add(SearchHistoryEntity.class);
        modelClasses.add(BookInfo.class);
        modelClasses.add(BookInfoRealmEntity.class);
        modelClasses.add(ChapterInfoRealmEntity.class);
        modelClasses.add(DownloadPicUrlEntity.class);
        modelClasses.add(HistoryEntity.class);
        modelClasses.add(BookUploaderEntity.class);
        // Wrapping in an unmodifiable view makes any add or remove by a caller throw
        // UnsupportedOperationException, so the registered set cannot drift from the dispatch
        // chains below.
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    /**
     * Builds a fresh map on every call, pairing each model class with the schema description its
     * proxy reports; the keys are the same twelve classes held in MODEL_CLASSES.
     */
    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        // Sized for the twelve entries put below, so the map is filled without the caller sharing
        // state with earlier calls.
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> infoMap = new HashMap<Class<? extends RealmModel>, OsObjectSchemaInfo>(12);
        infoMap.put(SupportSiteRealmEntity.class, com_beltebex_six_entity_launcher_SupportSiteRealmEntityRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(SupportLangEntity.class, com_beltebex_six_entity_launcher_SupportLangEntityRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(BookshelfEntity.class, com_beltebex_six_entity_bookshelf_BookshelfEntityRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(ReadedRealmEntity.class, com_beltebex_six_entity_content_ReadedRealmEntityRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(EntityLatestReadInfo.class, com_beltebex_six_entity_content_EntityLatestReadInfoRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(SearchHistoryEntity.class, com_beltebex_six_entity_search_SearchHistoryEntityRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(BookInfo.class, com_beltebex_six_entity_common_BookInfoRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(BookInfoRealmEntity.class, com_beltebex_six_entity_download_BookInfoRealmEntityRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(ChapterInfoRealmEntity.class, com_beltebex_six_entity_download_ChapterInfoRealmEntityRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(DownloadPicUrlEntity.class, com_beltebex_six_entity_download_DownloadPicUrlEntityRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(HistoryEntity.class, com_beltebex_six_entity_history_HistoryEntityRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(BookUploaderEntity.class, com_beltebex_six_entity_book_BookUploaderEntityRealmProxy.getExpectedObjectSchemaInfo());
        // Returns the new mutable map; changes a caller makes to it do not touch MODEL_CLASSES or
        // any later result.
        return infoMap;
    }

    /**
     * Produces the column metadata for one model class by handing the given OsSchemaInfo to that
     * class's proxy; the result is whatever that proxy's createColumnInfo builds from the schema.
     */
    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        // Lets the base mediator validate the argument before any comparison, so a bad argument is
        // rejected here rather than falling through every branch.
        checkClass(clazz);

        // Comparison uses exact Class.equals, so only the twelve listed classes match; a subclass
        // of a listed class does not match and reaches the final throw.
        if (clazz.equals(SupportSiteRealmEntity.class)) {
            return com_beltebex_six_entity_launcher_SupportSiteRealmEntityRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(SupportLangEntity.class)) {
            return com_beltebex_six_entity_launcher_SupportLangEntityRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(BookshelfEntity.class)) {
            return com_beltebex_six_entity_bookshelf_BookshelfEntityRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(ReadedRealmEntity.class)) {
            return com_beltebex_six_entity_content_ReadedRealmEntityRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(EntityLatestReadInfo.class)) {
            return com_beltebex_six_entity_content_EntityLatestReadInfoRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(SearchHistoryEntity.class)) {
            return com_beltebex_six_entity_search_SearchHistoryEntityRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(BookInfo.class)) {
            return com_beltebex_six_entity_common_BookInfoRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(BookInfoRealmEntity.class)) {
            return com_beltebex_six_entity_download_BookInfoRealmEntityRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(ChapterInfoRealmEntity.class)) {
            return com_beltebex_six_entity_download_ChapterInfoRealmEntityRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(DownloadPicUrlEntity.class)) {
            return com_beltebex_six_entity_download_DownloadPicUrlEntityRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(HistoryEntity.class)) {
            return com_beltebex_six_entity_history_HistoryEntityRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(BookUploaderEntity.class)) {
            return com_beltebex_six_entity_book_BookUploaderEntityRealmProxy.createColumnInfo(schemaInfo);
        }
        // Reached only when no branch matched; the base class builds the exception and this method
        // throws it, so no null ColumnInfo is ever returned.
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Maps a model class to a fixed short name; each string equals the unqualified name of its
     * class.
     */
    @Override
    public String getSimpleClassNameImpl(Class<? extends RealmModel> clazz) {
        // Argument check runs before the chain, as in createColumnInfo.
        checkClass(clazz);

        // Each name is a string literal rather than a getSimpleName() call, so the returned name
        // stays the same even if the runtime class name differs.
        if (clazz.equals(SupportSiteRealmEntity.class)) {
            return "SupportSiteRealmEntity";
        }
        if (clazz.equals(SupportLangEntity.class)) {
            return "SupportLangEntity";
        }
        if (clazz.equals(BookshelfEntity.class)) {
            return "BookshelfEntity";
        }
        if (clazz.equals(ReadedRealmEntity.class)) {
            return "ReadedRealmEntity";
        }
        if (clazz.equals(EntityLatestReadInfo.class)) {
            return "EntityLatestReadInfo";
        }
        if (clazz.equals(SearchHistoryEntity.class)) {
            return "SearchHistoryEntity";
        }
        if (clazz.equals(BookInfo.class)) {
            return "BookInfo";
        }
        if (clazz.equals(BookInfoRealmEntity.class)) {
            return "BookInfoRealmEntity";
        }
        if (clazz.equals(ChapterInfoRealmEntity.class)) {
            return "ChapterInfoRealmEntity";
        }
        if (clazz.equals(DownloadPicUrlEntity.class)) {
            return "DownloadPicUrlEntity";
        }
        if (clazz.equals(HistoryEntity.class)) {
            return "HistoryEntity";
        }
        if (clazz.equals(BookUploaderEntity.class)) {
            return "BookUploaderEntity";
        }
        // Unlisted classes never get a name; the call throws instead of returning null or an empty
        // string.
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Constructs an empty proxy object for the requested class; the realm, row, column info,
     * default-value flag and excluded field names travel to it through the shared object context
     * rather than through constructor arguments.
     */
    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // Context object taken from BaseRealm.objectContext; the same holder is filled before
        // construction and emptied afterwards.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            // Filled before the class check and before any constructor runs, so the proxy built
            // below can pick up these values as it is created; moving this after the new call
            // would leave the proxy without its row and realm.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            // Checked after the context is set, so a rejected class still passes through the
            // finally block and leaves the context cleared.
            checkClass(clazz);

            // Each branch creates the proxy subclass and casts it to the requested model type;
            // clazz.cast succeeds because the proxy extends the model class named in the test.
            if (clazz.equals(SupportSiteRealmEntity.class)) {
                return clazz.cast(new com_beltebex_six_entity_launcher_SupportSiteRealmEntityRealmProxy());
            }
            if (clazz.equals(SupportLangEntity.class)) {
                return clazz.cast(new com_beltebex_six_entity_launcher_SupportLangEntityRealmProxy());
            }
            if (clazz.equals(BookshelfEntity.class)) {
                return clazz.cast(new com_beltebex_six_entity_bookshelf_BookshelfEntityRealmProxy());
            }
            if (clazz.equals(ReadedRealmEntity.class)) {
                return clazz.cast(new com_beltebex_six_entity_content_ReadedRealmEntityRealmProxy());
            }
            if (clazz.equals(EntityLatestReadInfo.class)) {
                return clazz.cast(new com_beltebex_six_entity_content_EntityLatestReadInfoRealmProxy());
            }
            if (clazz.equals(SearchHistoryEntity.class)) {
                return clazz.cast(new com_beltebex_six_entity_search_SearchHistoryEntityRealmProxy());
            }
            if (clazz.equals(BookInfo.class)) {
                return clazz.cast(new com_beltebex_six_entity_common_BookInfoRealmProxy());
            }
            if (clazz.equals(BookInfoRealmEntity.class)) {
                return clazz.cast(new com_beltebex_six_entity_download_BookInfoRealmEntityRealmProxy());
            }
            if (clazz.equals(ChapterInfoRealmEntity.class)) {
                return clazz.cast(new com_beltebex_six_entity_download_ChapterInfoRealmEntityRealmProxy());
            }
            if (clazz.equals(DownloadPicUrlEntity.class)) {
                return clazz.cast(new com_beltebex_six_entity_download_DownloadPicUrlEntityRealmProxy());
            }
            if (clazz.equals(HistoryEntity.class)) {
                return clazz.cast(new com_beltebex_six_entity_history_HistoryEntityRealmProxy());
            }
            if (clazz.equals(BookUploaderEntity.class)) {
                return clazz.cast(new com_beltebex_six_entity_book_BookUploaderEntityRealmProxy());
            }
            // Unmatched class: the exception propagates, and the finally block below still runs.
            throw getMissingProxyClassException(clazz);
        } finally {
            // Cleared on every exit, normal or exceptional, so values from this call are not left
            // behind for the next object created through the same context.
            objectContext.clear();
        }
    }

    /**
     * Returns the shared unmodifiable set, not a copy, so repeated calls return the same instance.
     */
    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        return MODEL_CLASSES;
    }

    /**
     * Copies a plain object into the realm, or with update set lets the proxy update a matching
     * stored object, and returns the proxy's result; the cache is passed straight through so
     * objects already handled in this operation are reused instead of being copied twice.
     */
    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        // and the clazz parameter always corresponds to that type E.
        @SuppressWarnings("unchecked")
        Class<E> clazz = (obj instanceof RealmObjectProxy)
            ? (Class<E>) obj.getClass().getSuperclass()
            : (Class<E>) obj.getClass();

        // Unlike createColumnInfo there is no checkClass call here, so an unsupported class is
        // only reported by the throw at the end of the chain.
        if (clazz.equals(SupportSiteRealmEntity.class)) {
            return clazz.cast(com_beltebex_six_entity_launcher_SupportSiteRealmEntityRealmProxy.copyOrUpdate(realm, (SupportSiteRealmEntity) obj, update, cache));
        }
        if (clazz.equals(SupportLangEntity.class)) {
            return clazz.cast(com_beltebex_six_entity_launcher_SupportLangEntityRealmProxy.copyOrUpdate(realm, (SupportLangEntity) obj, update, cache));
        }
        if (clazz.equals(BookshelfEntity.class)) {
            return clazz.cast(com_beltebex_six_entity_bookshelf_BookshelfEntityRealmProxy.copyOrUpdate(realm, (BookshelfEntity) obj, update, cache));
        }
        if (clazz.equals(ReadedRealmEntity.class)) {
            return clazz.cast(com_beltebex_six_entity_content_ReadedRealmEntityRealmProxy.copyOrUpdate(realm, (ReadedRealmEntity) obj, update, cache));
        }
        if (clazz.equals(EntityLatestReadInfo.class)) {
            return clazz.cast(com_beltebex_six_entity_content_EntityLatestReadInfoRealmProxy.copyOrUpdate(realm, (EntityLatestReadInfo) obj, update, cache));
        }
        if (clazz.equals(SearchHistoryEntity.class)) {
            return clazz.cast(com_beltebex_six_entity_search_SearchHistoryEntityRealmProxy.copyOrUpdate(realm, (SearchHistoryEntity) obj, update, cache));
        }
        if (clazz.equals(BookInfo.class)) {
            return clazz.cast(com_beltebex_six_entity_common_BookInfoRealmProxy.copyOrUpdate(realm, (BookInfo) obj, update, cache));
        }
        if (clazz.equals(BookInfoRealmEntity.class)) {
            return clazz.cast(com_beltebex_six_entity_download_BookInfoRealmEntityRealmProxy.copyOrUpdate(realm, (BookInfoRealmEntity) obj, update, cache));
        }
        if (clazz.equals(ChapterInfoRealmEntity.class)) {
            return clazz.cast(com_beltebex_six_entity_download_ChapterInfoRealmEntityRealmProxy.copyOrUpdate(realm, (ChapterInfoRealmEntity) obj, update, cache));
        }
        if (clazz.equals(DownloadPicUrlEntity.class)) {
            return clazz.cast(com_beltebex_six_entity_download_DownloadPicUrlEntityRealmProxy.copyOrUpdate(realm, (DownloadPicUrlEntity) obj, update, cache));
        }
        if (clazz.equals(HistoryEntity.class)) {
            return clazz.cast(com_beltebex_six_entity_history_HistoryEntityRealmProxy.copyOrUpdate(realm, (HistoryEntity) obj, update, cache));
        }
        if (clazz.equals(BookUploaderEntity.class)) {
            return clazz.cast(com_beltebex_six_entity_book_BookUploaderEntityRealmProxy.copyOrUpdate(realm, (BookUploaderEntity) obj, update, cache));
        }
        // Also reached when obj is a subclass of a model class that is not a proxy, because
        // getClass() then names that subclass exactly.
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Writes one object into the realm without returning a managed copy; the cache maps objects
     * already written in this operation to Long values, so references to them are not written
     * again.
     */
    @Override
    public void insert(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        // Proxy objects report their model class as their superclass: a BookInfo proxy yields
        // BookInfo.class, while a plain BookInfo yields itself; both then hit the same branch.
        Class<? extends RealmModel> clazz = (object instanceof RealmObjectProxy)
            ? (Class<? extends RealmModel>) object.getClass().getSuperclass()
            : object.getClass();

        // else-if chain: at most one proxy insert runs per call.
        if (clazz.equals(SupportSiteRealmEntity.class)) {
            com_beltebex_six_entity_launcher_SupportSiteRealmEntityRealmProxy.insert(realm, (SupportSiteRealmEntity) object, cache);
        } else if (clazz.equals(SupportLangEntity.class)) {
            com_beltebex_six_entity_launcher_SupportLangEntityRealmProxy.insert(realm, (SupportLangEntity) object, cache);
        } else if (clazz.equals(BookshelfEntity.class)) {
            com_beltebex_six_entity_bookshelf_BookshelfEntityRealmProxy.insert(realm, (BookshelfEntity) object, cache);
        } else if (clazz.equals(ReadedRealmEntity.class)) {
            com_beltebex_six_entity_content_ReadedRealmEntityRealmProxy.insert(realm, (ReadedRealmEntity) object, cache);
        } else if (clazz.equals(EntityLatestReadInfo.class)) {
            com_beltebex_six_entity_content_EntityLatestReadInfoRealmProxy.insert(realm, (EntityLatestReadInfo) object, cache);
        } else if (clazz.equals(SearchHistoryEntity.class)) {
            com_beltebex_six_entity_search_SearchHistoryEntityRealmProxy.insert(realm, (SearchHistoryEntity) object, cache);
        } else if (clazz.equals(BookInfo.class)) {
            com_beltebex_six_entity_common_BookInfoRealmProxy.insert(realm, (BookInfo) object, cache);
        } else if (clazz.equals(BookInfoRealmEntity.class)) {
            com_beltebex_six_entity_download_BookInfoRealmEntityRealmProxy.insert(realm, (BookInfoRealmEntity) object, cache);
        } else if (clazz.equals(ChapterInfoRealmEntity.class)) {
            com_beltebex_six_entity_download_ChapterInfoRealmEntityRealmProxy.insert(realm, (ChapterInfoRealmEntity) object, cache);
        } else if (clazz.equals(DownloadPicUrlEntity.class)) {
            com_beltebex_six_entity_download_DownloadPicUrlEntityRealmProxy.insert(realm, (DownloadPicUrlEntity) object, cache);
        } else if (clazz.equals(HistoryEntity.class)) {
            com_beltebex_six_entity_history_HistoryEntityRealmProxy.insert(realm, (HistoryEntity) object, cache);
        } else if (clazz.equals(BookUploaderEntity.class)) {
            com_beltebex_six_entity_book_BookUploaderEntityRealmProxy.insert(realm, (BookUploaderEntity) object, cache);
        } else {
            // No write happens before this throw, because every branch above only dispatches after
            // a match.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Bulk insert for a collection that is expected to hold one model class, because the class of
     * the first element selects the proxy for every element.
     */
    @Override
    public void insert(Realm realm, Collection<? extends RealmModel> objects) {
        // The iterator is shared between the single insert of the first element and the bulk
        // insert of the rest, so each element is consumed exactly once.
        Iterator<? extends RealmModel> iterator = objects.iterator();
        @SuppressWarnings("unchecked")
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        // An empty collection skips everything: no class is resolved, nothing is written and no
        // exception is thrown.
        if (iterator.hasNext()) {
            // access the first element to figure out the clazz implementation in the end.
            RealmModel first = iterator.next();
            // Same proxy-unwrapping rule as the single-object insert, applied to the first element
            // only.
            Class<? extends RealmModel> clazz = (first instanceof RealmObjectProxy)
                ? (Class<? extends RealmModel>) first.getClass().getSuperclass()
                : first.getClass();

            // The first element is written on its own through the single-object path, and the
            // entries it adds to the cache are visible to the bulk call that follows.
            if (clazz.equals(SupportSiteRealmEntity.class)) {
                com_beltebex_six_entity_launcher_SupportSiteRealmEntityRealmProxy.insert(realm, (SupportSiteRealmEntity) first, cache);
            } else if (clazz.equals(SupportLangEntity.class)) {
                com_beltebex_six_entity_launcher_SupportLangEntityRealmProxy.insert(realm, (SupportLangEntity) first, cache);
            } else if (clazz.equals(BookshelfEntity.class)) {
                com_beltebex_six_entity_bookshelf_BookshelfEntityRealmProxy.insert(realm, (BookshelfEntity) first, cache);
            } else if (clazz.equals(ReadedRealmEntity.class)) {
                com_beltebex_six_entity_content_ReadedRealmEntityRealmProxy.insert(realm, (ReadedRealmEntity) first, cache);
            } else if (clazz.equals(EntityLatestReadInfo.class)) {
                com_beltebex_six_entity_content_EntityLatestReadInfoRealmProxy.insert(realm, (EntityLatestReadInfo) first, cache);
            } else if (clazz.equals(SearchHistoryEntity.class)) {
                com_beltebex_six_entity_search_SearchHistoryEntityRealmProxy.insert(realm, (SearchHistoryEntity) first, cache);
            } else if (clazz.equals(BookInfo.class)) {
                com_beltebex_six_entity_common_BookInfoRealmProxy.insert(realm, (BookInfo) first, cache);
            } else if (clazz.equals(BookInfoRealmEntity.class)) {
                com_beltebex_six_entity_download_BookInfoRealmEntityRealmProxy.insert(realm, (BookInfoRealmEntity) first, cache);
            } else if (clazz.equals(ChapterInfoRealmEntity.class)) {
                com_beltebex_six_entity_download_ChapterInfoRealmEntityRealmProxy.insert(realm, (ChapterInfoRealmEntity) first, cache);
            } else if (clazz.equals(DownloadPicUrlEntity.class)) {
                com_beltebex_six_entity_download_DownloadPicUrlEntityRealmProxy.insert(realm, (DownloadPicUrlEntity) first, cache);
            } else if (clazz.equals(HistoryEntity.class)) {
                com_beltebex_six_entity_history_HistoryEntityRealmProxy.insert(realm, (HistoryEntity) first, cache);
            } else if (clazz.equals(BookUploaderEntity.class)) {
                com_beltebex_six_entity_book_BookUploaderEntityRealmProxy.insert(realm, (BookUploaderEntity) first, cache);
            } else {
                // An unsupported first element stops the whole call before any element is written.
                throw getMissingProxyClassException(clazz);
            }
            // Runs only when elements remain; for a three-element list the first is written above
            // and the iterator now yields the other two.
            if (iterator.hasNext()) {
                // The class chosen from the first element selects the bulk method; later elements
                // are not tested again here, so a collection mixing classes hands its other
                // elements to the first element's proxy.
                if (clazz.equals(SupportSiteRealmEntity.class)) {
                    com_beltebex_six_entity_launcher_SupportSiteRealmEntityRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(SupportLangEntity.class)) {
                    com_beltebex_six_entity_launcher_SupportLangEntityRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(BookshelfEntity.class)) {
                    com_beltebex_six_entity_bookshelf_BookshelfEntityRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(ReadedRealmEntity.class)) {
                    com_beltebex_six_entity_content_ReadedRealmEntityRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(EntityLatestReadInfo.class)) {
                    com_beltebex_six_entity_content_EntityLatestReadInfoRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(SearchHistoryEntity.class)) {
                    com_beltebex_six_entity_search_SearchHistoryEntityRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(BookInfo.class)) {
                    com_beltebex_six_entity_common_BookInfoRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(BookInfoRealmEntity.class)) {
                    com_beltebex_six_entity_download_BookInfoRealmEntityRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(ChapterInfoRealmEntity.class)) {
                    com_beltebex_six_entity_download_ChapterInfoRealmEntityRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(DownloadPicUrlEntity.class)) {
                    com_beltebex_six_entity_download_DownloadPicUrlEntityRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(HistoryEntity.class)) {
                    com_beltebex_six_entity_history_HistoryEntityRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(BookUploaderEntity.class)) {
                    com_beltebex_six_entity_book_BookUploaderEntityRealmProxy.insert(realm, iterator, cache);
                } else {
                    // Reachable only if the first chain matched, since that chain throws
                    // otherwise; both chains list the same twelve classes.
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Like insert, but calls each proxy's insertOrUpdate, which can overwrite an existing stored
     * object rather than only add one; the cache plays the same role.
     */
    @Override
    public void insertOrUpdate(Realm realm, RealmModel obj, Map<RealmModel, Long> cache) {
        // A proxy yields its superclass, a plain model object its own class, so a managed and an
        // unmanaged BookshelfEntity both dispatch to the BookshelfEntity proxy.
        Class<? extends RealmModel> clazz = (obj instanceof RealmObjectProxy)
            ? (Class<? extends RealmModel>) obj.getClass().getSuperclass()
            : obj.getClass();

        // Only one branch runs; the order of tests does not change the result, because the classes
        // are distinct and compared exactly.
        if (clazz.equals(SupportSiteRealmEntity.class)) {
            com_beltebex_six_entity_launcher_SupportSiteRealmEntityRealmProxy.insertOrUpdate(realm, (SupportSiteRealmEntity) obj, cache);
        } else if (clazz.equals(SupportLangEntity.class)) {
            com_beltebex_six_entity_launcher_SupportLangEntityRealmProxy.insertOrUpdate(realm, (SupportLangEntity) obj, cache);
        } else if (clazz.equals(BookshelfEntity.class)) {
            com_beltebex_six_entity_bookshelf_BookshelfEntityRealmProxy.insertOrUpdate(realm, (BookshelfEntity) obj, cache);
        } else if (clazz.equals(ReadedRealmEntity.class)) {
            com_beltebex_six_entity_content_ReadedRealmEntityRealmProxy.insertOrUpdate(realm, (ReadedRealmEntity) obj, cache);
        } else if (clazz.equals(EntityLatestReadInfo.class)) {
            com_beltebex_six_entity_content_EntityLatestReadInfoRealmProxy.insertOrUpdate(realm, (EntityLatestReadInfo) obj, cache);
        } else if (clazz.equals(SearchHistoryEntity.class)) {
            com_beltebex_six_entity_search_SearchHistoryEntityRealmProxy.insertOrUpdate(realm, (SearchHistoryEntity) obj, cache);
        } else if (clazz.equals(BookInfo.class)) {
            com_beltebex_six_entity_common_BookInfoRealmProxy.insertOrUpdate(realm, (BookInfo) obj, cache);
        } else if (clazz.equals(BookInfoRealmEntity.class)) {
            com_beltebex_six_entity_download_BookInfoRealmEntityRealmProxy.insertOrUpdate(realm, (BookInfoRealmEntity) obj, cache);
        } else if (clazz.equals(ChapterInfoRealmEntity.class)) {
            com_beltebex_six_entity_download_ChapterInfoRealmEntityRealmProxy.insertOrUpdate(realm, (ChapterInfoRealmEntity) obj, cache);
        } else if (clazz.equals(DownloadPicUrlEntity.class)) {
            com_beltebex_six_entity_download_DownloadPicUrlEntityRealmProxy.insertOrUpdate(realm, (DownloadPicUrlEntity) obj, cache);
        } else if (clazz.equals(HistoryEntity.class)) {
            com_beltebex_six_entity_history_HistoryEntityRealmProxy.insertOrUpdate(realm, (HistoryEntity) obj, cache);
        } else if (clazz.equals(BookUploaderEntity.class)) {
            com_beltebex_six_entity_book_BookUploaderEntityRealmProxy.insertOrUpdate(realm, (BookUploaderEntity) obj, cache);
        } else {
            // Nothing is written for an unsupported class.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Collection form of insertOrUpdate, with the same first-element rule, empty-collection
     * behaviour and shared cache as the collection insert.
     */
    @Override
    public void insertOrUpdate(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        @SuppressWarnings("unchecked")
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        // Empty input returns at once without resolving a class.
        if (iterator.hasNext()) {
            // access the first element to figure out the clazz implementation in the end.
            RealmModel first = iterator.next();
            Class<? extends RealmModel> clazz = (first instanceof RealmObjectProxy)
                ? (Class<? extends RealmModel>) first.getClass().getSuperclass()
                : first.getClass();

            // First element goes through the single-object insertOrUpdate so its cache entry
            // exists before the remaining elements are processed.
            if (clazz.equals(SupportSiteRealmEntity.class)) {
                com_beltebex_six_entity_launcher_SupportSiteRealmEntityRealmProxy.insertOrUpdate(realm, (SupportSiteRealmEntity) first, cache);
            } else if (clazz.equals(SupportLangEntity.class)) {
                com_beltebex_six_entity_launcher_SupportLangEntityRealmProxy.insertOrUpdate(realm, (SupportLangEntity) first, cache);
            } else if (clazz.equals(BookshelfEntity.class)) {
                com_beltebex_six_entity_bookshelf_BookshelfEntityRealmProxy.insertOrUpdate(realm, (BookshelfEntity) first, cache);
            } else if (clazz.equals(ReadedRealmEntity.class)) {
                com_beltebex_six_entity_content_ReadedRealmEntityRealmProxy.insertOrUpdate(realm, (ReadedRealmEntity) first, cache);
            } else if (clazz.equals(EntityLatestReadInfo.class)) {
                com_beltebex_six_entity_content_EntityLatestReadInfoRealmProxy.insertOrUpdate(realm, (EntityLatestReadInfo) first, cache);
            } else if (clazz.equals(SearchHistoryEntity.class)) {
                com_beltebex_six_entity_search_SearchHistoryEntityRealmProxy.insertOrUpdate(realm, (SearchHistoryEntity) first, cache);
            } else if (clazz.equals(BookInfo.class)) {
                com_beltebex_six_entity_common_BookInfoRealmProxy.insertOrUpdate(realm, (BookInfo) first, cache);
            } else if (clazz.equals(BookInfoRealmEntity.class)) {
                com_beltebex_six_entity_download_BookInfoRealmEntityRealmProxy.insertOrUpdate(realm, (BookInfoRealmEntity) first, cache);
            } else if (clazz.equals(ChapterInfoRealmEntity.class)) {
                com_beltebex_six_entity_download_ChapterInfoRealmEntityRealmProxy.insertOrUpdate(realm, (ChapterInfoRealmEntity) first, cache);
            } else if (clazz.equals(DownloadPicUrlEntity.class)) {
                com_beltebex_six_entity_download_DownloadPicUrlEntityRealmProxy.insertOrUpdate(realm, (DownloadPicUrlEntity) first, cache);
            } else if (clazz.equals(HistoryEntity.class)) {
                com_beltebex_six_entity_history_HistoryEntityRealmProxy.insertOrUpdate(realm, (HistoryEntity) first, cache);
            } else if (clazz.equals(BookUploaderEntity.class)) {
                com_beltebex_six_entity_book_BookUploaderEntityRealmProxy.insertOrUpdate(realm, (BookUploaderEntity) first, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // Remaining elements, if any, are passed as the partly consumed iterator to the proxy
            // picked from the first element's class.
            if (iterator.hasNext()) {
                if (clazz.equals(SupportSiteRealmEntity.class)) {
                    com_beltebex_six_entity_launcher_SupportSiteRealmEntityRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(SupportLangEntity.class)) {
                    com_beltebex_six_entity_launcher_SupportLangEntityRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(BookshelfEntity.class)) {
                    com_beltebex_six_entity_bookshelf_BookshelfEntityRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(ReadedRealmEntity.class)) {
                    com_beltebex_six_entity_content_ReadedRealmEntityRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(EntityLatestReadInfo.class)) {
                    com_beltebex_six_entity_content_EntityLatestReadInfoRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(SearchHistoryEntity.class)) {
                    com_beltebex_six_entity_search_SearchHistoryEntityRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(BookInfo.class)) {
                    com_beltebex_six_entity_common_BookInfoRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(BookInfoRealmEntity.class)) {
                    com_beltebex_six_entity_download_BookInfoRealmEntityRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(ChapterInfoRealmEntity.class)) {
                    com_beltebex_six_entity_download_ChapterInfoRealmEntityRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(DownloadPicUrlEntity.class)) {
                    com_beltebex_six_entity_download_DownloadPicUrlEntityRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(HistoryEntity.class)) {
                    com_beltebex_six_entity_history_HistoryEntityRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(BookUploaderEntity.class)) {
                    com_beltebex_six_entity_book_BookUploaderEntityRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Builds or updates one object of the requested class from an org.json JSONObject; the update
     * flag is passed unchanged to the proxy, and any JSONException the proxy raises propagates to
     * the caller.
     */
    @SuppressWarnings("cast")
    @Override
    public <E extends RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Validates the requested class before the chain, as the other class-argument methods do.
        checkClass(clazz);

        // The target class comes from the argument, not from the JSON content, so the same JSON
        // object routed to different classes goes to different proxies.
        if (clazz.equals(SupportSiteRealmEntity.class)) {
            return clazz.cast(com_beltebex_six_entity_launcher_SupportSiteRealmEntityRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(SupportLangEntity.class)) {
            return clazz.cast(com_beltebex_six_entity_launcher_SupportLangEntityRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(BookshelfEntity.class)) {
            return clazz.cast(com_beltebex_six_entity_bookshelf_BookshelfEntityRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(ReadedRealmEntity.class)) {
            return clazz.cast(com_beltebex_six_entity_content_ReadedRealmEntityRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(EntityLatestReadInfo.class)) {
            return clazz.cast(com_beltebex_six_entity_content_EntityLatestReadInfoRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(SearchHistoryEntity.class)) {
            return clazz.cast(com_beltebex_six_entity_search_SearchHistoryEntityRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(BookInfo.class)) {
            return clazz.cast(com_beltebex_six_entity_common_BookInfoRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(BookInfoRealmEntity.class)) {
            return clazz.cast(com_beltebex_six_entity_download_BookInfoRealmEntityRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(ChapterInfoRealmEntity.class)) {
            return clazz.cast(com_beltebex_six_entity_download_ChapterInfoRealmEntityRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(DownloadPicUrlEntity.class)) {
            return clazz.cast(com_beltebex_six_entity_download_DownloadPicUrlEntityRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(HistoryEntity.class)) {
            return clazz.cast(com_beltebex_six_entity_history_HistoryEntityRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(BookUploaderEntity.class)) {
            return clazz.cast(com_beltebex_six_entity_book_BookUploaderEntityRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        // Thrown before any JSON is read when the class is not one of the twelve.
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Creates one object of the requested class by reading from an Android JsonReader; reading
     * errors propagate as IOException, and this method never takes an update flag.
     */
    @SuppressWarnings("cast")
    @Override
    public <E extends RealmModel> E createUsingJsonStream(Class<E> clazz, Realm realm, JsonReader reader)
        throws IOException {
        // Runs before the reader is touched, so a rejected class leaves the stream position
        // unchanged.
        checkClass(clazz);

        // The proxy consumes tokens from the shared reader, so the caller's reader has advanced
        // past what that proxy read once this returns.
        if (clazz.equals(SupportSiteRealmEntity.class)) {
            return clazz.cast(com_beltebex_six_entity_launcher_SupportSiteRealmEntityRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(SupportLangEntity.class)) {
            return clazz.cast(com_beltebex_six_entity_launcher_SupportLangEntityRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(BookshelfEntity.class)) {
            return clazz.cast(com_beltebex_six_entity_bookshelf_BookshelfEntityRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(ReadedRealmEntity.class)) {
            return clazz.cast(com_beltebex_six_entity_content_ReadedRealmEntityRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(EntityLatestReadInfo.class)) {
            return clazz.cast(com_beltebex_six_entity_content_EntityLatestReadInfoRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(SearchHistoryEntity.class)) {
            return clazz.cast(com_beltebex_six_entity_search_SearchHistoryEntityRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(BookInfo.class)) {
            return clazz.cast(com_beltebex_six_entity_common_BookInfoRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(BookInfoRealmEntity.class)) {
            return clazz.cast(com_beltebex_six_entity_download_BookInfoRealmEntityRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(ChapterInfoRealmEntity.class)) {
            return clazz.cast(com_beltebex_six_entity_download_ChapterInfoRealmEntityRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(DownloadPicUrlEntity.class)) {
            return clazz.cast(com_beltebex_six_entity_download_DownloadPicUrlEntityRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(HistoryEntity.class)) {
            return clazz.cast(com_beltebex_six_entity_history_HistoryEntityRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(BookUploaderEntity.class)) {
            return clazz.cast(com_beltebex_six_entity_book_BookUploaderEntityRealmProxy.createUsingJsonStream(realm, reader));
        }
        // Reached with the reader still unread, as no proxy was called.
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Makes an unmanaged copy of a stored object, following references up to maxDepth levels; the
     * cache maps already copied objects to their copy data so shared references are copied only
     * once.
     */
    @SuppressWarnings("cast")
    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Always takes the superclass, so the argument is expected to be a proxy: for a BookInfo
        // proxy this yields BookInfo.class, while a plain BookInfo would yield its own superclass
        // and reach the throw below.
        Class<? extends RealmModel> clazz = (Class<? extends RealmModel>) realmObject.getClass().getSuperclass();

        // Each proxy call starts at current depth 0 and gets maxDepth as the limit, so depth
        // counting begins fresh for every top-level copy.
        if (clazz.equals(SupportSiteRealmEntity.class)) {
            return (E) clazz.cast(com_beltebex_six_entity_launcher_SupportSiteRealmEntityRealmProxy.createDetachedCopy((SupportSiteRealmEntity) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(SupportLangEntity.class)) {
            return (E) clazz.cast(com_beltebex_six_entity_launcher_SupportLangEntityRealmProxy.createDetachedCopy((SupportLangEntity) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(BookshelfEntity.class)) {
            return (E) clazz.cast(com_beltebex_six_entity_bookshelf_BookshelfEntityRealmProxy.createDetachedCopy((BookshelfEntity) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(ReadedRealmEntity.class)) {
            return (E) clazz.cast(com_beltebex_six_entity_content_ReadedRealmEntityRealmProxy.createDetachedCopy((ReadedRealmEntity) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(EntityLatestReadInfo.class)) {
            return (E) clazz.cast(com_beltebex_six_entity_content_EntityLatestReadInfoRealmProxy.createDetachedCopy((EntityLatestReadInfo) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(SearchHistoryEntity.class)) {
            return (E) clazz.cast(com_beltebex_six_entity_search_SearchHistoryEntityRealmProxy.createDetachedCopy((SearchHistoryEntity) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(BookInfo.class)) {
            return (E) clazz.cast(com_beltebex_six_entity_common_BookInfoRealmProxy.createDetachedCopy((BookInfo) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(BookInfoRealmEntity.class)) {
            return (E) clazz.cast(com_beltebex_six_entity_download_BookInfoRealmEntityRealmProxy.createDetachedCopy((BookInfoRealmEntity) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(ChapterInfoRealmEntity.class)) {
            return (E) clazz.cast(com_beltebex_six_entity_download_ChapterInfoRealmEntityRealmProxy.createDetachedCopy((ChapterInfoRealmEntity) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(DownloadPicUrlEntity.class)) {
            return (E) clazz.cast(com_beltebex_six_entity_download_DownloadPicUrlEntityRealmProxy.createDetachedCopy((DownloadPicUrlEntity) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(HistoryEntity.class)) {
            return (E) clazz.cast(com_beltebex_six_entity_history_HistoryEntityRealmProxy.createDetachedCopy((HistoryEntity) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(BookUploaderEntity.class)) {
            return (E) clazz.cast(com_beltebex_six_entity_book_BookUploaderEntityRealmProxy.createDetachedCopy((BookUploaderEntity) realmObject, 0, maxDepth, cache));
        }
        // Reached for any object whose superclass is not a listed model class, including plain
        // unmanaged model objects.
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Reports a fixed flag to the base mediator; it never depends on the realm, the model classes
     * or any call made before it.
     */
    @Override
    public boolean transformerApplied() {
        // Constant true on every call.
        return true;
    }
}
