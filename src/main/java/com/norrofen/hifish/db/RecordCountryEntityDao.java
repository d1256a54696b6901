/*
 * Maps RecordCountryEntity objects to rows of one SQLite table through greenDAO; each row keeps a
 * uid, ship id, country, a value stored as COUNTRY_IP, a receiver and a copy-receiver mail field,
 * and a nullable country number. The static createTable and dropTable manage the schema, the
 * bindValues overloads fill insert and update statements, and readKey and the readEntity overloads
 * rebuild or refresh entities from cursor rows. The AbstractDao base class calls these hooks and,
 * after an insert, stores the generated key through updateKeyAfterInsert. Every column other than
 * the key accepts NULL, and the country number uses a boxed Integer so that null survives a save
 * and a load.
 */
package com.norrofen.hifish.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norrofen.hifish.found.entity.norroFen.RecordCountryEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "RECORD_COUNTRY_ENTITY" (entity RecordCountryEntity).
 * Report recipients (country, code and mail addresses) per ship.
 * <p>Column order is fixed in four places that must agree: the Properties ordinals, the CREATE
 * TABLE list, the bind indexes in both bindValues overloads (ordinal + 1) and the cursor offsets
 * in both readEntity methods (offset + ordinal).
 */
public class RecordCountryEntityDao extends AbstractDao<RecordCountryEntity, Long> {

    /**
     * The same name is written out again in createTable and dropTable, so all three must be
     * changed together.
     */
    public static final String TABLENAME = "RECORD_COUNTRY_ENTITY";

    /**
     * Properties of entity RecordCountryEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the only primary key; it is Long so an entity not yet inserted can carry
         * null.
         */
        public final static Property Id = new Property(0, Long.class, "Id", true, "_id");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property ShipId = new Property(2, String.class, "shipId", false, "SHIP_ID");
        public final static Property Country = new Property(3, String.class, "country", false, "COUNTRY");
        public final static Property CountryIp = new Property(4, String.class, "countryIp", false, "COUNTRY_IP");
        public final static Property ReceiverEmial = new Property(5, String.class, "receiverEmial", false, "RECEIVER_EMIAL");
        public final static Property CcreceiverEmial = new Property(6, String.class, "ccreceiverEmial", false, "CCRECEIVER_EMIAL");
        /**
         * Boxed Integer instead of int, so the column can be NULL and the entity can report that
         * no number is set.
         */
        public final static Property CountryNum = new Property(7, Integer.class, "countryNum", false, "COUNTRY_NUM");
    }


    public RecordCountryEntityDao(DaoConfig config) {
        super(config);
    }
    
    public RecordCountryEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists true the SQL begins CREATE TABLE IF NOT EXISTS "RECORD_COUNTRY_ENTITY"
        // (, so an existing table is kept and no error is raised.
        db.execSQL("CREATE TABLE " + constraint + "\"RECORD_COUNTRY_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: Id
                "\"UID\" TEXT," + // 1: uid
                "\"SHIP_ID\" TEXT," + // 2: shipId
                "\"COUNTRY\" TEXT," + // 3: country
                "\"COUNTRY_IP\" TEXT," + // 4: countryIp
                "\"RECEIVER_EMIAL\" TEXT," + // 5: receiverEmial
                "\"CCRECEIVER_EMIAL\" TEXT," + // 6: ccreceiverEmial
                "\"COUNTRY_NUM\" INTEGER);"); // 7: countryNum
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite raises an error if the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RECORD_COUNTRY_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RecordCountryEntity entity) {
        // The statement may be reused, so clearing first ensures each null field skipped below
        // binds as SQL NULL and not as a value from the previous entity.
        stmt.clearBindings();

        Long Id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite's AUTOINCREMENT picks the key; a non-null
        // id writes that exact key.
        if (Id != null) {
            stmt.bindLong(1, Id);
        }

        // Each string follows the same rule: null leaves the parameter unbound and stores NULL,
        // while an empty string is bound and stays distinct from null.
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }

        String shipId = entity.getShipId();
        if (shipId != null) {
            stmt.bindString(3, shipId);
        }

        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(4, country);
        }

        String countryIp = entity.getCountryIp();
        if (countryIp != null) {
            stmt.bindString(5, countryIp);
        }

        String receiverEmial = entity.getReceiverEmial();
        if (receiverEmial != null) {
            stmt.bindString(6, receiverEmial);
        }

        String ccreceiverEmial = entity.getCcreceiverEmial();
        if (ccreceiverEmial != null) {
            stmt.bindString(7, ccreceiverEmial);
        }

        // Read as a boxed Integer so a missing number is skipped rather than unboxed, which would
        // throw on null.
        Integer countryNum = entity.getCountryNum();
        if (countryNum != null) {
            // The int widens to long for binding, so a countryNum of 5 is stored as INTEGER 5.
            stmt.bindLong(8, countryNum);
        }
    }

    /**
     * Binds exactly the same indexes and values as the DatabaseStatement overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RecordCountryEntity entity) {
        // Clears old bindings for the same reason as the other overload: a skipped null field must
        // end up as NULL.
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

        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(4, country);
        }

        String countryIp = entity.getCountryIp();
        if (countryIp != null) {
            stmt.bindString(5, countryIp);
        }

        String receiverEmial = entity.getReceiverEmial();
        if (receiverEmial != null) {
            stmt.bindString(6, receiverEmial);
        }

        String ccreceiverEmial = entity.getCcreceiverEmial();
        if (ccreceiverEmial != null) {
            stmt.bindString(7, ccreceiverEmial);
        }

        Integer countryNum = entity.getCountryNum();
        if (countryNum != null) {
            stmt.bindLong(8, countryNum);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset marks this entity's first column in the cursor, so offset + 0 is _id; a NULL key
        // gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public RecordCountryEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow column order 0 to 7; six trailing values are Strings, so a swap
        // compiles but stores them in the wrong fields.
        RecordCountryEntity entity = new RecordCountryEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // shipId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // country
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // countryIp
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // receiverEmial
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // ccreceiverEmial
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7) // countryNum
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, RecordCountryEntity entity, int offset) {
        // Refreshes an existing instance field by field, using the same null handling and column
        // order as the constructing overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setShipId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCountry(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCountryIp(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setReceiverEmial(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCcreceiverEmial(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // As in the constructor, a NULL column sets countryNum to null rather than to a number.
        entity.setCountryNum(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(RecordCountryEntity entity, long rowId) {
        // Puts the row id from the insert into the entity, so it now has a key and later updates
        // find its row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(RecordCountryEntity entity) {
        // A null entity returns null instead of throwing; an entity that was never saved also
        // returns null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RecordCountryEntity entity) {
        // The argument must be non-null because it is dereferenced directly; false means no key
        // yet.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Tells the greenDAO base class that entities of this type can be updated.
        return true;
    }
    
}
