/*
 * Stores ApplicationAuthorityEntity rows, each an id plus two text values, in the
 * APPLICATION_AUTHORITY_ENTITY table through greenDAO's AbstractDao. The base class calls
 * bindValues to fill insert and update statements and readEntity to build or refresh entities from
 * cursor rows. After an insert it calls updateKeyAfterInsert to copy the new row id back. Both
 * non-key columns are plain TEXT without NOT NULL, so either may hold NULL, and each is bound only
 * when its field is non-null.
 */
package com.norrofen.hifish.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norrofen.hifish.mine.entity.ApplicationAuthorityEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "APPLICATION_AUTHORITY_ENTITY" (entity ApplicationAuthorityEntity).
 * Application authority ids of the user ownId.
 * <p>Column order is fixed in four places that must agree: the Properties ordinals, the CREATE
 * TABLE list, the bind indexes in both bindValues overloads (ordinal + 1) and the cursor offsets
 * in both readEntity methods (offset + ordinal).
 */
public class ApplicationAuthorityEntityDao extends AbstractDao<ApplicationAuthorityEntity, Long> {

    public static final String TABLENAME = "APPLICATION_AUTHORITY_ENTITY";

    /**
     * Properties of entity ApplicationAuthorityEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Id is flagged as primary key; it sits at ordinal 0 in the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "Id", true, "_id");
        public final static Property OwnId = new Property(1, String.class, "ownId", false, "OWN_ID");
        public final static Property ApplicationAuthorityId = new Property(2, String.class, "ApplicationAuthorityId", false, "APPLICATION_AUTHORITY_ID");
    }


    public ApplicationAuthorityEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the one-argument constructor but also ties the DAO to its owning DaoSession.
     */
    public ApplicationAuthorityEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The IF NOT EXISTS prefix is added only when asked for, which makes repeated creation
        // harmless.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"APPLICATION_AUTHORITY_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: Id
                "\"OWN_ID\" TEXT," + // 1: ownId
                "\"APPLICATION_AUTHORITY_ID\" TEXT);"); // 2: ApplicationAuthorityId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes SQLite raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APPLICATION_AUTHORITY_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ApplicationAuthorityEntity entity) {
        // Clearing first means a null ownId or authority id leaves its parameter NULL instead of
        // keeping a value bound for an earlier entity on the same statement.
        stmt.clearBindings();

        Long Id = entity.getId();
        // Leaving the id unbound lets AUTOINCREMENT assign one on insert.
        if (Id != null) {
            stmt.bindLong(1, Id);
        }

        String ownId = entity.getOwnId();
        if (ownId != null) {
            stmt.bindString(2, ownId);
        }

        String ApplicationAuthorityId = entity.getApplicationAuthorityId();
        if (ApplicationAuthorityId != null) {
            stmt.bindString(3, ApplicationAuthorityId);
        }
    }

    /**
     * Binds exactly the same indexes and values as the DatabaseStatement overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ApplicationAuthorityEntity entity) {
        stmt.clearBindings();

        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }

        String ownId = entity.getOwnId();
        if (ownId != null) {
            stmt.bindString(2, ownId);
        }

        String ApplicationAuthorityId = entity.getApplicationAuthorityId();
        if (ApplicationAuthorityId != null) {
            stmt.bindString(3, ApplicationAuthorityId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads column offset + 0 as the key; NULL yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ApplicationAuthorityEntity readEntity(Cursor cursor, int offset) {
        // With offset 2, ownId is read from column 3 and ApplicationAuthorityId from column 4.
        // NULL columns become null fields.
        ApplicationAuthorityEntity entity = new ApplicationAuthorityEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // ownId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // ApplicationAuthorityId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ApplicationAuthorityEntity entity, int offset) {
        // Refreshes all three fields in place and writes null wherever the row holds NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOwnId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setApplicationAuthorityId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ApplicationAuthorityEntity entity, long rowId) {
        // Copies the inserted row id into the entity so a later hasKey returns true.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ApplicationAuthorityEntity entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ApplicationAuthorityEntity entity) {
        // Requires a non-null entity; true once an id is set.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
