/*
 * Maps NorroFenEntity objects, each holding a log type, ship id and log message, to rows of one
 * SQLite table through greenDAO. The static createTable and dropTable manage the schema, the
 * bindValues overloads copy fields into insert and update statements, and readKey and the
 * readEntity overloads turn cursor rows back into entities. The AbstractDao base class calls these
 * hooks and, after an insert, hands the new row id to updateKeyAfterInsert. Every non-key column
 * is nullable TEXT, so a null string field is stored as NULL and read back as null.
 */
package com.norrofen.hifish.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norrofen.hifish.found.entity.norroFen.NorroFenEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "NORRO_FEN_ENTITY" (entity NorroFenEntity).
 * Fishing log messages by log type and ship.
 * <p>Column order is fixed in four places that must agree: the Properties ordinals, the CREATE
 * TABLE list, the bind indexes in both bindValues overloads (ordinal + 1) and the cursor offsets
 * in both readEntity methods (offset + ordinal).
 */
public class NorroFenEntityDao extends AbstractDao<NorroFenEntity, Long> {

    /**
     * Repeated as a literal in createTable and dropTable, so a rename must touch all three places.
     */
    public static final String TABLENAME = "NORRO_FEN_ENTITY";

    /**
     * Properties of entity NorroFenEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the only primary key (flag true), typed Long so an unsaved entity can hold
         * null.
         */
        public final static Property Id = new Property(0, Long.class, "Id", true, "_id");
        public final static Property LogType = new Property(1, String.class, "logType", false, "LOG_TYPE");
        public final static Property ShipId = new Property(2, String.class, "shipId", false, "SHIP_ID");
        public final static Property LogMsg = new Property(3, String.class, "logMsg", false, "LOG_MSG");
    }


    public NorroFenEntityDao(DaoConfig config) {
        super(config);
    }
    
    public NorroFenEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS
        // "NORRO_FEN_ENTITY" (, so creating the schema a second time does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"NORRO_FEN_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: Id
                "\"LOG_TYPE\" TEXT," + // 1: logType
                "\"SHIP_ID\" TEXT," + // 2: shipId
                "\"LOG_MSG\" TEXT);"); // 3: logMsg
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite raises an error when the table does not exist.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NORRO_FEN_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NorroFenEntity entity) {
        // Clearing first makes each null field skipped below bind as SQL NULL, rather than keeping
        // a value left from an earlier entity on a reused statement.
        stmt.clearBindings();

        Long Id = entity.getId();
        // With no id set, parameter 1 stays NULL and SQLite gives the AUTOINCREMENT key its next
        // unused value.
        if (Id != null) {
            stmt.bindLong(1, Id);
        }

        String logType = entity.getLogType();
        // A null string leaves its parameter unbound and so stores NULL; an empty string is bound
        // as-is and stays distinct from null.
        if (logType != null) {
            stmt.bindString(2, logType);
        }

        String shipId = entity.getShipId();
        if (shipId != null) {
            stmt.bindString(3, shipId);
        }

        String logMsg = entity.getLogMsg();
        if (logMsg != null) {
            stmt.bindString(4, logMsg);
        }
    }

    /**
     * Binds exactly the same indexes and values as the DatabaseStatement overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, NorroFenEntity entity) {
        stmt.clearBindings();

        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }

        String logType = entity.getLogType();
        if (logType != null) {
            stmt.bindString(2, logType);
        }

        String shipId = entity.getShipId();
        if (shipId != null) {
            stmt.bindString(3, shipId);
        }

        String logMsg = entity.getLogMsg();
        if (logMsg != null) {
            stmt.bindString(4, logMsg);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset points at this entity's first column in the cursor; offset + 0 is the key,
        // returned as null when the column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public NorroFenEntity readEntity(Cursor cursor, int offset) {
        // Argument order must match the NorroFenEntity constructor; all three trailing values are
        // Strings, so a swap would still compile but store fields in the wrong columns.
        NorroFenEntity entity = new NorroFenEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // logType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // shipId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // logMsg
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, NorroFenEntity entity, int offset) {
        // Refreshes an existing instance field by field instead of allocating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLogType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setShipId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLogMsg(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(NorroFenEntity entity, long rowId) {
        // Stores the SQLite row id on the entity, so afterwards hasKey returns true and getKey
        // returns that id.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(NorroFenEntity entity) {
        // A null entity yields null instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NorroFenEntity entity) {
        // The entity must be non-null because it is dereferenced directly.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Tells the greenDAO base class that entities of this type can be updated.
        return true;
    }
    
}
