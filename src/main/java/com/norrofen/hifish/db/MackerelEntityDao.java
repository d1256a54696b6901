/*
 * Maps MackerelEntity objects to and from rows of the SQLite table MACKEREL_ENTITY through
 * greenDAO's AbstractDao, keyed by a Long row id. The Properties ordinals, the column order in
 * createTable, the bind slots in both bindValues overloads and the cursor positions in both
 * readEntity methods all describe the same fifty columns and must agree: ordinal n is bound at
 * slot n+1 and read at offset+n. On insert the base class binds an entity, runs the statement and
 * passes the new row id to updateKeyAfterInsert; on load it calls readKey and readEntity on cursor
 * rows.
 */
package com.norrofen.hifish.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norrofen.hifish.found.entity.norroFen.MackerelEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "MACKEREL_ENTITY".
*/
public class MackerelEntityDao extends AbstractDao<MackerelEntity, Long> {

    /**
     * Table name handed to the base class; it must equal the quoted name in createTable and
     * dropTable, or statements built from this constant would address a table other than the one
     * created.
     */
    public static final String TABLENAME = "MACKEREL_ENTITY";

    /**
     * Properties of entity MackerelEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes an ordinal, a Java type, a property name, a primary-key flag and a
         * column name. The ordinal is the column's position in every row this DAO binds or reads.
         * Id is the only entry flagged as primary key, and it maps to the _id column, so lookups
         * by key go through _id.
         */
        public final static Property Id = new Property(0, Long.class, "Id", true, "_id");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property ShipId = new Property(2, String.class, "shipId", false, "SHIP_ID");
        /**
         * int properties such as LogType are primitives on the entity, so their columns are
         * declared NOT NULL and are always bound; the entity can never leave them missing, only
         * hold 0 or another number.
         */
        public final static Property LogType = new Property(3, int.class, "logType", false, "LOG_TYPE");
        public final static Property WorkType = new Property(4, int.class, "workType", false, "WORK_TYPE");
        public final static Property ShipName = new Property(5, String.class, "shipName", false, "SHIP_NAME");
        public final static Property TimeZone = new Property(6, String.class, "timeZone", false, "TIME_ZONE");
        /**
         * LogData is a primitive long, bound with bindLong and read with getLong, so its full
         * 64-bit range survives a round trip; the int columns, by contrast, are read back with
         * getInt.
         */
        public final static Property LogData = new Property(7, long.class, "logData", false, "LOG_DATA");
        public final static Property Y = new Property(8, String.class, "y", false, "Y");
        /**
         * LogIndex is the only boxed Integer besides Id. Its column allows NULL, bindValues skips
         * it when null, and both readEntity methods turn a NULL cell back into null rather than 0.
         */
        public final static Property LogIndex = new Property(9, Integer.class, "logIndex", false, "LOG_INDEX");
        public final static Property RecordPosition = new Property(10, String.class, "recordPosition", false, "RECORD_POSITION");
        public final static Property RecordList = new Property(11, String.class, "recordList", false, "RECORD_LIST");
        public final static Property RecordStr = new Property(12, String.class, "recordStr", false, "RECORD_STR");
        public final static Property NetPosition = new Property(13, String.class, "netPosition", false, "NET_POSITION");
        public final static Property NetTimeList = new Property(14, String.class, "netTimeList", false, "NET_TIME_LIST");
        public final static Property NetData = new Property(15, String.class, "netData", false, "NET_DATA");
        public final static Property Date = new Property(16, String.class, "date", false, "DATE");
        public final static Property XiaGouDate = new Property(17, String.class, "xiaGouDate", false, "XIA_GOU_DATE");
        public final static Property XiaGouLocation = new Property(18, String.class, "xiaGouLocation", false, "XIA_GOU_LOCATION");
        public final static Property QiGouDate = new Property(19, String.class, "qiGouDate", false, "QI_GOU_DATE");
        public final static Property QiGouLocation = new Property(20, String.class, "qiGouLocation", false, "QI_GOU_LOCATION");
        public final static Property TargetFish = new Property(21, String.class, "targetFish", false, "TARGET_FISH");
        public final static Property Weather = new Property(22, int.class, "weather", false, "WEATHER");
        public final static Property SeaType = new Property(23, int.class, "seaType", false, "SEA_TYPE");
        public final static Property NetNum = new Property(24, String.class, "netNum", false, "NET_NUM");
        public final static Property YeGang = new Property(25, String.class, "yeGang", false, "YE_GANG");
        public final static Property TuoSu = new Property(26, String.class, "tuoSu", false, "TUO_SU");
        public final static Property StartBu = new Property(27, String.class, "startBu", false, "START_BU");
        public final static Property NetVer = new Property(28, String.class, "netVer", false, "NET_VER");
        public final static Property NetHor = new Property(29, String.class, "netHor", false, "NET_HOR");
        public final static Property FishDepth = new Property(30, String.class, "fishDepth", false, "FISH_DEPTH");
        public final static Property FishDegree = new Property(31, String.class, "fishDegree", false, "FISH_DEGREE");
        public final static Property TuoWang = new Property(32, String.class, "tuoWang", false, "TUO_WANG");
        public final static Property FishGuiGe = new Property(33, String.class, "fishGuiGe", false, "FISH_GUI_GE");
        public final static Property CanSee = new Property(34, String.class, "canSee", false, "CAN_SEE");
        public final static Property FengXiang = new Property(35, String.class, "fengXiang", false, "FENG_XIANG");
        public final static Property FengSu = new Property(36, String.class, "fengSu", false, "FENG_SU");
        public final static Property LangXiang = new Property(37, String.class, "langXiang", false, "LANG_XIANG");
        public final static Property LangHeight = new Property(38, String.class, "langHeight", false, "LANG_HEIGHT");
        public final static Property QiDegree = new Property(39, String.class, "qiDegree", false, "QI_DEGREE");
        public final static Property LiuSu = new Property(40, String.class, "liuSu", false, "LIU_SU");
        public final static Property Liuxiang = new Property(41, String.class, "liuxiang", false, "LIUXIANG");
        public final static Property BeiZhu = new Property(42, String.class, "beiZhu", false, "BEI_ZHU");
        public final static Property Status = new Property(43, String.class, "status", false, "STATUS");
        public final static Property FishMsg = new Property(44, String.class, "fishMsg", false, "FISH_MSG");
        public final static Property FishCatchVo = new Property(45, String.class, "fishCatchVo", false, "FISH_CATCH_VO");
        public final static Property StandardMap = new Property(46, String.class, "standardMap", false, "STANDARD_MAP");
        public final static Property UnitMap = new Property(47, String.class, "unitMap", false, "UNIT_MAP");
        /**
         * SQLite has no boolean column type, so T is kept in an INTEGER NOT NULL column as 1 or 0
         * and is read back as true for any nonzero value.
         */
        public final static Property T = new Property(48, boolean.class, "t", false, "T");
        /**
         * SendNum has the last ordinal, 49, so it occupies bind slot 50, the highest slot either
         * bindValues overload writes. A column added after it would need ordinal 50, slot 51 and
         * cursor position offset+50.
         */
        public final static Property SendNum = new Property(49, int.class, "SendNum", false, "SEND_NUM");
    }


    /**
     * Passes only the DaoConfig to the base class; the overload below also supplies a DaoSession.
     */
    public MackerelEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the constructor above, but it also hands the DaoSession to the base class.
     */
    public MackerelEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the same "IF NOT EXISTS " prefix goes into both the CREATE TABLE
        // and the CREATE UNIQUE INDEX statements, so a call on a database that already has them
        // changes nothing. With false, an existing table makes the first execSQL raise an SQL
        // error and the index statement is never reached. The table has to be created first
        // because the index statement refers to it.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here fixes the row layout the cursor methods rely on: _id is column 0
        // and SEND_NUM is column 49, matching the Properties ordinals. INTEGER PRIMARY KEY
        // AUTOINCREMENT lets SQLite choose the id whenever NULL is inserted, and AUTOINCREMENT
        // keeps ids of deleted rows from being handed out again. Only columns backed by primitive
        // fields carry NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"MACKEREL_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: Id
                "\"UID\" TEXT," + // 1: uid
                "\"SHIP_ID\" TEXT," + // 2: shipId
                "\"LOG_TYPE\" INTEGER NOT NULL ," + // 3: logType
                "\"WORK_TYPE\" INTEGER NOT NULL ," + // 4: workType
                "\"SHIP_NAME\" TEXT," + // 5: shipName
                "\"TIME_ZONE\" TEXT," + // 6: timeZone
                "\"LOG_DATA\" INTEGER NOT NULL ," + // 7: logData
                "\"Y\" TEXT," + // 8: y
                "\"LOG_INDEX\" INTEGER," + // 9: logIndex
                "\"RECORD_POSITION\" TEXT," + // 10: recordPosition
                "\"RECORD_LIST\" TEXT," + // 11: recordList
                "\"RECORD_STR\" TEXT," + // 12: recordStr
                "\"NET_POSITION\" TEXT," + // 13: netPosition
                "\"NET_TIME_LIST\" TEXT," + // 14: netTimeList
                "\"NET_DATA\" TEXT," + // 15: netData
                "\"DATE\" TEXT," + // 16: date
                "\"XIA_GOU_DATE\" TEXT," + // 17: xiaGouDate
                "\"XIA_GOU_LOCATION\" TEXT," + // 18: xiaGouLocation
                "\"QI_GOU_DATE\" TEXT," + // 19: qiGouDate
                "\"QI_GOU_LOCATION\" TEXT," + // 20: qiGouLocation
                "\"TARGET_FISH\" TEXT," + // 21: targetFish
                "\"WEATHER\" INTEGER NOT NULL ," + // 22: weather
                "\"SEA_TYPE\" INTEGER NOT NULL ," + // 23: seaType
                "\"NET_NUM\" TEXT," + // 24: netNum
                "\"YE_GANG\" TEXT," + // 25: yeGang
                "\"TUO_SU\" TEXT," + // 26: tuoSu
                "\"START_BU\" TEXT," + // 27: startBu
                "\"NET_VER\" TEXT," + // 28: netVer
                "\"NET_HOR\" TEXT," + // 29: netHor
                "\"FISH_DEPTH\" TEXT," + // 30: fishDepth
                "\"FISH_DEGREE\" TEXT," + // 31: fishDegree
                "\"TUO_WANG\" TEXT," + // 32: tuoWang
                "\"FISH_GUI_GE\" TEXT," + // 33: fishGuiGe
                "\"CAN_SEE\" TEXT," + // 34: canSee
                "\"FENG_XIANG\" TEXT," + // 35: fengXiang
                "\"FENG_SU\" TEXT," + // 36: fengSu
                "\"LANG_XIANG\" TEXT," + // 37: langXiang
                "\"LANG_HEIGHT\" TEXT," + // 38: langHeight
                "\"QI_DEGREE\" TEXT," + // 39: qiDegree
                "\"LIU_SU\" TEXT," + // 40: liuSu
                "\"LIUXIANG\" TEXT," + // 41: liuxiang
                "\"BEI_ZHU\" TEXT," + // 42: beiZhu
                "\"STATUS\" TEXT," + // 43: status
                "\"FISH_MSG\" TEXT," + // 44: fishMsg
                "\"FISH_CATCH_VO\" TEXT," + // 45: fishCatchVo
                "\"STANDARD_MAP\" TEXT," + // 46: standardMap
                "\"UNIT_MAP\" TEXT," + // 47: unitMap
                "\"T\" INTEGER NOT NULL ," + // 48: t
                "\"SEND_NUM\" INTEGER NOT NULL );"); // 49: SendNum
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_MACKEREL_ENTITY__id ON MACKEREL_ENTITY" +
                " (\"_id\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent raises an SQL error; with true the
        // call is a no-op. SQLite removes the table's index along with the table, so no separate
        // DROP INDEX is issued.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MACKEREL_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Binds one entity's fields to an insert or update statement through greenDAO's Database
     * abstraction. The overload below does the same for a raw Android SQLiteStatement, and the two
     * must stay identical slot for slot. Slots are 1-based, so a field with ordinal n goes to slot
     * n+1: ShipId, ordinal 2, is bound at slot 3.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MackerelEntity entity) {
        // A statement may be reused for several entities. clearBindings resets every slot to NULL,
        // so a slot skipped below because its field is null is written as NULL instead of keeping
        // the value bound for the previous entity.
        stmt.clearBindings();
 
        // A null Id leaves slot 1 unbound, and therefore NULL, which makes SQLite assign the next
        // id to the INTEGER PRIMARY KEY column on insert. A non-null Id is written exactly as
        // given.
        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
 
        // Every nullable String follows this pattern: it is bound with bindString when present and
        // otherwise left NULL by the earlier clearBindings. An empty string is not null, so it is
        // stored as empty TEXT rather than NULL.
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
 
        String shipId = entity.getShipId();
        if (shipId != null) {
            stmt.bindString(3, shipId);
        }
        // Primitive ints are bound unconditionally with bindLong, widening to 64 bits. There is no
        // null case to skip, which matches the NOT NULL constraint on LOG_TYPE and WORK_TYPE.
        stmt.bindLong(4, entity.getLogType());
        stmt.bindLong(5, entity.getWorkType());
 
        String shipName = entity.getShipName();
        if (shipName != null) {
            stmt.bindString(6, shipName);
        }
 
        String timeZone = entity.getTimeZone();
        if (timeZone != null) {
            stmt.bindString(7, timeZone);
        }
        // logData goes to slot 8 because its ordinal is 7; its long value is passed without
        // conversion.
        stmt.bindLong(8, entity.getLogData());
 
        String y = entity.getY();
        if (y != null) {
            stmt.bindString(9, y);
        }
 
        // logIndex is unboxed only after the null check, so a null Integer never reaches bindLong
        // and cannot throw; its slot stays NULL.
        Integer logIndex = entity.getLogIndex();
        if (logIndex != null) {
            stmt.bindLong(10, logIndex);
        }
 
        String recordPosition = entity.getRecordPosition();
        if (recordPosition != null) {
            stmt.bindString(11, recordPosition);
        }
 
        String recordList = entity.getRecordList();
        if (recordList != null) {
            stmt.bindString(12, recordList);
        }
 
        String recordStr = entity.getRecordStr();
        if (recordStr != null) {
            stmt.bindString(13, recordStr);
        }
 
        String netPosition = entity.getNetPosition();
        if (netPosition != null) {
            stmt.bindString(14, netPosition);
        }
 
        String netTimeList = entity.getNetTimeList();
        if (netTimeList != null) {
            stmt.bindString(15, netTimeList);
        }
 
        String netData = entity.getNetData();
        if (netData != null) {
            stmt.bindString(16, netData);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(17, date);
        }
 
        String xiaGouDate = entity.getXiaGouDate();
        if (xiaGouDate != null) {
            stmt.bindString(18, xiaGouDate);
        }
 
        String xiaGouLocation = entity.getXiaGouLocation();
        if (xiaGouLocation != null) {
            stmt.bindString(19, xiaGouLocation);
        }
 
        String qiGouDate = entity.getQiGouDate();
        if (qiGouDate != null) {
            stmt.bindString(20, qiGouDate);
        }
 
        String qiGouLocation = entity.getQiGouLocation();
        if (qiGouLocation != null) {
            stmt.bindString(21, qiGouLocation);
        }
 
        String targetFish = entity.getTargetFish();
        if (targetFish != null) {
            stmt.bindString(22, targetFish);
        }
        // The slot number, not the position of the line, decides the column. weather, with ordinal
        // 22, lands in slot 23 and seaType, with ordinal 23, in slot 24. Changing either number
        // would put the value into a neighbouring column.
        stmt.bindLong(23, entity.getWeather());
        stmt.bindLong(24, entity.getSeaType());
 
        String netNum = entity.getNetNum();
        if (netNum != null) {
            stmt.bindString(25, netNum);
        }
 
        String yeGang = entity.getYeGang();
        if (yeGang != null) {
            stmt.bindString(26, yeGang);
        }
 
        String tuoSu = entity.getTuoSu();
        if (tuoSu != null) {
            stmt.bindString(27, tuoSu);
        }
 
        String startBu = entity.getStartBu();
        if (startBu != null) {
            stmt.bindString(28, startBu);
        }
 
        String netVer = entity.getNetVer();
        if (netVer != null) {
            stmt.bindString(29, netVer);
        }
 
        String netHor = entity.getNetHor();
        if (netHor != null) {
            stmt.bindString(30, netHor);
        }
 
        String fishDepth = entity.getFishDepth();
        if (fishDepth != null) {
            stmt.bindString(31, fishDepth);
        }
 
        String fishDegree = entity.getFishDegree();
        if (fishDegree != null) {
            stmt.bindString(32, fishDegree);
        }
 
        String tuoWang = entity.getTuoWang();
        if (tuoWang != null) {
            stmt.bindString(33, tuoWang);
        }
 
        String fishGuiGe = entity.getFishGuiGe();
        if (fishGuiGe != null) {
            stmt.bindString(34, fishGuiGe);
        }
 
        String canSee = entity.getCanSee();
        if (canSee != null) {
            stmt.bindString(35, canSee);
        }
 
        String fengXiang = entity.getFengXiang();
        if (fengXiang != null) {
            stmt.bindString(36, fengXiang);
        }
 
        String fengSu = entity.getFengSu();
        if (fengSu != null) {
            stmt.bindString(37, fengSu);
        }
 
        String langXiang = entity.getLangXiang();
        if (langXiang != null) {
            stmt.bindString(38, langXiang);
        }
 
        String langHeight = entity.getLangHeight();
        if (langHeight != null) {
            stmt.bindString(39, langHeight);
        }
 
        String qiDegree = entity.getQiDegree();
        if (qiDegree != null) {
            stmt.bindString(40, qiDegree);
        }
 
        String liuSu = entity.getLiuSu();
        if (liuSu != null) {
            stmt.bindString(41, liuSu);
        }
 
        String liuxiang = entity.getLiuxiang();
        if (liuxiang != null) {
            stmt.bindString(42, liuxiang);
        }
 
        String beiZhu = entity.getBeiZhu();
        if (beiZhu != null) {
            stmt.bindString(43, beiZhu);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(44, status);
        }
 
        String fishMsg = entity.getFishMsg();
        if (fishMsg != null) {
            stmt.bindString(45, fishMsg);
        }
 
        String fishCatchVo = entity.getFishCatchVo();
        if (fishCatchVo != null) {
            stmt.bindString(46, fishCatchVo);
        }
 
        String standardMap = entity.getStandardMap();
        if (standardMap != null) {
            stmt.bindString(47, standardMap);
        }
 
        String unitMap = entity.getUnitMap();
        if (unitMap != null) {
            stmt.bindString(48, unitMap);
        }
        // The boolean is written as 1L for true and 0L for false, the form that readEntity decodes
        // with getShort(...) != 0.
        stmt.bindLong(49, entity.getT() ? 1L: 0L);
        // Slot 50 is the last parameter; the fifty slots correspond one to one with the fifty
        // Properties.
        stmt.bindLong(50, entity.getSendNum());
    }

    /**
     * Uses the same mapping as the DatabaseStatement overload above, written against Android's
     * SQLiteStatement. Any column that is added, removed or moved must be changed in both methods,
     * or rows written through the two statement types would differ.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MackerelEntity entity) {
        // As in the other overload, clearing first keeps a previous entity's values out of slots
        // left unbound for null fields.
        stmt.clearBindings();
 
        // Here too, a null Id leaves slot 1 NULL so SQLite picks the key, and updateKeyAfterInsert
        // later copies that key back onto the entity.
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
        // SQLiteStatement.bindLong takes a long, so the int values widen without loss; a logType
        // of -1 is stored as -1.
        stmt.bindLong(4, entity.getLogType());
        stmt.bindLong(5, entity.getWorkType());
 
        String shipName = entity.getShipName();
        if (shipName != null) {
            stmt.bindString(6, shipName);
        }
 
        String timeZone = entity.getTimeZone();
        if (timeZone != null) {
            stmt.bindString(7, timeZone);
        }
        stmt.bindLong(8, entity.getLogData());
 
        String y = entity.getY();
        if (y != null) {
            stmt.bindString(9, y);
        }
 
        // A non-null logIndex unboxes to int and widens to long for bindLong, keeping its sign.
        Integer logIndex = entity.getLogIndex();
        if (logIndex != null) {
            stmt.bindLong(10, logIndex);
        }
 
        String recordPosition = entity.getRecordPosition();
        if (recordPosition != null) {
            stmt.bindString(11, recordPosition);
        }
 
        String recordList = entity.getRecordList();
        if (recordList != null) {
            stmt.bindString(12, recordList);
        }
 
        String recordStr = entity.getRecordStr();
        if (recordStr != null) {
            stmt.bindString(13, recordStr);
        }
 
        String netPosition = entity.getNetPosition();
        if (netPosition != null) {
            stmt.bindString(14, netPosition);
        }
 
        String netTimeList = entity.getNetTimeList();
        if (netTimeList != null) {
            stmt.bindString(15, netTimeList);
        }
 
        String netData = entity.getNetData();
        if (netData != null) {
            stmt.bindString(16, netData);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(17, date);
        }
 
        String xiaGouDate = entity.getXiaGouDate();
        if (xiaGouDate != null) {
            stmt.bindString(18, xiaGouDate);
        }
 
        String xiaGouLocation = entity.getXiaGouLocation();
        if (xiaGouLocation != null) {
            stmt.bindString(19, xiaGouLocation);
        }
 
        String qiGouDate = entity.getQiGouDate();
        if (qiGouDate != null) {
            stmt.bindString(20, qiGouDate);
        }
 
        String qiGouLocation = entity.getQiGouLocation();
        if (qiGouLocation != null) {
            stmt.bindString(21, qiGouLocation);
        }
 
        String targetFish = entity.getTargetFish();
        if (targetFish != null) {
            stmt.bindString(22, targetFish);
        }
        stmt.bindLong(23, entity.getWeather());
        stmt.bindLong(24, entity.getSeaType());
 
        String netNum = entity.getNetNum();
        if (netNum != null) {
            stmt.bindString(25, netNum);
        }
 
        String yeGang = entity.getYeGang();
        if (yeGang != null) {
            stmt.bindString(26, yeGang);
        }
 
        String tuoSu = entity.getTuoSu();
        if (tuoSu != null) {
            stmt.bindString(27, tuoSu);
        }
 
        String startBu = entity.getStartBu();
        if (startBu != null) {
            stmt.bindString(28, startBu);
        }
 
        String netVer = entity.getNetVer();
        if (netVer != null) {
            stmt.bindString(29, netVer);
        }
 
        String netHor = entity.getNetHor();
        if (netHor != null) {
            stmt.bindString(30, netHor);
        }
 
        String fishDepth = entity.getFishDepth();
        if (fishDepth != null) {
            stmt.bindString(31, fishDepth);
        }
 
        String fishDegree = entity.getFishDegree();
        if (fishDegree != null) {
            stmt.bindString(32, fishDegree);
        }
 
        String tuoWang = entity.getTuoWang();
        if (tuoWang != null) {
            stmt.bindString(33, tuoWang);
        }
 
        String fishGuiGe = entity.getFishGuiGe();
        if (fishGuiGe != null) {
            stmt.bindString(34, fishGuiGe);
        }
 
        String canSee = entity.getCanSee();
        if (canSee != null) {
            stmt.bindString(35, canSee);
        }
 
        String fengXiang = entity.getFengXiang();
        if (fengXiang != null) {
            stmt.bindString(36, fengXiang);
        }
 
        String fengSu = entity.getFengSu();
        if (fengSu != null) {
            stmt.bindString(37, fengSu);
        }
 
        String langXiang = entity.getLangXiang();
        if (langXiang != null) {
            stmt.bindString(38, langXiang);
        }
 
        String langHeight = entity.getLangHeight();
        if (langHeight != null) {
            stmt.bindString(39, langHeight);
        }
 
        String qiDegree = entity.getQiDegree();
        if (qiDegree != null) {
            stmt.bindString(40, qiDegree);
        }
 
        String liuSu = entity.getLiuSu();
        if (liuSu != null) {
            stmt.bindString(41, liuSu);
        }
 
        String liuxiang = entity.getLiuxiang();
        if (liuxiang != null) {
            stmt.bindString(42, liuxiang);
        }
 
        String beiZhu = entity.getBeiZhu();
        if (beiZhu != null) {
            stmt.bindString(43, beiZhu);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(44, status);
        }
 
        String fishMsg = entity.getFishMsg();
        if (fishMsg != null) {
            stmt.bindString(45, fishMsg);
        }
 
        String fishCatchVo = entity.getFishCatchVo();
        if (fishCatchVo != null) {
            stmt.bindString(46, fishCatchVo);
        }
 
        String standardMap = entity.getStandardMap();
        if (standardMap != null) {
            stmt.bindString(47, standardMap);
        }
 
        String unitMap = entity.getUnitMap();
        if (unitMap != null) {
            stmt.bindString(48, unitMap);
        }
        // SQLiteStatement has no boolean binder, so getT() chooses between 1L and 0L.
        stmt.bindLong(49, entity.getT() ? 1L: 0L);
        stmt.bindLong(50, entity.getSendNum());
    }

    /**
     * Reads the primary key from the first column of this entity's block in the cursor. A NULL _id
     * yields null rather than 0, which lets callers tell a missing key from id 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset + 0 matches the offset+n pattern of readEntity; if the entity's columns start at
        // offset 3, the key comes from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MackerelEntity readEntity(Cursor cursor, int offset) {
        // Builds a new entity from one cursor row by passing all fifty values to the
        // MackerelEntity constructor in ordinal order, so the constructor's parameter order must
        // match the Properties list. offset is where this entity's columns begin: with offset 5,
        // uid is read from column 6 and SendNum from column 54. Nullable columns are checked with
        // isNull first so that a NULL becomes null, while NOT NULL columns are read directly.
        MackerelEntity entity = new MackerelEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // shipId
            cursor.getInt(offset + 3), // logType
            cursor.getInt(offset + 4), // workType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // shipName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // timeZone
            cursor.getLong(offset + 7), // logData
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // y
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // logIndex
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // recordPosition
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // recordList
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // recordStr
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // netPosition
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // netTimeList
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // netData
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // date
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // xiaGouDate
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // xiaGouLocation
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // qiGouDate
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // qiGouLocation
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // targetFish
            cursor.getInt(offset + 22), // weather
            cursor.getInt(offset + 23), // seaType
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // netNum
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // yeGang
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // tuoSu
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // startBu
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // netVer
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // netHor
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // fishDepth
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // fishDegree
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // tuoWang
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // fishGuiGe
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // canSee
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // fengXiang
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // fengSu
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // langXiang
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // langHeight
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // qiDegree
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // liuSu
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // liuxiang
            cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42), // beiZhu
            cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43), // status
            cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44), // fishMsg
            cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45), // fishCatchVo
            cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46), // standardMap
            cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47), // unitMap
            cursor.getShort(offset + 48) != 0, // t
            cursor.getInt(offset + 49) // SendNum
        );
        // Each call returns a new object; the overload below fills an existing instance instead.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MackerelEntity entity, int offset) {
        // Overwrites every field of an existing entity from the cursor row, using the same offsets
        // and null handling as the constructing overload. A field whose column is NULL is set to
        // null rather than left at its previous value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setShipId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // logType is read with getInt and no isNull check because its column is NOT NULL.
        entity.setLogType(cursor.getInt(offset + 3));
        entity.setWorkType(cursor.getInt(offset + 4));
        entity.setShipName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTimeZone(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // logData uses getLong to keep the full range that bindLong stored.
        entity.setLogData(cursor.getLong(offset + 7));
        entity.setY(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // A NULL LOG_INDEX sets the field to null; otherwise the int from getInt is boxed to
        // Integer.
        entity.setLogIndex(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setRecordPosition(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setRecordList(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setRecordStr(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setNetPosition(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setNetTimeList(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setNetData(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setDate(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setXiaGouDate(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setXiaGouLocation(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setQiGouDate(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setQiGouLocation(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setTargetFish(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setWeather(cursor.getInt(offset + 22));
        entity.setSeaType(cursor.getInt(offset + 23));
        entity.setNetNum(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setYeGang(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setTuoSu(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setStartBu(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setNetVer(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setNetHor(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setFishDepth(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setFishDegree(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setTuoWang(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setFishGuiGe(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setCanSee(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setFengXiang(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setFengSu(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setLangXiang(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setLangHeight(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setQiDegree(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setLiuSu(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setLiuxiang(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setBeiZhu(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        entity.setStatus(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        entity.setFishMsg(cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44));
        entity.setFishCatchVo(cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45));
        entity.setStandardMap(cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46));
        entity.setUnitMap(cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47));
        // Any nonzero stored value reads as true: 1 gives true, 0 gives false, and a value such as
        // 2 would also give true.
        entity.setT(cursor.getShort(offset + 48) != 0);
        // SendNum is at offset+49, the last column of the entity's block.
        entity.setSendNum(cursor.getInt(offset + 49));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MackerelEntity entity, long rowId) {
        // After an insert, this stores SQLite's new row id on the entity so that later updates and
        // deletes by key reach the same row, and returns the id boxed as the key. For example, if
        // 41 is the largest id the table has ever used, AUTOINCREMENT yields 42, which becomes
        // both entity.getId() and the returned key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MackerelEntity entity) {
        // A null entity yields a null key instead of throwing, and a non-null entity that has no
        // id also yields null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(MackerelEntity entity) {
        // Unlike getKey, this dereferences entity directly, so the argument must be non-null or a
        // NullPointerException follows. An entity whose Id is still null reports no key.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that entities of this DAO may be updated; each row
        // can be addressed by its _id key.
        return true;
    }
    
}
