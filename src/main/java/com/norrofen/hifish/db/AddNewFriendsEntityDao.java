/*
 * Maps AddNewFriendsEntity objects to rows of an eight-column SQLite table for greenDAO's
 * AbstractDao. The static methods create or drop the table. The two bindValues overloads write an
 * entity's fields into a prepared statement, while readKey and the two readEntity methods turn
 * cursor rows back into keys and entities. A newly inserted entity gets its generated id through
 * updateKeyAfterInsert. Every column except _id is TEXT, so every field apart from Id travels as a
 * String.
 */
package com.norrofen.hifish.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norrofen.hifish.chat.entity.AddNewFriendsEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ADD_NEW_FRIENDS_ENTITY" (entity AddNewFriendsEntity).
 * Friend requests received by the user ownId.
 * <p>Column order is fixed in four places that must agree: the Properties ordinals, the CREATE
 * TABLE list, the bind indexes in both bindValues overloads (ordinal + 1) and the cursor offsets
 * in both readEntity methods (offset + ordinal).
 */
public class AddNewFriendsEntityDao extends AbstractDao<AddNewFriendsEntity, Long> {

    public static final String TABLENAME = "ADD_NEW_FRIENDS_ENTITY";

    /**
     * Properties of entity AddNewFriendsEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the only property flagged as primary key, mapped to the _id column; the rest are
         * plain text columns.
         */
        public final static Property Id = new Property(0, Long.class, "Id", true, "_id");
        public final static Property FriendId = new Property(1, String.class, "friendId", false, "FRIEND_ID");
        public final static Property OwnId = new Property(2, String.class, "ownId", false, "OWN_ID");
        public final static Property MsgId = new Property(3, String.class, "msgId", false, "MSG_ID");
        public final static Property States = new Property(4, String.class, "states", false, "STATES");
        public final static Property NickName = new Property(5, String.class, "nickName", false, "NICK_NAME");
        public final static Property HeadPicId = new Property(6, String.class, "headPicId", false, "HEAD_PIC_ID");
        public final static Property Msg = new Property(7, String.class, "msg", false, "MSG");
    }


    public AddNewFriendsEntityDao(DaoConfig config) {
        super(config);
    }
    
    public AddNewFriendsEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ifNotExists true gives CREATE TABLE IF NOT EXISTS "ADD_NEW_FRIENDS_ENTITY" (...), which
        // leaves an existing table untouched; false makes an existing table an SQL error.
        db.execSQL("CREATE TABLE " + constraint + "\"ADD_NEW_FRIENDS_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: Id
                "\"FRIEND_ID\" TEXT," + // 1: friendId
                "\"OWN_ID\" TEXT," + // 2: ownId
                "\"MSG_ID\" TEXT," + // 3: msgId
                "\"STATES\" TEXT," + // 4: states
                "\"NICK_NAME\" TEXT," + // 5: nickName
                "\"HEAD_PIC_ID\" TEXT," + // 6: headPicId
                "\"MSG\" TEXT);"); // 7: msg
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true adds IF EXISTS, so dropping a table that is not there is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ADD_NEW_FRIENDS_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AddNewFriendsEntity entity) {
        // Statements are reused across entities, so the bindings are cleared first; otherwise a
        // field that is null now would keep the value bound for the previous entity.
        stmt.clearBindings();

        Long Id = entity.getId();
        if (Id != null) {
            // A null Id leaves parameter 1 unbound, i.e. NULL, and the AUTOINCREMENT primary key
            // then assigns the row id.
            stmt.bindLong(1, Id);
        }

        String friendId = entity.getFriendId();
        if (friendId != null) {
            stmt.bindString(2, friendId);
        }

        String ownId = entity.getOwnId();
        if (ownId != null) {
            stmt.bindString(3, ownId);
        }

        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(4, msgId);
        }

        String states = entity.getStates();
        if (states != null) {
            stmt.bindString(5, states);
        }

        String nickName = entity.getNickName();
        // A null nickName leaves parameter 6 as NULL, and a later read sees isNull(offset + 5) and
        // gives back null, so null round-trips unchanged.
        if (nickName != null) {
            stmt.bindString(6, nickName);
        }

        String headPicId = entity.getHeadPicId();
        if (headPicId != null) {
            stmt.bindString(7, headPicId);
        }

        String msg = entity.getMsg();
        if (msg != null) {
            stmt.bindString(8, msg);
        }
    }

    /**
     * Binds exactly the same indexes and values as the DatabaseStatement overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AddNewFriendsEntity entity) {
        // Cleared for the same reason as in the other overload: reused statements would otherwise
        // keep stale values for null fields.
        stmt.clearBindings();

        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }

        String friendId = entity.getFriendId();
        if (friendId != null) {
            stmt.bindString(2, friendId);
        }

        String ownId = entity.getOwnId();
        if (ownId != null) {
            stmt.bindString(3, ownId);
        }

        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(4, msgId);
        }

        String states = entity.getStates();
        if (states != null) {
            stmt.bindString(5, states);
        }

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(6, nickName);
        }

        String headPicId = entity.getHeadPicId();
        if (headPicId != null) {
            stmt.bindString(7, headPicId);
        }

        String msg = entity.getMsg();
        if (msg != null) {
            stmt.bindString(8, msg);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the first column of the entity's block; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public AddNewFriendsEntity readEntity(Cursor cursor, int offset) {
        // offset marks where this entity's eight columns begin; with offset 3, Id comes from
        // column 3 and msg from column 10, which lets this DAO read from wider result rows.
        AddNewFriendsEntity entity = new AddNewFriendsEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // friendId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // ownId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // msgId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // states
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // nickName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // headPicId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // msg
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AddNewFriendsEntity entity, int offset) {
        // Every field is set, even to null, so refreshing an existing instance leaves no old
        // values behind.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFriendId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOwnId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMsgId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStates(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNickName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setHeadPicId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMsg(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(AddNewFriendsEntity entity, long rowId) {
        // Stores the SQLite row id as the entity's Id and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AddNewFriendsEntity entity) {
        // Tolerates a null entity by returning a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AddNewFriendsEntity entity) {
        // Needs a non-null entity; true once Id holds a row id from an insert or a read.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // True, because the in-place readEntity overload can rewrite every field of an existing
        // instance.
        return true;
    }
    
}
