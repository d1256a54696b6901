/*
 * Maps TunaSeineEntity objects to rows of one SQLite table through greenDAO's AbstractDao, keyed
 * by a Long row id in the "_id" column. Properties fixes each column's ordinal. That ordinal is
 * shared by three places that must stay in step: the column order in createTable, the 1-based bind
 * slots in bindValues (ordinal plus one), and the cursor positions read in readEntity (offset plus
 * ordinal). On writes AbstractDao calls bindValues to fill a prepared statement, then
 * updateKeyAfterInsert to copy the new row id back into the entity. On reads it calls readEntity
 * or readKey with the offset where this table's columns begin in the cursor.
 */
package com.norrofen.hifish.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norrofen.hifish.found.entity.norroFen.TunaSeineEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TUNA_SEINE_ENTITY".
*/
public class TunaSeineEntityDao extends AbstractDao<TunaSeineEntity, Long> {

    /**
     * Table name for the base class and for query building. It must match the quoted name in
     * createTable and dropTable, which repeat it as a literal instead of reading this constant.
     */
    public static final String TABLENAME = "TUNA_SEINE_ENTITY";

    /**
     * Properties of entity TunaSeineEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, entity field name, whether it is the primary
         * key, and the column name. The ordinal is the cursor column index relative to offset and
         * one less than the statement bind index. Inserting or reordering a property therefore
         * means shifting every later index in createTable, both bindValues methods and both
         * readEntity methods. Id is the only property marked as key, mapped to "_id".
         */
        public final static Property Id = new Property(0, Long.class, "Id", true, "_id");
        /**
         * Despite the name, UID has no UNIQUE or NOT NULL constraint in createTable; only "_id"
         * identifies a row to this DAO.
         */
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property ShipId = new Property(2, String.class, "shipId", false, "SHIP_ID");
        public final static Property VoyageNum = new Property(3, String.class, "voyageNum", false, "VOYAGE_NUM");
        public final static Property VoyageId = new Property(4, String.class, "voyageId", false, "VOYAGE_ID");
        /**
         * Primitive int properties like this one get NOT NULL columns and are bound
         * unconditionally, while object-typed properties such as the String ones map to nullable
         * columns.
         */
        public final static Property LogType = new Property(5, int.class, "logType", false, "LOG_TYPE");
        public final static Property WorkType = new Property(6, int.class, "workType", false, "WORK_TYPE");
        public final static Property ShipName = new Property(7, String.class, "shipName", false, "SHIP_NAME");
        public final static Property TimeZone = new Property(8, String.class, "timeZone", false, "TIME_ZONE");
        /**
         * A primitive long, so LOG_DATA is NOT NULL and is written with bindLong on every insert
         * or update.
         */
        public final static Property LogData = new Property(9, long.class, "logData", false, "LOG_DATA");
        public final static Property RecordPosition = new Property(10, String.class, "recordPosition", false, "RECORD_POSITION");
        public final static Property RecordList = new Property(11, String.class, "recordList", false, "RECORD_LIST");
        public final static Property RecordStr = new Property(12, String.class, "recordStr", false, "RECORD_STR");
        public final static Property NetPosition = new Property(13, String.class, "netPosition", false, "NET_POSITION");
        public final static Property NetTimeList = new Property(14, String.class, "netTimeList", false, "NET_TIME_LIST");
        public final static Property NetData = new Property(15, String.class, "netData", false, "NET_DATA");
        public final static Property Y = new Property(16, String.class, "y", false, "Y");
        /**
         * Integer rather than int, so unlike the other whole-number properties LOG_INDEX is
         * nullable: bindValues skips it when null and readEntity maps a NULL column back to null.
         */
        public final static Property LogIndex = new Property(17, Integer.class, "logIndex", false, "LOG_INDEX");
        public final static Property XiaGouDate = new Property(18, String.class, "xiaGouDate", false, "XIA_GOU_DATE");
        public final static Property WeiCatchType = new Property(19, int.class, "weiCatchType", false, "WEI_CATCH_TYPE");
        public final static Property WaterDepth = new Property(20, String.class, "waterDepth", false, "WATER_DEPTH");
        public final static Property WaterDegree = new Property(21, String.class, "waterDegree", false, "WATER_DEGREE");
        public final static Property CanSee = new Property(22, String.class, "canSee", false, "CAN_SEE");
        public final static Property FengXiang = new Property(23, String.class, "fengXiang", false, "FENG_XIANG");
        public final static Property FengSu = new Property(24, String.class, "fengSu", false, "FENG_SU");
        public final static Property LangXiang = new Property(25, String.class, "langXiang", false, "LANG_XIANG");
        public final static Property LangHeight = new Property(26, String.class, "langHeight", false, "LANG_HEIGHT");
        public final static Property QiDegree = new Property(27, String.class, "qiDegree", false, "QI_DEGREE");
        public final static Property LiuSu = new Property(28, String.class, "liuSu", false, "LIU_SU");
        public final static Property Liuxiang = new Property(29, String.class, "liuxiang", false, "LIUXIANG");
        public final static Property BeginZZDate = new Property(30, String.class, "beginZZDate", false, "BEGIN_ZZDATE");
        public final static Property OverZZDate = new Property(31, String.class, "overZZDate", false, "OVER_ZZDATE");
        public final static Property JiaGongAd = new Property(32, String.class, "jiaGongAd", false, "JIA_GONG_AD");
        public final static Property ChuanboNum = new Property(33, String.class, "chuanboNum", false, "CHUANBO_NUM");
        public final static Property JianyuZhuan = new Property(34, String.class, "jianyuZhuan", false, "JIANYU_ZHUAN");
        public final static Property HuangqiZhuan = new Property(35, String.class, "huangqiZhuan", false, "HUANGQI_ZHUAN");
        public final static Property DamuZhuan = new Property(36, String.class, "damuZhuan", false, "DAMU_ZHUAN");
        public final static Property HunheZhuan = new Property(37, String.class, "hunheZhuan", false, "HUNHE_ZHUAN");
        public final static Property ElseZhuan = new Property(38, String.class, "elseZhuan", false, "ELSE_ZHUAN");
        public final static Property NotZhuan = new Property(39, String.class, "notZhuan", false, "NOT_ZHUAN");
        public final static Property Status = new Property(40, String.class, "status", false, "STATUS");
        /**
         * Declared boolean, but the column is INTEGER NOT NULL holding 1 or 0, because SQLite has
         * no boolean column type; the conversions are in bindValues and readEntity.
         */
        public final static Property T = new Property(41, boolean.class, "t", false, "T");
        /**
         * The field name string keeps its capital S, unlike the other field names, so query code
         * referring to this property by name must use "SendNum".
         */
        public final static Property SendNum = new Property(42, int.class, "SendNum", false, "SEND_NUM");
    }


    /**
     * Builds the DAO from a DaoConfig alone, without a DaoSession.
     */
    public TunaSeineEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Builds the DAO from a DaoConfig and also hands the DaoSession to the base class.
     */
    public TunaSeineEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing. With false, an existing table makes
        // the statement fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must equal the Property ordinals, shown in the trailing comments,
        // because readEntity reads by position. "_id" is INTEGER PRIMARY KEY AUTOINCREMENT, so
        // inserting with it unbound lets SQLite pick a new row id that is not reused after
        // deletes. Only the columns of primitive properties carry NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"TUNA_SEINE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: Id
                "\"UID\" TEXT," + // 1: uid
                "\"SHIP_ID\" TEXT," + // 2: shipId
                "\"VOYAGE_NUM\" TEXT," + // 3: voyageNum
                "\"VOYAGE_ID\" TEXT," + // 4: voyageId
                "\"LOG_TYPE\" INTEGER NOT NULL ," + // 5: logType
                "\"WORK_TYPE\" INTEGER NOT NULL ," + // 6: workType
                "\"SHIP_NAME\" TEXT," + // 7: shipName
                "\"TIME_ZONE\" TEXT," + // 8: timeZone
                "\"LOG_DATA\" INTEGER NOT NULL ," + // 9: logData
                "\"RECORD_POSITION\" TEXT," + // 10: recordPosition
                "\"RECORD_LIST\" TEXT," + // 11: recordList
                "\"RECORD_STR\" TEXT," + // 12: recordStr
                "\"NET_POSITION\" TEXT," + // 13: netPosition
                "\"NET_TIME_LIST\" TEXT," + // 14: netTimeList
                "\"NET_DATA\" TEXT," + // 15: netData
                "\"Y\" TEXT," + // 16: y
                "\"LOG_INDEX\" INTEGER," + // 17: logIndex
                "\"XIA_GOU_DATE\" TEXT," + // 18: xiaGouDate
                "\"WEI_CATCH_TYPE\" INTEGER NOT NULL ," + // 19: weiCatchType
                "\"WATER_DEPTH\" TEXT," + // 20: waterDepth
                "\"WATER_DEGREE\" TEXT," + // 21: waterDegree
                "\"CAN_SEE\" TEXT," + // 22: canSee
                "\"FENG_XIANG\" TEXT," + // 23: fengXiang
                "\"FENG_SU\" TEXT," + // 24: fengSu
                "\"LANG_XIANG\" TEXT," + // 25: langXiang
                "\"LANG_HEIGHT\" TEXT," + // 26: langHeight
                "\"QI_DEGREE\" TEXT," + // 27: qiDegree
                "\"LIU_SU\" TEXT," + // 28: liuSu
                "\"LIUXIANG\" TEXT," + // 29: liuxiang
                "\"BEGIN_ZZDATE\" TEXT," + // 30: beginZZDate
                "\"OVER_ZZDATE\" TEXT," + // 31: overZZDate
                "\"JIA_GONG_AD\" TEXT," + // 32: jiaGongAd
                "\"CHUANBO_NUM\" TEXT," + // 33: chuanboNum
                "\"JIANYU_ZHUAN\" TEXT," + // 34: jianyuZhuan
                "\"HUANGQI_ZHUAN\" TEXT," + // 35: huangqiZhuan
                "\"DAMU_ZHUAN\" TEXT," + // 36: damuZhuan
                "\"HUNHE_ZHUAN\" TEXT," + // 37: hunheZhuan
                "\"ELSE_ZHUAN\" TEXT," + // 38: elseZhuan
                "\"NOT_ZHUAN\" TEXT," + // 39: notZhuan
                "\"STATUS\" TEXT," + // 40: status
                "\"T\" INTEGER NOT NULL ," + // 41: t
                "\"SEND_NUM\" INTEGER NOT NULL );"); // 42: SendNum
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true this yields DROP TABLE IF EXISTS, so dropping a missing table is a
        // no-op rather than an error. The name is quoted to match createTable.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TUNA_SEINE_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Fills the insert or update statement from the entity. Each bind index is the property
     * ordinal plus one because SQLite statement parameters are 1-based. The statement's column
     * list comes from the base class; this method only supplies values.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TunaSeineEntity entity) {
        // Clearing first is what makes the null checks below work. A skipped field stays NULL
        // instead of keeping a value bound for an earlier entity on the same statement object.
        stmt.clearBindings();
 
        // A null Id leaves parameter 1 NULL, so on insert SQLite assigns the next row id to "_id".
        // For example, an entity with Id null and uid "a" binds NULL to slot 1 and "a" to slot 2,
        // and updateKeyAfterInsert then copies the new row id back.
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
 
        String voyageNum = entity.getVoyageNum();
        if (voyageNum != null) {
            stmt.bindString(4, voyageNum);
        }
 
        String voyageId = entity.getVoyageId();
        if (voyageId != null) {
            stmt.bindString(5, voyageId);
        }
        // int fields have no null state, so they are bound every time, matching their NOT NULL
        // columns; bindLong widens them to long.
        stmt.bindLong(6, entity.getLogType());
        stmt.bindLong(7, entity.getWorkType());
 
        String shipName = entity.getShipName();
        if (shipName != null) {
            stmt.bindString(8, shipName);
        }
 
        String timeZone = entity.getTimeZone();
        if (timeZone != null) {
            stmt.bindString(9, timeZone);
        }
        // A primitive long bound directly into slot 10, which is ordinal 9 plus one.
        stmt.bindLong(10, entity.getLogData());
 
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
 
        String y = entity.getY();
        if (y != null) {
            stmt.bindString(17, y);
        }
 
        // The only nullable integer column. The Integer is unboxed for bindLong only after the
        // null check, which avoids a NullPointerException and leaves slot 18 NULL.
        Integer logIndex = entity.getLogIndex();
        if (logIndex != null) {
            stmt.bindLong(18, logIndex);
        }
 
        String xiaGouDate = entity.getXiaGouDate();
        if (xiaGouDate != null) {
            stmt.bindString(19, xiaGouDate);
        }
        // Slot 20 for ordinal 19; like the other primitives it is bound without a null check.
        stmt.bindLong(20, entity.getWeiCatchType());
 
        String waterDepth = entity.getWaterDepth();
        if (waterDepth != null) {
            stmt.bindString(21, waterDepth);
        }
 
        String waterDegree = entity.getWaterDegree();
        if (waterDegree != null) {
            stmt.bindString(22, waterDegree);
        }
 
        String canSee = entity.getCanSee();
        if (canSee != null) {
            stmt.bindString(23, canSee);
        }
 
        String fengXiang = entity.getFengXiang();
        if (fengXiang != null) {
            stmt.bindString(24, fengXiang);
        }
 
        String fengSu = entity.getFengSu();
        if (fengSu != null) {
            stmt.bindString(25, fengSu);
        }
 
        String langXiang = entity.getLangXiang();
        if (langXiang != null) {
            stmt.bindString(26, langXiang);
        }
 
        String langHeight = entity.getLangHeight();
        if (langHeight != null) {
            stmt.bindString(27, langHeight);
        }
 
        String qiDegree = entity.getQiDegree();
        if (qiDegree != null) {
            stmt.bindString(28, qiDegree);
        }
 
        String liuSu = entity.getLiuSu();
        if (liuSu != null) {
            stmt.bindString(29, liuSu);
        }
 
        String liuxiang = entity.getLiuxiang();
        if (liuxiang != null) {
            stmt.bindString(30, liuxiang);
        }
 
        String beginZZDate = entity.getBeginZZDate();
        if (beginZZDate != null) {
            stmt.bindString(31, beginZZDate);
        }
 
        String overZZDate = entity.getOverZZDate();
        if (overZZDate != null) {
            stmt.bindString(32, overZZDate);
        }
 
        String jiaGongAd = entity.getJiaGongAd();
        if (jiaGongAd != null) {
            stmt.bindString(33, jiaGongAd);
        }
 
        String chuanboNum = entity.getChuanboNum();
        if (chuanboNum != null) {
            stmt.bindString(34, chuanboNum);
        }
 
        String jianyuZhuan = entity.getJianyuZhuan();
        if (jianyuZhuan != null) {
            stmt.bindString(35, jianyuZhuan);
        }
 
        String huangqiZhuan = entity.getHuangqiZhuan();
        if (huangqiZhuan != null) {
            stmt.bindString(36, huangqiZhuan);
        }
 
        String damuZhuan = entity.getDamuZhuan();
        if (damuZhuan != null) {
            stmt.bindString(37, damuZhuan);
        }
 
        String hunheZhuan = entity.getHunheZhuan();
        if (hunheZhuan != null) {
            stmt.bindString(38, hunheZhuan);
        }
 
        String elseZhuan = entity.getElseZhuan();
        if (elseZhuan != null) {
            stmt.bindString(39, elseZhuan);
        }
 
        String notZhuan = entity.getNotZhuan();
        if (notZhuan != null) {
            stmt.bindString(40, notZhuan);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(41, status);
        }
        // The boolean is written as 1L or 0L. readEntity turns it back with a non-zero test, so
        // true round-trips as 1 and false as 0.
        stmt.bindLong(42, entity.getT() ? 1L: 0L);
        // The last slot is 43, one more than the highest ordinal 42, so all 43 columns of
        // createTable are covered.
        stmt.bindLong(43, entity.getSendNum());
    }

    /**
     * Performs the same binding as the DatabaseStatement overload, but on a raw Android
     * SQLiteStatement. The two must stay identical, slot for slot, since either may be used to
     * write the same entity.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TunaSeineEntity entity) {
        // Same reason as in the other overload: clearing resets every slot to NULL, so skipped
        // null fields do not keep an earlier entity's values.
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
 
        String voyageNum = entity.getVoyageNum();
        if (voyageNum != null) {
            stmt.bindString(4, voyageNum);
        }
 
        String voyageId = entity.getVoyageId();
        if (voyageId != null) {
            stmt.bindString(5, voyageId);
        }
        stmt.bindLong(6, entity.getLogType());
        stmt.bindLong(7, entity.getWorkType());
 
        String shipName = entity.getShipName();
        if (shipName != null) {
            stmt.bindString(8, shipName);
        }
 
        String timeZone = entity.getTimeZone();
        if (timeZone != null) {
            stmt.bindString(9, timeZone);
        }
        stmt.bindLong(10, entity.getLogData());
 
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
 
        String y = entity.getY();
        if (y != null) {
            stmt.bindString(17, y);
        }
 
        Integer logIndex = entity.getLogIndex();
        if (logIndex != null) {
            stmt.bindLong(18, logIndex);
        }
 
        String xiaGouDate = entity.getXiaGouDate();
        if (xiaGouDate != null) {
            stmt.bindString(19, xiaGouDate);
        }
        stmt.bindLong(20, entity.getWeiCatchType());
 
        String waterDepth = entity.getWaterDepth();
        if (waterDepth != null) {
            stmt.bindString(21, waterDepth);
        }
 
        String waterDegree = entity.getWaterDegree();
        if (waterDegree != null) {
            stmt.bindString(22, waterDegree);
        }
 
        String canSee = entity.getCanSee();
        if (canSee != null) {
            stmt.bindString(23, canSee);
        }
 
        String fengXiang = entity.getFengXiang();
        if (fengXiang != null) {
            stmt.bindString(24, fengXiang);
        }
 
        String fengSu = entity.getFengSu();
        if (fengSu != null) {
            stmt.bindString(25, fengSu);
        }
 
        String langXiang = entity.getLangXiang();
        if (langXiang != null) {
            stmt.bindString(26, langXiang);
        }
 
        String langHeight = entity.getLangHeight();
        if (langHeight != null) {
            stmt.bindString(27, langHeight);
        }
 
        String qiDegree = entity.getQiDegree();
        if (qiDegree != null) {
            stmt.bindString(28, qiDegree);
        }
 
        String liuSu = entity.getLiuSu();
        if (liuSu != null) {
            stmt.bindString(29, liuSu);
        }
 
        String liuxiang = entity.getLiuxiang();
        if (liuxiang != null) {
            stmt.bindString(30, liuxiang);
        }
 
        String beginZZDate = entity.getBeginZZDate();
        if (beginZZDate != null) {
            stmt.bindString(31, beginZZDate);
        }
 
        String overZZDate = entity.getOverZZDate();
        if (overZZDate != null) {
            stmt.bindString(32, overZZDate);
        }
 
        String jiaGongAd = entity.getJiaGongAd();
        if (jiaGongAd != null) {
            stmt.bindString(33, jiaGongAd);
        }
 
        String chuanboNum = entity.getChuanboNum();
        if (chuanboNum != null) {
            stmt.bindString(34, chuanboNum);
        }
 
        String jianyuZhuan = entity.getJianyuZhuan();
        if (jianyuZhuan != null) {
            stmt.bindString(35, jianyuZhuan);
        }
 
        String huangqiZhuan = entity.getHuangqiZhuan();
        if (huangqiZhuan != null) {
            stmt.bindString(36, huangqiZhuan);
        }
 
        String damuZhuan = entity.getDamuZhuan();
        if (damuZhuan != null) {
            stmt.bindString(37, damuZhuan);
        }
 
        String hunheZhuan = entity.getHunheZhuan();
        if (hunheZhuan != null) {
            stmt.bindString(38, hunheZhuan);
        }
 
        String elseZhuan = entity.getElseZhuan();
        if (elseZhuan != null) {
            stmt.bindString(39, elseZhuan);
        }
 
        String notZhuan = entity.getNotZhuan();
        if (notZhuan != null) {
            stmt.bindString(40, notZhuan);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(41, status);
        }
        stmt.bindLong(42, entity.getT() ? 1L: 0L);
        stmt.bindLong(43, entity.getSendNum());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, the position of "_id" within this table's columns.
        // A NULL there returns null rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TunaSeineEntity readEntity(Cursor cursor, int offset) {
        // Builds a new entity by passing all 43 columns to the constructor in ordinal order, so
        // the argument order must match both the Properties ordinals and the entity constructor's
        // parameters. offset is where this table's columns start in the cursor: with offset 0 uid
        // is column 1, and with offset 5 it is column 6. Nullable columns are checked with isNull
        // so NULL becomes Java null, while primitive columns are read directly and rely on the NOT
        // NULL constraints from createTable.
        TunaSeineEntity entity = new TunaSeineEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // shipId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // voyageNum
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // voyageId
            cursor.getInt(offset + 5), // logType
            cursor.getInt(offset + 6), // workType
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // shipName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // timeZone
            cursor.getLong(offset + 9), // logData
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // recordPosition
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // recordList
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // recordStr
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // netPosition
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // netTimeList
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // netData
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // y
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // logIndex
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // xiaGouDate
            cursor.getInt(offset + 19), // weiCatchType
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // waterDepth
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // waterDegree
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // canSee
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // fengXiang
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // fengSu
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // langXiang
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // langHeight
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // qiDegree
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // liuSu
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // liuxiang
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // beginZZDate
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // overZZDate
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // jiaGongAd
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // chuanboNum
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // jianyuZhuan
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // huangqiZhuan
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // damuZhuan
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // hunheZhuan
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // elseZhuan
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // notZhuan
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // status
            cursor.getShort(offset + 41) != 0, // t
            cursor.getInt(offset + 42) // SendNum
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TunaSeineEntity entity, int offset) {
        // Refills an existing entity in place instead of creating one, using the same column
        // positions as the constructor-based readEntity. Every field is overwritten, including Id,
        // so no earlier value survives a reload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setShipId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVoyageNum(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setVoyageId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // NOT NULL int columns are read without an isNull check and go straight into the primitive
        // setter.
        entity.setLogType(cursor.getInt(offset + 5));
        entity.setWorkType(cursor.getInt(offset + 6));
        entity.setShipName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTimeZone(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLogData(cursor.getLong(offset + 9));
        entity.setRecordPosition(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setRecordList(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setRecordStr(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setNetPosition(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setNetTimeList(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setNetData(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setY(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        // logIndex keeps its null check because its column allows NULL and its setter takes an
        // Integer, so a NULL column sets null rather than a number.
        entity.setLogIndex(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setXiaGouDate(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setWeiCatchType(cursor.getInt(offset + 19));
        entity.setWaterDepth(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setWaterDegree(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setCanSee(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setFengXiang(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setFengSu(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setLangXiang(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setLangHeight(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setQiDegree(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setLiuSu(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setLiuxiang(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setBeginZZDate(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setOverZZDate(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setJiaGongAd(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setChuanboNum(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setJianyuZhuan(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setHuangqiZhuan(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setDamuZhuan(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setHunheZhuan(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setElseZhuan(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setNotZhuan(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setStatus(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        // Any non-zero stored value reads as true, so the 1 written by bindValues reads back as
        // true and 0 as false.
        entity.setT(cursor.getShort(offset + 41) != 0);
        // The last column is offset plus 42, the highest ordinal, which matches bind slot 43.
        entity.setSendNum(cursor.getInt(offset + 42));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(TunaSeineEntity entity, long rowId) {
        // Called after an insert with the row id SQLite returned. Storing it in the entity gives
        // the object a key, so hasKey becomes true and getKey returns this id for later updates or
        // deletes. The long is boxed into the returned Long.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TunaSeineEntity entity) {
        // A null entity yields a null key here rather than an exception, and an entity whose Id is
        // null also yields null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(TunaSeineEntity entity) {
        // Unlike getKey, this calls entity.getId() directly, so entity must be non-null. The
        // result is true exactly when Id is set, as it is after updateKeyAfterInsert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that rows of this table may be updated, not only
        // inserted and deleted.
        return true;
    }
    
}
