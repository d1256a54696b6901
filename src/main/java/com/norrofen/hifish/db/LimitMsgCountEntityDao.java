/*
 * Maps LimitMsgCountEntity objects to rows of a three-column SQLite table for greenDAO's
 * AbstractDao, which sends all reads and writes through the overrides here. Writes pass through
 * bindValues, which puts id, ownId and msgCount into statement parameters 1 to 3. Reads come back
 * through readKey and the two readEntity methods at the same positions. After an insert with no
 * id, updateKeyAfterInsert stores the row id SQLite chose, and hasKey then reports the entity as
 * stored.
 */
package com.norrofen.hifish.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norrofen.hifish.mine.entity.LimitMsgCountEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LIMIT_MSG_COUNT_ENTITY" (entity LimitMsgCountEntity).
 * Message count limit of the user ownId.
 * <p>Column order is fixed in four places that must agree: the Properties ordinals, the CREATE
 * TABLE list, the bind indexes in both bindValues overloads (ordinal + 1) and the cursor offsets
 * in both readEntity methods (offset + ordinal).
 */
public class LimitMsgCountEntityDao extends AbstractDao<LimitMsgCountEntity, Long> {

    public static final String TABLENAME = "LIMIT_MSG_COUNT_ENTITY";

    /**
     * Properties of entity LimitMsgCountEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "Id", true, "_id");
        public final static Property OwnId = new Property(1, String.class, "ownId", false, "OWN_ID");
        /**
         * msgCount is stored as TEXT, so comparing or sorting MSG_COUNT in SQL uses string order,
         * e.g. "10" sorts before "9".
         */
        public final static Property MsgCount = new Property(2, String.class, "msgCount", false, "MSG_COUNT");
    }


    public LimitMsgCountEntityDao(DaoConfig config) {
        super(config);
    }
    
    public LimitMsgCountEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, running this on a database that already has the table makes
        // SQLite fail the statement.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No unique index is created on OWN_ID, so nothing here stops several rows from sharing
        // one ownId.
        db.execSQL("CREATE TABLE " + constraint + "\"LIMIT_MSG_COUNT_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: Id
                "\"OWN_ID\" TEXT," + // 1: ownId
                "\"MSG_COUNT\" TEXT);"); // 2: msgCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LIMIT_MSG_COUNT_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LimitMsgCountEntity entity) {
        // Clearing first means a field skipped below because it is null is written as SQL NULL,
        // not as a value left bound for an earlier entity.
        stmt.clearBindings();

        Long Id = entity.getId();
        // A null id leaves parameter 1 unbound, so on insert the AUTOINCREMENT key gets a new
        // value from SQLite.
        if (Id != null) {
            stmt.bindLong(1, Id);
        }

        String ownId = entity.getOwnId();
        if (ownId != null) {
            stmt.bindString(2, ownId);
        }

        String msgCount = entity.getMsgCount();
        if (msgCount != null) {
            stmt.bindString(3, msgCount);
        }
    }

    /**
     * Binds exactly the same indexes and values as the DatabaseStatement overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, LimitMsgCountEntity entity) {
        stmt.clearBindings();

        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }

        String ownId = entity.getOwnId();
        if (ownId != null) {
            stmt.bindString(2, ownId);
        }

        String msgCount = entity.getMsgCount();
        if (msgCount != null) {
            stmt.bindString(3, msgCount);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column yields a null Long rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public LimitMsgCountEntity readEntity(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor row; at offset 4, for example,
        // msgCount is read from column 6.
        LimitMsgCountEntity entity = new LimitMsgCountEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // ownId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // msgCount
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, LimitMsgCountEntity entity, int offset) {
        // Every field of the existing instance is overwritten, so a NULL column also resets the
        // matching field to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOwnId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMsgCount(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(LimitMsgCountEntity entity, long rowId) {
        // A new row given id 7 by SQLite leaves getId() returning 7, so later updates and deletes
        // find that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(LimitMsgCountEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LimitMsgCountEntity entity) {
        // Unlike getKey, this dereferences the entity, so it needs a non-null argument; a null id
        // means the entity has not been inserted.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
