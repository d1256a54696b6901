/*
 * Persists chat messages (ChatEntity) in the CHAT_ENTITY table through greenDAO's AbstractDao. The
 * base class calls bindValues to fill insert and update statements and readEntity to turn cursor
 * rows into messages or to refresh loaded ones. It then writes the generated row id back through
 * updateKeyAfterInsert. Of the eighteen columns, the nullable text values and the Long file size
 * are bound only when present. The four primitive fields messageId, isCheck, speakTime and
 * msgIndex are always bound and live in NOT NULL columns. readKey, getKey and hasKey expose the
 * Long id that the base class uses to tell a stored message from a new one.
 */
package com.norrofen.hifish.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norrofen.hifish.contacts.entity.ChatEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CHAT_ENTITY" (entity ChatEntity).
 * The chat message table: one row per sent or received message of every conversation.
 * The columns follow the 18-argument constructor of ChatEntity.
 * <p>Column order is fixed in four places that must agree: the Properties ordinals, the CREATE
 * TABLE list, the bind indexes in both bindValues overloads (ordinal + 1) and the cursor offsets
 * in both readEntity methods (offset + ordinal).
 */
public class ChatEntityDao extends AbstractDao<ChatEntity, Long> {

    /**
     * Matches the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "CHAT_ENTITY";

    /**
     * Properties of entity ChatEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Primary key at ordinal 0 in the "_id" column. It is a nullable Long so a new message can
         * be inserted before it has an id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ConversationId = new Property(1, String.class, "conversationId", false, "CONVERSATION_ID");
        public final static Property SenderId = new Property(2, String.class, "senderId", false, "SENDER_ID");
        public final static Property ChatText = new Property(3, String.class, "chatText", false, "CHAT_TEXT");
        public final static Property HeadPic = new Property(4, String.class, "headPic", false, "HEAD_PIC");
        public final static Property NickName = new Property(5, String.class, "nickName", false, "NICK_NAME");
        /**
         * A primitive long, so MESSAGE_ID is NOT NULL and is always written, 0 included. It is a
         * separate value from the row id in _id.
         */
        public final static Property MessageId = new Property(6, long.class, "messageId", false, "MESSAGE_ID");
        public final static Property ChatTime = new Property(7, String.class, "chatTime", false, "CHAT_TIME");
        public final static Property MsgType = new Property(8, String.class, "msgType", false, "MSG_TYPE");
        /**
         * The boolean is kept as an INTEGER NOT NULL column holding 1 or 0.
         */
        public final static Property IsCheck = new Property(9, boolean.class, "isCheck", false, "IS_CHECK");
        /**
         * The float field is stored in a REAL column: it is widened to double when bound and
         * narrowed back to float when read.
         */
        public final static Property SpeakTime = new Property(10, float.class, "speakTime", false, "SPEAK_TIME");
        public final static Property SpeakPath = new Property(11, String.class, "speakPath", false, "SPEAK_PATH");
        /**
         * A String rather than a boolean, so it is stored as nullable TEXT.
         */
        public final static Property IsSendSuccess = new Property(12, String.class, "isSendSuccess", false, "IS_SEND_SUCCESS");
        /**
         * A primitive int with a NOT NULL column, read back with getInt.
         */
        public final static Property MsgIndex = new Property(13, int.class, "msgIndex", false, "MSG_INDEX");
        public final static Property NextFile = new Property(14, String.class, "nextFile", false, "NEXT_FILE");
        public final static Property Range = new Property(15, String.class, "range", false, "RANGE");
        public final static Property FilePath = new Property(16, String.class, "filePath", false, "FILE_PATH");
        /**
         * A boxed Long, so an unknown size stays NULL instead of 0.
         */
        public final static Property FileSize = new Property(17, Long.class, "fileSize", false, "FILE_SIZE");
    }


    public ChatEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also ties the DAO to the DaoSession that owns it.
     */
    public ChatEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the CREATE is skipped silently when CHAT_ENTITY already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CONVERSATION_ID\" TEXT," + // 1: conversationId
                "\"SENDER_ID\" TEXT," + // 2: senderId
                "\"CHAT_TEXT\" TEXT," + // 3: chatText
                "\"HEAD_PIC\" TEXT," + // 4: headPic
                "\"NICK_NAME\" TEXT," + // 5: nickName
                "\"MESSAGE_ID\" INTEGER NOT NULL ," + // 6: messageId
                "\"CHAT_TIME\" TEXT," + // 7: chatTime
                "\"MSG_TYPE\" TEXT," + // 8: msgType
                "\"IS_CHECK\" INTEGER NOT NULL ," + // 9: isCheck
                "\"SPEAK_TIME\" REAL NOT NULL ," + // 10: speakTime
                "\"SPEAK_PATH\" TEXT," + // 11: speakPath
                "\"IS_SEND_SUCCESS\" TEXT," + // 12: isSendSuccess
                "\"MSG_INDEX\" INTEGER NOT NULL ," + // 13: msgIndex
                "\"NEXT_FILE\" TEXT," + // 14: nextFile
                "\"RANGE\" TEXT," + // 15: range
                "\"FILE_PATH\" TEXT," + // 16: filePath
                "\"FILE_SIZE\" INTEGER);"); // 17: fileSize
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists the drop is a no-op on a database that lacks the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatEntity entity) {
        // Clearing resets all 18 parameters to NULL. Each null String or Long skipped below then
        // stays NULL rather than carrying over from the previous message bound to this reused
        // statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Without an id, _id gets a fresh AUTOINCREMENT value on insert.
            stmt.bindLong(1, id);
        }

        String conversationId = entity.getConversationId();
        if (conversationId != null) {
            stmt.bindString(2, conversationId);
        }

        String senderId = entity.getSenderId();
        if (senderId != null) {
            stmt.bindString(3, senderId);
        }

        String chatText = entity.getChatText();
        if (chatText != null) {
            stmt.bindString(4, chatText);
        }

        String headPic = entity.getHeadPic();
        if (headPic != null) {
            stmt.bindString(5, headPic);
        }

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(6, nickName);
        }
        // Bound with no null check because getMessageId returns a primitive long.
        stmt.bindLong(7, entity.getMessageId());

        String chatTime = entity.getChatTime();
        if (chatTime != null) {
            stmt.bindString(8, chatTime);
        }

        String msgType = entity.getMsgType();
        if (msgType != null) {
            stmt.bindString(9, msgType);
        }
        // isCheck becomes 1 or 0, and speakTime follows as a double; for example 2.5f is stored as
        // 2.5.
        stmt.bindLong(10, entity.getIsCheck() ? 1L: 0L);
        stmt.bindDouble(11, entity.getSpeakTime());

        String speakPath = entity.getSpeakPath();
        if (speakPath != null) {
            stmt.bindString(12, speakPath);
        }

        String isSendSuccess = entity.getIsSendSuccess();
        if (isSendSuccess != null) {
            stmt.bindString(13, isSendSuccess);
        }
        // msgIndex is an int widened to long for binding.
        stmt.bindLong(14, entity.getMsgIndex());

        String nextFile = entity.getNextFile();
        if (nextFile != null) {
            stmt.bindString(15, nextFile);
        }

        String range = entity.getRange();
        if (range != null) {
            stmt.bindString(16, range);
        }

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(17, filePath);
        }

        Long fileSize = entity.getFileSize();
        if (fileSize != null) {
            // Last parameter: index 18 for ordinal 17, left NULL when no size is known.
            stmt.bindLong(18, fileSize);
        }
    }

    /**
     * Binds exactly the same indexes and values as the DatabaseStatement overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String conversationId = entity.getConversationId();
        if (conversationId != null) {
            stmt.bindString(2, conversationId);
        }

        String senderId = entity.getSenderId();
        if (senderId != null) {
            stmt.bindString(3, senderId);
        }

        String chatText = entity.getChatText();
        if (chatText != null) {
            stmt.bindString(4, chatText);
        }

        String headPic = entity.getHeadPic();
        if (headPic != null) {
            stmt.bindString(5, headPic);
        }

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(6, nickName);
        }
        stmt.bindLong(7, entity.getMessageId());

        String chatTime = entity.getChatTime();
        if (chatTime != null) {
            stmt.bindString(8, chatTime);
        }

        String msgType = entity.getMsgType();
        if (msgType != null) {
            stmt.bindString(9, msgType);
        }
        stmt.bindLong(10, entity.getIsCheck() ? 1L: 0L);
        stmt.bindDouble(11, entity.getSpeakTime());

        String speakPath = entity.getSpeakPath();
        if (speakPath != null) {
            stmt.bindString(12, speakPath);
        }

        String isSendSuccess = entity.getIsSendSuccess();
        if (isSendSuccess != null) {
            stmt.bindString(13, isSendSuccess);
        }
        stmt.bindLong(14, entity.getMsgIndex());

        String nextFile = entity.getNextFile();
        if (nextFile != null) {
            stmt.bindString(15, nextFile);
        }

        String range = entity.getRange();
        if (range != null) {
            stmt.bindString(16, range);
        }

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(17, filePath);
        }

        Long fileSize = entity.getFileSize();
        if (fileSize != null) {
            stmt.bindLong(18, fileSize);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key comes from the first column of the row segment and is null when that column is
        // NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ChatEntity readEntity(Cursor cursor, int offset) {
        // Reading starts at offset so a message can sit inside a wider joined row; with offset 0,
        // messageId is column 6 and fileSize column 17. The primitive fields skip the isNull check
        // because their columns are declared NOT NULL.
        ChatEntity entity = new ChatEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // conversationId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // senderId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // chatText
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // headPic
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // nickName
            cursor.getLong(offset + 6), // messageId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // chatTime
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // msgType
            cursor.getShort(offset + 9) != 0, // isCheck
            cursor.getFloat(offset + 10), // speakTime
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // speakPath
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // isSendSuccess
            cursor.getInt(offset + 13), // msgIndex
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // nextFile
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // range
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // filePath
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17) // fileSize
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ChatEntity entity, int offset) {
        // Overwrites all 18 fields in place, so a reloaded message never keeps a value from
        // before. Nullable columns that are NULL set their field to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setConversationId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSenderId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setChatText(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setHeadPic(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNickName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMessageId(cursor.getLong(offset + 6));
        entity.setChatTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMsgType(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // Any non-zero stored value reads as true.
        entity.setIsCheck(cursor.getShort(offset + 9) != 0);
        // The stored REAL comes back as a float, matching the field type.
        entity.setSpeakTime(cursor.getFloat(offset + 10));
        entity.setSpeakPath(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setIsSendSuccess(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setMsgIndex(cursor.getInt(offset + 13));
        entity.setNextFile(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setRange(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setFilePath(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setFileSize(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ChatEntity entity, long rowId) {
        // Stores the new row id in the entity so hasKey becomes true and later updates target this
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ChatEntity entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChatEntity entity) {
        // Needs a non-null entity and reports whether an id has been assigned.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
