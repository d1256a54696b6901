/*
 * Maps the app-centre AppEntity to the APP_ENTITY SQLite table through greenDAO's AbstractDao,
 * which calls these overrides itself. On insert or update the base class fills a prepared
 * statement through bindValues, and after an insert it stores the new row id back with
 * updateKeyAfterInsert. On load it builds each entity from a cursor row with readEntity, or
 * refreshes an existing instance with the three-argument overload. readKey, getKey and hasKey give
 * the base class the Long id it uses to tell a stored entity from a new one, for example when save
 * chooses between update and insert. The two static schema methods run before any DAO instance
 * exists.
 */
package com.norrofen.hifish.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norrofen.hifish.found.entity.AppEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "APP_ENTITY" (entity AppEntity).
 * Apps of the app centre per user and ship.
 * Columns follow the entity constructor (uid before shipId, version before imagePath).
 * <p>Column order is fixed in four places that must agree: the Properties ordinals, the CREATE
 * TABLE list, the bind indexes in both bindValues overloads (ordinal + 1) and the cursor offsets
 * in both readEntity methods (offset + ordinal).
 */
public class AppEntityDao extends AbstractDao<AppEntity, Long> {

    /**
     * Kept as a constant so queries and schema code can refer to the table; it matches the quoted
     * name used in createTable and dropTable.
     */
    public static final String TABLENAME = "APP_ENTITY";

    /**
     * Properties of entity AppEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, field name, primary-key flag and column
         * name. Id is the only key and lives in the "_id" column. Its ordinal 0 is why readKey
         * reads offset + 0.
         */
        public final static Property Id = new Property(0, Long.class, "Id", true, "_id");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property ShipId = new Property(2, String.class, "shipId", false, "SHIP_ID");
        public final static Property AppName = new Property(3, String.class, "appName", false, "APP_NAME");
        public final static Property AppId = new Property(4, String.class, "appId", false, "APP_ID");
        public final static Property Version = new Property(5, String.class, "version", false, "VERSION");
        public final static Property ImagePath = new Property(6, String.class, "imagePath", false, "IMAGE_PATH");
        public final static Property Sort = new Property(7, String.class, "sort", false, "SORT");
        public final static Property FeatureType = new Property(8, String.class, "featureType", false, "FEATURE_TYPE");
        public final static Property AppPath = new Property(9, String.class, "appPath", false, "APP_PATH");
        /**
         * Declared as a primitive boolean, so its column is NOT NULL and always holds 1 or 0. The
         * nullable String and Integer columns around it can instead be left NULL.
         */
        public final static Property IsHaveNewMsg = new Property(10, boolean.class, "isHaveNewMsg", false, "IS_HAVE_NEW_MSG");
        /**
         * Integer rather than int, so a missing message type is kept as SQL NULL instead of 0.
         */
        public final static Property NewMsgType = new Property(11, Integer.class, "newMsgType", false, "NEW_MSG_TYPE");
        public final static Property IsAvailability = new Property(12, boolean.class, "isAvailability", false, "IS_AVAILABILITY");
    }


    /**
     * Creates the DAO without a session; the two-argument form below also links it to the
     * DaoSession that owns it.
     */
    public AppEntityDao(DaoConfig config) {
        super(config);
    }
    
    public AppEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"APP_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: Id
                "\"UID\" TEXT," + // 1: uid
                "\"SHIP_ID\" TEXT," + // 2: shipId
                "\"APP_NAME\" TEXT," + // 3: appName
                "\"APP_ID\" TEXT," + // 4: appId
                "\"VERSION\" TEXT," + // 5: version
                "\"IMAGE_PATH\" TEXT," + // 6: imagePath
                "\"SORT\" TEXT," + // 7: sort
                "\"FEATURE_TYPE\" TEXT," + // 8: featureType
                "\"APP_PATH\" TEXT," + // 9: appPath
                "\"IS_HAVE_NEW_MSG\" INTEGER NOT NULL ," + // 10: isHaveNewMsg
                "\"NEW_MSG_TYPE\" INTEGER," + // 11: newMsgType
                "\"IS_AVAILABILITY\" INTEGER NOT NULL );"); // 12: isAvailability
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true a missing table is ignored; with false SQLite raises an error when
        // the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APP_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AppEntity entity) {
        // The same statement may be reused for several entities, so clearing first resets every
        // parameter to NULL. Each null field skipped below then stays NULL rather than keeping the
        // previous entity's value.
        stmt.clearBindings();

        Long Id = entity.getId();
        // A null id leaves parameter 1 NULL, so the INTEGER PRIMARY KEY AUTOINCREMENT column
        // receives a fresh row id from SQLite on insert.
        if (Id != null) {
            stmt.bindLong(1, Id);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }

        String shipId = entity.getShipId();
        if (shipId != null) {
            stmt.bindString(3, shipId);
        }

        String appName = entity.getAppName();
        if (appName != null) {
            stmt.bindString(4, appName);
        }

        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(5, appId);
        }

        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(6, version);
        }

        String imagePath = entity.getImagePath();
        if (imagePath != null) {
            stmt.bindString(7, imagePath);
        }

        String sort = entity.getSort();
        if (sort != null) {
            stmt.bindString(8, sort);
        }

        String featureType = entity.getFeatureType();
        if (featureType != null) {
            stmt.bindString(9, featureType);
        }

        String appPath = entity.getAppPath();
        if (appPath != null) {
            stmt.bindString(10, appPath);
        }
        // Bound without a null check as 1 or 0 because IS_HAVE_NEW_MSG is NOT NULL; for example
        // true becomes 1L.
        stmt.bindLong(11, entity.getIsHaveNewMsg() ? 1L: 0L);

        Integer newMsgType = entity.getNewMsgType();
        if (newMsgType != null) {
            // The Integer is widened for bindLong; NEW_MSG_TYPE stays NULL when the entity holds
            // null.
            stmt.bindLong(12, newMsgType);
        }
        // Last parameter: index 13 for ordinal 12, always bound because IS_AVAILABILITY is NOT
        // NULL.
        stmt.bindLong(13, entity.getIsAvailability() ? 1L: 0L);
    }

    /**
     * Binds exactly the same indexes and values as the DatabaseStatement overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AppEntity entity) {
        stmt.clearBindings();

        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }

        String shipId = entity.getShipId();
        if (shipId != null) {
            stmt.bindString(3, shipId);
        }

        String appName = entity.getAppName();
        if (appName != null) {
            stmt.bindString(4, appName);
        }

        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(5, appId);
        }

        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(6, version);
        }

        String imagePath = entity.getImagePath();
        if (imagePath != null) {
            stmt.bindString(7, imagePath);
        }

        String sort = entity.getSort();
        if (sort != null) {
            stmt.bindString(8, sort);
        }

        String featureType = entity.getFeatureType();
        if (featureType != null) {
            stmt.bindString(9, featureType);
        }

        String appPath = entity.getAppPath();
        if (appPath != null) {
            stmt.bindString(10, appPath);
        }
        stmt.bindLong(11, entity.getIsHaveNewMsg() ? 1L: 0L);

        Integer newMsgType = entity.getNewMsgType();
        if (newMsgType != null) {
            stmt.bindLong(12, newMsgType);
        }
        stmt.bindLong(13, entity.getIsAvailability() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row segment, so with offset 0 it is column 0. A NULL
        // key gives null instead of a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public AppEntity readEntity(Cursor cursor, int offset) {
        // Columns are read from offset onward so the entity can come from the middle of a wider
        // joined row. With offset 5, uid comes from column 6 and isAvailability from column 17.
        // Each nullable column is checked with isNull first so that NULL becomes Java null.
        AppEntity entity = new AppEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // shipId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // appName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // appId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // version
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // imagePath
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // sort
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // featureType
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // appPath
            cursor.getShort(offset + 10) != 0, // isHaveNewMsg
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // newMsgType
            cursor.getShort(offset + 12) != 0 // isAvailability
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AppEntity entity, int offset) {
        // Overwrites every field of an existing instance and sets null where a column is NULL, so
        // no value from before the reload survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setShipId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAppName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAppId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setVersion(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setImagePath(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSort(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFeatureType(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAppPath(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // Any non-zero stored value reads as true, not only 1.
        entity.setIsHaveNewMsg(cursor.getShort(offset + 10) != 0);
        entity.setNewMsgType(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setIsAvailability(cursor.getShort(offset + 12) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(AppEntity entity, long rowId) {
        // The row id returned by the insert becomes the entity's id, so hasKey turns true and
        // later updates and deletes find the same row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AppEntity entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AppEntity entity) {
        // Unlike getKey this dereferences the entity, so the entity must not be null. It returns
        // true once an id has been assigned.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
