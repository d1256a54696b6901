/*
 * Maps ShipVoEntity objects to rows of the SHIP_VO_ENTITY table and back, as a greenDAO
 * AbstractDao subclass. createTable and dropTable manage the schema. The two bindValues overloads
 * copy the entity's getters into an insert or update statement, and readKey and the two readEntity
 * methods turn a cursor row starting at a given offset back into a key or an entity. After an
 * insert, updateKeyAfterInsert writes the row id back into the entity. Every column except _id is
 * TEXT and may be NULL: a null field is left unbound, and a NULL column reads back as null.
 */
package com.norrofen.hifish.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norrofen.hifish.found.entity.ShipVoEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SHIP_VO_ENTITY" (entity ShipVoEntity).
 * Registration data of the user's ship.
 * The entity key is a primitive long, so it is always bound: a new ShipVoEntity() writes _id 0.
 * <p>Column order is fixed in four places that must agree: the Properties ordinals, the CREATE
 * TABLE list, the bind indexes in both bindValues overloads (ordinal + 1) and the cursor offsets
 * in both readEntity methods (offset + ordinal).
 */
public class ShipVoEntityDao extends AbstractDao<ShipVoEntity, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable, which build their SQL from
     * literals rather than from this constant.
     */
    public static final String TABLENAME = "SHIP_VO_ENTITY";

    /**
     * Properties of entity ShipVoEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only key property, declared as primitive long.class unlike the Long keys of
         * SpecialGroupEntityDao and UpdataFishEntityDao. This is why readKey and readEntity read
         * column 0 without an isNull check.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property ShipId = new Property(2, String.class, "shipId", false, "SHIP_ID");
        public final static Property ShipName = new Property(3, String.class, "shipName", false, "SHIP_NAME");
        /**
         * The property name "EngName" starts with a capital letter, unlike its neighbours; the
         * column name ENG_NAME is what the SQL in this class uses.
         */
        public final static Property EngName = new Property(4, String.class, "EngName", false, "ENG_NAME");
        public final static Property Nationality = new Property(5, String.class, "nationality", false, "NATIONALITY");
        public final static Property NationalityNum = new Property(6, String.class, "nationalityNum", false, "NATIONALITY_NUM");
        public final static Property Mmsi = new Property(7, String.class, "mmsi", false, "MMSI");
        public final static Property Callsign = new Property(8, String.class, "callsign", false, "CALLSIGN");
        public final static Property IMO = new Property(9, String.class, "IMO", false, "IMO");
        public final static Property RegistrationNum = new Property(10, String.class, "registrationNum", false, "REGISTRATION_NUM");
        public final static Property FFA = new Property(11, String.class, "FFA", false, "FFA");
        public final static Property WCPFC = new Property(12, String.class, "WCPFC", false, "WCPFC");
        public final static Property Company = new Property(13, String.class, "company", false, "COMPANY");
        /**
         * The column name BULAO_PREMISSSION follows the property spelling. Renaming it means
         * changing createTable as well, and a table that already exists keeps the old column
         * because createTable with ifNotExists leaves it alone.
         */
        public final static Property BulaoPremisssion = new Property(14, String.class, "bulaoPremisssion", false, "BULAO_PREMISSSION");
        public final static Property ShipCountry = new Property(15, String.class, "shipCountry", false, "SHIP_COUNTRY");
    }


    public ShipVoEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Used when the DAO belongs to a DaoSession; the single-argument form passes no session.
     */
    public ShipVoEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "SHIP_VO_ENTITY"
        // (...), which does nothing when the table exists, even if its columns differ from this
        // list.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so it is SQLite's rowid. Because
        // bindValues always binds the entity's id, the stored _id is exactly that value and two
        // rows cannot share it.
        db.execSQL("CREATE TABLE " + constraint + "\"SHIP_VO_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"UID\" TEXT," + // 1: uid
                "\"SHIP_ID\" TEXT," + // 2: shipId
                "\"SHIP_NAME\" TEXT," + // 3: shipName
                "\"ENG_NAME\" TEXT," + // 4: EngName
                "\"NATIONALITY\" TEXT," + // 5: nationality
                "\"NATIONALITY_NUM\" TEXT," + // 6: nationalityNum
                "\"MMSI\" TEXT," + // 7: mmsi
                "\"CALLSIGN\" TEXT," + // 8: callsign
                "\"IMO\" TEXT," + // 9: IMO
                "\"REGISTRATION_NUM\" TEXT," + // 10: registrationNum
                "\"FFA\" TEXT," + // 11: FFA
                "\"WCPFC\" TEXT," + // 12: WCPFC
                "\"COMPANY\" TEXT," + // 13: company
                "\"BULAO_PREMISSSION\" TEXT," + // 14: bulaoPremisssion
                "\"SHIP_COUNTRY\" TEXT);"); // 15: shipCountry
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQLite error instead
        // of doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SHIP_VO_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ShipVoEntity entity) {
        // Clearing first matters because the statement is reused. A null field below is simply not
        // bound, so without this a value left at that index by the previous entity would be
        // written instead of NULL.
        stmt.clearBindings();
        // Bound unconditionally at index 1 because getId returns a primitive and cannot be null.
        stmt.bindLong(1, entity.getId());

        // Each String column follows the same pattern at bind index ordinal + 1. For example, uid
        // at ordinal 1 goes to index 2, and a null uid leaves index 2 unbound so the column is
        // stored as NULL.
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }

        String shipId = entity.getShipId();
        if (shipId != null) {
            stmt.bindString(3, shipId);
        }

        String shipName = entity.getShipName();
        if (shipName != null) {
            stmt.bindString(4, shipName);
        }

        String EngName = entity.getEngName();
        if (EngName != null) {
            stmt.bindString(5, EngName);
        }

        String nationality = entity.getNationality();
        if (nationality != null) {
            stmt.bindString(6, nationality);
        }

        String nationalityNum = entity.getNationalityNum();
        if (nationalityNum != null) {
            stmt.bindString(7, nationalityNum);
        }

        String mmsi = entity.getMmsi();
        if (mmsi != null) {
            stmt.bindString(8, mmsi);
        }

        String callsign = entity.getCallsign();
        if (callsign != null) {
            stmt.bindString(9, callsign);
        }

        String IMO = entity.getIMO();
        if (IMO != null) {
            stmt.bindString(10, IMO);
        }

        String registrationNum = entity.getRegistrationNum();
        if (registrationNum != null) {
            stmt.bindString(11, registrationNum);
        }

        String FFA = entity.getFFA();
        if (FFA != null) {
            stmt.bindString(12, FFA);
        }

        String WCPFC = entity.getWCPFC();
        if (WCPFC != null) {
            stmt.bindString(13, WCPFC);
        }

        String company = entity.getCompany();
        if (company != null) {
            stmt.bindString(14, company);
        }

        String bulaoPremisssion = entity.getBulaoPremisssion();
        if (bulaoPremisssion != null) {
            stmt.bindString(15, bulaoPremisssion);
        }

        String shipCountry = entity.getShipCountry();
        if (shipCountry != null) {
            // Index 16 is the last placeholder, for shipCountry at ordinal 15.
            stmt.bindString(16, shipCountry);
        }
    }

    /**
     * Binds exactly the same indexes and values as the DatabaseStatement overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ShipVoEntity entity) {
        // Same reason as in the other overload: clearing prevents values from the previously bound
        // entity surviving at indexes skipped for null fields.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }

        String shipId = entity.getShipId();
        if (shipId != null) {
            stmt.bindString(3, shipId);
        }

        String shipName = entity.getShipName();
        if (shipName != null) {
            stmt.bindString(4, shipName);
        }

        String EngName = entity.getEngName();
        if (EngName != null) {
            stmt.bindString(5, EngName);
        }

        String nationality = entity.getNationality();
        if (nationality != null) {
            stmt.bindString(6, nationality);
        }

        String nationalityNum = entity.getNationalityNum();
        if (nationalityNum != null) {
            stmt.bindString(7, nationalityNum);
        }

        String mmsi = entity.getMmsi();
        if (mmsi != null) {
            stmt.bindString(8, mmsi);
        }

        String callsign = entity.getCallsign();
        if (callsign != null) {
            stmt.bindString(9, callsign);
        }

        String IMO = entity.getIMO();
        if (IMO != null) {
            stmt.bindString(10, IMO);
        }

        String registrationNum = entity.getRegistrationNum();
        if (registrationNum != null) {
            stmt.bindString(11, registrationNum);
        }

        String FFA = entity.getFFA();
        if (FFA != null) {
            stmt.bindString(12, FFA);
        }

        String WCPFC = entity.getWCPFC();
        if (WCPFC != null) {
            stmt.bindString(13, WCPFC);
        }

        String company = entity.getCompany();
        if (company != null) {
            stmt.bindString(14, company);
        }

        String bulaoPremisssion = entity.getBulaoPremisssion();
        if (bulaoPremisssion != null) {
            stmt.bindString(15, bulaoPremisssion);
        }

        String shipCountry = entity.getShipCountry();
        if (shipCountry != null) {
            stmt.bindString(16, shipCountry);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key directly with getLong because _id is NOT NULL; offset + 0 keeps the same
        // offset rule as readEntity.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public ShipVoEntity readEntity(Cursor cursor, int offset) {
        // Builds a new entity through its all-argument constructor, reading column offset +
        // ordinal for each value. With offset 3, for instance, id is at cursor column 3 and
        // shipCountry at column 18. Each String checks isNull first, so a NULL column becomes
        // null.
        ShipVoEntity entity = new ShipVoEntity( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // shipId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // shipName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // EngName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // nationality
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // nationalityNum
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // mmsi
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // callsign
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // IMO
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // registrationNum
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // FFA
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // WCPFC
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // company
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // bulaoPremisssion
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // shipCountry
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ShipVoEntity entity, int offset) {
        // Refreshes an existing instance in place with the same offsets as the constructor-based
        // readEntity, overwriting every field including id.
        entity.setId(cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setShipId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setShipName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEngName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNationality(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNationalityNum(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMmsi(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCallsign(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIMO(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRegistrationNum(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setFFA(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setWCPFC(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCompany(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setBulaoPremisssion(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setShipCountry(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ShipVoEntity entity, long rowId) {
        // Copies the new row id into the entity. Since _id is INTEGER PRIMARY KEY, this row id is
        // the stored _id, which here equals the id that was bound.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ShipVoEntity entity) {
        // Returns null only for a null entity. For any other entity the result is its id boxed,
        // never null, even when that id is 0.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ShipVoEntity entity) {
        // The key is a primitive long, so there is no "no key yet" state to report.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // True tells AbstractDao the entity can be changed in place, which updateKeyAfterInsert
        // and the three-argument readEntity rely on.
        return true;
    }
    
}
