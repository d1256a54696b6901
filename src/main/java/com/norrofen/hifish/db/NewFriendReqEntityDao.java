/*
 * Maps NewFriendReqEntity objects to rows of one SQLite table through greenDAO. The static
 * createTable and dropTable manage the schema, the bindValues overloads copy an entity's fields
 * into insert and update statements, and readKey and the readEntity overloads turn cursor rows
 * back into objects. The AbstractDao base class drives these hooks: it calls bindValues before it
 * runs a statement, then passes the new row id to updateKeyAfterInsert after an insert. Head
 * picture and accept flag are primitive ints kept in NOT NULL columns, while nickname and
 * validation message may be null.
 */
package com.norrofen.hifish.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norrofen.hifish.contacts.entity.NewFriendReqEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "NEW_FRIEND_REQ_ENTITY" (entity NewFriendReqEntity).
 * New-friend requests.
 * <p>Column order is fixed in four places that must agree: the Properties ordinals, the CREATE
 * TABLE list, the bind indexes in both bindValues overloads (ordinal + 1) and the cursor offsets
 * in both readEntity methods (offset + ordinal).
 */
public class NewFriendReqEntityDao extends AbstractDao<NewFriendReqEntity, Long> {

    /**
     * Must match the quoted table name written out in createTable and dropTable, which build their
     * SQL without this constant, so a rename has to change all three.
     */
    public static final String TABLENAME = "NEW_FRIEND_REQ_ENTITY";

    /**
     * Properties of entity NewFriendReqEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the only primary key (flag true); its Long type lets an unsaved entity
         * carry null until an insert assigns an id.
         */
        public final static Property Id = new Property(0, Long.class, "Id", true, "_id");
        /**
         * Declared as primitive int, so every entity has a value, which is why the column can be
         * NOT NULL.
         */
        public final static Property HeadPic = new Property(1, int.class, "headPic", false, "HEAD_PIC");
        public final static Property NickName = new Property(2, String.class, "nickName", false, "NICK_NAME");
        public final static Property ValidateMsg = new Property(3, String.class, "validateMsg", false, "VALIDATE_MSG");
        public final static Property IsAccept = new Property(4, int.class, "isAccept", false, "IS_ACCEPT");
    }


    public NewFriendReqEntityDao(DaoConfig config) {
        super(config);
    }
    
    public NewFriendReqEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS
        // "NEW_FRIEND_REQ_ENTITY" (, so running it against an existing schema does nothing instead
        // of raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"NEW_FRIEND_REQ_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: Id
                "\"HEAD_PIC\" INTEGER NOT NULL ," + // 1: headPic
                "\"NICK_NAME\" TEXT," + // 2: nickName
                "\"VALIDATE_MSG\" TEXT," + // 3: validateMsg
                "\"IS_ACCEPT\" INTEGER NOT NULL );"); // 4: isAccept
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes SQLite raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NEW_FRIEND_REQ_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NewFriendReqEntity entity) {
        // A statement can be reused for many entities, so clearing first makes every null field
        // skipped below bind as SQL NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long Id = entity.getId();
        // A null id leaves parameter 1 unbound, so SQLite sees NULL and AUTOINCREMENT assigns a
        // fresh key: if the largest id ever used was 7, the new row gets 8.
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
        // Bound without a null check because getHeadPic returns a primitive int, which widens to
        // long for bindLong.
        stmt.bindLong(2, entity.getHeadPic());

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(3, nickName);
        }

        String validateMsg = entity.getValidateMsg();
        if (validateMsg != null) {
            stmt.bindString(4, validateMsg);
        }
        stmt.bindLong(5, entity.getIsAccept());
    }

    /**
     * Binds exactly the same indexes and values as the DatabaseStatement overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, NewFriendReqEntity entity) {
        stmt.clearBindings();

        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
        stmt.bindLong(2, entity.getHeadPic());

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(3, nickName);
        }

        String validateMsg = entity.getValidateMsg();
        if (validateMsg != null) {
            stmt.bindString(4, validateMsg);
        }
        stmt.bindLong(5, entity.getIsAccept());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, so offset + 0 is the
        // _id column; a NULL key gives null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public NewFriendReqEntity readEntity(Cursor cursor, int offset) {
        // Columns 1 and 4 are read with getInt and no isNull check, which relies on their NOT NULL
        // constraints.
        NewFriendReqEntity entity = new NewFriendReqEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
            cursor.getInt(offset + 1), // headPic
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // nickName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // validateMsg
            cursor.getInt(offset + 4) // isAccept
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, NewFriendReqEntity entity, int offset) {
        // Overwrites each field of an existing instance in place, using the same column mapping as
        // the overload that constructs a new entity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHeadPic(cursor.getInt(offset + 1));
        entity.setNickName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setValidateMsg(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsAccept(cursor.getInt(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(NewFriendReqEntity entity, long rowId) {
        // Writes the row id returned by the insert back into the entity, so later update or delete
        // calls address the right row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(NewFriendReqEntity entity) {
        // Returns null for a null entity instead of throwing; an entity that has not been inserted
        // also yields null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NewFriendReqEntity entity) {
        // Dereferences the entity, so the argument must be non-null; false means the entity has no
        // key yet.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Tells the greenDAO base class that entities of this type can be updated.
        return true;
    }
    
}
