/*
 * Maps TunaLineEntity objects to rows of the SQLite table TUNA_LINE_ENTITY for greenDAO's
 * AbstractDao, which calls back into these methods to create and drop the table, write an entity's
 * fields into a prepared insert or update statement, and rebuild entities from query cursors. Each
 * of the 40 columns has one fixed position shared by the Properties ordinals, the CREATE TABLE
 * column list, the bind indices (ordinal plus one) and the cursor reads (offset plus ordinal), so
 * these must change together. The key is the nullable Long Id stored in _id; a null Id lets SQLite
 * pick the row id, which updateKeyAfterInsert copies back into the entity.
 */
package com.norrofen.hifish.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norrofen.hifish.found.entity.norroFen.TunaLineEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TUNA_LINE_ENTITY".
*/
public class TunaLineEntityDao extends AbstractDao<TunaLineEntity, Long> {

    /**
     * Table name used by both createTable and dropTable; those methods also spell it out literally
     * in their SQL, so a rename has to touch all three places.
     */
    public static final String TABLENAME = "TUNA_LINE_ENTITY";

    /**
     * Properties of entity TunaLineEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property takes the ordinal, the Java type, the entity property name, whether it is
         * the primary key, and the column name; the ordinal is the zero-based column position, so
         * Id at 0 is bound at index 1 and read from cursor offset + 0. Id is the only key property
         * and maps to the _id column, which Android cursor adapters expect for row ids.
         */
        public final static Property Id = new Property(0, Long.class, "Id", true, "_id");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property ShipId = new Property(2, String.class, "shipId", false, "SHIP_ID");
        /**
         * LogType, WorkType, LogData, T and SendNum use primitive types, which match the NOT NULL
         * columns in createTable and are bound and read without any null check; every other
         * property uses a reference type and may be null in the row.
         */
        public final static Property LogType = new Property(3, int.class, "logType", false, "LOG_TYPE");
        public final static Property WorkType = new Property(4, int.class, "workType", false, "WORK_TYPE");
        public final static Property ShipName = new Property(5, String.class, "shipName", false, "SHIP_NAME");
        public final static Property VoyageNum = new Property(6, String.class, "voyageNum", false, "VOYAGE_NUM");
        public final static Property VoyageNumId = new Property(7, String.class, "voyageNumId", false, "VOYAGE_NUM_ID");
        public final static Property LogData = new Property(8, long.class, "logData", false, "LOG_DATA");
        public final static Property RecordPosition = new Property(9, String.class, "recordPosition", false, "RECORD_POSITION");
        public final static Property RecordList = new Property(10, String.class, "recordList", false, "RECORD_LIST");
        public final static Property RecordStr = new Property(11, String.class, "recordStr", false, "RECORD_STR");
        public final static Property Y = new Property(12, String.class, "y", false, "Y");
        /**
         * LogIndex is the one nullable integer column: it is an Integer, so a null value leaves
         * the column NULL rather than storing 0.
         */
        public final static Property LogIndex = new Property(13, Integer.class, "logIndex", false, "LOG_INDEX");
        public final static Property TimeZone = new Property(14, String.class, "timeZone", false, "TIME_ZONE");
        public final static Property XiaGouDate = new Property(15, String.class, "xiaGouDate", false, "XIA_GOU_DATE");
        public final static Property XiaGouLocation = new Property(16, String.class, "xiaGouLocation", false, "XIA_GOU_LOCATION");
        public final static Property QiGouDate = new Property(17, String.class, "qiGouDate", false, "QI_GOU_DATE");
        public final static Property QiGouLocation = new Property(18, String.class, "qiGouLocation", false, "QI_GOU_LOCATION");
        public final static Property YuhuoRadioStatus = new Property(19, String.class, "yuhuoRadioStatus", false, "YUHUO_RADIO_STATUS");
        public final static Property GouNumber = new Property(20, String.class, "gouNumber", false, "GOU_NUMBER");
        public final static Property TwoGouNumber = new Property(21, String.class, "twoGouNumber", false, "TWO_GOU_NUMBER");
        public final static Property WaterDegree = new Property(22, String.class, "waterDegree", false, "WATER_DEGREE");
        public final static Property WaterDepth = new Property(23, String.class, "waterDepth", false, "WATER_DEPTH");
        public final static Property CanSee = new Property(24, String.class, "canSee", false, "CAN_SEE");
        public final static Property FengXiang = new Property(25, String.class, "fengXiang", false, "FENG_XIANG");
        public final static Property FengSu = new Property(26, String.class, "fengSu", false, "FENG_SU");
        public final static Property LangXiang = new Property(27, String.class, "langXiang", false, "LANG_XIANG");
        public final static Property LangHeight = new Property(28, String.class, "langHeight", false, "LANG_HEIGHT");
        public final static Property QiDegree = new Property(29, String.class, "qiDegree", false, "QI_DEGREE");
        public final static Property Liusu = new Property(30, String.class, "liusu", false, "LIUSU");
        public final static Property Liuxiang = new Property(31, String.class, "liuxiang", false, "LIUXIANG");
        public final static Property BeiZhu = new Property(32, String.class, "beiZhu", false, "BEI_ZHU");
        public final static Property Status = new Property(33, String.class, "status", false, "STATUS");
        public final static Property FishMsg = new Property(34, String.class, "fishMsg", false, "FISH_MSG");
        public final static Property FishCatchVo = new Property(35, String.class, "fishCatchVo", false, "FISH_CATCH_VO");
        public final static Property StandardMap = new Property(36, String.class, "standardMap", false, "STANDARD_MAP");
        public final static Property UnitMap = new Property(37, String.class, "unitMap", false, "UNIT_MAP");
        /**
         * T is a boolean stored in an INTEGER column as 1 or 0; bindValues writes it with getT() ?
         * 1L : 0L and readEntity turns any non-zero value back into true.
         */
        public final static Property T = new Property(38, boolean.class, "t", false, "T");
        /**
         * The property name here is "SendNum" with a capital S, unlike the lower-case names of the
         * other fields; it is the name queries use to reference this property.
         */
        public final static Property SendNum = new Property(39, int.class, "SendNum", false, "SEND_NUM");
    }


    /**
     * Builds the DAO from a config alone, with no session attached; the base class keeps the
     * config, which holds the table's statements and column metadata.
     */
    public TunaLineEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the single-argument constructor but also hands the session to the base class.
     */
    public TunaLineEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL gains IF NOT EXISTS, so running it against a database that
        // already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Property ordinals: the numbered trailing comments give
        // each column's ordinal. Columns backed by primitive fields are NOT NULL, and _id is
        // INTEGER PRIMARY KEY AUTOINCREMENT, so inserting with a NULL _id makes SQLite assign a
        // new, never reused row id.
        db.execSQL("CREATE TABLE " + constraint + "\"TUNA_LINE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: Id
                "\"UID\" TEXT," + // 1: uid
                "\"SHIP_ID\" TEXT," + // 2: shipId
                "\"LOG_TYPE\" INTEGER NOT NULL ," + // 3: logType
                "\"WORK_TYPE\" INTEGER NOT NULL ," + // 4: workType
                "\"SHIP_NAME\" TEXT," + // 5: shipName
                "\"VOYAGE_NUM\" TEXT," + // 6: voyageNum
                "\"VOYAGE_NUM_ID\" TEXT," + // 7: voyageNumId
                "\"LOG_DATA\" INTEGER NOT NULL ," + // 8: logData
                "\"RECORD_POSITION\" TEXT," + // 9: recordPosition
                "\"RECORD_LIST\" TEXT," + // 10: recordList
                "\"RECORD_STR\" TEXT," + // 11: recordStr
                "\"Y\" TEXT," + // 12: y
                "\"LOG_INDEX\" INTEGER," + // 13: logIndex
                "\"TIME_ZONE\" TEXT," + // 14: timeZone
                "\"XIA_GOU_DATE\" TEXT," + // 15: xiaGouDate
                "\"XIA_GOU_LOCATION\" TEXT," + // 16: xiaGouLocation
                "\"QI_GOU_DATE\" TEXT," + // 17: qiGouDate
                "\"QI_GOU_LOCATION\" TEXT," + // 18: qiGouLocation
                "\"YUHUO_RADIO_STATUS\" TEXT," + // 19: yuhuoRadioStatus
                "\"GOU_NUMBER\" TEXT," + // 20: gouNumber
                "\"TWO_GOU_NUMBER\" TEXT," + // 21: twoGouNumber
                "\"WATER_DEGREE\" TEXT," + // 22: waterDegree
                "\"WATER_DEPTH\" TEXT," + // 23: waterDepth
                "\"CAN_SEE\" TEXT," + // 24: canSee
                "\"FENG_XIANG\" TEXT," + // 25: fengXiang
                "\"FENG_SU\" TEXT," + // 26: fengSu
                "\"LANG_XIANG\" TEXT," + // 27: langXiang
                "\"LANG_HEIGHT\" TEXT," + // 28: langHeight
                "\"QI_DEGREE\" TEXT," + // 29: qiDegree
                "\"LIUSU\" TEXT," + // 30: liusu
                "\"LIUXIANG\" TEXT," + // 31: liuxiang
                "\"BEI_ZHU\" TEXT," + // 32: beiZhu
                "\"STATUS\" TEXT," + // 33: status
                "\"FISH_MSG\" TEXT," + // 34: fishMsg
                "\"FISH_CATCH_VO\" TEXT," + // 35: fishCatchVo
                "\"STANDARD_MAP\" TEXT," + // 36: standardMap
                "\"UNIT_MAP\" TEXT," + // 37: unitMap
                "\"T\" INTEGER NOT NULL ," + // 38: t
                "\"SEND_NUM\" INTEGER NOT NULL );"); // 39: SendNum
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true the statement becomes DROP TABLE IF EXISTS, so dropping a table that
        // is absent does not raise an error; all rows are lost either way.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TUNA_LINE_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Fills a greenDAO DatabaseStatement with the entity's fields for insert or update; bind index
     * n holds the column with ordinal n - 1. This method and the SQLiteStatement overload below
     * must bind the same values at the same indices.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TunaLineEntity entity) {
        // Statements are cached and reused, so bindings from the previous entity are cleared
        // first; without this, a field that is null now would keep the prior entity's value,
        // because null fields are skipped rather than bound.
        stmt.clearBindings();
 
        // A null Id is left unbound, which SQLite treats as NULL, so the autoincrement key assigns
        // the row id on insert.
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
        // Primitive fields cannot be null, so they are bound unconditionally and always satisfy
        // the NOT NULL constraint on their columns.
        stmt.bindLong(4, entity.getLogType());
        stmt.bindLong(5, entity.getWorkType());
 
        String shipName = entity.getShipName();
        if (shipName != null) {
            stmt.bindString(6, shipName);
        }
 
        String voyageNum = entity.getVoyageNum();
        if (voyageNum != null) {
            stmt.bindString(7, voyageNum);
        }
 
        String voyageNumId = entity.getVoyageNumId();
        if (voyageNumId != null) {
            stmt.bindString(8, voyageNumId);
        }
        // logData is a long bound at index 9 into the LOG_DATA column, which has ordinal 8.
        stmt.bindLong(9, entity.getLogData());
 
        String recordPosition = entity.getRecordPosition();
        if (recordPosition != null) {
            stmt.bindString(10, recordPosition);
        }
 
        String recordList = entity.getRecordList();
        if (recordList != null) {
            stmt.bindString(11, recordList);
        }
 
        String recordStr = entity.getRecordStr();
        if (recordStr != null) {
            stmt.bindString(12, recordStr);
        }
 
        String y = entity.getY();
        if (y != null) {
            stmt.bindString(13, y);
        }
 
        // The Integer is unboxed to a long for binding; for example logIndex 7 is written to index
        // 14 and later read back from cursor position offset + 13 as 7.
        Integer logIndex = entity.getLogIndex();
        if (logIndex != null) {
            stmt.bindLong(14, logIndex);
        }
 
        String timeZone = entity.getTimeZone();
        if (timeZone != null) {
            stmt.bindString(15, timeZone);
        }
 
        String xiaGouDate = entity.getXiaGouDate();
        if (xiaGouDate != null) {
            stmt.bindString(16, xiaGouDate);
        }
 
        String xiaGouLocation = entity.getXiaGouLocation();
        if (xiaGouLocation != null) {
            stmt.bindString(17, xiaGouLocation);
        }
 
        String qiGouDate = entity.getQiGouDate();
        if (qiGouDate != null) {
            stmt.bindString(18, qiGouDate);
        }
 
        String qiGouLocation = entity.getQiGouLocation();
        if (qiGouLocation != null) {
            stmt.bindString(19, qiGouLocation);
        }
 
        String yuhuoRadioStatus = entity.getYuhuoRadioStatus();
        if (yuhuoRadioStatus != null) {
            stmt.bindString(20, yuhuoRadioStatus);
        }
 
        String gouNumber = entity.getGouNumber();
        if (gouNumber != null) {
            stmt.bindString(21, gouNumber);
        }
 
        String twoGouNumber = entity.getTwoGouNumber();
        if (twoGouNumber != null) {
            stmt.bindString(22, twoGouNumber);
        }
 
        String waterDegree = entity.getWaterDegree();
        if (waterDegree != null) {
            stmt.bindString(23, waterDegree);
        }
 
        String waterDepth = entity.getWaterDepth();
        if (waterDepth != null) {
            stmt.bindString(24, waterDepth);
        }
 
        String canSee = entity.getCanSee();
        if (canSee != null) {
            stmt.bindString(25, canSee);
        }
 
        String fengXiang = entity.getFengXiang();
        if (fengXiang != null) {
            stmt.bindString(26, fengXiang);
        }
 
        String fengSu = entity.getFengSu();
        if (fengSu != null) {
            stmt.bindString(27, fengSu);
        }
 
        String langXiang = entity.getLangXiang();
        if (langXiang != null) {
            stmt.bindString(28, langXiang);
        }
 
        String langHeight = entity.getLangHeight();
        if (langHeight != null) {
            stmt.bindString(29, langHeight);
        }
 
        String qiDegree = entity.getQiDegree();
        if (qiDegree != null) {
            stmt.bindString(30, qiDegree);
        }
 
        String liusu = entity.getLiusu();
        if (liusu != null) {
            stmt.bindString(31, liusu);
        }
 
        String liuxiang = entity.getLiuxiang();
        if (liuxiang != null) {
            stmt.bindString(32, liuxiang);
        }
 
        String beiZhu = entity.getBeiZhu();
        if (beiZhu != null) {
            stmt.bindString(33, beiZhu);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(34, status);
        }
 
        String fishMsg = entity.getFishMsg();
        if (fishMsg != null) {
            stmt.bindString(35, fishMsg);
        }
 
        String fishCatchVo = entity.getFishCatchVo();
        if (fishCatchVo != null) {
            stmt.bindString(36, fishCatchVo);
        }
 
        String standardMap = entity.getStandardMap();
        if (standardMap != null) {
            stmt.bindString(37, standardMap);
        }
 
        String unitMap = entity.getUnitMap();
        if (unitMap != null) {
            stmt.bindString(38, unitMap);
        }
        // The boolean is written as 1 or 0 because SQLite has no boolean type; true becomes 1L at
        // index 39, the T column with ordinal 38.
        stmt.bindLong(39, entity.getT() ? 1L: 0L);
        // SendNum is the last column, ordinal 39, so its bind index 40 is the highest index in the
        // statement.
        stmt.bindLong(40, entity.getSendNum());
    }

    /**
     * Same mapping as the DatabaseStatement overload, but for the Android SQLiteStatement type,
     * which the base class may use directly; any change to one overload has to be made identically
     * in the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TunaLineEntity entity) {
        // Clears the reused statement so that null fields skipped below end up as NULL instead of
        // keeping values from an earlier bind.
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
        stmt.bindLong(4, entity.getLogType());
        stmt.bindLong(5, entity.getWorkType());
 
        String shipName = entity.getShipName();
        if (shipName != null) {
            stmt.bindString(6, shipName);
        }
 
        String voyageNum = entity.getVoyageNum();
        if (voyageNum != null) {
            stmt.bindString(7, voyageNum);
        }
 
        String voyageNumId = entity.getVoyageNumId();
        if (voyageNumId != null) {
            stmt.bindString(8, voyageNumId);
        }
        stmt.bindLong(9, entity.getLogData());
 
        String recordPosition = entity.getRecordPosition();
        if (recordPosition != null) {
            stmt.bindString(10, recordPosition);
        }
 
        String recordList = entity.getRecordList();
        if (recordList != null) {
            stmt.bindString(11, recordList);
        }
 
        String recordStr = entity.getRecordStr();
        if (recordStr != null) {
            stmt.bindString(12, recordStr);
        }
 
        String y = entity.getY();
        if (y != null) {
            stmt.bindString(13, y);
        }
 
        Integer logIndex = entity.getLogIndex();
        if (logIndex != null) {
            stmt.bindLong(14, logIndex);
        }
 
        String timeZone = entity.getTimeZone();
        if (timeZone != null) {
            stmt.bindString(15, timeZone);
        }
 
        String xiaGouDate = entity.getXiaGouDate();
        if (xiaGouDate != null) {
            stmt.bindString(16, xiaGouDate);
        }
 
        String xiaGouLocation = entity.getXiaGouLocation();
        if (xiaGouLocation != null) {
            stmt.bindString(17, xiaGouLocation);
        }
 
        String qiGouDate = entity.getQiGouDate();
        if (qiGouDate != null) {
            stmt.bindString(18, qiGouDate);
        }
 
        String qiGouLocation = entity.getQiGouLocation();
        if (qiGouLocation != null) {
            stmt.bindString(19, qiGouLocation);
        }
 
        String yuhuoRadioStatus = entity.getYuhuoRadioStatus();
        if (yuhuoRadioStatus != null) {
            stmt.bindString(20, yuhuoRadioStatus);
        }
 
        String gouNumber = entity.getGouNumber();
        if (gouNumber != null) {
            stmt.bindString(21, gouNumber);
        }
 
        String twoGouNumber = entity.getTwoGouNumber();
        if (twoGouNumber != null) {
            stmt.bindString(22, twoGouNumber);
        }
 
        String waterDegree = entity.getWaterDegree();
        if (waterDegree != null) {
            stmt.bindString(23, waterDegree);
        }
 
        String waterDepth = entity.getWaterDepth();
        if (waterDepth != null) {
            stmt.bindString(24, waterDepth);
        }
 
        String canSee = entity.getCanSee();
        if (canSee != null) {
            stmt.bindString(25, canSee);
        }
 
        String fengXiang = entity.getFengXiang();
        if (fengXiang != null) {
            stmt.bindString(26, fengXiang);
        }
 
        String fengSu = entity.getFengSu();
        if (fengSu != null) {
            stmt.bindString(27, fengSu);
        }
 
        String langXiang = entity.getLangXiang();
        if (langXiang != null) {
            stmt.bindString(28, langXiang);
        }
 
        String langHeight = entity.getLangHeight();
        if (langHeight != null) {
            stmt.bindString(29, langHeight);
        }
 
        String qiDegree = entity.getQiDegree();
        if (qiDegree != null) {
            stmt.bindString(30, qiDegree);
        }
 
        String liusu = entity.getLiusu();
        if (liusu != null) {
            stmt.bindString(31, liusu);
        }
 
        String liuxiang = entity.getLiuxiang();
        if (liuxiang != null) {
            stmt.bindString(32, liuxiang);
        }
 
        String beiZhu = entity.getBeiZhu();
        if (beiZhu != null) {
            stmt.bindString(33, beiZhu);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(34, status);
        }
 
        String fishMsg = entity.getFishMsg();
        if (fishMsg != null) {
            stmt.bindString(35, fishMsg);
        }
 
        String fishCatchVo = entity.getFishCatchVo();
        if (fishCatchVo != null) {
            stmt.bindString(36, fishCatchVo);
        }
 
        String standardMap = entity.getStandardMap();
        if (standardMap != null) {
            stmt.bindString(37, standardMap);
        }
 
        String unitMap = entity.getUnitMap();
        if (unitMap != null) {
            stmt.bindString(38, unitMap);
        }
        // Stores t as 1 or 0 at index 39, the same encoding readEntity decodes with
        // getShort(offset + 38) != 0.
        stmt.bindLong(39, entity.getT() ? 1L: 0L);
        stmt.bindLong(40, entity.getSendNum());
    }

    /**
     * Reads only the primary key from the cursor; offset is where this entity's columns begin in
     * the cursor row, so the key is at offset + 0, and a NULL there yields a null key.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TunaLineEntity readEntity(Cursor cursor, int offset) {
        // Builds a new entity from one cursor row, reading column offset + ordinal for each
        // property in constructor argument order; the offset lets the same code read an entity
        // whose columns start partway through a wider row. Nullable columns are checked with
        // isNull so they yield null, while primitive columns are read directly, where a NULL would
        // come back as 0 or false. The boolean t is true for any non-zero stored value.
        TunaLineEntity entity = new TunaLineEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // shipId
            cursor.getInt(offset + 3), // logType
            cursor.getInt(offset + 4), // workType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // shipName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // voyageNum
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // voyageNumId
            cursor.getLong(offset + 8), // logData
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // recordPosition
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // recordList
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // recordStr
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // y
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // logIndex
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // timeZone
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // xiaGouDate
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // xiaGouLocation
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // qiGouDate
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // qiGouLocation
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // yuhuoRadioStatus
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // gouNumber
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // twoGouNumber
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // waterDegree
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // waterDepth
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // canSee
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // fengXiang
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // fengSu
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // langXiang
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // langHeight
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // qiDegree
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // liusu
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // liuxiang
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // beiZhu
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // status
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // fishMsg
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // fishCatchVo
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // standardMap
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // unitMap
            cursor.getShort(offset + 38) != 0, // t
            cursor.getInt(offset + 39) // SendNum
        );
        // The entity is returned fresh, with no link to the cursor, so it stays valid after the
        // cursor moves or closes.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TunaLineEntity entity, int offset) {
        // Overwrites every field of an existing entity from the cursor row, reading the same
        // positions as the constructor-based readEntity; all 40 setters run, so a column that is
        // NULL clears the matching nullable field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setShipId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // Primitive fields are set without an isNull check, relying on the NOT NULL columns to
        // always hold a value.
        entity.setLogType(cursor.getInt(offset + 3));
        entity.setWorkType(cursor.getInt(offset + 4));
        entity.setShipName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setVoyageNum(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setVoyageNumId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLogData(cursor.getLong(offset + 8));
        entity.setRecordPosition(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRecordList(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setRecordStr(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setY(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        // isNull is checked before getInt so that a NULL LOG_INDEX becomes a null Integer instead
        // of 0.
        entity.setLogIndex(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setTimeZone(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setXiaGouDate(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setXiaGouLocation(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setQiGouDate(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setQiGouLocation(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setYuhuoRadioStatus(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setGouNumber(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setTwoGouNumber(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setWaterDegree(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setWaterDepth(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setCanSee(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setFengXiang(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setFengSu(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setLangXiang(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setLangHeight(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setQiDegree(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setLiusu(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setLiuxiang(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setBeiZhu(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setStatus(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setFishMsg(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setFishCatchVo(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setStandardMap(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setUnitMap(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        // Any non-zero value in T reads as true, so 1 maps to true and 0 to false, matching what
        // bindValues writes.
        entity.setT(cursor.getShort(offset + 38) != 0);
        // SendNum is the last column, ordinal 39, read from offset + 39.
        entity.setSendNum(cursor.getInt(offset + 39));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(TunaLineEntity entity, long rowId) {
        // Called after an insert with the row id SQLite assigned; writing it into the entity means
        // a later update or delete of the same object targets that row. For example, inserting an
        // entity with a null Id into a table whose last row id was 41 sets its Id to 42.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TunaLineEntity entity) {
        // Returns null for a null entity instead of failing, and also returns null for an entity
        // that has not been inserted yet, since its Id is still null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(TunaLineEntity entity) {
        // Unlike getKey, this has no null check, so the entity passed in must not be null; the
        // result is false until an Id has been set, for example by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true declares that this DAO may write values back into TunaLineEntity objects,
        // such as the row id set in updateKeyAfterInsert.
        return true;
    }
    
}
