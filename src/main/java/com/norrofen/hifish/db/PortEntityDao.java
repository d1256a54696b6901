/*
 * Maps PortEntity objects to rows of one SQLite table through greenDAO; each row holds an
 * auto-assigned key plus uid, ship id, port name and port id strings. The static createTable and
 * dropTable manage the schema, the bindValues overloads fill insert and update statements from an
 * entity, and readKey and the readEntity overloads rebuild or refresh entities from cursor rows.
 * The AbstractDao base class invokes these hooks and writes the generated key back through
 * updateKeyAfterInsert. The string port id is a separate TEXT column; only the Long id is the
 * table's primary key.
 */
package com.norrofen.hifish.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norrofen.hifish.found.entity.norroFen.PortEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PORT_ENTITY" (entity PortEntity).
 * Ports downloaded for a ship (name and port id).
 * <p>Column order is fixed in four places that must agree: the Properties ordinals, the CREATE
 * TABLE list, the bind indexes in both bindValues overloads (ordinal + 1) and the cursor offsets
 * in both readEntity methods (offset + ordinal).
 */
public class PortEntityDao extends AbstractDao<PortEntity, Long> {

    /**
     * The same name is written out again in createTable and dropTable, so the three must change
     * together.
     */
    public static final String TABLENAME = "PORT_ENTITY";

    /**
     * Properties of entity PortEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key; the field is Long so an entity not yet inserted can hold
         * null.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property ShipId = new Property(2, String.class, "shipId", false, "SHIP_ID");
        public final static Property PortName = new Property(3, String.class, "portName", false, "PORT_NAME");
        /**
         * Stored as TEXT and never used as the key, so two rows may hold the same port id.
         */
        public final static Property PortId = new Property(4, String.class, "portId", false, "PORT_ID");
    }


    public PortEntityDao(DaoConfig config) {
        super(config);
    }
    
    public PortEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL reads CREATE TABLE IF NOT EXISTS "PORT_ENTITY" (, so an
        // existing table is left untouched instead of causing an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PORT_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UID\" TEXT," + // 1: uid
                "\"SHIP_ID\" TEXT," + // 2: shipId
                "\"PORT_NAME\" TEXT," + // 3: portName
                "\"PORT_ID\" TEXT);"); // 4: portId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is false, a missing table makes SQLite raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PORT_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PortEntity entity) {
        // Clearing first makes every null field skipped below bind as SQL NULL instead of reusing
        // a value bound for a previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id keeps parameter 1 NULL, which makes SQLite generate the key; a non-null id
        // inserts or replaces that exact key.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // A null string leaves its parameter unbound, so the column stores NULL; an empty string
        // is bound and stays distinct from null.
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }

        String shipId = entity.getShipId();
        if (shipId != null) {
            stmt.bindString(3, shipId);
        }

        String portName = entity.getPortName();
        if (portName != null) {
            stmt.bindString(4, portName);
        }

        String portId = entity.getPortId();
        if (portId != null) {
            stmt.bindString(5, portId);
        }
    }

    /**
     * Binds exactly the same indexes and values as the DatabaseStatement overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PortEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }

        String shipId = entity.getShipId();
        if (shipId != null) {
            stmt.bindString(3, shipId);
        }

        String portName = entity.getPortName();
        if (portName != null) {
            stmt.bindString(4, portName);
        }

        String portId = entity.getPortId();
        if (portId != null) {
            stmt.bindString(5, portId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the position of this entity's first column in the cursor, so offset + 0 is
        // _id; a NULL key gives null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PortEntity readEntity(Cursor cursor, int offset) {
        // Constructor arguments must follow column order; the four trailing values are all
        // Strings, so a swapped pair would still compile but mix up fields.
        PortEntity entity = new PortEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // shipId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // portName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // portId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PortEntity entity, int offset) {
        // Updates an existing instance in place, with the same column mapping as the constructing
        // overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setShipId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPortName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPortId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PortEntity entity, long rowId) {
        // Writes the generated row id into the entity, so later update and delete calls address
        // that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PortEntity entity) {
        // A null entity returns null rather than throwing; an entity that was never inserted also
        // returns null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PortEntity entity) {
        // The entity must be non-null; a result of false means it has no key assigned yet.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Tells the greenDAO base class that entities of this type can be updated.
        return true;
    }
    
}
