/*
 * Maps GroupDetailsEntity objects to a seven-column SQLite table through greenDAO's AbstractDao,
 * which drives the bind and read methods here. bindValues writes the entity into statement
 * parameters 1 to 7, and readEntity rebuilds it from cursor columns offset+0 to offset+6.
 * updateKeyAfterInsert stores the row id SQLite assigns. Every column apart from _id is nullable
 * TEXT, so each field is bound only when non-null and read back as null when its column is NULL.
 */
package com.norrofen.hifish.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norrofen.hifish.contacts.entity.GroupDetailsEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GROUP_DETAILS_ENTITY" (entity GroupDetailsEntity).
 * Groups of the user ownId, as received in GroupResponseEntity.m (short server keys d, g, h, i).
 * <p>Column order is fixed in four places that must agree: the Properties ordinals, the CREATE
 * TABLE list, the bind indexes in both bindValues overloads (ordinal + 1) and the cursor offsets
 * in both readEntity methods (offset + ordinal).
 */
public class GroupDetailsEntityDao extends AbstractDao<GroupDetailsEntity, Long> {

    /**
     * Must match the quoted table name literal in createTable and dropTable.
     */
    public static final String TABLENAME = "GROUP_DETAILS_ENTITY";

    /**
     * Properties of entity GroupDetailsEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only primary key; readKey, getKey and hasKey all work from this _id value alone.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property D = new Property(1, String.class, "d", false, "D");
        public final static Property G = new Property(2, String.class, "g", false, "G");
        public final static Property H = new Property(3, String.class, "h", false, "H");
        public final static Property I = new Property(4, String.class, "i", false, "I");
        public final static Property Member = new Property(5, String.class, "member", false, "MEMBER");
        /**
         * Last column, ordinal 6, so it is bound at parameter 7 and read at offset + 6.
         */
        public final static Property OwnId = new Property(6, String.class, "ownId", false, "OWN_ID");
    }


    public GroupDetailsEntityDao(DaoConfig config) {
        super(config);
    }
    
    public GroupDetailsEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS skips creation when the table is present, whatever its current columns, so
        // it never alters an existing schema.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_DETAILS_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"D\" TEXT," + // 1: d
                "\"G\" TEXT," + // 2: g
                "\"H\" TEXT," + // 3: h
                "\"I\" TEXT," + // 4: i
                "\"MEMBER\" TEXT," + // 5: member
                "\"OWN_ID\" TEXT);"); // 6: ownId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, SQLite reports an error when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_DETAILS_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Each field here is an object type, so every bind is guarded; a null field stays NULL because
     * clearBindings has already run.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupDetailsEntity entity) {
        // Resets all seven parameters to NULL so no value from an earlier entity survives on a
        // reused statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Skipping a null id leaves the key NULL, letting SQLite pick the next row id on
            // insert.
            stmt.bindLong(1, id);
        }

        String d = entity.getD();
        if (d != null) {
            stmt.bindString(2, d);
        }

        String g = entity.getG();
        if (g != null) {
            stmt.bindString(3, g);
        }

        String h = entity.getH();
        if (h != null) {
            stmt.bindString(4, h);
        }

        String i = entity.getI();
        if (i != null) {
            stmt.bindString(5, i);
        }

        String member = entity.getMember();
        if (member != null) {
            stmt.bindString(6, member);
        }

        String ownId = entity.getOwnId();
        if (ownId != null) {
            stmt.bindString(7, ownId);
        }
    }

    /**
     * Binds exactly the same indexes and values as the DatabaseStatement overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupDetailsEntity entity) {
        // Any change to indexes here must be mirrored in the DatabaseStatement overload, or the
        // two write paths would store fields in different columns.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String d = entity.getD();
        if (d != null) {
            stmt.bindString(2, d);
        }

        String g = entity.getG();
        if (g != null) {
            stmt.bindString(3, g);
        }

        String h = entity.getH();
        if (h != null) {
            stmt.bindString(4, h);
        }

        String i = entity.getI();
        if (i != null) {
            stmt.bindString(5, i);
        }

        String member = entity.getMember();
        if (member != null) {
            stmt.bindString(6, member);
        }

        String ownId = entity.getOwnId();
        if (ownId != null) {
            stmt.bindString(7, ownId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset points at this entity's first column, so the key is read from offset itself; NULL
        // maps to null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GroupDetailsEntity readEntity(Cursor cursor, int offset) {
        // All seven arguments go through isNull because every column, the key included, may be
        // NULL.
        GroupDetailsEntity entity = new GroupDetailsEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // d
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // g
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // h
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // i
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // member
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // ownId
        );
        return entity;
    }
     
    /**
     * Same offsets as the constructor form, but updates an instance already in memory through its
     * setters, overwriting all seven fields.
     */
    @Override
    public void readEntity(Cursor cursor, GroupDetailsEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setD(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setG(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setH(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setI(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMember(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setOwnId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /**
     * Copies the row id of the insert into the entity so that later updates and deletes address
     * that row; e.g. a row id of 12 makes getId() return 12.
     */
    @Override
    protected final Long updateKeyAfterInsert(GroupDetailsEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GroupDetailsEntity entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GroupDetailsEntity entity) {
        // Reads the id without a null check, so callers must pass an entity; true means it already
        // maps to a row.
        return entity.getId() != null;
    }

    /**
     * Returning true allows entities of this type to be written back with update as well as
     * inserted.
     */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
