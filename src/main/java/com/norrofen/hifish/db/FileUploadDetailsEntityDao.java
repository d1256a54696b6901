/*
 * Maps FileUploadDetailsEntity objects to rows of one SQLite table through greenDAO's AbstractDao,
 * which calls the bind and read methods here. On the way in, entity getters feed bindValues, which
 * fills statement parameters 1 to 12. On the way out, cursor columns offset+0 to offset+11 go
 * through readEntity into the constructor or the setters. A null id lets SQLite assign the key on
 * insert, and updateKeyAfterInsert copies it back. Strings may be null, while the int and boolean
 * fields are always written.
 */
package com.norrofen.hifish.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norrofen.hifish.chat.entity.FileUploadDetailsEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "FILE_UPLOAD_DETAILS_ENTITY" (entity FileUploadDetailsEntity).
 * Progress of a chunked (resumable) file upload, keyed by the sender and the message index.
 * Columns follow the entity constructor, not its field order.
 * <p>Column order is fixed in four places that must agree: the Properties ordinals, the CREATE
 * TABLE list, the bind indexes in both bindValues overloads (ordinal + 1) and the cursor offsets
 * in both readEntity methods (offset + ordinal).
 */
public class FileUploadDetailsEntityDao extends AbstractDao<FileUploadDetailsEntity, Long> {

    /**
     * Must stay equal to the quoted table name in createTable and dropTable, because those build
     * their SQL from literals rather than from this constant.
     */
    public static final String TABLENAME = "FILE_UPLOAD_DETAILS_ENTITY";

    /**
     * Properties of entity FileUploadDetailsEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key and maps to the "_id" column, which is why readKey, getKey
         * and hasKey look only at the id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        /**
         * Primitive types (int, boolean) pair with NOT NULL columns in createTable; switching one
         * to a wrapper would need a nullable column plus a null check in both bind and read
         * methods.
         */
        public final static Property MsgIndex = new Property(2, int.class, "msgIndex", false, "MSG_INDEX");
        public final static Property SplitPath = new Property(3, String.class, "splitPath", false, "SPLIT_PATH");
        public final static Property SplitCount = new Property(4, int.class, "splitCount", false, "SPLIT_COUNT");
        public final static Property SplitContent = new Property(5, String.class, "splitContent", false, "SPLIT_CONTENT");
        public final static Property FileName = new Property(6, String.class, "fileName", false, "FILE_NAME");
        public final static Property DelPath = new Property(7, String.class, "delPath", false, "DEL_PATH");
        public final static Property LastIndex = new Property(8, int.class, "lastIndex", false, "LAST_INDEX");
        public final static Property FilePath = new Property(9, String.class, "filePath", false, "FILE_PATH");
        public final static Property Status = new Property(10, boolean.class, "status", false, "STATUS");
        public final static Property IsTrue = new Property(11, boolean.class, "isTrue", false, "IS_TRUE");
    }


    public FileUploadDetailsEntityDao(DaoConfig config) {
        super(config);
    }
    
    public FileUploadDetailsEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists, even if
        // its columns differ from the list below, so it cannot upgrade an older schema.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Worked example of the required alignment: LAST_INDEX is the ninth column, ordinal 8,
        // bound at parameter 9 and read at offset + 8.
        db.execSQL("CREATE TABLE " + constraint + "\"FILE_UPLOAD_DETAILS_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"MSG_INDEX\" INTEGER NOT NULL ," + // 2: msgIndex
                "\"SPLIT_PATH\" TEXT," + // 3: splitPath
                "\"SPLIT_COUNT\" INTEGER NOT NULL ," + // 4: splitCount
                "\"SPLIT_CONTENT\" TEXT," + // 5: splitContent
                "\"FILE_NAME\" TEXT," + // 6: fileName
                "\"DEL_PATH\" TEXT," + // 7: delPath
                "\"LAST_INDEX\" INTEGER NOT NULL ," + // 8: lastIndex
                "\"FILE_PATH\" TEXT," + // 9: filePath
                "\"STATUS\" INTEGER NOT NULL ," + // 10: status
                "\"IS_TRUE\" INTEGER NOT NULL );"); // 11: isTrue
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false SQLite reports an error when the table is missing; with true the
        // drop is a no-op in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FILE_UPLOAD_DETAILS_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Parameter n holds the column whose ordinal is n - 1, so parameter 1 is _id and parameter 12
     * is IS_TRUE.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, FileUploadDetailsEntity entity) {
        // Resets every parameter to NULL first; on a reused statement a null field would otherwise
        // keep the previous entity's value instead of being written as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Leaving parameter 1 NULL for a null id makes SQLite's AUTOINCREMENT assign a fresh
            // row id on insert.
            stmt.bindLong(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        // Primitive getters are bound unconditionally, which keeps the NOT NULL columns satisfied.
        stmt.bindLong(3, entity.getMsgIndex());

        String splitPath = entity.getSplitPath();
        if (splitPath != null) {
            stmt.bindString(4, splitPath);
        }
        stmt.bindLong(5, entity.getSplitCount());

        String splitContent = entity.getSplitContent();
        if (splitContent != null) {
            stmt.bindString(6, splitContent);
        }

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(7, fileName);
        }

        String delPath = entity.getDelPath();
        if (delPath != null) {
            stmt.bindString(8, delPath);
        }
        stmt.bindLong(9, entity.getLastIndex());

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(10, filePath);
        }
        // true is stored as 1L and false as 0L; readEntity turns any non-zero value back into
        // true.
        stmt.bindLong(11, entity.getStatus() ? 1L: 0L);
        stmt.bindLong(12, entity.getIsTrue() ? 1L: 0L);
    }

    /**
     * Binds exactly the same indexes and values as the DatabaseStatement overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FileUploadDetailsEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        stmt.bindLong(3, entity.getMsgIndex());

        String splitPath = entity.getSplitPath();
        if (splitPath != null) {
            stmt.bindString(4, splitPath);
        }
        stmt.bindLong(5, entity.getSplitCount());

        String splitContent = entity.getSplitContent();
        if (splitContent != null) {
            stmt.bindString(6, splitContent);
        }

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(7, fileName);
        }

        String delPath = entity.getDelPath();
        if (delPath != null) {
            stmt.bindString(8, delPath);
        }
        stmt.bindLong(9, entity.getLastIndex());

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(10, filePath);
        }
        stmt.bindLong(11, entity.getStatus() ? 1L: 0L);
        stmt.bindLong(12, entity.getIsTrue() ? 1L: 0L);
    }

    /**
     * offset is the cursor index of this entity's first column, so the key sits at offset itself;
     * a NULL _id yields null rather than 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public FileUploadDetailsEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order; nullable columns go through isNull,
        // while the NOT NULL int columns are read directly.
        FileUploadDetailsEntity entity = new FileUploadDetailsEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.getInt(offset + 2), // msgIndex
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // splitPath
            cursor.getInt(offset + 4), // splitCount
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // splitContent
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // fileName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // delPath
            cursor.getInt(offset + 8), // lastIndex
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // filePath
            cursor.getShort(offset + 10) != 0, // status
            cursor.getShort(offset + 11) != 0 // isTrue
        );
        return entity;
    }
     
    /**
     * Refreshes an existing instance in place with the same offsets as the constructor form,
     * overwriting every field including id.
     */
    @Override
    public void readEntity(Cursor cursor, FileUploadDetailsEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMsgIndex(cursor.getInt(offset + 2));
        entity.setSplitPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSplitCount(cursor.getInt(offset + 4));
        entity.setSplitContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFileName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDelPath(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLastIndex(cursor.getInt(offset + 8));
        entity.setFilePath(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // A stored 1 becomes true and 0 becomes false, mirroring the 1L/0L written in bindValues.
        entity.setStatus(cursor.getShort(offset + 10) != 0);
        entity.setIsTrue(cursor.getShort(offset + 11) != 0);
     }
    
    /**
     * Receives the row id of the insert and stores it in the entity, so hasKey turns true and
     * later updates or deletes target that row; e.g. an entity inserted with null id that lands in
     * row 5 then reports getId() == 5.
     */
    @Override
    protected final Long updateKeyAfterInsert(FileUploadDetailsEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Null-safe: a null entity gives null instead of throwing.
     */
    @Override
    public Long getKey(FileUploadDetailsEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Dereferences the entity, so the argument must be non-null; true means a row id is already
     * set.
     */
    @Override
    public boolean hasKey(FileUploadDetailsEntity entity) {
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
