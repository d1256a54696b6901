/*
 * Stores MsgIndexEntity objects in a five-column SQLite table through greenDAO's AbstractDao,
 * which calls the overrides here for each statement and cursor it handles. bindValues turns id,
 * userId, userName, msgIndex and lastIndex into parameters 1 to 5, leaving null fields unbound.
 * The readEntity methods read the same five values back from consecutive cursor columns starting
 * at the given offset. An insert without an id gets its key from SQLite through
 * updateKeyAfterInsert, and hasKey uses that id to tell stored rows from new ones.
 */
package com.norrofen.hifish.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norrofen.hifish.chat.entity.MsgIndexEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MSG_INDEX_ENTITY" (entity MsgIndexEntity).
 * Running local message index and last received message id per user.
 * <p>Column order is fixed in four places that must agree: the Properties ordinals, the CREATE
 * TABLE list, the bind indexes in both bindValues overloads (ordinal + 1) and the cursor offsets
 * in both readEntity methods (offset + ordinal).
 */
public class MsgIndexEntityDao extends AbstractDao<MsgIndexEntity, Long> {

    public static final String TABLENAME = "MSG_INDEX_ENTITY";

    /**
     * Properties of entity MsgIndexEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property UserName = new Property(2, String.class, "userName", false, "USER_NAME");
        /**
         * Declared Integer in Java and stored in an INTEGER column; it is written with bindLong
         * and read back with getInt.
         */
        public final static Property MsgIndex = new Property(3, Integer.class, "msgIndex", false, "MSG_INDEX");
        /**
         * lastIndex is TEXT, unlike the numeric msgIndex; its values are stored and returned as
         * strings without parsing.
         */
        public final static Property LastIndex = new Property(4, String.class, "lastIndex", false, "LAST_INDEX");
    }


    public MsgIndexEntityDao(DaoConfig config) {
        super(config);
    }
    
    public MsgIndexEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, creating the table a second time makes SQLite fail the
        // statement.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // USER_ID has no unique index, so several rows may carry the same userId.
        db.execSQL("CREATE TABLE " + constraint + "\"MSG_INDEX_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"USER_NAME\" TEXT," + // 2: userName
                "\"MSG_INDEX\" INTEGER," + // 3: msgIndex
                "\"LAST_INDEX\" TEXT);"); // 4: lastIndex
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes SQLite fail the statement.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MSG_INDEX_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MsgIndexEntity entity) {
        // Without this, a null field skipped below could keep a value bound for a previous entity
        // on the same statement instead of becoming SQL NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // When id is null, parameter 1 stays unbound and SQLite picks the AUTOINCREMENT key on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(3, userName);
        }

        Integer msgIndex = entity.getMsgIndex();
        if (msgIndex != null) {
            // The int is widened to long for binding; for example 42 is bound as 42L at parameter
            // 4 and comes back as 42 from getInt.
            stmt.bindLong(4, msgIndex);
        }

        String lastIndex = entity.getLastIndex();
        if (lastIndex != null) {
            stmt.bindString(5, lastIndex);
        }
    }

    /**
     * Binds exactly the same indexes and values as the DatabaseStatement overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MsgIndexEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(3, userName);
        }

        Integer msgIndex = entity.getMsgIndex();
        if (msgIndex != null) {
            stmt.bindLong(4, msgIndex);
        }

        String lastIndex = entity.getLastIndex();
        if (lastIndex != null) {
            stmt.bindString(5, lastIndex);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset + 0 holds the key; a NULL there gives a null Long, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MsgIndexEntity readEntity(Cursor cursor, int offset) {
        // At offset 3, for example, msgIndex is read from cursor column 6 and lastIndex from
        // column 7.
        MsgIndexEntity entity = new MsgIndexEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userName
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // msgIndex
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // lastIndex
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MsgIndexEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // A NULL MSG_INDEX sets msgIndex to null rather than 0, because the field is an Integer.
        entity.setMsgIndex(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setLastIndex(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MsgIndexEntity entity, long rowId) {
        // Writing the SQLite row id back lets the same instance be updated or deleted afterwards,
        // e.g. an insert that got row id 12 leaves getId() returning 12.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MsgIndexEntity entity) {
        // A null entity gives a null key here instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MsgIndexEntity entity) {
        // Needs a non-null entity, since getId is called on it directly; a null id means the row
        // has not been inserted yet.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
