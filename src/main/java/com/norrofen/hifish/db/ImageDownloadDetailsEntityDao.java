/*
 * Maps ImageDownloadDetailsEntity objects to an eight-column SQLite table through greenDAO's
 * AbstractDao. bindValues copies the getters into statement parameters 1 to 8, and readEntity
 * rebuilds entities from cursor columns offset+0 to offset+7. updateKeyAfterInsert writes the
 * assigned row id back into the entity. Every field, numeric ones included, is a Long or String
 * wrapper over a nullable column, so a null value is stored as NULL and read back as null rather
 * than 0.
 */
package com.norrofen.hifish.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norrofen.hifish.chat.entity.ImageDownloadDetailsEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "IMAGE_DOWNLOAD_DETAILS_ENTITY" (entity ImageDownloadDetailsEntity).
 * Download state of the compressed and the full-size copy of a received image.
 * <p>Column order is fixed in four places that must agree: the Properties ordinals, the CREATE
 * TABLE list, the bind indexes in both bindValues overloads (ordinal + 1) and the cursor offsets
 * in both readEntity methods (offset + ordinal).
 */
public class ImageDownloadDetailsEntityDao extends AbstractDao<ImageDownloadDetailsEntity, Long> {

    /**
     * Must match the quoted name hard-coded in createTable and dropTable.
     */
    public static final String TABLENAME = "IMAGE_DOWNLOAD_DETAILS_ENTITY";

    /**
     * Properties of entity ImageDownloadDetailsEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key column "_id"; readKey, getKey and hasKey depend on it alone.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        /**
         * A Long rather than a long, so its INTEGER column has no NOT NULL and an entity without a
         * message id round-trips as null.
         */
        public final static Property MessageId = new Property(2, Long.class, "messageId", false, "MESSAGE_ID");
        public final static Property ReduceImgPath = new Property(3, String.class, "reduceImgPath", false, "REDUCE_IMG_PATH");
        public final static Property TruelyImgPath = new Property(4, String.class, "truelyImgPath", false, "TRUELY_IMG_PATH");
        /**
         * Size and range fields are Long too; null means no value was stored, which stays distinct
         * from a stored 0.
         */
        public final static Property ReduceSize = new Property(5, Long.class, "reduceSize", false, "REDUCE_SIZE");
        public final static Property TruelySize = new Property(6, Long.class, "truelySize", false, "TRUELY_SIZE");
        public final static Property TruelyRange = new Property(7, Long.class, "truelyRange", false, "TRUELY_RANGE");
    }


    public ImageDownloadDetailsEntityDao(DaoConfig config) {
        super(config);
    }
    
    public ImageDownloadDetailsEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is kept unchanged even if its columns differ
        // from those listed below.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every non-key INTEGER column here is nullable, unlike the primitive-backed NOT NULL
        // columns used for int fields elsewhere.
        db.execSQL("CREATE TABLE " + constraint + "\"IMAGE_DOWNLOAD_DETAILS_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"MESSAGE_ID\" INTEGER," + // 2: messageId
                "\"REDUCE_IMG_PATH\" TEXT," + // 3: reduceImgPath
                "\"TRUELY_IMG_PATH\" TEXT," + // 4: truelyImgPath
                "\"REDUCE_SIZE\" INTEGER," + // 5: reduceSize
                "\"TRUELY_SIZE\" INTEGER," + // 6: truelySize
                "\"TRUELY_RANGE\" INTEGER);"); // 7: truelyRange
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false a missing table makes SQLite report an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IMAGE_DOWNLOAD_DETAILS_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Parameters follow ordinal + 1; e.g. truelyRange, ordinal 7, is bound at index 8 and read at
     * offset + 7.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ImageDownloadDetailsEntity entity) {
        // Resets all eight parameters to NULL so that skipped null fields are written as NULL
        // rather than an earlier entity's values.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL, so SQLite assigns a new row id on insert.
            stmt.bindLong(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        Long messageId = entity.getMessageId();
        if (messageId != null) {
            // Numeric wrappers get the same null guard as strings; unboxing a null Long in
            // bindLong would throw a NullPointerException.
            stmt.bindLong(3, messageId);
        }

        String reduceImgPath = entity.getReduceImgPath();
        if (reduceImgPath != null) {
            stmt.bindString(4, reduceImgPath);
        }

        String truelyImgPath = entity.getTruelyImgPath();
        if (truelyImgPath != null) {
            stmt.bindString(5, truelyImgPath);
        }

        Long reduceSize = entity.getReduceSize();
        if (reduceSize != null) {
            stmt.bindLong(6, reduceSize);
        }

        Long truelySize = entity.getTruelySize();
        if (truelySize != null) {
            stmt.bindLong(7, truelySize);
        }

        Long truelyRange = entity.getTruelyRange();
        if (truelyRange != null) {
            stmt.bindLong(8, truelyRange);
        }
    }

    /**
     * Binds exactly the same indexes and values as the DatabaseStatement overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ImageDownloadDetailsEntity entity) {
        // Mirror of the overload above; keep both in step when adding or reordering columns.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        Long messageId = entity.getMessageId();
        if (messageId != null) {
            stmt.bindLong(3, messageId);
        }

        String reduceImgPath = entity.getReduceImgPath();
        if (reduceImgPath != null) {
            stmt.bindString(4, reduceImgPath);
        }

        String truelyImgPath = entity.getTruelyImgPath();
        if (truelyImgPath != null) {
            stmt.bindString(5, truelyImgPath);
        }

        Long reduceSize = entity.getReduceSize();
        if (reduceSize != null) {
            stmt.bindLong(6, reduceSize);
        }

        Long truelySize = entity.getTruelySize();
        if (truelySize != null) {
            stmt.bindLong(7, truelySize);
        }

        Long truelyRange = entity.getTruelyRange();
        if (truelyRange != null) {
            stmt.bindLong(8, truelyRange);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset; a NULL _id gives null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ImageDownloadDetailsEntity readEntity(Cursor cursor, int offset) {
        // Every argument is guarded by isNull because all eight columns are nullable, including
        // the three numeric Long fields after the paths.
        ImageDownloadDetailsEntity entity = new ImageDownloadDetailsEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // messageId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // reduceImgPath
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // truelyImgPath
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // reduceSize
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // truelySize
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // truelyRange
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ImageDownloadDetailsEntity entity, int offset) {
        // Overwrites all eight fields of an existing instance with the same offsets as the
        // constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMessageId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setReduceImgPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTruelyImgPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setReduceSize(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setTruelySize(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setTruelyRange(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ImageDownloadDetailsEntity entity, long rowId) {
        // Stores the row id of the insert in the entity so hasKey becomes true; e.g. row id 3
        // makes getId() return 3.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ImageDownloadDetailsEntity entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ImageDownloadDetailsEntity entity) {
        // Calls getId on the argument directly, so it must not be null.
        return entity.getId() != null;
    }

    /**
     * Returning true allows entities of this type to be written back with update, not only
     * inserted.
     */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
