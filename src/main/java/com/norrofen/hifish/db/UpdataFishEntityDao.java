/*
 * Maps UpdataFishEntity objects to rows of the UPDATA_FISH_ENTITY table and back for greenDAO.
 * createTable and dropTable manage the schema, the bindValues overloads copy entity fields into a
 * statement, readKey and readEntity read a cursor row from a given offset, and
 * updateKeyAfterInsert stores the generated key in the entity. The key is a nullable Long: an
 * entity with a null id is inserted with _id left unbound, SQLite assigns the next value, and the
 * entity receives it afterwards. All other columns are TEXT and round-trip null as SQL NULL.
 */
package com.norrofen.hifish.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norrofen.hifish.found.entity.norroFen.UpdataFishEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "UPDATA_FISH_ENTITY" (entity UpdataFishEntity).
 * Fish species downloaded for a ship; fishName is "name#code", fishMsg "standard@unit",
 * time the last use (millis as text, used for ordering).
 * <p>Column order is fixed in four places that must agree: the Properties ordinals, the CREATE
 * TABLE list, the bind indexes in both bindValues overloads (ordinal + 1) and the cursor offsets
 * in both readEntity methods (offset + ordinal).
 */
public class UpdataFishEntityDao extends AbstractDao<UpdataFishEntity, Long> {

    /**
     * Must match the quoted name in the createTable and dropTable SQL, which is written out there
     * rather than taken from this constant.
     */
    public static final String TABLENAME = "UPDATA_FISH_ENTITY";

    /**
     * Properties of entity UpdataFishEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Declared as Long.class, not long, so id can be null before insert; hasKey and readKey
         * depend on that.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property ShipId = new Property(2, String.class, "shipId", false, "SHIP_ID");
        public final static Property Version = new Property(3, String.class, "version", false, "VERSION");
        public final static Property Type = new Property(4, String.class, "type", false, "TYPE");
        public final static Property FishId = new Property(5, String.class, "fishId", false, "FISH_ID");
        public final static Property FishDaima = new Property(6, String.class, "fishDaima", false, "FISH_DAIMA");
        public final static Property FishName = new Property(7, String.class, "fishName", false, "FISH_NAME");
        public final static Property FishMsg = new Property(8, String.class, "fishMsg", false, "FISH_MSG");
        /**
         * Time is a TEXT column, so ordering by it compares characters. This matches numeric order
         * only while values have the same number of digits; for example, "999" sorts after "1000".
         */
        public final static Property Time = new Property(9, String.class, "time", false, "TIME");
    }


    public UpdataFishEntityDao(DaoConfig config) {
        super(config);
    }
    
    public UpdataFishEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite hand out _id values larger than any used before in this
        // table, so ids of deleted rows are not reused.
        db.execSQL("CREATE TABLE " + constraint + "\"UPDATA_FISH_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UID\" TEXT," + // 1: uid
                "\"SHIP_ID\" TEXT," + // 2: shipId
                "\"VERSION\" TEXT," + // 3: version
                "\"TYPE\" TEXT," + // 4: type
                "\"FISH_ID\" TEXT," + // 5: fishId
                "\"FISH_DAIMA\" TEXT," + // 6: fishDaima
                "\"FISH_NAME\" TEXT," + // 7: fishName
                "\"FISH_MSG\" TEXT," + // 8: fishMsg
                "\"TIME\" TEXT);"); // 9: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UPDATA_FISH_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UpdataFishEntity entity) {
        // Required because the statement is reused and null fields are skipped. Without clearing,
        // a value from the previous entity would stay at that index.
        stmt.clearBindings();

        // A null id leaves index 1 unbound, so _id is NULL in the insert and SQLite generates the
        // key; a set id is bound and used as the key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // The remaining fields bind at ordinal + 1; for example, uid at ordinal 1 binds at index
        // 2. A null value leaves its index unbound and stores NULL.
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }

        String shipId = entity.getShipId();
        if (shipId != null) {
            stmt.bindString(3, shipId);
        }

        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(4, version);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }

        String fishId = entity.getFishId();
        if (fishId != null) {
            stmt.bindString(6, fishId);
        }

        String fishDaima = entity.getFishDaima();
        if (fishDaima != null) {
            stmt.bindString(7, fishDaima);
        }

        String fishName = entity.getFishName();
        if (fishName != null) {
            stmt.bindString(8, fishName);
        }

        String fishMsg = entity.getFishMsg();
        if (fishMsg != null) {
            stmt.bindString(9, fishMsg);
        }

        String time = entity.getTime();
        if (time != null) {
            // Index 10 is the last placeholder, for time at ordinal 9.
            stmt.bindString(10, time);
        }
    }

    /**
     * Binds exactly the same indexes and values as the DatabaseStatement overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UpdataFishEntity entity) {
        // Same reasoning as the other overload: clearing keeps earlier bindings from leaking into
        // indexes skipped for null fields.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }

        String shipId = entity.getShipId();
        if (shipId != null) {
            stmt.bindString(3, shipId);
        }

        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(4, version);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }

        String fishId = entity.getFishId();
        if (fishId != null) {
            stmt.bindString(6, fishId);
        }

        String fishDaima = entity.getFishDaima();
        if (fishDaima != null) {
            stmt.bindString(7, fishDaima);
        }

        String fishName = entity.getFishName();
        if (fishName != null) {
            stmt.bindString(8, fishName);
        }

        String fishMsg = entity.getFishMsg();
        if (fishMsg != null) {
            stmt.bindString(9, fishMsg);
        }

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(10, time);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Checks isNull because id is nullable in the entity, so a NULL column gives a null key
        // rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UpdataFishEntity readEntity(Cursor cursor, int offset) {
        // Reads column offset + ordinal for each constructor argument; with offset 0 time is
        // column 9, and with offset 5 it is column 14.
        UpdataFishEntity entity = new UpdataFishEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // shipId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // version
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // type
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // fishId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // fishDaima
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // fishName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // fishMsg
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // time
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UpdataFishEntity entity, int offset) {
        // Overwrites every field of the given instance, id included, using the same offsets as the
        // constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setShipId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVersion(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFishId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFishDaima(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFishName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFishMsg(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UpdataFishEntity entity, long rowId) {
        // Stores the key SQLite generated, so later update or delete calls that look the row up by
        // getKey find it, and hasKey turns true.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UpdataFishEntity entity) {
        // Returns null for a null entity; otherwise returns the id, which is still null for an
        // entity that has never been inserted or read.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UpdataFishEntity entity) {
        // False until an id is set by the caller, by updateKeyAfterInsert or by readEntity; a null
        // entity throws a NullPointerException here.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // True lets AbstractDao change instances in place, as updateKeyAfterInsert and the
        // three-argument readEntity do.
        return true;
    }
    
}
