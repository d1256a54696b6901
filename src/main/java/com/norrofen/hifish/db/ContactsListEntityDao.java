package com.norrofen.hifish.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norrofen.hifish.contacts.entity.ContactsListEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CONTACTS_LIST_ENTITY" (entity ContactsListEntity).
 * Cached contact list; s holds the list as received, ownId the user it belongs to.
 * <p>Column order is fixed in four places that must agree: the Properties ordinals, the CREATE
 * TABLE list, the bind indexes in both bindValues overloads (ordinal + 1) and the cursor offsets
 * in both readEntity methods (offset + ordinal).
 */
public class ContactsListEntityDao extends AbstractDao<ContactsListEntity, Long> {

    public static final String TABLENAME = "CONTACTS_LIST_ENTITY";

    /**
     * Properties of entity ContactsListEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "Id", true, "_id");
        public final static Property S = new Property(1, String.class, "s", false, "S");
        public final static Property OwnId = new Property(2, String.class, "ownId", false, "OWN_ID");
    }


    public ContactsListEntityDao(DaoConfig config) {
        super(config);
    }
    
    public ContactsListEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CONTACTS_LIST_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: Id
                "\"S\" TEXT," + // 1: s
                "\"OWN_ID\" TEXT UNIQUE);"); // 2: ownId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTACTS_LIST_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ContactsListEntity entity) {
        stmt.clearBindings();

        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }

        String s = entity.getS();
        if (s != null) {
            stmt.bindString(2, s);
        }

        String ownId = entity.getOwnId();
        if (ownId != null) {
            stmt.bindString(3, ownId);
        }
    }

    /**
     * Binds exactly the same indexes and values as the DatabaseStatement overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ContactsListEntity entity) {
        stmt.clearBindings();

        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }

        String s = entity.getS();
        if (s != null) {
            stmt.bindString(2, s);
        }

        String ownId = entity.getOwnId();
        if (ownId != null) {
            stmt.bindString(3, ownId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ContactsListEntity readEntity(Cursor cursor, int offset) {
        ContactsListEntity entity = new ContactsListEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // s
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // ownId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ContactsListEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setS(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOwnId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ContactsListEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ContactsListEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ContactsListEntity entity) {
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
