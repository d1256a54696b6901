/*
 * Maps OceangoingEntity objects to rows of the OCEANGOING_ENTITY SQLite table for greenDAO's
 * AbstractDao, which supplies the query, insert, update and delete machinery and calls back into
 * the methods here. createTable and dropTable manage the schema, bindValues writes an entity's 33
 * fields into a prepared statement, readKey and readEntity read them back from a cursor, and
 * getKey, hasKey and updateKeyAfterInsert handle the Long primary key. All of these rely on one
 * fixed column order, given by the ordinals in Properties: ordinal n is column n of the table,
 * bind slot n + 1, and cursor column offset + n. Adding or reordering a field therefore means
 * changing Properties, the CREATE TABLE text, both bindValues methods and both readEntity methods
 * together.
 */
package com.norrofen.hifish.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norrofen.hifish.found.entity.norroFen.OceangoingEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "OCEANGOING_ENTITY". */
public class OceangoingEntityDao extends AbstractDao<OceangoingEntity, Long> {

    /**
     * Table name used in queries; the quoted identifier written into the SQL of createTable and
     * dropTable must stay equal to this value.
     */
    public static final String TABLENAME = "OCEANGOING_ENTITY";

    /**
     * Properties of entity OceangoingEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes ordinal, Java type, field name, primary-key flag and column name;
         * the ordinal must equal the column's position in createTable, so Id at ordinal 0 is read
         * from cursor column offset + 0 and bound to slot 1. Only Id is flagged as primary key,
         * and it maps to the column _id rather than ID.
         */
        public final static Property Id = new Property(0, Long.class, "Id", true, "_id");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property ShipId = new Property(2, String.class, "shipId", false, "SHIP_ID");
        /**
         * Primitive types here (int for LogType, WorkType and SendNum, long for LogData, boolean
         * for T) pair with NOT NULL columns, while String, Long and Integer pair with nullable
         * columns; that pairing decides whether the bind and read code checks for null.
         */
        public final static Property LogType = new Property(3, int.class, "logType", false, "LOG_TYPE");
        public final static Property WorkType = new Property(4, int.class, "workType", false, "WORK_TYPE");
        public final static Property ShipName = new Property(5, String.class, "shipName", false, "SHIP_NAME");
        public final static Property TimeZone = new Property(6, String.class, "timeZone", false, "TIME_ZONE");
        public final static Property LogData = new Property(7, long.class, "logData", false, "LOG_DATA");
        public final static Property RecordPosition = new Property(8, String.class, "recordPosition", false, "RECORD_POSITION");
        public final static Property RecordList = new Property(9, String.class, "recordList", false, "RECORD_LIST");
        public final static Property RecordStr = new Property(10, String.class, "recordStr", false, "RECORD_STR");
        public final static Property NetPosition = new Property(11, String.class, "netPosition", false, "NET_POSITION");
        public final static Property NetTimeList = new Property(12, String.class, "netTimeList", false, "NET_TIME_LIST");
        public final static Property NetData = new Property(13, String.class, "netData", false, "NET_DATA");
        public final static Property Y = new Property(14, String.class, "y", false, "Y");
        /**
         * LogIndex is the only boxed Integer among the non-key fields, so unlike SendNum it can be
         * stored and read back as NULL instead of 0.
         */
        public final static Property LogIndex = new Property(15, Integer.class, "logIndex", false, "LOG_INDEX");
        public final static Property TargetFish = new Property(16, String.class, "targetFish", false, "TARGET_FISH");
        public final static Property XiaGouDate = new Property(17, String.class, "xiaGouDate", false, "XIA_GOU_DATE");
        public final static Property YeGangLong = new Property(18, String.class, "yeGangLong", false, "YE_GANG_LONG");
        public final static Property TuoJieNum = new Property(19, String.class, "tuoJieNum", false, "TUO_JIE_NUM");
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
        public final static Property Status = new Property(30, String.class, "status", false, "STATUS");
        /**
         * Declared boolean but stored in an INTEGER column; the bind code writes 1 or 0 and the
         * read code turns any non-zero value into true.
         */
        public final static Property T = new Property(31, boolean.class, "t", false, "T");
        public final static Property SendNum = new Property(32, int.class, "SendNum", false, "SEND_NUM");
    }

    /**
     * Constructor taking only the DAO configuration, with no session passed on.
     */
    public OceangoingEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Constructor used when the DAO belongs to a DaoSession; both arguments go straight to
     * AbstractDao.
     */
    public OceangoingEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is added to both the table and the index statement, so with ifNotExists
        // true a database that already has them is left as it is; with false, an existing table
        // makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order in this statement is the ordinal order of Properties. _id is INTEGER
        // PRIMARY KEY, so it is the SQLite rowid, and AUTOINCREMENT keeps ids of deleted rows from
        // being handed out again. The columns marked NOT NULL are exactly those whose Java type is
        // primitive.
        db.execSQL("CREATE TABLE " + constraint + "\"OCEANGOING_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: Id
                "\"UID\" TEXT," + // 1: uid
                "\"SHIP_ID\" TEXT," + // 2: shipId
                "\"LOG_TYPE\" INTEGER NOT NULL ," + // 3: logType
                "\"WORK_TYPE\" INTEGER NOT NULL ," + // 4: workType
                "\"SHIP_NAME\" TEXT," + // 5: shipName
                "\"TIME_ZONE\" TEXT," + // 6: timeZone
                "\"LOG_DATA\" INTEGER NOT NULL ," + // 7: logData
                "\"RECORD_POSITION\" TEXT," + // 8: recordPosition
                "\"RECORD_LIST\" TEXT," + // 9: recordList
                "\"RECORD_STR\" TEXT," + // 10: recordStr
                "\"NET_POSITION\" TEXT," + // 11: netPosition
                "\"NET_TIME_LIST\" TEXT," + // 12: netTimeList
                "\"NET_DATA\" TEXT," + // 13: netData
                "\"Y\" TEXT," + // 14: y
                "\"LOG_INDEX\" INTEGER," + // 15: logIndex
                "\"TARGET_FISH\" TEXT," + // 16: targetFish
                "\"XIA_GOU_DATE\" TEXT," + // 17: xiaGouDate
                "\"YE_GANG_LONG\" TEXT," + // 18: yeGangLong
                "\"TUO_JIE_NUM\" TEXT," + // 19: tuoJieNum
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
                "\"STATUS\" TEXT," + // 30: status
                "\"T\" INTEGER NOT NULL ," + // 31: t
                "\"SEND_NUM\" INTEGER NOT NULL );"); // 32: SendNum
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_OCEANGOING_ENTITY__id ON OCEANGOING_ENTITY"
                + " (\"_id\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw; the index
        // created in createTable goes away together with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OCEANGOING_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Fills the statement for greenDAO's insert and update paths, slot n + 1 holding the field of
     * ordinal n: status (ordinal 30) goes to slot 31 and SendNum (ordinal 32) to slot 33.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, OceangoingEntity entity) {
        // Statements are compiled once and reused, and SQLite keeps bindings until cleared; a null
        // field below is simply skipped, so without this call its slot would keep the value bound
        // for the previous entity instead of becoming NULL.
        stmt.clearBindings();
 
        Long Id = entity.getId();
        // A null Id leaves slot 1 as NULL, so on insert SQLite picks the next rowid, which
        // updateKeyAfterInsert then copies back into the entity.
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
        // logType and workType are primitives and are always bound, matching their NOT NULL
        // columns; an entity whose fields were never set stores 0.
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
        // Bound without a null check for the same reason: the getter returns a primitive long and
        // the column is NOT NULL.
        stmt.bindLong(8, entity.getLogData());
 
        String recordPosition = entity.getRecordPosition();
        if (recordPosition != null) {
            stmt.bindString(9, recordPosition);
        }
 
        String recordList = entity.getRecordList();
        if (recordList != null) {
            stmt.bindString(10, recordList);
        }
 
        String recordStr = entity.getRecordStr();
        if (recordStr != null) {
            stmt.bindString(11, recordStr);
        }
 
        String netPosition = entity.getNetPosition();
        if (netPosition != null) {
            stmt.bindString(12, netPosition);
        }
 
        String netTimeList = entity.getNetTimeList();
        if (netTimeList != null) {
            stmt.bindString(13, netTimeList);
        }
 
        String netData = entity.getNetData();
        if (netData != null) {
            stmt.bindString(14, netData);
        }
 
        String y = entity.getY();
        if (y != null) {
            stmt.bindString(15, y);
        }
 
        // The Integer is unboxed only inside the null check, so a null logIndex becomes SQL NULL
        // rather than throwing.
        Integer logIndex = entity.getLogIndex();
        if (logIndex != null) {
            stmt.bindLong(16, logIndex);
        }
 
        String targetFish = entity.getTargetFish();
        if (targetFish != null) {
            stmt.bindString(17, targetFish);
        }
 
        String xiaGouDate = entity.getXiaGouDate();
        if (xiaGouDate != null) {
            stmt.bindString(18, xiaGouDate);
        }
 
        String yeGangLong = entity.getYeGangLong();
        if (yeGangLong != null) {
            stmt.bindString(19, yeGangLong);
        }
 
        String tuoJieNum = entity.getTuoJieNum();
        if (tuoJieNum != null) {
            stmt.bindString(20, tuoJieNum);
        }
 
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
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(31, status);
        }
        // SQLite has no boolean type, so t is stored as 1 for true and 0 for false.
        stmt.bindLong(32, entity.getT() ? 1L: 0L);
        // sendNum is a primitive int and always bound, so slot 33 is never left NULL for its NOT
        // NULL column.
        stmt.bindLong(33, entity.getSendNum());
    }

    /**
     * Same binding as the DatabaseStatement overload but for a raw Android SQLiteStatement; the
     * two must list identical slots and null checks, or the same entity would be stored
     * differently depending on which statement type greenDAO hands in.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, OceangoingEntity entity) {
        // Cleared for the same reason as in the other overload: skipped null fields must end up
        // NULL, not stale from an earlier row.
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
 
        String timeZone = entity.getTimeZone();
        if (timeZone != null) {
            stmt.bindString(7, timeZone);
        }
        stmt.bindLong(8, entity.getLogData());
 
        String recordPosition = entity.getRecordPosition();
        if (recordPosition != null) {
            stmt.bindString(9, recordPosition);
        }
 
        String recordList = entity.getRecordList();
        if (recordList != null) {
            stmt.bindString(10, recordList);
        }
 
        String recordStr = entity.getRecordStr();
        if (recordStr != null) {
            stmt.bindString(11, recordStr);
        }
 
        String netPosition = entity.getNetPosition();
        if (netPosition != null) {
            stmt.bindString(12, netPosition);
        }
 
        String netTimeList = entity.getNetTimeList();
        if (netTimeList != null) {
            stmt.bindString(13, netTimeList);
        }
 
        String netData = entity.getNetData();
        if (netData != null) {
            stmt.bindString(14, netData);
        }
 
        String y = entity.getY();
        if (y != null) {
            stmt.bindString(15, y);
        }
 
        Integer logIndex = entity.getLogIndex();
        if (logIndex != null) {
            stmt.bindLong(16, logIndex);
        }
 
        String targetFish = entity.getTargetFish();
        if (targetFish != null) {
            stmt.bindString(17, targetFish);
        }
 
        String xiaGouDate = entity.getXiaGouDate();
        if (xiaGouDate != null) {
            stmt.bindString(18, xiaGouDate);
        }
 
        String yeGangLong = entity.getYeGangLong();
        if (yeGangLong != null) {
            stmt.bindString(19, yeGangLong);
        }
 
        String tuoJieNum = entity.getTuoJieNum();
        if (tuoJieNum != null) {
            stmt.bindString(20, tuoJieNum);
        }
 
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
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(31, status);
        }
        // Same 1/0 encoding as the other overload, so readEntity's non-zero test gives the same
        // boolean whichever path wrote the row.
        stmt.bindLong(32, entity.getT() ? 1L: 0L);
        stmt.bindLong(33, entity.getSendNum());
    }

    /**
     * Reads only the primary key, from cursor column offset; offset is where this entity's columns
     * start in the row, 0 for a plain query on this table and larger when its columns follow
     * others in a joined result. A NULL _id gives null rather than 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public OceangoingEntity readEntity(Cursor cursor, int offset) {
        // Builds a new entity through its all-fields constructor, reading column offset + ordinal
        // for each argument; with offset 4, for example, shipId comes from column 6 and SendNum
        // from column 36. Nullable columns are tested with isNull first because the cursor getters
        // return primitives and cannot express null; NOT NULL columns are read directly.
        OceangoingEntity entity = new OceangoingEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // shipId
            cursor.getInt(offset + 3), // logType
            cursor.getInt(offset + 4), // workType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // shipName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // timeZone
            cursor.getLong(offset + 7), // logData
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // recordPosition
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // recordList
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // recordStr
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // netPosition
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // netTimeList
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // netData
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // y
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // logIndex
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // targetFish
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // xiaGouDate
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // yeGangLong
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // tuoJieNum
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
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // status
            cursor.getShort(offset + 31) != 0, // t
            cursor.getInt(offset + 32) // SendNum
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, OceangoingEntity entity, int offset) {
        // Overwrites every field of an existing entity from the same columns as the constructing
        // overload, so a reused object also takes on NULLs from the row instead of keeping its old
        // values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setShipId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLogType(cursor.getInt(offset + 3));
        entity.setWorkType(cursor.getInt(offset + 4));
        entity.setShipName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTimeZone(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLogData(cursor.getLong(offset + 7));
        entity.setRecordPosition(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRecordList(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRecordStr(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setNetPosition(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setNetTimeList(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setNetData(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setY(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        // The conditional is typed Integer, so a NULL column passes null to setLogIndex instead of
        // unboxing it.
        entity.setLogIndex(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setTargetFish(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setXiaGouDate(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setYeGangLong(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setTuoJieNum(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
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
        entity.setStatus(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        // Reads t with getShort and treats any non-zero stored value as true, mirroring the 1/0
        // written by bindValues.
        entity.setT(cursor.getShort(offset + 31) != 0);
        entity.setSendNum(cursor.getInt(offset + 32));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(OceangoingEntity entity, long rowId) {
        // Receives the rowid SQLite assigned on insert; since _id is INTEGER PRIMARY KEY the rowid
        // is the _id, so copying it into the entity lets later update or delete calls find the
        // same row. An Id that was already set is replaced by the same number.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(OceangoingEntity entity) {
        // Returns null both for a null entity and for one not yet inserted, so callers cannot tell
        // those two cases apart from the result.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(OceangoingEntity entity) {
        // Unlike getKey this dereferences the entity directly, so it needs a non-null argument;
        // false marks an entity that has not yet been given an id.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Always true for this DAO; the entity is changed through its setters, as the readEntity
        // overload and updateKeyAfterInsert above already do.
        return true;
    }
    
}
