/*
 * Builds the whole local database schema and opens sessions over it. The static createAllTables
 * and dropAllTables call each table DAO's own createTable or dropTable in one fixed sequence. The
 * constructor registers the same DAO classes so that newSession can hand their configs to a
 * DaoSession. The nested OpenHelper runs createAllTables when Android creates the database file,
 * and DevOpenHelper adds an upgrade path that drops every table and rebuilds it. Adding or
 * removing a table therefore means changing createAllTables, dropAllTables and the constructor
 * together.
 */
package com.norrofen.hifish.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all 34 DAOs, creates and drops their tables and hands
 * out DaoSessions. Every DAO registered here must also be wired in DaoSession, which looks its
 * config up in daoConfigMap and fails if one is missing.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Given to the open helper as the database version; raising it makes Android call onUpgrade on
     * devices that hold an older file, and with DevOpenHelper that wipes every table.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each call issues its own CREATE TABLE, and ifNotExists is passed through unchanged; with
        // false, a table that already exists makes that statement throw, and the calls after it
        // never run.
        BottomBarEntityDao.createTable(db, ifNotExists);
        GroupChatConidEntityDao.createTable(db, ifNotExists);
        AddNewFriendsEntityDao.createTable(db, ifNotExists);
        FileUploadDetailsEntityDao.createTable(db, ifNotExists);
        ImageDownloadDetailsEntityDao.createTable(db, ifNotExists);
        MsgIndexEntityDao.createTable(db, ifNotExists);
        MsgLimitEntityDao.createTable(db, ifNotExists);
        ChatEntityDao.createTable(db, ifNotExists);
        ContactsListEntityDao.createTable(db, ifNotExists);
        ConversationEntityDao.createTable(db, ifNotExists);
        GroupDetailsEntityDao.createTable(db, ifNotExists);
        NewFriendReqEntityDao.createTable(db, ifNotExists);
        AESKeyEntityDao.createTable(db, ifNotExists);
        AppEntityDao.createTable(db, ifNotExists);
        DisCardFishEntityDao.createTable(db, ifNotExists);
        NorroFenEntityDao.createTable(db, ifNotExists);
        HighSeasSeineEntityDao.createTable(db, ifNotExists);
        InformationEntityDao.createTable(db, ifNotExists);
        LogCountEntityDao.createTable(db, ifNotExists);
        LogIndexTableDao.createTable(db, ifNotExists);
        MackerelEntityDao.createTable(db, ifNotExists);
        OceangoingEntityDao.createTable(db, ifNotExists);
        PortEntityDao.createTable(db, ifNotExists);
        RecordCountryEntityDao.createTable(db, ifNotExists);
        SquidEntityDao.createTable(db, ifNotExists);
        TunaLineEntityDao.createTable(db, ifNotExists);
        TunaSeineEntityDao.createTable(db, ifNotExists);
        UpdataFishEntityDao.createTable(db, ifNotExists);
        VoyageNumEntityDao.createTable(db, ifNotExists);
        NewsEntityDao.createTable(db, ifNotExists);
        ShipVoEntityDao.createTable(db, ifNotExists);
        SpecialGroupEntityDao.createTable(db, ifNotExists);
        ApplicationAuthorityEntityDao.createTable(db, ifNotExists);
        LimitMsgCountEntityDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // Mirrors createAllTables table for table; a DAO listed in one method but not the other
        // leaves a table behind, or missing, after a drop-and-rebuild.
        BottomBarEntityDao.dropTable(db, ifExists);
        GroupChatConidEntityDao.dropTable(db, ifExists);
        AddNewFriendsEntityDao.dropTable(db, ifExists);
        FileUploadDetailsEntityDao.dropTable(db, ifExists);
        ImageDownloadDetailsEntityDao.dropTable(db, ifExists);
        MsgIndexEntityDao.dropTable(db, ifExists);
        MsgLimitEntityDao.dropTable(db, ifExists);
        ChatEntityDao.dropTable(db, ifExists);
        ContactsListEntityDao.dropTable(db, ifExists);
        ConversationEntityDao.dropTable(db, ifExists);
        GroupDetailsEntityDao.dropTable(db, ifExists);
        NewFriendReqEntityDao.dropTable(db, ifExists);
        AESKeyEntityDao.dropTable(db, ifExists);
        AppEntityDao.dropTable(db, ifExists);
        DisCardFishEntityDao.dropTable(db, ifExists);
        NorroFenEntityDao.dropTable(db, ifExists);
        HighSeasSeineEntityDao.dropTable(db, ifExists);
        InformationEntityDao.dropTable(db, ifExists);
        LogCountEntityDao.dropTable(db, ifExists);
        LogIndexTableDao.dropTable(db, ifExists);
        MackerelEntityDao.dropTable(db, ifExists);
        OceangoingEntityDao.dropTable(db, ifExists);
        PortEntityDao.dropTable(db, ifExists);
        RecordCountryEntityDao.dropTable(db, ifExists);
        SquidEntityDao.dropTable(db, ifExists);
        TunaLineEntityDao.dropTable(db, ifExists);
        TunaSeineEntityDao.dropTable(db, ifExists);
        UpdataFishEntityDao.dropTable(db, ifExists);
        VoyageNumEntityDao.dropTable(db, ifExists);
        NewsEntityDao.dropTable(db, ifExists);
        ShipVoEntityDao.dropTable(db, ifExists);
        SpecialGroupEntityDao.dropTable(db, ifExists);
        ApplicationAuthorityEntityDao.dropTable(db, ifExists);
        LimitMsgCountEntityDao.dropTable(db, ifExists);
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb opens or creates the named database file, running onCreate for a new file
        // or DevOpenHelper's destructive onUpgrade for an older version.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the Android database in greenDAO's Database interface, so the rest of the class
        // works only through that abstraction.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // The base constructor keeps db and the schema version in fields that newSession reads
        // later.
        super(db, SCHEMA_VERSION);
        // Each registration puts a fresh DaoConfig for that DAO into daoConfigMap. DaoSession
        // clones these configs, so one DaoMaster can open several independent sessions.
        registerDaoClass(BottomBarEntityDao.class);
        registerDaoClass(GroupChatConidEntityDao.class);
        registerDaoClass(AddNewFriendsEntityDao.class);
        registerDaoClass(FileUploadDetailsEntityDao.class);
        registerDaoClass(ImageDownloadDetailsEntityDao.class);
        registerDaoClass(MsgIndexEntityDao.class);
        registerDaoClass(MsgLimitEntityDao.class);
        registerDaoClass(ChatEntityDao.class);
        registerDaoClass(ContactsListEntityDao.class);
        registerDaoClass(ConversationEntityDao.class);
        registerDaoClass(GroupDetailsEntityDao.class);
        registerDaoClass(NewFriendReqEntityDao.class);
        registerDaoClass(AESKeyEntityDao.class);
        registerDaoClass(AppEntityDao.class);
        registerDaoClass(DisCardFishEntityDao.class);
        registerDaoClass(NorroFenEntityDao.class);
        registerDaoClass(HighSeasSeineEntityDao.class);
        registerDaoClass(InformationEntityDao.class);
        registerDaoClass(LogCountEntityDao.class);
        registerDaoClass(LogIndexTableDao.class);
        registerDaoClass(MackerelEntityDao.class);
        registerDaoClass(OceangoingEntityDao.class);
        registerDaoClass(PortEntityDao.class);
        registerDaoClass(RecordCountryEntityDao.class);
        registerDaoClass(SquidEntityDao.class);
        registerDaoClass(TunaLineEntityDao.class);
        registerDaoClass(TunaSeineEntityDao.class);
        registerDaoClass(UpdataFishEntityDao.class);
        registerDaoClass(VoyageNumEntityDao.class);
        registerDaoClass(NewsEntityDao.class);
        registerDaoClass(ShipVoEntityDao.class);
        registerDaoClass(SpecialGroupEntityDao.class);
        registerDaoClass(ApplicationAuthorityEntityDao.class);
        registerDaoClass(LimitMsgCountEntityDao.class);
    }

    public DaoSession newSession() {
        // With the Session identity scope, loading the same row twice within one session yields
        // the same entity object while it stays in that session's cache.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller choose the scope, for example IdentityScopeType.None, so that every load
        // builds a fresh entity object.
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            // No CursorFactory is given, so queries use the platform's default cursors.
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes false because onCreate runs only for a database file that has no tables yet.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Nothing is migrated: every row in every table is lost on each upgrade, whatever
            // oldVersion and newVersion are.
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            // Rebuilds through OpenHelper.onCreate, so the recreated tables come from the same
            // createAllTables list.
            onCreate(db);
        }
    }
}
