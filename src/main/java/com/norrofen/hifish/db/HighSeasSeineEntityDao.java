/*
 * Maps HighSeasSeineEntity objects to rows of the HIGH_SEAS_SEINE_ENTITY SQLite table through
 * greenDAO's AbstractDao, using a Long id as the key. createTable and dropTable manage the schema.
 * The two bindValues overloads copy an entity's 32 fields into statement parameters for writes,
 * and readKey and the readEntity methods rebuild keys and entities from cursor rows. All of these
 * depend on one column order: Properties ordinal n is statement parameter n+1 and cursor column
 * offset+n. Adding, removing or reordering a column therefore means changing Properties, the
 * CREATE statement, both bindValues and both readEntity methods together. After an insert,
 * updateKeyAfterInsert writes the new row id back into the entity.
 */
package com.norrofen.hifish.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norrofen.hifish.found.entity.norroFen.HighSeasSeineEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "HIGH_SEAS_SEINE_ENTITY".
*/
public class HighSeasSeineEntityDao extends AbstractDao<HighSeasSeineEntity, Long> {

    /**
     * The same table name is written out literally in createTable and dropTable rather than taken
     * from this constant, so renaming the table means editing all three places.
     */
    public static final String TABLENAME = "HIGH_SEAS_SEINE_ENTITY";

    /**
     * Properties of entity HighSeasSeineEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, entity property name, primary-key flag and
         * column name. The ordinal is the shared position: Id at 0 is bound as parameter 1 and
         * read from cursor column offset+0. Only Id is flagged as the primary key, and its column
         * is "_id".
         */
        public final static Property Id = new Property(0, Long.class, "Id", true, "_id");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property ShipId = new Property(2, String.class, "shipId", false, "SHIP_ID");
        /**
         * LogIndex is a boxed Integer, so it can hold null and its column accepts NULL. The
         * properties declared with primitive classes (int, long, boolean) are the ones whose
         * columns are created NOT NULL.
         */
        public final static Property LogIndex = new Property(3, Integer.class, "logIndex", false, "LOG_INDEX");
        public final static Property RecordPosition = new Property(4, String.class, "recordPosition", false, "RECORD_POSITION");
        public final static Property RecordList = new Property(5, String.class, "recordList", false, "RECORD_LIST");
        public final static Property RecordStr = new Property(6, String.class, "recordStr", false, "RECORD_STR");
        public final static Property NetPosition = new Property(7, String.class, "netPosition", false, "NET_POSITION");
        public final static Property NetTimeList = new Property(8, String.class, "netTimeList", false, "NET_TIME_LIST");
        public final static Property NetData = new Property(9, String.class, "netData", false, "NET_DATA");
        /**
         * Ordinals 10, 11, 12, 30 and 31 are the primitive-typed properties. These five are bound
         * unconditionally in bindValues and read without an isNull check in readEntity.
         */
        public final static Property LogType = new Property(10, int.class, "logType", false, "LOG_TYPE");
        public final static Property WorkType = new Property(11, int.class, "workType", false, "WORK_TYPE");
        /**
         * LogData is the only long-typed value property. It is stored in an INTEGER column and
         * read back with getLong, so its full 64-bit range survives a round trip.
         */
        public final static Property LogData = new Property(12, long.class, "logData", false, "LOG_DATA");
        public final static Property XiaGouDate = new Property(13, String.class, "xiaGouDate", false, "XIA_GOU_DATE");
        public final static Property Y = new Property(14, String.class, "y", false, "Y");
        public final static Property ShipName = new Property(15, String.class, "shipName", false, "SHIP_NAME");
        public final static Property TargetFish = new Property(16, String.class, "targetFish", false, "TARGET_FISH");
        public final static Property WaterDepth = new Property(17, String.class, "waterDepth", false, "WATER_DEPTH");
        public final static Property WaterDegree = new Property(18, String.class, "waterDegree", false, "WATER_DEGREE");
        public final static Property CanSee = new Property(19, String.class, "canSee", false, "CAN_SEE");
        public final static Property FengXiang = new Property(20, String.class, "fengXiang", false, "FENG_XIANG");
        public final static Property FengSu = new Property(21, String.class, "fengSu", false, "FENG_SU");
        public final static Property LangXiang = new Property(22, String.class, "langXiang", false, "LANG_XIANG");
        public final static Property LangHeight = new Property(23, String.class, "langHeight", false, "LANG_HEIGHT");
        public final static Property QiDegree = new Property(24, String.class, "qiDegree", false, "QI_DEGREE");
        public final static Property LiuSu = new Property(25, String.class, "liuSu", false, "LIU_SU");
        public final static Property Liuxiang = new Property(26, String.class, "liuxiang", false, "LIUXIANG");
        public final static Property TimeZone = new Property(27, String.class, "timeZone", false, "TIME_ZONE");
        public final static Property Record = new Property(28, String.class, "record", false, "RECORD");
        public final static Property Status = new Property(29, String.class, "status", false, "STATUS");
        /**
         * T is a boolean stored in an INTEGER column as 1 or 0; bindValues writes it and
         * readEntity decodes it.
         */
        public final static Property T = new Property(30, boolean.class, "t", false, "T");
        /**
         * The property name is spelled "SendNum" here, capitalised unlike the others, while its
         * column is SEND_NUM. Its ordinal, 31, is the last one, so it becomes statement parameter
         * 32.
         */
        public final static Property SendNum = new Property(31, int.class, "SendNum", false, "SEND_NUM");
    }


    /**
     * Both constructors pass straight through to AbstractDao; the second one also hands the DAO
     * its DaoSession.
     */
    public HighSeasSeineEntityDao(DaoConfig config) {
        super(config);
    }
    
    public HighSeasSeineEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, the same prefix guards both the table and the index. Calling
        // this on a database that already has them then succeeds instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column clauses follow the Properties ordinals. "_id" is INTEGER PRIMARY KEY
        // AUTOINCREMENT, so SQLite assigns a value when NULL is supplied and does not reuse ids of
        // deleted rows. Only the five primitive-typed columns carry NOT NULL. The unique index
        // created after the table covers the same _id column as the primary key.
        db.execSQL("CREATE TABLE " + constraint + "\"HIGH_SEAS_SEINE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: Id
                "\"UID\" TEXT," + // 1: uid
                "\"SHIP_ID\" TEXT," + // 2: shipId
                "\"LOG_INDEX\" INTEGER," + // 3: logIndex
                "\"RECORD_POSITION\" TEXT," + // 4: recordPosition
                "\"RECORD_LIST\" TEXT," + // 5: recordList
                "\"RECORD_STR\" TEXT," + // 6: recordStr
                "\"NET_POSITION\" TEXT," + // 7: netPosition
                "\"NET_TIME_LIST\" TEXT," + // 8: netTimeList
                "\"NET_DATA\" TEXT," + // 9: netData
                "\"LOG_TYPE\" INTEGER NOT NULL ," + // 10: logType
                "\"WORK_TYPE\" INTEGER NOT NULL ," + // 11: workType
                "\"LOG_DATA\" INTEGER NOT NULL ," + // 12: logData
                "\"XIA_GOU_DATE\" TEXT," + // 13: xiaGouDate
                "\"Y\" TEXT," + // 14: y
                "\"SHIP_NAME\" TEXT," + // 15: shipName
                "\"TARGET_FISH\" TEXT," + // 16: targetFish
                "\"WATER_DEPTH\" TEXT," + // 17: waterDepth
                "\"WATER_DEGREE\" TEXT," + // 18: waterDegree
                "\"CAN_SEE\" TEXT," + // 19: canSee
                "\"FENG_XIANG\" TEXT," + // 20: fengXiang
                "\"FENG_SU\" TEXT," + // 21: fengSu
                "\"LANG_XIANG\" TEXT," + // 22: langXiang
                "\"LANG_HEIGHT\" TEXT," + // 23: langHeight
                "\"QI_DEGREE\" TEXT," + // 24: qiDegree
                "\"LIU_SU\" TEXT," + // 25: liuSu
                "\"LIUXIANG\" TEXT," + // 26: liuxiang
                "\"TIME_ZONE\" TEXT," + // 27: timeZone
                "\"RECORD\" TEXT," + // 28: record
                "\"STATUS\" TEXT," + // 29: status
                "\"T\" INTEGER NOT NULL ," + // 30: t
                "\"SEND_NUM\" INTEGER NOT NULL );"); // 31: SendNum
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_HIGH_SEAS_SEINE_ENTITY__id ON HIGH_SEAS_SEINE_ENTITY" +
                " (\"_id\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is not there is a no-op rather than an error.
        // Either way, every stored row is lost along with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HIGH_SEAS_SEINE_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from the entity. SQLite parameters are 1-based, so each
     * field binds at its ordinal plus one. A nullable field is bound only when non-null; otherwise
     * its parameter stays unbound, which SQLite reads as NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, HighSeasSeineEntity entity) {
        // Clearing first matters when one statement is reused for several entities. Without it, a
        // null field would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        // A null Id leaves parameter 1 as NULL, so on insert SQLite generates the _id. A non-null
        // Id is written as given and must not collide with an existing row.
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
 
        // The Integer is unboxed and widened to a long for binding; for example, logIndex 7 is
        // bound as 7L at parameter 4.
        Integer logIndex = entity.getLogIndex();
        if (logIndex != null) {
            stmt.bindLong(4, logIndex);
        }
 
        String recordPosition = entity.getRecordPosition();
        if (recordPosition != null) {
            stmt.bindString(5, recordPosition);
        }
 
        String recordList = entity.getRecordList();
        if (recordList != null) {
            stmt.bindString(6, recordList);
        }
 
        String recordStr = entity.getRecordStr();
        if (recordStr != null) {
            stmt.bindString(7, recordStr);
        }
 
        String netPosition = entity.getNetPosition();
        if (netPosition != null) {
            stmt.bindString(8, netPosition);
        }
 
        String netTimeList = entity.getNetTimeList();
        if (netTimeList != null) {
            stmt.bindString(9, netTimeList);
        }
 
        String netData = entity.getNetData();
        if (netData != null) {
            stmt.bindString(10, netData);
        }
        // These three primitive fields are always bound. That satisfies the NOT NULL constraints
        // on LOG_TYPE, WORK_TYPE and LOG_DATA.
        stmt.bindLong(11, entity.getLogType());
        stmt.bindLong(12, entity.getWorkType());
        stmt.bindLong(13, entity.getLogData());
 
        String xiaGouDate = entity.getXiaGouDate();
        if (xiaGouDate != null) {
            stmt.bindString(14, xiaGouDate);
        }
 
        String y = entity.getY();
        if (y != null) {
            stmt.bindString(15, y);
        }
 
        String shipName = entity.getShipName();
        if (shipName != null) {
            stmt.bindString(16, shipName);
        }
 
        String targetFish = entity.getTargetFish();
        if (targetFish != null) {
            stmt.bindString(17, targetFish);
        }
 
        String waterDepth = entity.getWaterDepth();
        if (waterDepth != null) {
            stmt.bindString(18, waterDepth);
        }
 
        String waterDegree = entity.getWaterDegree();
        if (waterDegree != null) {
            stmt.bindString(19, waterDegree);
        }
 
        String canSee = entity.getCanSee();
        if (canSee != null) {
            stmt.bindString(20, canSee);
        }
 
        String fengXiang = entity.getFengXiang();
        if (fengXiang != null) {
            stmt.bindString(21, fengXiang);
        }
 
        String fengSu = entity.getFengSu();
        if (fengSu != null) {
            stmt.bindString(22, fengSu);
        }
 
        String langXiang = entity.getLangXiang();
        if (langXiang != null) {
            stmt.bindString(23, langXiang);
        }
 
        String langHeight = entity.getLangHeight();
        if (langHeight != null) {
            stmt.bindString(24, langHeight);
        }
 
        String qiDegree = entity.getQiDegree();
        if (qiDegree != null) {
            stmt.bindString(25, qiDegree);
        }
 
        String liuSu = entity.getLiuSu();
        if (liuSu != null) {
            stmt.bindString(26, liuSu);
        }
 
        String liuxiang = entity.getLiuxiang();
        if (liuxiang != null) {
            stmt.bindString(27, liuxiang);
        }
 
        String timeZone = entity.getTimeZone();
        if (timeZone != null) {
            stmt.bindString(28, timeZone);
        }
 
        String record = entity.getRecord();
        if (record != null) {
            stmt.bindString(29, record);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(30, status);
        }
        // true is bound as 1 and false as 0; readEntity later treats any non-zero value as true.
        stmt.bindLong(31, entity.getT() ? 1L: 0L);
        // This is the highest parameter index, 32, which equals the number of columns in the
        // table.
        stmt.bindLong(32, entity.getSendNum());
    }

    /**
     * Does the same bindings as the DatabaseStatement overload, but on Android's SQLiteStatement.
     * The two bodies must stay identical field for field, or rows written through one statement
     * type would differ from rows written through the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HighSeasSeineEntity entity) {
        // Clears leftover values from any entity previously bound to this statement, for the same
        // reason as in the other overload.
        stmt.clearBindings();
 
        // As in the other overload, a null Id leaves _id to be generated by SQLite on insert.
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
 
        Integer logIndex = entity.getLogIndex();
        if (logIndex != null) {
            stmt.bindLong(4, logIndex);
        }
 
        String recordPosition = entity.getRecordPosition();
        if (recordPosition != null) {
            stmt.bindString(5, recordPosition);
        }
 
        String recordList = entity.getRecordList();
        if (recordList != null) {
            stmt.bindString(6, recordList);
        }
 
        String recordStr = entity.getRecordStr();
        if (recordStr != null) {
            stmt.bindString(7, recordStr);
        }
 
        String netPosition = entity.getNetPosition();
        if (netPosition != null) {
            stmt.bindString(8, netPosition);
        }
 
        String netTimeList = entity.getNetTimeList();
        if (netTimeList != null) {
            stmt.bindString(9, netTimeList);
        }
 
        String netData = entity.getNetData();
        if (netData != null) {
            stmt.bindString(10, netData);
        }
        stmt.bindLong(11, entity.getLogType());
        stmt.bindLong(12, entity.getWorkType());
        stmt.bindLong(13, entity.getLogData());
 
        String xiaGouDate = entity.getXiaGouDate();
        if (xiaGouDate != null) {
            stmt.bindString(14, xiaGouDate);
        }
 
        String y = entity.getY();
        if (y != null) {
            stmt.bindString(15, y);
        }
 
        String shipName = entity.getShipName();
        if (shipName != null) {
            stmt.bindString(16, shipName);
        }
 
        String targetFish = entity.getTargetFish();
        if (targetFish != null) {
            stmt.bindString(17, targetFish);
        }
 
        String waterDepth = entity.getWaterDepth();
        if (waterDepth != null) {
            stmt.bindString(18, waterDepth);
        }
 
        String waterDegree = entity.getWaterDegree();
        if (waterDegree != null) {
            stmt.bindString(19, waterDegree);
        }
 
        String canSee = entity.getCanSee();
        if (canSee != null) {
            stmt.bindString(20, canSee);
        }
 
        String fengXiang = entity.getFengXiang();
        if (fengXiang != null) {
            stmt.bindString(21, fengXiang);
        }
 
        String fengSu = entity.getFengSu();
        if (fengSu != null) {
            stmt.bindString(22, fengSu);
        }
 
        String langXiang = entity.getLangXiang();
        if (langXiang != null) {
            stmt.bindString(23, langXiang);
        }
 
        String langHeight = entity.getLangHeight();
        if (langHeight != null) {
            stmt.bindString(24, langHeight);
        }
 
        String qiDegree = entity.getQiDegree();
        if (qiDegree != null) {
            stmt.bindString(25, qiDegree);
        }
 
        String liuSu = entity.getLiuSu();
        if (liuSu != null) {
            stmt.bindString(26, liuSu);
        }
 
        String liuxiang = entity.getLiuxiang();
        if (liuxiang != null) {
            stmt.bindString(27, liuxiang);
        }
 
        String timeZone = entity.getTimeZone();
        if (timeZone != null) {
            stmt.bindString(28, timeZone);
        }
 
        String record = entity.getRecord();
        if (record != null) {
            stmt.bindString(29, record);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(30, status);
        }
        // Booleans are encoded as 1 or 0 here too, matching the getShort(...) != 0 decoding in
        // readEntity.
        stmt.bindLong(31, entity.getT() ? 1L: 0L);
        stmt.bindLong(32, entity.getSendNum());
    }

    /**
     * Reads only the primary key at the start of this table's columns, without building an entity.
     * It returns null when _id is NULL in the row.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public HighSeasSeineEntity readEntity(Cursor cursor, int offset) {
        // Builds a new entity through its all-arguments constructor, so the arguments must follow
        // that constructor's parameter order as well as the column ordinals. The offset is where
        // this table's columns begin in the cursor row; for example, with offset 5, status comes
        // from column 34. For the boxed Id and logIndex, the isNull check keeps a NULL as null
        // instead of a number. The five NOT NULL columns are read directly, and t is decoded as
        // getShort != 0, so a stored 1 gives true.
        HighSeasSeineEntity entity = new HighSeasSeineEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // shipId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // logIndex
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // recordPosition
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // recordList
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // recordStr
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // netPosition
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // netTimeList
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // netData
            cursor.getInt(offset + 10), // logType
            cursor.getInt(offset + 11), // workType
            cursor.getLong(offset + 12), // logData
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // xiaGouDate
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // y
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // shipName
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // targetFish
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // waterDepth
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // waterDegree
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // canSee
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // fengXiang
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // fengSu
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // langXiang
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // langHeight
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // qiDegree
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // liuSu
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // liuxiang
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // timeZone
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // record
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // status
            cursor.getShort(offset + 30) != 0, // t
            cursor.getInt(offset + 31) // SendNum
        );
        // The new entity is returned as is; any attaching to a session or identity scope is left
        // to the caller.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, HighSeasSeineEntity entity, int offset) {
        // Refreshes an existing entity in place through setters, using the same offsets as the
        // constructor form. Every field is overwritten, so a field whose column is NULL in this
        // row becomes null even if it held a value before.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setShipId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLogIndex(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setRecordPosition(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRecordList(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRecordStr(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setNetPosition(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setNetTimeList(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setNetData(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // No isNull check is needed for these three columns, because the schema declares them NOT
        // NULL.
        entity.setLogType(cursor.getInt(offset + 10));
        entity.setWorkType(cursor.getInt(offset + 11));
        entity.setLogData(cursor.getLong(offset + 12));
        entity.setXiaGouDate(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setY(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setShipName(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setTargetFish(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setWaterDepth(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setWaterDegree(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setCanSee(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setFengXiang(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setFengSu(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setLangXiang(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setLangHeight(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setQiDegree(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setLiuSu(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setLiuxiang(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setTimeZone(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setRecord(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setStatus(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        // Same decoding as in the constructor form: 1 becomes true and 0 becomes false.
        entity.setT(cursor.getShort(offset + 30) != 0);
        // SendNum is the last column, at offset plus 31, so the cursor must expose at least offset
        // plus 32 columns.
        entity.setSendNum(cursor.getInt(offset + 31));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(HighSeasSeineEntity entity, long rowId) {
        // For a table whose _id is INTEGER PRIMARY KEY, SQLite's rowid and _id are the same value.
        // Storing rowId in the entity lets later updates and deletes find the row by key, and the
        // same value is returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(HighSeasSeineEntity entity) {
        // A null entity yields a null key here rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(HighSeasSeineEntity entity) {
        // Returns true once Id is set, whether by the caller or by updateKeyAfterInsert after an
        // insert. Unlike getKey, this method dereferences the entity without a null check.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that entities of this table can be changed with
        // update statements keyed by _id.
        return true;
    }
    
}
