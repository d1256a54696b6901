/*
 * Persists MsgLimitEntity objects in a six-column SQLite table for greenDAO's AbstractDao, which
 * routes every insert, update and load through the overrides here. On the way in, bindValues maps
 * id, uid and the string fields n, p, v and f to parameters 1 to 6. On the way out, readEntity
 * takes them from cursor positions offset to offset + 5 in the same order. Fields n, p, v and f
 * are plain TEXT with no parsing, so the string the entity holds is stored and returned unchanged.
 * Inserting without an id lets SQLite choose the key, which updateKeyAfterInsert then writes back.
 */
package com.norrofen.hifish.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norrofen.hifish.chat.entity.MsgLimitEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MSG_LIMIT_ENTITY" (entity MsgLimitEntity).
 * Message size limits sent by the server (text, picture, voice, file) per user.
 * <p>Column order is fixed in four places that must agree: the Properties ordinals, the CREATE
 * TABLE list, the bind indexes in both bindValues overloads (ordinal + 1) and the cursor offsets
 * in both readEntity methods (offset + ordinal).
 */
public class MsgLimitEntityDao extends AbstractDao<MsgLimitEntity, Long> {

    public static final String TABLENAME = "MSG_LIMIT_ENTITY";

    /**
     * Properties of entity MsgLimitEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true argument marks id as the primary key; it is the only Long column, and every
         * other column is a String.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        /**
         * n, p, v and f all have the String type, so a value such as "1024" stays text in SQL and
         * compares as text, not as a number.
         */
        public final static Property N = new Property(2, String.class, "n", false, "N");
        public final static Property P = new Property(3, String.class, "p", false, "P");
        public final static Property V = new Property(4, String.class, "v", false, "V");
        public final static Property F = new Property(5, String.class, "f", false, "F");
    }


    public MsgLimitEntityDao(DaoConfig config) {
        super(config);
    }
    
    public MsgLimitEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, running this on a database that already has the table makes
        // SQLite fail the statement.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No index is created on UID, so lookups by uid scan the table and several rows may share
        // one uid.
        db.execSQL("CREATE TABLE " + constraint + "\"MSG_LIMIT_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UID\" TEXT," + // 1: uid
                "\"N\" TEXT," + // 2: n
                "\"P\" TEXT," + // 3: p
                "\"V\" TEXT," + // 4: v
                "\"F\" TEXT);"); // 5: f
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes SQLite fail the statement.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MSG_LIMIT_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MsgLimitEntity entity) {
        // Clearing first makes every null field skipped below end up as SQL NULL instead of
        // keeping a value bound for an earlier entity.
        stmt.clearBindings();

        Long id = entity.getId();
        // A set id is bound explicitly, so a plain insert with an id already in the table fails on
        // the primary key, while a null id lets SQLite assign one.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }

        String n = entity.getN();
        if (n != null) {
            stmt.bindString(3, n);
        }

        String p = entity.getP();
        if (p != null) {
            stmt.bindString(4, p);
        }

        String v = entity.getV();
        if (v != null) {
            stmt.bindString(5, v);
        }

        String f = entity.getF();
        if (f != null) {
            stmt.bindString(6, f);
        }
    }

    /**
     * Binds exactly the same indexes and values as the DatabaseStatement overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MsgLimitEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }

        String n = entity.getN();
        if (n != null) {
            stmt.bindString(3, n);
        }

        String p = entity.getP();
        if (p != null) {
            stmt.bindString(4, p);
        }

        String v = entity.getV();
        if (v != null) {
            stmt.bindString(5, v);
        }

        String f = entity.getF();
        if (f != null) {
            stmt.bindString(6, f);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column gives a null Long rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MsgLimitEntity readEntity(Cursor cursor, int offset) {
        // With offset 0 the six values come from columns 0 to 5; with offset 6, f comes from
        // column 11.
        MsgLimitEntity entity = new MsgLimitEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // n
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // p
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // v
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // f
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MsgLimitEntity entity, int offset) {
        // Every field is overwritten, so a NULL column resets the matching field of the existing
        // instance to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setN(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setP(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setV(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setF(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MsgLimitEntity entity, long rowId) {
        // The row id SQLite assigned, e.g. 3, becomes the entity's id, so hasKey then returns true
        // and a later update targets row 3.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MsgLimitEntity entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MsgLimitEntity entity) {
        // Calls getId on the argument directly, so unlike getKey it needs a non-null entity; a
        // null id means not yet inserted.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
