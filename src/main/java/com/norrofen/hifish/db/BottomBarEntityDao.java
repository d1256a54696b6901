package com.norrofen.hifish.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norrofen.hifish.base.entity.BottomBarEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BOTTOM_BAR_ENTITY" (entity BottomBarEntity).
 * One row per bottom-bar tab (position 0-3) holding whether its red dot is shown.
 * <p>Column order is fixed in four places that must agree: the Properties ordinals, the CREATE
 * TABLE list, the bind indexes in both bindValues overloads (ordinal + 1) and the cursor offsets
 * in both readEntity methods (offset + ordinal).
 */
public class BottomBarEntityDao extends AbstractDao<BottomBarEntity, Long> {

    public static final String TABLENAME = "BOTTOM_BAR_ENTITY";

    /**
     * Properties of entity BottomBarEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "Id", true, "_id");
        public final static Property Position = new Property(1, int.class, "position", false, "POSITION");
        public final static Property IsShow = new Property(2, boolean.class, "isShow", false, "IS_SHOW");
    }


    public BottomBarEntityDao(DaoConfig config) {
        super(config);
    }
    
    public BottomBarEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"BOTTOM_BAR_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: Id
                "\"POSITION\" INTEGER NOT NULL ," + // 1: position
                "\"IS_SHOW\" INTEGER NOT NULL );"); // 2: isShow
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOTTOM_BAR_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BottomBarEntity entity) {
        stmt.clearBindings();

        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
        stmt.bindLong(2, entity.getPosition());
        stmt.bindLong(3, entity.getIsShow() ? 1L: 0L);
    }

    /**
     * Binds exactly the same indexes and values as the DatabaseStatement overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BottomBarEntity entity) {
        stmt.clearBindings();

        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
        stmt.bindLong(2, entity.getPosition());
        stmt.bindLong(3, entity.getIsShow() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public BottomBarEntity readEntity(Cursor cursor, int offset) {
        BottomBarEntity entity = new BottomBarEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
            cursor.getInt(offset + 1), // position
            cursor.getShort(offset + 2) != 0 // isShow
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BottomBarEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPosition(cursor.getInt(offset + 1));
        entity.setIsShow(cursor.getShort(offset + 2) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(BottomBarEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(BottomBarEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BottomBarEntity entity) {
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
