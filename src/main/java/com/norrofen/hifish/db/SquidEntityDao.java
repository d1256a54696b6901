/*
 * Maps SquidEntity objects to and from rows of the SQLite table SQUID_ENTITY through greenDAO's
 * AbstractDao, whose insert, update and query code calls the methods here. The Properties
 * ordinals, the column order in createTable, the 1-based parameter indices in both bindValues
 * overloads and the 0-based cursor offsets in both readEntity methods all describe the same 46
 * columns in the same order, so adding or moving a column means changing all of them together.
 * Writes go through bindValues and reads through readKey and readEntity. After an insert,
 * updateKeyAfterInsert copies the row id SQLite assigned back into the entity.
 */
package com.norrofen.hifish.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norrofen.hifish.found.entity.norroFen.SquidEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "SQUID_ENTITY".
*/
public class SquidEntityDao extends AbstractDao<SquidEntity, Long> {

    /**
     * Table name used by the base class; createTable and dropTable repeat the same literal instead
     * of using this constant, so a rename must change all three places.
     */
    public static final String TABLENAME = "SQUID_ENTITY";

    /**
     * Properties of entity SquidEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property gives its ordinal, Java type, entity property name, whether it is the
         * primary key, and its column name. The ordinal equals the column's position in
         * createTable and the offset readEntity adds to the cursor index. Only Id is the key, and
         * it is stored in the column _id.
         */
        public final static Property Id = new Property(0, Long.class, "Id", true, "_id");
        /**
         * Uid and ShipId are plain nullable TEXT columns; createTable gives them no UNIQUE or NOT
         * NULL constraint, so duplicates and nulls are both accepted.
         */
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property ShipId = new Property(2, String.class, "shipId", false, "SHIP_ID");
        /**
         * Primitive types here (int, long, boolean) pair with NOT NULL columns and are always
         * bound; the boxed Long, Integer and String properties may be null and map to nullable
         * columns.
         */
        public final static Property LogType = new Property(3, int.class, "logType", false, "LOG_TYPE");
        public final static Property WorkType = new Property(4, int.class, "workType", false, "WORK_TYPE");
        public final static Property ShipName = new Property(5, String.class, "shipName", false, "SHIP_NAME");
        public final static Property TimeZone = new Property(6, String.class, "timeZone", false, "TIME_ZONE");
        /**
         * LogData is a primitive long in a NOT NULL INTEGER column, so an entity that never set it
         * is still written, with whatever value the field holds by default.
         */
        public final static Property LogData = new Property(7, long.class, "logData", false, "LOG_DATA");
        public final static Property YuhuoRadioStatus = new Property(8, String.class, "yuhuoRadioStatus", false, "YUHUO_RADIO_STATUS");
        public final static Property TargetFish = new Property(9, String.class, "targetFish", false, "TARGET_FISH");
        public final static Property Y = new Property(10, String.class, "y", false, "Y");
        /**
         * LogIndex is a boxed Integer, so unlike LogType and WorkType its column accepts NULL, and
         * it is bound only when set.
         */
        public final static Property LogIndex = new Property(11, Integer.class, "logIndex", false, "LOG_INDEX");
        public final static Property RecordPosition = new Property(12, String.class, "recordPosition", false, "RECORD_POSITION");
        public final static Property RecordList = new Property(13, String.class, "recordList", false, "RECORD_LIST");
        public final static Property RecordStr = new Property(14, String.class, "recordStr", false, "RECORD_STR");
        public final static Property Date = new Property(15, String.class, "date", false, "DATE");
        public final static Property XiaGouDate = new Property(16, String.class, "xiaGouDate", false, "XIA_GOU_DATE");
        public final static Property XiaGouLocation = new Property(17, String.class, "xiaGouLocation", false, "XIA_GOU_LOCATION");
        public final static Property QiGouDate = new Property(18, String.class, "qiGouDate", false, "QI_GOU_DATE");
        public final static Property QiGouLocation = new Property(19, String.class, "qiGouLocation", false, "QI_GOU_LOCATION");
        public final static Property DiaoJiNum = new Property(20, String.class, "diaoJiNum", false, "DIAO_JI_NUM");
        public final static Property DanDiaoNum = new Property(21, String.class, "danDiaoNum", false, "DAN_DIAO_NUM");
        public final static Property HansDiaoNum = new Property(22, String.class, "hansDiaoNum", false, "HANS_DIAO_NUM");
        public final static Property HansDiaoGouShu = new Property(23, String.class, "hansDiaoGouShu", false, "HANS_DIAO_GOU_SHU");
        public final static Property TouDiaoDepth = new Property(24, String.class, "touDiaoDepth", false, "TOU_DIAO_DEPTH");
        public final static Property LightKongNume = new Property(25, String.class, "lightKongNume", false, "LIGHT_KONG_NUME");
        public final static Property OpenLightNum = new Property(26, String.class, "openLightNum", false, "OPEN_LIGHT_NUM");
        public final static Property WaterDegree = new Property(27, String.class, "waterDegree", false, "WATER_DEGREE");
        public final static Property WaterDepth = new Property(28, String.class, "waterDepth", false, "WATER_DEPTH");
        public final static Property CanSee = new Property(29, String.class, "canSee", false, "CAN_SEE");
        public final static Property FengXiang = new Property(30, String.class, "fengXiang", false, "FENG_XIANG");
        public final static Property FengSu = new Property(31, String.class, "fengSu", false, "FENG_SU");
        public final static Property LangXiang = new Property(32, String.class, "langXiang", false, "LANG_XIANG");
        public final static Property LangHeight = new Property(33, String.class, "langHeight", false, "LANG_HEIGHT");
        public final static Property QiDegree = new Property(34, String.class, "qiDegree", false, "QI_DEGREE");
        public final static Property LiuSuNum = new Property(35, String.class, "liuSuNum", false, "LIU_SU_NUM");
        public final static Property LiuXiangNum = new Property(36, String.class, "liuXiangNum", false, "LIU_XIANG_NUM");
        public final static Property IsUseYty = new Property(37, String.class, "isUseYty", false, "IS_USE_YTY");
        public final static Property BeiZhu = new Property(38, String.class, "beiZhu", false, "BEI_ZHU");
        public final static Property Status = new Property(39, String.class, "status", false, "STATUS");
        public final static Property FishMsg = new Property(40, String.class, "fishMsg", false, "FISH_MSG");
        public final static Property FishCatchVo = new Property(41, String.class, "fishCatchVo", false, "FISH_CATCH_VO");
        public final static Property StandardMap = new Property(42, String.class, "standardMap", false, "STANDARD_MAP");
        public final static Property UnitMap = new Property(43, String.class, "unitMap", false, "UNIT_MAP");
        /**
         * T is a boolean kept in a NOT NULL INTEGER column as 1 or 0.
         */
        public final static Property T = new Property(44, boolean.class, "t", false, "T");
        /**
         * The property name is SendNum with a capital S, unlike the others; queries should refer
         * to it through this constant. Its column is SEND_NUM.
         */
        public final static Property SendNum = new Property(45, int.class, "SendNum", false, "SEND_NUM");
    }


    /**
     * Builds a DAO from the table configuration alone, with no DaoSession.
     */
    public SquidEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Builds a DAO bound to a DaoSession; both values go to the base class.
     */
    public SquidEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement starts CREATE TABLE IF NOT EXISTS "SQUID_ENTITY",
        // so calling it again on an existing table does nothing instead of failing. With false, a
        // second call makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so a row inserted with a NULL id gets a fresh
        // id from SQLite. Columns for primitive fields are NOT NULL and all others accept NULL.
        // The trailing comments give each column's ordinal, which must match Properties.
        db.execSQL("CREATE TABLE " + constraint + "\"SQUID_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: Id
                "\"UID\" TEXT," + // 1: uid
                "\"SHIP_ID\" TEXT," + // 2: shipId
                "\"LOG_TYPE\" INTEGER NOT NULL ," + // 3: logType
                "\"WORK_TYPE\" INTEGER NOT NULL ," + // 4: workType
                "\"SHIP_NAME\" TEXT," + // 5: shipName
                "\"TIME_ZONE\" TEXT," + // 6: timeZone
                "\"LOG_DATA\" INTEGER NOT NULL ," + // 7: logData
                "\"YUHUO_RADIO_STATUS\" TEXT," + // 8: yuhuoRadioStatus
                "\"TARGET_FISH\" TEXT," + // 9: targetFish
                "\"Y\" TEXT," + // 10: y
                "\"LOG_INDEX\" INTEGER," + // 11: logIndex
                "\"RECORD_POSITION\" TEXT," + // 12: recordPosition
                "\"RECORD_LIST\" TEXT," + // 13: recordList
                "\"RECORD_STR\" TEXT," + // 14: recordStr
                "\"DATE\" TEXT," + // 15: date
                "\"XIA_GOU_DATE\" TEXT," + // 16: xiaGouDate
                "\"XIA_GOU_LOCATION\" TEXT," + // 17: xiaGouLocation
                "\"QI_GOU_DATE\" TEXT," + // 18: qiGouDate
                "\"QI_GOU_LOCATION\" TEXT," + // 19: qiGouLocation
                "\"DIAO_JI_NUM\" TEXT," + // 20: diaoJiNum
                "\"DAN_DIAO_NUM\" TEXT," + // 21: danDiaoNum
                "\"HANS_DIAO_NUM\" TEXT," + // 22: hansDiaoNum
                "\"HANS_DIAO_GOU_SHU\" TEXT," + // 23: hansDiaoGouShu
                "\"TOU_DIAO_DEPTH\" TEXT," + // 24: touDiaoDepth
                "\"LIGHT_KONG_NUME\" TEXT," + // 25: lightKongNume
                "\"OPEN_LIGHT_NUM\" TEXT," + // 26: openLightNum
                "\"WATER_DEGREE\" TEXT," + // 27: waterDegree
                "\"WATER_DEPTH\" TEXT," + // 28: waterDepth
                "\"CAN_SEE\" TEXT," + // 29: canSee
                "\"FENG_XIANG\" TEXT," + // 30: fengXiang
                "\"FENG_SU\" TEXT," + // 31: fengSu
                "\"LANG_XIANG\" TEXT," + // 32: langXiang
                "\"LANG_HEIGHT\" TEXT," + // 33: langHeight
                "\"QI_DEGREE\" TEXT," + // 34: qiDegree
                "\"LIU_SU_NUM\" TEXT," + // 35: liuSuNum
                "\"LIU_XIANG_NUM\" TEXT," + // 36: liuXiangNum
                "\"IS_USE_YTY\" TEXT," + // 37: isUseYty
                "\"BEI_ZHU\" TEXT," + // 38: beiZhu
                "\"STATUS\" TEXT," + // 39: status
                "\"FISH_MSG\" TEXT," + // 40: fishMsg
                "\"FISH_CATCH_VO\" TEXT," + // 41: fishCatchVo
                "\"STANDARD_MAP\" TEXT," + // 42: standardMap
                "\"UNIT_MAP\" TEXT," + // 43: unitMap
                "\"T\" INTEGER NOT NULL ," + // 44: t
                "\"SEND_NUM\" INTEGER NOT NULL );"); // 45: SendNum
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // For example, dropTable(db, true) runs DROP TABLE IF EXISTS "SQUID_ENTITY", which
        // succeeds when the table is absent; with false, a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SQUID_ENTITY\"";
        // Either form removes every stored row along with the table.
        db.execSQL(sql);
    }

    /**
     * Fills a prepared insert or update statement through greenDAO's Database wrapper. Each
     * parameter index is the property ordinal plus one, so Id binds at 1, LogData at 8 and SendNum
     * at 46.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SquidEntity entity) {
        // Clearing first sets every parameter to NULL, so a null field skipped below is written as
        // NULL instead of keeping the value bound for the previous entity when the statement is
        // reused.
        stmt.clearBindings();
 
        Long Id = entity.getId();
        // A null Id leaves parameter 1 as NULL, which lets the AUTOINCREMENT column assign the id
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
        // logType and workType are primitive ints, so they cannot be null and are bound without a
        // check, which satisfies their NOT NULL columns.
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
        // logData is a primitive long and is always bound at index 8.
        stmt.bindLong(8, entity.getLogData());
 
        String yuhuoRadioStatus = entity.getYuhuoRadioStatus();
        if (yuhuoRadioStatus != null) {
            stmt.bindString(9, yuhuoRadioStatus);
        }
 
        String targetFish = entity.getTargetFish();
        if (targetFish != null) {
            stmt.bindString(10, targetFish);
        }
 
        String y = entity.getY();
        if (y != null) {
            stmt.bindString(11, y);
        }
 
        Integer logIndex = entity.getLogIndex();
        // The Integer is unboxed and widened to long for bindLong; a null index stays NULL at
        // parameter 12.
        if (logIndex != null) {
            stmt.bindLong(12, logIndex);
        }
 
        String recordPosition = entity.getRecordPosition();
        if (recordPosition != null) {
            stmt.bindString(13, recordPosition);
        }
 
        String recordList = entity.getRecordList();
        if (recordList != null) {
            stmt.bindString(14, recordList);
        }
 
        String recordStr = entity.getRecordStr();
        if (recordStr != null) {
            stmt.bindString(15, recordStr);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(16, date);
        }
 
        String xiaGouDate = entity.getXiaGouDate();
        if (xiaGouDate != null) {
            stmt.bindString(17, xiaGouDate);
        }
 
        String xiaGouLocation = entity.getXiaGouLocation();
        if (xiaGouLocation != null) {
            stmt.bindString(18, xiaGouLocation);
        }
 
        String qiGouDate = entity.getQiGouDate();
        if (qiGouDate != null) {
            stmt.bindString(19, qiGouDate);
        }
 
        String qiGouLocation = entity.getQiGouLocation();
        if (qiGouLocation != null) {
            stmt.bindString(20, qiGouLocation);
        }
 
        String diaoJiNum = entity.getDiaoJiNum();
        if (diaoJiNum != null) {
            stmt.bindString(21, diaoJiNum);
        }
 
        String danDiaoNum = entity.getDanDiaoNum();
        if (danDiaoNum != null) {
            stmt.bindString(22, danDiaoNum);
        }
 
        String hansDiaoNum = entity.getHansDiaoNum();
        if (hansDiaoNum != null) {
            stmt.bindString(23, hansDiaoNum);
        }
 
        String hansDiaoGouShu = entity.getHansDiaoGouShu();
        if (hansDiaoGouShu != null) {
            stmt.bindString(24, hansDiaoGouShu);
        }
 
        String touDiaoDepth = entity.getTouDiaoDepth();
        if (touDiaoDepth != null) {
            stmt.bindString(25, touDiaoDepth);
        }
 
        String lightKongNume = entity.getLightKongNume();
        if (lightKongNume != null) {
            stmt.bindString(26, lightKongNume);
        }
 
        String openLightNum = entity.getOpenLightNum();
        if (openLightNum != null) {
            stmt.bindString(27, openLightNum);
        }
 
        String waterDegree = entity.getWaterDegree();
        if (waterDegree != null) {
            stmt.bindString(28, waterDegree);
        }
 
        String waterDepth = entity.getWaterDepth();
        if (waterDepth != null) {
            stmt.bindString(29, waterDepth);
        }
 
        String canSee = entity.getCanSee();
        if (canSee != null) {
            stmt.bindString(30, canSee);
        }
 
        String fengXiang = entity.getFengXiang();
        if (fengXiang != null) {
            stmt.bindString(31, fengXiang);
        }
 
        String fengSu = entity.getFengSu();
        if (fengSu != null) {
            stmt.bindString(32, fengSu);
        }
 
        String langXiang = entity.getLangXiang();
        if (langXiang != null) {
            stmt.bindString(33, langXiang);
        }
 
        String langHeight = entity.getLangHeight();
        if (langHeight != null) {
            stmt.bindString(34, langHeight);
        }
 
        String qiDegree = entity.getQiDegree();
        if (qiDegree != null) {
            stmt.bindString(35, qiDegree);
        }
 
        String liuSuNum = entity.getLiuSuNum();
        if (liuSuNum != null) {
            stmt.bindString(36, liuSuNum);
        }
 
        String liuXiangNum = entity.getLiuXiangNum();
        if (liuXiangNum != null) {
            stmt.bindString(37, liuXiangNum);
        }
 
        String isUseYty = entity.getIsUseYty();
        if (isUseYty != null) {
            stmt.bindString(38, isUseYty);
        }
 
        String beiZhu = entity.getBeiZhu();
        if (beiZhu != null) {
            stmt.bindString(39, beiZhu);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(40, status);
        }
 
        String fishMsg = entity.getFishMsg();
        if (fishMsg != null) {
            stmt.bindString(41, fishMsg);
        }
 
        String fishCatchVo = entity.getFishCatchVo();
        if (fishCatchVo != null) {
            stmt.bindString(42, fishCatchVo);
        }
 
        String standardMap = entity.getStandardMap();
        if (standardMap != null) {
            stmt.bindString(43, standardMap);
        }
 
        String unitMap = entity.getUnitMap();
        if (unitMap != null) {
            stmt.bindString(44, unitMap);
        }
        // The boolean is stored as 1 for true and 0 for false, the form readEntity decodes with
        // getShort != 0.
        stmt.bindLong(45, entity.getT() ? 1L: 0L);
        // SendNum fills the last of the 46 parameters; a column added to the table would need a
        // 47th binding here and in the other overload.
        stmt.bindLong(46, entity.getSendNum());
    }

    /**
     * Does the same binding on Android's SQLiteStatement directly. The two overloads must keep
     * identical indices and null handling, or rows written through one path would read back
     * differently from rows written through the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SquidEntity entity) {
        // Needed for the same reason as in the other overload, because a reused statement
        // otherwise keeps earlier bindings.
        stmt.clearBindings();
 
        Long Id = entity.getId();
        // If no Id is set, parameter 1 stays NULL from clearBindings and SQLite picks the key.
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
        // The primitive int getters cannot return null, so these two bind directly.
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
 
        String yuhuoRadioStatus = entity.getYuhuoRadioStatus();
        if (yuhuoRadioStatus != null) {
            stmt.bindString(9, yuhuoRadioStatus);
        }
 
        String targetFish = entity.getTargetFish();
        if (targetFish != null) {
            stmt.bindString(10, targetFish);
        }
 
        String y = entity.getY();
        if (y != null) {
            stmt.bindString(11, y);
        }
 
        // A null logIndex leaves parameter 12 as NULL; otherwise the int is widened to long.
        Integer logIndex = entity.getLogIndex();
        if (logIndex != null) {
            stmt.bindLong(12, logIndex);
        }
 
        String recordPosition = entity.getRecordPosition();
        if (recordPosition != null) {
            stmt.bindString(13, recordPosition);
        }
 
        String recordList = entity.getRecordList();
        if (recordList != null) {
            stmt.bindString(14, recordList);
        }
 
        String recordStr = entity.getRecordStr();
        if (recordStr != null) {
            stmt.bindString(15, recordStr);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(16, date);
        }
 
        String xiaGouDate = entity.getXiaGouDate();
        if (xiaGouDate != null) {
            stmt.bindString(17, xiaGouDate);
        }
 
        String xiaGouLocation = entity.getXiaGouLocation();
        if (xiaGouLocation != null) {
            stmt.bindString(18, xiaGouLocation);
        }
 
        String qiGouDate = entity.getQiGouDate();
        if (qiGouDate != null) {
            stmt.bindString(19, qiGouDate);
        }
 
        String qiGouLocation = entity.getQiGouLocation();
        if (qiGouLocation != null) {
            stmt.bindString(20, qiGouLocation);
        }
 
        String diaoJiNum = entity.getDiaoJiNum();
        if (diaoJiNum != null) {
            stmt.bindString(21, diaoJiNum);
        }
 
        String danDiaoNum = entity.getDanDiaoNum();
        if (danDiaoNum != null) {
            stmt.bindString(22, danDiaoNum);
        }
 
        String hansDiaoNum = entity.getHansDiaoNum();
        if (hansDiaoNum != null) {
            stmt.bindString(23, hansDiaoNum);
        }
 
        String hansDiaoGouShu = entity.getHansDiaoGouShu();
        if (hansDiaoGouShu != null) {
            stmt.bindString(24, hansDiaoGouShu);
        }
 
        String touDiaoDepth = entity.getTouDiaoDepth();
        if (touDiaoDepth != null) {
            stmt.bindString(25, touDiaoDepth);
        }
 
        String lightKongNume = entity.getLightKongNume();
        if (lightKongNume != null) {
            stmt.bindString(26, lightKongNume);
        }
 
        String openLightNum = entity.getOpenLightNum();
        if (openLightNum != null) {
            stmt.bindString(27, openLightNum);
        }
 
        String waterDegree = entity.getWaterDegree();
        if (waterDegree != null) {
            stmt.bindString(28, waterDegree);
        }
 
        String waterDepth = entity.getWaterDepth();
        if (waterDepth != null) {
            stmt.bindString(29, waterDepth);
        }
 
        String canSee = entity.getCanSee();
        if (canSee != null) {
            stmt.bindString(30, canSee);
        }
 
        String fengXiang = entity.getFengXiang();
        if (fengXiang != null) {
            stmt.bindString(31, fengXiang);
        }
 
        String fengSu = entity.getFengSu();
        if (fengSu != null) {
            stmt.bindString(32, fengSu);
        }
 
        String langXiang = entity.getLangXiang();
        if (langXiang != null) {
            stmt.bindString(33, langXiang);
        }
 
        String langHeight = entity.getLangHeight();
        if (langHeight != null) {
            stmt.bindString(34, langHeight);
        }
 
        String qiDegree = entity.getQiDegree();
        if (qiDegree != null) {
            stmt.bindString(35, qiDegree);
        }
 
        String liuSuNum = entity.getLiuSuNum();
        if (liuSuNum != null) {
            stmt.bindString(36, liuSuNum);
        }
 
        String liuXiangNum = entity.getLiuXiangNum();
        if (liuXiangNum != null) {
            stmt.bindString(37, liuXiangNum);
        }
 
        String isUseYty = entity.getIsUseYty();
        if (isUseYty != null) {
            stmt.bindString(38, isUseYty);
        }
 
        String beiZhu = entity.getBeiZhu();
        if (beiZhu != null) {
            stmt.bindString(39, beiZhu);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(40, status);
        }
 
        String fishMsg = entity.getFishMsg();
        if (fishMsg != null) {
            stmt.bindString(41, fishMsg);
        }
 
        String fishCatchVo = entity.getFishCatchVo();
        if (fishCatchVo != null) {
            stmt.bindString(42, fishCatchVo);
        }
 
        String standardMap = entity.getStandardMap();
        if (standardMap != null) {
            stmt.bindString(43, standardMap);
        }
 
        String unitMap = entity.getUnitMap();
        if (unitMap != null) {
            stmt.bindString(44, unitMap);
        }
        // Index 45 receives T as 1L or 0L, matching the decoding in readEntity.
        stmt.bindLong(45, entity.getT() ? 1L: 0L);
        stmt.bindLong(46, entity.getSendNum());
    }

    /**
     * Reads just the primary key of a row so the base class can identify an entity without
     * decoding all 46 columns; offset has the same meaning as in readEntity.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // isNull is checked first, so a NULL _id gives null instead of whatever getLong returns
        // for a NULL value.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from one cursor row. offset is the index of this entity's first column:
     * with offset 0, Id is read from column 0 and SendNum from 45; with offset 10 they come from
     * 10 and 55.
     */
    @Override
    public SquidEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow the SquidEntity constructor's parameter order, which must match the
        // column order. Object fields turn SQL NULL into null; the primitive fields logType,
        // workType, logData, t and SendNum are read without a null check because their columns are
        // NOT NULL.
        SquidEntity entity = new SquidEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // shipId
            cursor.getInt(offset + 3), // logType
            cursor.getInt(offset + 4), // workType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // shipName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // timeZone
            cursor.getLong(offset + 7), // logData
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // yuhuoRadioStatus
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // targetFish
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // y
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // logIndex
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // recordPosition
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // recordList
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // recordStr
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // date
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // xiaGouDate
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // xiaGouLocation
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // qiGouDate
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // qiGouLocation
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // diaoJiNum
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // danDiaoNum
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // hansDiaoNum
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // hansDiaoGouShu
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // touDiaoDepth
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // lightKongNume
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // openLightNum
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // waterDegree
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // waterDepth
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // canSee
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // fengXiang
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // fengSu
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // langXiang
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // langHeight
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // qiDegree
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // liuSuNum
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // liuXiangNum
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // isUseYty
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // beiZhu
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // status
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // fishMsg
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // fishCatchVo
            cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42), // standardMap
            cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43), // unitMap
            cursor.getShort(offset + 44) != 0, // t
            cursor.getInt(offset + 45) // SendNum
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the row instead of creating a new one. It
     * uses the same offsets and null rules as the constructor-based readEntity, so the two must
     * change together.
     */
    @Override
    public void readEntity(Cursor cursor, SquidEntity entity, int offset) {
        // Id is assigned even when the column is NULL, so a reused instance cannot keep a stale
        // key from an earlier row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setShipId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLogType(cursor.getInt(offset + 3));
        entity.setWorkType(cursor.getInt(offset + 4));
        entity.setShipName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTimeZone(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLogData(cursor.getLong(offset + 7));
        entity.setYuhuoRadioStatus(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTargetFish(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setY(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        // isNull is checked before getInt so that a NULL logIndex becomes null rather than a
        // number.
        entity.setLogIndex(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setRecordPosition(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setRecordList(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setRecordStr(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setDate(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setXiaGouDate(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setXiaGouLocation(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setQiGouDate(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setQiGouLocation(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setDiaoJiNum(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setDanDiaoNum(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setHansDiaoNum(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setHansDiaoGouShu(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setTouDiaoDepth(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setLightKongNume(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setOpenLightNum(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setWaterDegree(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setWaterDepth(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setCanSee(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setFengXiang(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setFengSu(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setLangXiang(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setLangHeight(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setQiDegree(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setLiuSuNum(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setLiuXiangNum(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setIsUseYty(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setBeiZhu(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setStatus(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setFishMsg(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setFishCatchVo(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setStandardMap(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        entity.setUnitMap(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        // Any nonzero stored value reads as true; bindValues itself writes only 1 or 0.
        entity.setT(cursor.getShort(offset + 44) != 0);
        // SendNum is the last column, at offset + 45.
        entity.setSendNum(cursor.getInt(offset + 45));
     }
    
    /**
     * Runs after an insert with the row id SQLite returned. Because _id is an INTEGER PRIMARY KEY,
     * that row id is the key value itself: an entity inserted with a null Id that received row id
     * 42 ends up with Id 42.
     */
    @Override
    protected final Long updateKeyAfterInsert(SquidEntity entity, long rowId) {
        // Writing the id into the entity lets a later update or delete of the same object find its
        // row.
        entity.setId(rowId);
        // The long is boxed and returned as the entity's key.
        return rowId;
    }
    
    @Override
    public Long getKey(SquidEntity entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            // A non-null entity that was never inserted also gives null here, because its Id is
            // still unset.
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * True only once an Id is set, for example by updateKeyAfterInsert or readEntity. Unlike
     * getKey, it calls entity.getId() directly, so it expects a non-null argument.
     */
    @Override    
    public boolean hasKey(SquidEntity entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true marks SquidEntity instances as mutable. This fits updateKeyAfterInsert and
     * the in-place readEntity, both of which write into an existing object.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
