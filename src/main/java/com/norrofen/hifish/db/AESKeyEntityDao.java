/*
 * Maps AESKeyEntity objects to rows of a four-column SQLite table for greenDAO's AbstractDao. The
 * static methods create or drop the table. The bindValues overloads copy an entity into an insert
 * or update statement, and readKey and both readEntity methods rebuild keys and entities from a
 * cursor. After an insert, the base class receives the new row id through updateKeyAfterInsert,
 * which writes it into the entity.
 */
package com.norrofen.hifish.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norrofen.hifish.found.entity.AESKeyEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "AESKEY_ENTITY" (entity AESKeyEntity).
 * AES keys (key id and key) handed out to the user ownId.
 * <p>Column order is fixed in four places that must agree: the Properties ordinals, the CREATE
 * TABLE list, the bind indexes in both bindValues overloads (ordinal + 1) and the cursor offsets
 * in both readEntity methods (offset + ordinal).
 */
public class AESKeyEntityDao extends AbstractDao<AESKeyEntity, Long> {

    public static final String TABLENAME = "AESKEY_ENTITY";

    /**
     * Properties of entity AESKeyEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Id passes true as the primary-key flag, and it maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "Id", true, "_id");
        public final static Property OwnId = new Property(1, String.class, "ownId", false, "OWN_ID");
        public final static Property AESId = new Property(2, String.class, "AESId", false, "AESID");
        public final static Property AESKey = new Property(3, String.class, "AESKey", false, "AESKEY");
    }


    public AESKeyEntityDao(DaoConfig config) {
        super(config);
    }
    
    public AESKeyEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so it does nothing
        // on an existing table; with false an existing table makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"AESKEY_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: Id
                "\"OWN_ID\" TEXT," + // 1: ownId
                "\"AESID\" TEXT," + // 2: AESId
                "\"AESKEY\" TEXT);"); // 3: AESKey
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AESKEY_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AESKeyEntity entity) {
        // Statements are reused, so clearing first ensures a null field binds as NULL instead of
        // keeping the previous entity's value.
        stmt.clearBindings();

        Long Id = entity.getId();
        // A null Id stays unbound and therefore NULL, which lets the AUTOINCREMENT key choose the
        // row id.
        if (Id != null) {
            stmt.bindLong(1, Id);
        }

        String ownId = entity.getOwnId();
        if (ownId != null) {
            stmt.bindString(2, ownId);
        }

        String AESId = entity.getAESId();
        if (AESId != null) {
            stmt.bindString(3, AESId);
        }

        String AESKey = entity.getAESKey();
        if (AESKey != null) {
            stmt.bindString(4, AESKey);
        }
    }

    /**
     * Binds exactly the same indexes and values as the DatabaseStatement overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AESKeyEntity entity) {
        stmt.clearBindings();

        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }

        String ownId = entity.getOwnId();
        if (ownId != null) {
            stmt.bindString(2, ownId);
        }

        String AESId = entity.getAESId();
        if (AESId != null) {
            stmt.bindString(3, AESId);
        }

        String AESKey = entity.getAESKey();
        if (AESKey != null) {
            stmt.bindString(4, AESKey);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block in the cursor, starting at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public AESKeyEntity readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor; with offset 2, Id is read
        // from column 2 and AESKey from column 5.
        AESKeyEntity entity = new AESKeyEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // ownId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // AESId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // AESKey
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AESKeyEntity entity, int offset) {
        // Overwrites every field, including with null, so the existing instance ends up matching
        // the row exactly.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOwnId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAESId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAESKey(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(AESKeyEntity entity, long rowId) {
        // Returns the same id that it stores, so the entity and the base class agree on the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AESKeyEntity entity) {
        // A null entity gives a null key here instead of failing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AESKeyEntity entity) {
        // Requires a non-null entity; the result is true once an Id has been set by an insert or a
        // read.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // True, since the in-place readEntity overload can overwrite every field of an existing
        // instance.
        return true;
    }
    
}
