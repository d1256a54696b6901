/*
 * Stores and loads DisCardFishEntity records through greenDAO's AbstractDao. bindValues copies the
 * entity's getters into ten statement slots: text fields are left NULL when absent, and the four
 * integer fields are always bound. readEntity rebuilds or refreshes an entity from a cursor row,
 * starting at a given offset. The auto-assigned _id is the key: readKey reads it back,
 * updateKeyAfterInsert writes a new row id into the entity, and getKey and hasKey let greenDAO
 * decide between inserting and updating. Weight, unit and count are held as free text rather than
 * as numbers.
 */
package com.norrofen.hifish.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norrofen.hifish.found.entity.norroFen.DisCardFishEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DIS_CARD_FISH_ENTITY" (entity DisCardFishEntity).
 * Discarded catch entries of a fishing log.
 * <p>Column order is fixed in four places that must agree: the Properties ordinals, the CREATE
 * TABLE list, the bind indexes in both bindValues overloads (ordinal + 1) and the cursor offsets
 * in both readEntity methods (offset + ordinal).
 */
public class DisCardFishEntityDao extends AbstractDao<DisCardFishEntity, Long> {

    /**
     * Must match the table name spelled out in createTable and dropTable, which write it literally
     * instead of using this constant.
     */
    public static final String TABLENAME = "DIS_CARD_FISH_ENTITY";

    /**
     * Properties of entity DisCardFishEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DiscardType = new Property(1, String.class, "discardType", false, "DISCARD_TYPE");
        /**
         * Weight is a String stored as TEXT, so values are kept exactly as given, and any
         * arithmetic must parse them first.
         */
        public final static Property DiscardWeight = new Property(2, String.class, "discardWeight", false, "DISCARD_WEIGHT");
        public final static Property DiscardUnit = new Property(3, String.class, "discardUnit", false, "DISCARD_UNIT");
        public final static Property DiscardNum = new Property(4, String.class, "discardNum", false, "DISCARD_NUM");
        public final static Property DiscardReason = new Property(5, String.class, "discardReason", false, "DISCARD_REASON");
        /**
         * The four Position fields are primitive int in INTEGER NOT NULL columns, so they are
         * never null; they are always bound and read back without isNull checks.
         */
        public final static Property DiscardTypePosition = new Property(6, int.class, "discardTypePosition", false, "DISCARD_TYPE_POSITION");
        public final static Property DiscardWeightPosition = new Property(7, int.class, "discardWeightPosition", false, "DISCARD_WEIGHT_POSITION");
        public final static Property DiscardUnitPosition = new Property(8, int.class, "discardUnitPosition", false, "DISCARD_UNIT_POSITION");
        public final static Property DiscardReasonPosition = new Property(9, int.class, "discardReasonPosition", false, "DISCARD_REASON_POSITION");
    }


    public DisCardFishEntityDao(DaoConfig config) {
        super(config);
    }
    
    public DisCardFishEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty constraint gives a plain CREATE TABLE, which fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DIS_CARD_FISH_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DISCARD_TYPE\" TEXT," + // 1: discardType
                "\"DISCARD_WEIGHT\" TEXT," + // 2: discardWeight
                "\"DISCARD_UNIT\" TEXT," + // 3: discardUnit
                "\"DISCARD_NUM\" TEXT," + // 4: discardNum
                "\"DISCARD_REASON\" TEXT," + // 5: discardReason
                "\"DISCARD_TYPE_POSITION\" INTEGER NOT NULL ," + // 6: discardTypePosition
                "\"DISCARD_WEIGHT_POSITION\" INTEGER NOT NULL ," + // 7: discardWeightPosition
                "\"DISCARD_UNIT_POSITION\" INTEGER NOT NULL ," + // 8: discardUnitPosition
                "\"DISCARD_REASON_POSITION\" INTEGER NOT NULL );"); // 9: discardReasonPosition
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DIS_CARD_FISH_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DisCardFishEntity entity) {
        // Removes leftovers from the previous use of this reused statement; without it, a null
        // discardReason would keep the prior entity's text in slot 6.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves slot 1 NULL so that SQLite picks the key; an id that is set is
            // written as is.
            stmt.bindLong(1, id);
        }

        String discardType = entity.getDiscardType();
        if (discardType != null) {
            stmt.bindString(2, discardType);
        }

        String discardWeight = entity.getDiscardWeight();
        if (discardWeight != null) {
            stmt.bindString(3, discardWeight);
        }

        String discardUnit = entity.getDiscardUnit();
        if (discardUnit != null) {
            stmt.bindString(4, discardUnit);
        }

        String discardNum = entity.getDiscardNum();
        if (discardNum != null) {
            stmt.bindString(5, discardNum);
        }

        String discardReason = entity.getDiscardReason();
        if (discardReason != null) {
            stmt.bindString(6, discardReason);
        }
        // The int is widened to long for bindLong; for example, discardTypePosition 2 binds 2 at
        // slot 7, which is ordinal 6 plus one.
        stmt.bindLong(7, entity.getDiscardTypePosition());
        stmt.bindLong(8, entity.getDiscardWeightPosition());
        stmt.bindLong(9, entity.getDiscardUnitPosition());
        // Slot 10 closes the list; the statement's placeholders must match these ten, in
        // Properties order.
        stmt.bindLong(10, entity.getDiscardReasonPosition());
    }

    /**
     * Binds exactly the same indexes and values as the DatabaseStatement overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DisCardFishEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String discardType = entity.getDiscardType();
        if (discardType != null) {
            stmt.bindString(2, discardType);
        }

        String discardWeight = entity.getDiscardWeight();
        if (discardWeight != null) {
            stmt.bindString(3, discardWeight);
        }

        String discardUnit = entity.getDiscardUnit();
        if (discardUnit != null) {
            stmt.bindString(4, discardUnit);
        }

        String discardNum = entity.getDiscardNum();
        if (discardNum != null) {
            stmt.bindString(5, discardNum);
        }

        String discardReason = entity.getDiscardReason();
        if (discardReason != null) {
            stmt.bindString(6, discardReason);
        }
        stmt.bindLong(7, entity.getDiscardTypePosition());
        stmt.bindLong(8, entity.getDiscardWeightPosition());
        stmt.bindLong(9, entity.getDiscardUnitPosition());
        stmt.bindLong(10, entity.getDiscardReasonPosition());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key only, so greenDAO can look for an already cached entity before reading the
        // other nine columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DisCardFishEntity readEntity(Cursor cursor, int offset) {
        // Arguments go to the constructor in Properties order; with offset 3, for example,
        // discardReasonPosition comes from column 12.
        DisCardFishEntity entity = new DisCardFishEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // discardType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // discardWeight
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // discardUnit
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // discardNum
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // discardReason
            cursor.getInt(offset + 6), // discardTypePosition
            cursor.getInt(offset + 7), // discardWeightPosition
            cursor.getInt(offset + 8), // discardUnitPosition
            cursor.getInt(offset + 9) // discardReasonPosition
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DisCardFishEntity entity, int offset) {
        // Overwrites all ten fields on the given instance rather than creating a new one, so
        // existing references see the database values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDiscardType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDiscardWeight(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDiscardUnit(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDiscardNum(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDiscardReason(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // getInt needs no isNull check here because the column is declared NOT NULL.
        entity.setDiscardTypePosition(cursor.getInt(offset + 6));
        entity.setDiscardWeightPosition(cursor.getInt(offset + 7));
        entity.setDiscardUnitPosition(cursor.getInt(offset + 8));
        entity.setDiscardReasonPosition(cursor.getInt(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DisCardFishEntity entity, long rowId) {
        // Stores SQLite's new row id in the entity; getKey and hasKey rely on it afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DisCardFishEntity entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DisCardFishEntity entity) {
        // A null id means the entity is not stored yet; hasKey itself throws on a null entity
        // because it calls getId directly.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
