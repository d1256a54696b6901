/*
 * Maps VoyageNumEntity objects to and from the VOYAGE_NUM_ENTITY SQLite table for greenDAO's
 * AbstractDao, which runs the queries and calls back into this class. Properties gives each column
 * an ordinal. The same order governs the CREATE TABLE column list, the 1-based statement bind
 * slots (ordinal + 1) and the cursor reads (offset + ordinal), so all four must change together.
 * On insert the base class calls bindValues and then updateKeyAfterInsert to copy the new row id
 * into the entity; on load it calls readKey and readEntity for each cursor row. Four columns are
 * handled apart from the rest: SQLite assigns the _id key when it is absent, and the two port
 * positions and the voyage status are primitive ints stored in NOT NULL columns.
 */
package com.norrofen.hifish.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norrofen.hifish.found.entity.norroFen.VoyageNumEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Keys are Long values taken from the _id column. A null key marks an entity that has no id yet,
 * and both hasKey and bindValues treat it that way.
 */
public class VoyageNumEntityDao extends AbstractDao<VoyageNumEntity, Long> {

    /**
     * Queries built on this DAO use this table name. It must match the quoted name in createTable
     * and dropTable, which spell the name out again instead of using this constant.
     */
    public static final String TABLENAME = "VOYAGE_NUM_ENTITY";

    /**
     * Properties of entity VoyageNumEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0, with the primary-key flag set. The entity field is named "Id" while the
         * column is "_id", and readKey reads it from offset + 0.
         */
        public final static Property Id = new Property(0, Long.class, "Id", true, "_id");
        /**
         * Uid and the other String properties map to TEXT columns and keep null as SQL NULL. The
         * fourth Property argument is false for every property except Id, so Id is the only
         * primary key.
         */
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property ShipId = new Property(2, String.class, "shipId", false, "SHIP_ID");
        public final static Property CountryIndex = new Property(3, String.class, "countryIndex", false, "COUNTRY_INDEX");
        public final static Property ShipName = new Property(4, String.class, "shipName", false, "SHIP_NAME");
        public final static Property Voyage = new Property(5, String.class, "voyage", false, "VOYAGE");
        /**
         * Voyage1 and Voyage2 are boxed Integer, so null survives as SQL NULL. They are bound with
         * bindLong, which widens the int, and read back with getInt.
         */
        public final static Property Voyage1 = new Property(6, Integer.class, "voyage1", false, "VOYAGE1");
        public final static Property Voyage2 = new Property(7, Integer.class, "voyage2", false, "VOYAGE2");
        public final static Property BeginDate = new Property(8, String.class, "beginDate", false, "BEGIN_DATE");
        public final static Property BeginPort = new Property(9, String.class, "beginPort", false, "BEGIN_PORT");
        /**
         * BeginPortPosition, OverPortPosition (ordinal 18) and VoyageStatus (ordinal 30) are
         * primitive int, matching their NOT NULL columns. Each is bound without a null check and
         * read without an isNull test.
         */
        public final static Property BeginPortPosition = new Property(10, int.class, "beginPortPosition", false, "BEGIN_PORT_POSITION");
        public final static Property MainFish = new Property(11, String.class, "mainFish", false, "MAIN_FISH");
        public final static Property BeginFishMsg = new Property(12, String.class, "beginFishMsg", false, "BEGIN_FISH_MSG");
        public final static Property BeginFishCatchvo = new Property(13, String.class, "beginFishCatchvo", false, "BEGIN_FISH_CATCHVO");
        public final static Property BeginHashMaps = new Property(14, String.class, "beginHashMaps", false, "BEGIN_HASH_MAPS");
        public final static Property BeginHashMaps1 = new Property(15, String.class, "beginHashMaps1", false, "BEGIN_HASH_MAPS1");
        public final static Property OverDate = new Property(16, String.class, "overDate", false, "OVER_DATE");
        public final static Property OverPort = new Property(17, String.class, "overPort", false, "OVER_PORT");
        public final static Property OverPortPosition = new Property(18, int.class, "overPortPosition", false, "OVER_PORT_POSITION");
        public final static Property ReprintPortName = new Property(19, String.class, "reprintPortName", false, "REPRINT_PORT_NAME");
        public final static Property SetfishNum = new Property(20, String.class, "setfishNum", false, "SETFISH_NUM");
        public final static Property IsUseAssistShip = new Property(21, String.class, "isUseAssistShip", false, "IS_USE_ASSIST_SHIP");
        public final static Property ReprintFishMsg = new Property(22, String.class, "reprintFishMsg", false, "REPRINT_FISH_MSG");
        public final static Property ReprintFishCatchvo = new Property(23, String.class, "reprintFishCatchvo", false, "REPRINT_FISH_CATCHVO");
        public final static Property ReprintHashMaps = new Property(24, String.class, "reprintHashMaps", false, "REPRINT_HASH_MAPS");
        public final static Property ReprintHashMaps1 = new Property(25, String.class, "reprintHashMaps1", false, "REPRINT_HASH_MAPS1");
        public final static Property SurplusFishMsg = new Property(26, String.class, "surplusFishMsg", false, "SURPLUS_FISH_MSG");
        public final static Property SurplusFishCatchvo = new Property(27, String.class, "surplusFishCatchvo", false, "SURPLUS_FISH_CATCHVO");
        public final static Property SurplusHashMaps = new Property(28, String.class, "surplusHashMaps", false, "SURPLUS_HASH_MAPS");
        public final static Property SurplusHashMaps1 = new Property(29, String.class, "surplusHashMaps1", false, "SURPLUS_HASH_MAPS1");
        public final static Property VoyageStatus = new Property(30, int.class, "voyageStatus", false, "VOYAGE_STATUS");
        /**
         * The last ordinal is 31, so a row spans 32 columns and the bind slots run from 1 to 32.
         */
        public final static Property IsRecordKuke = new Property(31, Integer.class, "isRecordKuke", false, "IS_RECORD_KUKE");
    }


    /**
     * Builds the DAO from the table metadata in config alone, with no DaoSession passed to the
     * base class.
     */
    public VoyageNumEntityDao(DaoConfig config) {
        super(config);
    }

    /**
     * Also hands the DaoSession to the base class, for DAOs that are created as part of a session.
     */
    public VoyageNumEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does nothing instead of raising an SQL
        // error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Keep this column order aligned with the Properties ordinals, because bindValues and
        // readEntity address columns by position, not by name. With AUTOINCREMENT on _id, SQLite
        // picks a fresh id whenever NULL is inserted there and does not reuse ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"VOYAGE_NUM_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: Id
                "\"UID\" TEXT," + // 1: uid
                "\"SHIP_ID\" TEXT," + // 2: shipId
                "\"COUNTRY_INDEX\" TEXT," + // 3: countryIndex
                "\"SHIP_NAME\" TEXT," + // 4: shipName
                "\"VOYAGE\" TEXT," + // 5: voyage
                "\"VOYAGE1\" INTEGER," + // 6: voyage1
                "\"VOYAGE2\" INTEGER," + // 7: voyage2
                "\"BEGIN_DATE\" TEXT," + // 8: beginDate
                "\"BEGIN_PORT\" TEXT," + // 9: beginPort
                "\"BEGIN_PORT_POSITION\" INTEGER NOT NULL ," + // 10: beginPortPosition
                "\"MAIN_FISH\" TEXT," + // 11: mainFish
                "\"BEGIN_FISH_MSG\" TEXT," + // 12: beginFishMsg
                "\"BEGIN_FISH_CATCHVO\" TEXT," + // 13: beginFishCatchvo
                "\"BEGIN_HASH_MAPS\" TEXT," + // 14: beginHashMaps
                "\"BEGIN_HASH_MAPS1\" TEXT," + // 15: beginHashMaps1
                "\"OVER_DATE\" TEXT," + // 16: overDate
                "\"OVER_PORT\" TEXT," + // 17: overPort
                "\"OVER_PORT_POSITION\" INTEGER NOT NULL ," + // 18: overPortPosition
                "\"REPRINT_PORT_NAME\" TEXT," + // 19: reprintPortName
                "\"SETFISH_NUM\" TEXT," + // 20: setfishNum
                "\"IS_USE_ASSIST_SHIP\" TEXT," + // 21: isUseAssistShip
                "\"REPRINT_FISH_MSG\" TEXT," + // 22: reprintFishMsg
                "\"REPRINT_FISH_CATCHVO\" TEXT," + // 23: reprintFishCatchvo
                "\"REPRINT_HASH_MAPS\" TEXT," + // 24: reprintHashMaps
                "\"REPRINT_HASH_MAPS1\" TEXT," + // 25: reprintHashMaps1
                "\"SURPLUS_FISH_MSG\" TEXT," + // 26: surplusFishMsg
                "\"SURPLUS_FISH_CATCHVO\" TEXT," + // 27: surplusFishCatchvo
                "\"SURPLUS_HASH_MAPS\" TEXT," + // 28: surplusHashMaps
                "\"SURPLUS_HASH_MAPS1\" TEXT," + // 29: surplusHashMaps1
                "\"VOYAGE_STATUS\" INTEGER NOT NULL ," + // 30: voyageStatus
                "\"IS_RECORD_KUKE\" INTEGER);"); // 31: isRecordKuke
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS, so dropping a table that is not there does not fail. Without
        // it, execSQL raises an error when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VOYAGE_NUM_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Fills a prepared insert or update statement from the entity, one slot per column. The slot
     * number is the Property ordinal plus one because SQLite binding is 1-based. For example,
     * BeginPortPosition (ordinal 10) goes to slot 11.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, VoyageNumEntity entity) {
        // Statements are reused across entities, and clearing first resets every slot to NULL. A
        // null field can then simply be skipped: it stays NULL instead of keeping the previous
        // entity's value.
        stmt.clearBindings();

        Long Id = entity.getId();
        // A null id leaves slot 1 as NULL, which lets SQLite assign the next AUTOINCREMENT value
        // on insert.
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
 
        String shipId = entity.getShipId();
        if (shipId != null) {
            stmt.bindString(3, shipId);
        }
 
        String countryIndex = entity.getCountryIndex();
        if (countryIndex != null) {
            stmt.bindString(4, countryIndex);
        }
 
        String shipName = entity.getShipName();
        if (shipName != null) {
            stmt.bindString(5, shipName);
        }
 
        String voyage = entity.getVoyage();
        if (voyage != null) {
            stmt.bindString(6, voyage);
        }
 
        Integer voyage1 = entity.getVoyage1();
        if (voyage1 != null) {
            stmt.bindLong(7, voyage1);
        }
 
        Integer voyage2 = entity.getVoyage2();
        if (voyage2 != null) {
            stmt.bindLong(8, voyage2);
        }
 
        String beginDate = entity.getBeginDate();
        if (beginDate != null) {
            stmt.bindString(9, beginDate);
        }
 
        String beginPort = entity.getBeginPort();
        if (beginPort != null) {
            stmt.bindString(10, beginPort);
        }
        // Bound without a null check because the getter returns a primitive int and
        // BEGIN_PORT_POSITION is declared NOT NULL.
        stmt.bindLong(11, entity.getBeginPortPosition());
 
        String mainFish = entity.getMainFish();
        if (mainFish != null) {
            stmt.bindString(12, mainFish);
        }
 
        String beginFishMsg = entity.getBeginFishMsg();
        if (beginFishMsg != null) {
            stmt.bindString(13, beginFishMsg);
        }
 
        String beginFishCatchvo = entity.getBeginFishCatchvo();
        if (beginFishCatchvo != null) {
            stmt.bindString(14, beginFishCatchvo);
        }
 
        String beginHashMaps = entity.getBeginHashMaps();
        if (beginHashMaps != null) {
            stmt.bindString(15, beginHashMaps);
        }
 
        String beginHashMaps1 = entity.getBeginHashMaps1();
        if (beginHashMaps1 != null) {
            stmt.bindString(16, beginHashMaps1);
        }
 
        String overDate = entity.getOverDate();
        if (overDate != null) {
            stmt.bindString(17, overDate);
        }
 
        String overPort = entity.getOverPort();
        if (overPort != null) {
            stmt.bindString(18, overPort);
        }
        // Same unconditional bind as slot 11, here for the NOT NULL OVER_PORT_POSITION column
        // (ordinal 18, slot 19).
        stmt.bindLong(19, entity.getOverPortPosition());
 
        String reprintPortName = entity.getReprintPortName();
        if (reprintPortName != null) {
            stmt.bindString(20, reprintPortName);
        }
 
        String setfishNum = entity.getSetfishNum();
        if (setfishNum != null) {
            stmt.bindString(21, setfishNum);
        }
 
        String isUseAssistShip = entity.getIsUseAssistShip();
        if (isUseAssistShip != null) {
            stmt.bindString(22, isUseAssistShip);
        }
 
        String reprintFishMsg = entity.getReprintFishMsg();
        if (reprintFishMsg != null) {
            stmt.bindString(23, reprintFishMsg);
        }
 
        String reprintFishCatchvo = entity.getReprintFishCatchvo();
        if (reprintFishCatchvo != null) {
            stmt.bindString(24, reprintFishCatchvo);
        }
 
        String reprintHashMaps = entity.getReprintHashMaps();
        if (reprintHashMaps != null) {
            stmt.bindString(25, reprintHashMaps);
        }
 
        String reprintHashMaps1 = entity.getReprintHashMaps1();
        if (reprintHashMaps1 != null) {
            stmt.bindString(26, reprintHashMaps1);
        }
 
        String surplusFishMsg = entity.getSurplusFishMsg();
        if (surplusFishMsg != null) {
            stmt.bindString(27, surplusFishMsg);
        }
 
        String surplusFishCatchvo = entity.getSurplusFishCatchvo();
        if (surplusFishCatchvo != null) {
            stmt.bindString(28, surplusFishCatchvo);
        }
 
        String surplusHashMaps = entity.getSurplusHashMaps();
        if (surplusHashMaps != null) {
            stmt.bindString(29, surplusHashMaps);
        }
 
        String surplusHashMaps1 = entity.getSurplusHashMaps1();
        if (surplusHashMaps1 != null) {
            stmt.bindString(30, surplusHashMaps1);
        }
        // Slot 31 is VOYAGE_STATUS (ordinal 30). It is bound directly, like the other primitive
        // columns.
        stmt.bindLong(31, entity.getVoyageStatus());
 
        Integer isRecordKuke = entity.getIsRecordKuke();
        if (isRecordKuke != null) {
            // Slot 32 is the last one and matches the 32nd column of the table.
            stmt.bindLong(32, isRecordKuke);
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload, but for a plain Android SQLiteStatement. The
     * two bodies must stay identical so that both statement paths write the same values to the
     * same columns.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, VoyageNumEntity entity) {
        // Same reset as in the other overload, so any skipped null field is written as NULL.
        stmt.clearBindings();

        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
 
        String shipId = entity.getShipId();
        if (shipId != null) {
            stmt.bindString(3, shipId);
        }
 
        String countryIndex = entity.getCountryIndex();
        if (countryIndex != null) {
            stmt.bindString(4, countryIndex);
        }
 
        String shipName = entity.getShipName();
        if (shipName != null) {
            stmt.bindString(5, shipName);
        }
 
        String voyage = entity.getVoyage();
        if (voyage != null) {
            stmt.bindString(6, voyage);
        }
 
        Integer voyage1 = entity.getVoyage1();
        if (voyage1 != null) {
            stmt.bindLong(7, voyage1);
        }
 
        Integer voyage2 = entity.getVoyage2();
        if (voyage2 != null) {
            stmt.bindLong(8, voyage2);
        }
 
        String beginDate = entity.getBeginDate();
        if (beginDate != null) {
            stmt.bindString(9, beginDate);
        }
 
        String beginPort = entity.getBeginPort();
        if (beginPort != null) {
            stmt.bindString(10, beginPort);
        }
        // Primitive value in NOT NULL BEGIN_PORT_POSITION, so no null check, as in the other
        // overload.
        stmt.bindLong(11, entity.getBeginPortPosition());
 
        String mainFish = entity.getMainFish();
        if (mainFish != null) {
            stmt.bindString(12, mainFish);
        }
 
        String beginFishMsg = entity.getBeginFishMsg();
        if (beginFishMsg != null) {
            stmt.bindString(13, beginFishMsg);
        }
 
        String beginFishCatchvo = entity.getBeginFishCatchvo();
        if (beginFishCatchvo != null) {
            stmt.bindString(14, beginFishCatchvo);
        }
 
        String beginHashMaps = entity.getBeginHashMaps();
        if (beginHashMaps != null) {
            stmt.bindString(15, beginHashMaps);
        }
 
        String beginHashMaps1 = entity.getBeginHashMaps1();
        if (beginHashMaps1 != null) {
            stmt.bindString(16, beginHashMaps1);
        }
 
        String overDate = entity.getOverDate();
        if (overDate != null) {
            stmt.bindString(17, overDate);
        }
 
        String overPort = entity.getOverPort();
        if (overPort != null) {
            stmt.bindString(18, overPort);
        }
        stmt.bindLong(19, entity.getOverPortPosition());
 
        String reprintPortName = entity.getReprintPortName();
        if (reprintPortName != null) {
            stmt.bindString(20, reprintPortName);
        }
 
        String setfishNum = entity.getSetfishNum();
        if (setfishNum != null) {
            stmt.bindString(21, setfishNum);
        }
 
        String isUseAssistShip = entity.getIsUseAssistShip();
        if (isUseAssistShip != null) {
            stmt.bindString(22, isUseAssistShip);
        }
 
        String reprintFishMsg = entity.getReprintFishMsg();
        if (reprintFishMsg != null) {
            stmt.bindString(23, reprintFishMsg);
        }
 
        String reprintFishCatchvo = entity.getReprintFishCatchvo();
        if (reprintFishCatchvo != null) {
            stmt.bindString(24, reprintFishCatchvo);
        }
 
        String reprintHashMaps = entity.getReprintHashMaps();
        if (reprintHashMaps != null) {
            stmt.bindString(25, reprintHashMaps);
        }
 
        String reprintHashMaps1 = entity.getReprintHashMaps1();
        if (reprintHashMaps1 != null) {
            stmt.bindString(26, reprintHashMaps1);
        }
 
        String surplusFishMsg = entity.getSurplusFishMsg();
        if (surplusFishMsg != null) {
            stmt.bindString(27, surplusFishMsg);
        }
 
        String surplusFishCatchvo = entity.getSurplusFishCatchvo();
        if (surplusFishCatchvo != null) {
            stmt.bindString(28, surplusFishCatchvo);
        }
 
        String surplusHashMaps = entity.getSurplusHashMaps();
        if (surplusHashMaps != null) {
            stmt.bindString(29, surplusHashMaps);
        }
 
        String surplusHashMaps1 = entity.getSurplusHashMaps1();
        if (surplusHashMaps1 != null) {
            stmt.bindString(30, surplusHashMaps1);
        }
        // VOYAGE_STATUS again takes slot 31 unconditionally, matching the DatabaseStatement
        // version.
        stmt.bindLong(31, entity.getVoyageStatus());
 
        Integer isRecordKuke = entity.getIsRecordKuke();
        if (isRecordKuke != null) {
            stmt.bindLong(32, isRecordKuke);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column. offset is where this entity's columns begin in the cursor
        // row, so with offset 0 the key comes from column 0. A NULL _id returns null rather than
        // 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public VoyageNumEntity readEntity(Cursor cursor, int offset) {
        // Builds a new entity from one cursor row through the all-arguments constructor. Argument
        // order must match that constructor's parameter order, and column offset + n maps to
        // Property ordinal n. Nullable columns are tested with isNull first, so SQL NULL reaches
        // boxed and String fields as Java null.
        VoyageNumEntity entity = new VoyageNumEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // shipId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // countryIndex
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // shipName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // voyage
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // voyage1
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // voyage2
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // beginDate
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // beginPort
            cursor.getInt(offset + 10), // beginPortPosition
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // mainFish
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // beginFishMsg
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // beginFishCatchvo
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // beginHashMaps
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // beginHashMaps1
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // overDate
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // overPort
            cursor.getInt(offset + 18), // overPortPosition
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // reprintPortName
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // setfishNum
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // isUseAssistShip
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // reprintFishMsg
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // reprintFishCatchvo
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // reprintHashMaps
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // reprintHashMaps1
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // surplusFishMsg
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // surplusFishCatchvo
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // surplusHashMaps
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // surplusHashMaps1
            cursor.getInt(offset + 30), // voyageStatus
            cursor.isNull(offset + 31) ? null : cursor.getInt(offset + 31) // isRecordKuke
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, VoyageNumEntity entity, int offset) {
        // Overwrites every field of an existing entity from the row, which lets an object already
        // in memory be reloaded in place. It reads the same columns in the same order as the
        // constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setShipId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCountryIndex(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setShipName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setVoyage(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setVoyage1(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setVoyage2(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setBeginDate(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setBeginPort(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // Primitive column read without isNull, matching its NOT NULL constraint. The setters for
        // offsets 18 and 30 below follow the same rule.
        entity.setBeginPortPosition(cursor.getInt(offset + 10));
        entity.setMainFish(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setBeginFishMsg(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setBeginFishCatchvo(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setBeginHashMaps(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setBeginHashMaps1(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setOverDate(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setOverPort(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setOverPortPosition(cursor.getInt(offset + 18));
        entity.setReprintPortName(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setSetfishNum(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setIsUseAssistShip(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setReprintFishMsg(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setReprintFishCatchvo(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setReprintHashMaps(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setReprintHashMaps1(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setSurplusFishMsg(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setSurplusFishCatchvo(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setSurplusHashMaps(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setSurplusHashMaps1(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setVoyageStatus(cursor.getInt(offset + 30));
        // Last column, at offset + 31. A new column would take ordinal 32 here, slot 33 in both
        // bindValues overloads and a new constructor argument in the other readEntity.
        entity.setIsRecordKuke(cursor.isNull(offset + 31) ? null : cursor.getInt(offset + 31));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(VoyageNumEntity entity, long rowId) {
        // Called after an insert with the row id that SQLite produced. Copying it into the entity
        // means a later update or delete of the same object targets that row, and hasKey becomes
        // true.
        entity.setId(rowId);
        // The same value is returned as the key under which the base class can register the
        // entity.
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(VoyageNumEntity entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(VoyageNumEntity entity) {
        // True only once the entity has an id, whether set by the caller or written back by
        // updateKeyAfterInsert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base DAO that entities of this type may be changed in place.
        // Both the key write-back after insert and the in-place readEntity depend on that.
        return true;
    }
    
}
