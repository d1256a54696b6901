/*
 * Maps ConversationEntity objects to rows of one SQLite table through greenDAO's AbstractDao,
 * which drives every load, insert and update by calling the methods here. On writes, bindValues
 * fills statement slots 1 to 13 from the entity's getters. On reads, readKey and the two
 * readEntity methods pull the same thirteen columns back, starting at an offset the caller
 * supplies. The numeric _id is the only key: it may be null before the first insert, SQLite
 * assigns it, and updateKeyAfterInsert copies it back into the entity. Three primitive fields are
 * kept in NOT NULL integer columns, with booleans stored as 1 or 0.
 */
package com.norrofen.hifish.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norrofen.hifish.contacts.entity.ConversationEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CONVERSATION_ENTITY" (entity ConversationEntity).
 * Conversation list (private chats and groups) of the user mineId.
 * <p>Column order is fixed in four places that must agree: the Properties ordinals, the CREATE
 * TABLE list, the bind indexes in both bindValues overloads (ordinal + 1) and the cursor offsets
 * in both readEntity methods (offset + ordinal).
 */
public class ConversationEntityDao extends AbstractDao<ConversationEntity, Long> {

    /**
     * Must match the table name spelled out literally in createTable and dropTable, which do not
     * use this constant, so a rename has to change all three places.
     */
    public static final String TABLENAME = "CONVERSATION_ENTITY";

    /**
     * Properties of entity ConversationEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag make _id the column that readKey, getKey and hasKey
         * work with; the Long type lets an unsaved entity carry null.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MineId = new Property(1, String.class, "mineId", false, "MINE_ID");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property OtherId = new Property(3, String.class, "otherId", false, "OTHER_ID");
        public final static Property OtherHeadPic = new Property(4, String.class, "otherHeadPic", false, "OTHER_HEAD_PIC");
        public final static Property OtherNickName = new Property(5, String.class, "otherNickName", false, "OTHER_NICK_NAME");
        public final static Property LastChatTime = new Property(6, String.class, "lastChatTime", false, "LAST_CHAT_TIME");
        public final static Property ConversationId = new Property(7, String.class, "ConversationId", false, "CONVERSATION_ID");
        /**
         * Primitive boolean, so it never holds null; it is stored as INTEGER NOT NULL and travels
         * as 1 or 0.
         */
        public final static Property IsHasNewMsg = new Property(8, boolean.class, "isHasNewMsg", false, "IS_HAS_NEW_MSG");
        public final static Property MsgNum = new Property(9, int.class, "msgNum", false, "MSG_NUM");
        public final static Property LastSpeak = new Property(10, String.class, "lastSpeak", false, "LAST_SPEAK");
        /**
         * Unlike isClose and isHasNewMsg, this flag is a String: it is stored as TEXT and returned
         * exactly as written, with no boolean conversion.
         */
        public final static Property IsFixTop = new Property(11, String.class, "isFixTop", false, "IS_FIX_TOP");
        public final static Property IsClose = new Property(12, boolean.class, "isClose", false, "IS_CLOSE");
    }


    public ConversationEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The DaoSession passed here is kept by the base class, so entities loaded through this DAO
     * belong to that session.
     */
    public ConversationEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false this is a plain CREATE TABLE, which fails if the table already
        // exists; the open helper's onCreate passes false because it only runs for a fresh
        // database.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CONVERSATION_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MINE_ID\" TEXT," + // 1: mineId
                "\"TYPE\" TEXT," + // 2: type
                "\"OTHER_ID\" TEXT," + // 3: otherId
                "\"OTHER_HEAD_PIC\" TEXT," + // 4: otherHeadPic
                "\"OTHER_NICK_NAME\" TEXT," + // 5: otherNickName
                "\"LAST_CHAT_TIME\" TEXT," + // 6: lastChatTime
                "\"CONVERSATION_ID\" TEXT," + // 7: ConversationId
                "\"IS_HAS_NEW_MSG\" INTEGER NOT NULL ," + // 8: isHasNewMsg
                "\"MSG_NUM\" INTEGER NOT NULL ," + // 9: msgNum
                "\"LAST_SPEAK\" TEXT," + // 10: lastSpeak
                "\"IS_FIX_TOP\" TEXT," + // 11: isFixTop
                "\"IS_CLOSE\" INTEGER NOT NULL );"); // 12: isClose
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONVERSATION_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ConversationEntity entity) {
        // The statement is reused, and a null field skips its bind, so without clearing, the
        // previous entity's value would stay in that slot instead of becoming NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves slot 1 unbound, so SQLite assigns the next AUTOINCREMENT value; a
            // non-null id is written as that exact key.
            stmt.bindLong(1, id);
        }

        String mineId = entity.getMineId();
        if (mineId != null) {
            stmt.bindString(2, mineId);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }

        String otherId = entity.getOtherId();
        if (otherId != null) {
            stmt.bindString(4, otherId);
        }

        String otherHeadPic = entity.getOtherHeadPic();
        if (otherHeadPic != null) {
            stmt.bindString(5, otherHeadPic);
        }

        String otherNickName = entity.getOtherNickName();
        if (otherNickName != null) {
            stmt.bindString(6, otherNickName);
        }

        String lastChatTime = entity.getLastChatTime();
        if (lastChatTime != null) {
            stmt.bindString(7, lastChatTime);
        }

        String ConversationId = entity.getConversationId();
        if (ConversationId != null) {
            stmt.bindString(8, ConversationId);
        }
        // An entity with isHasNewMsg true and msgNum 3 binds 1 at slot 9 and 3 at slot 10; these
        // two slots and slot 13 are always bound because their columns are NOT NULL.
        stmt.bindLong(9, entity.getIsHasNewMsg() ? 1L: 0L);
        stmt.bindLong(10, entity.getMsgNum());

        String lastSpeak = entity.getLastSpeak();
        if (lastSpeak != null) {
            stmt.bindString(11, lastSpeak);
        }

        String isFixTop = entity.getIsFixTop();
        if (isFixTop != null) {
            stmt.bindString(12, isFixTop);
        }
        // Slot 13 is ordinal 12 plus one and is the last slot; the statement must have exactly
        // these thirteen placeholders, in Properties order.
        stmt.bindLong(13, entity.getIsClose() ? 1L: 0L);
    }

    /**
     * Binds exactly the same indexes and values as the DatabaseStatement overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ConversationEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String mineId = entity.getMineId();
        if (mineId != null) {
            stmt.bindString(2, mineId);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }

        String otherId = entity.getOtherId();
        if (otherId != null) {
            stmt.bindString(4, otherId);
        }

        String otherHeadPic = entity.getOtherHeadPic();
        if (otherHeadPic != null) {
            stmt.bindString(5, otherHeadPic);
        }

        String otherNickName = entity.getOtherNickName();
        if (otherNickName != null) {
            stmt.bindString(6, otherNickName);
        }

        String lastChatTime = entity.getLastChatTime();
        if (lastChatTime != null) {
            stmt.bindString(7, lastChatTime);
        }

        String ConversationId = entity.getConversationId();
        if (ConversationId != null) {
            stmt.bindString(8, ConversationId);
        }
        stmt.bindLong(9, entity.getIsHasNewMsg() ? 1L: 0L);
        stmt.bindLong(10, entity.getMsgNum());

        String lastSpeak = entity.getLastSpeak();
        if (lastSpeak != null) {
            stmt.bindString(11, lastSpeak);
        }

        String isFixTop = entity.getIsFixTop();
        if (isFixTop != null) {
            stmt.bindString(12, isFixTop);
        }
        stmt.bindLong(13, entity.getIsClose() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key at offset + 0, which lets greenDAO check its identity scope for an
        // already loaded entity before it builds a new one.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ConversationEntity readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row: 0 for plain queries, and larger
        // when other columns come first; with offset 5, for example, msgNum is read from column
        // 14.
        ConversationEntity entity = new ConversationEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mineId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // otherId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // otherHeadPic
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // otherNickName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // lastChatTime
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // ConversationId
            cursor.getShort(offset + 8) != 0, // isHasNewMsg
            cursor.getInt(offset + 9), // msgNum
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // lastSpeak
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // isFixTop
            cursor.getShort(offset + 12) != 0 // isClose
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ConversationEntity entity, int offset) {
        // Overwrites every field of an existing instance in place, so any object references held
        // elsewhere see the reloaded values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMineId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOtherId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOtherHeadPic(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOtherNickName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLastChatTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setConversationId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // No isNull check is needed because the column is NOT NULL; getShort != 0 turns any
        // nonzero stored value into true.
        entity.setIsHasNewMsg(cursor.getShort(offset + 8) != 0);
        entity.setMsgNum(cursor.getInt(offset + 9));
        entity.setLastSpeak(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIsFixTop(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setIsClose(cursor.getShort(offset + 12) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ConversationEntity entity, long rowId) {
        // Copies SQLite's new row id into the entity so that later updates and deletes can find
        // the row; the returned value is the key greenDAO then uses for the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ConversationEntity entity) {
        // Tolerates a null entity, unlike hasKey, which calls getId directly and so throws on
        // null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ConversationEntity entity) {
        // An entity with a null id counts as never inserted, so greenDAO's save inserts it instead
        // of updating it.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
