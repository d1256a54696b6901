/*
 * Builds one greenDAO session over a single Database: for each of 34 entity types it takes that
 * type's template DaoConfig from the supplied map, clones it, gives the clone an identity scope of
 * the requested kind, builds the matching DAO on it and registers the DAO under its entity class.
 * Work runs through the constructor first. After that, callers use the getters or the base class's
 * generic entity calls, which find a DAO by the entity's class. The cloned configs are the state
 * this session and its DAOs share, because each DAO caches loaded entities in its config's
 * identity scope. clear() empties all of those caches together without touching stored rows.
 */
package com.norrofen.hifish.db;

import com.norrofen.hifish.base.entity.BottomBarEntity;
import com.norrofen.hifish.base.entity.GroupChatConidEntity;
import com.norrofen.hifish.chat.entity.AddNewFriendsEntity;
import com.norrofen.hifish.chat.entity.FileUploadDetailsEntity;
import com.norrofen.hifish.chat.entity.ImageDownloadDetailsEntity;
import com.norrofen.hifish.chat.entity.MsgIndexEntity;
import com.norrofen.hifish.chat.entity.MsgLimitEntity;
import com.norrofen.hifish.contacts.entity.ChatEntity;
import com.norrofen.hifish.contacts.entity.ContactsListEntity;
import com.norrofen.hifish.contacts.entity.ConversationEntity;
import com.norrofen.hifish.contacts.entity.GroupDetailsEntity;
import com.norrofen.hifish.contacts.entity.NewFriendReqEntity;
import com.norrofen.hifish.found.entity.AESKeyEntity;
import com.norrofen.hifish.found.entity.AppEntity;
import com.norrofen.hifish.found.entity.ShipVoEntity;
import com.norrofen.hifish.found.entity.SpecialGroupEntity;
import com.norrofen.hifish.found.entity.norroFen.DisCardFishEntity;
import com.norrofen.hifish.found.entity.norroFen.NorroFenEntity;
import com.norrofen.hifish.found.entity.norroFen.HighSeasSeineEntity;
import com.norrofen.hifish.found.entity.norroFen.InformationEntity;
import com.norrofen.hifish.found.entity.norroFen.LogCountEntity;
import com.norrofen.hifish.found.entity.norroFen.LogIndexTable;
import com.norrofen.hifish.found.entity.norroFen.MackerelEntity;
import com.norrofen.hifish.found.entity.norroFen.OceangoingEntity;
import com.norrofen.hifish.found.entity.norroFen.PortEntity;
import com.norrofen.hifish.found.entity.norroFen.RecordCountryEntity;
import com.norrofen.hifish.found.entity.norroFen.SquidEntity;
import com.norrofen.hifish.found.entity.norroFen.TunaLineEntity;
import com.norrofen.hifish.found.entity.norroFen.TunaSeineEntity;
import com.norrofen.hifish.found.entity.norroFen.UpdataFishEntity;
import com.norrofen.hifish.found.entity.norroFen.VoyageNumEntity;
import com.norrofen.hifish.found.entity.news.NewsEntity;
import com.norrofen.hifish.mine.entity.ApplicationAuthorityEntity;
import com.norrofen.hifish.mine.entity.LimitMsgCountEntity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-entity configurations owned by this session. Each is a clone of the map's template, so
     * the identity scope set up on it in the constructor belongs to this session alone, and it is
     * what clear() empties. A second session built from the same map gets separate clones and
     * therefore separate caches.
     */
    private final DaoConfig bottomBarEntityDaoConfig;
    private final DaoConfig groupChatConidEntityDaoConfig;
    private final DaoConfig addNewFriendsEntityDaoConfig;
    private final DaoConfig fileUploadDetailsEntityDaoConfig;
    private final DaoConfig imageDownloadDetailsEntityDaoConfig;
    private final DaoConfig msgIndexEntityDaoConfig;
    private final DaoConfig msgLimitEntityDaoConfig;
    private final DaoConfig chatEntityDaoConfig;
    private final DaoConfig contactsListEntityDaoConfig;
    private final DaoConfig conversationEntityDaoConfig;
    private final DaoConfig groupDetailsEntityDaoConfig;
    private final DaoConfig newFriendReqEntityDaoConfig;
    private final DaoConfig aESKeyEntityDaoConfig;
    private final DaoConfig appEntityDaoConfig;
    private final DaoConfig disCardFishEntityDaoConfig;
    private final DaoConfig norroFenEntityDaoConfig;
    private final DaoConfig highSeasSeineEntityDaoConfig;
    private final DaoConfig informationEntityDaoConfig;
    private final DaoConfig logCountEntityDaoConfig;
    private final DaoConfig logIndexTableDaoConfig;
    private final DaoConfig mackerelEntityDaoConfig;
    private final DaoConfig oceangoingEntityDaoConfig;
    private final DaoConfig portEntityDaoConfig;
    private final DaoConfig recordCountryEntityDaoConfig;
    private final DaoConfig squidEntityDaoConfig;
    private final DaoConfig tunaLineEntityDaoConfig;
    private final DaoConfig tunaSeineEntityDaoConfig;
    private final DaoConfig updataFishEntityDaoConfig;
    private final DaoConfig voyageNumEntityDaoConfig;
    private final DaoConfig newsEntityDaoConfig;
    private final DaoConfig shipVoEntityDaoConfig;
    private final DaoConfig specialGroupEntityDaoConfig;
    private final DaoConfig applicationAuthorityEntityDaoConfig;
    private final DaoConfig limitMsgCountEntityDaoConfig;

    /**
     * One DAO per configuration above, each assigned once in the constructor after all
     * configurations are scoped. The getters hand out these same instances, so every caller of one
     * session shares one DAO and one cache per entity type.
     */
    private final BottomBarEntityDao bottomBarEntityDao;
    private final GroupChatConidEntityDao groupChatConidEntityDao;
    private final AddNewFriendsEntityDao addNewFriendsEntityDao;
    private final FileUploadDetailsEntityDao fileUploadDetailsEntityDao;
    private final ImageDownloadDetailsEntityDao imageDownloadDetailsEntityDao;
    private final MsgIndexEntityDao msgIndexEntityDao;
    private final MsgLimitEntityDao msgLimitEntityDao;
    private final ChatEntityDao chatEntityDao;
    private final ContactsListEntityDao contactsListEntityDao;
    private final ConversationEntityDao conversationEntityDao;
    private final GroupDetailsEntityDao groupDetailsEntityDao;
    private final NewFriendReqEntityDao newFriendReqEntityDao;
    private final AESKeyEntityDao aESKeyEntityDao;
    private final AppEntityDao appEntityDao;
    private final DisCardFishEntityDao disCardFishEntityDao;
    private final NorroFenEntityDao norroFenEntityDao;
    private final HighSeasSeineEntityDao highSeasSeineEntityDao;
    private final InformationEntityDao informationEntityDao;
    private final LogCountEntityDao logCountEntityDao;
    private final LogIndexTableDao logIndexTableDao;
    private final MackerelEntityDao mackerelEntityDao;
    private final OceangoingEntityDao oceangoingEntityDao;
    private final PortEntityDao portEntityDao;
    private final RecordCountryEntityDao recordCountryEntityDao;
    private final SquidEntityDao squidEntityDao;
    private final TunaLineEntityDao tunaLineEntityDao;
    private final TunaSeineEntityDao tunaSeineEntityDao;
    private final UpdataFishEntityDao updataFishEntityDao;
    private final VoyageNumEntityDao voyageNumEntityDao;
    private final NewsEntityDao newsEntityDao;
    private final ShipVoEntityDao shipVoEntityDao;
    private final SpecialGroupEntityDao specialGroupEntityDao;
    private final ApplicationAuthorityEntityDao applicationAuthorityEntityDao;
    private final LimitMsgCountEntityDao limitMsgCountEntityDao;

    /**
     * Precondition: daoConfigMap must hold an entry for every DAO class named below. Otherwise get
     * returns null, the following clone() throws NullPointerException, and no session is created.
     * type is applied to all 34 configurations alike, so one session cannot mix cached and
     * uncached entity types.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig>
                    daoConfigMap) {
        // The base class stores db and offers it back through getDatabase(). Java requires this
        // call before any field below is set.
        super(db);

        // Cloning first leaves the template in daoConfigMap untouched, so the identity scope set
        // up on the next line lives only on this session's copy.
        bottomBarEntityDaoConfig = daoConfigMap.get(BottomBarEntityDao.class).clone();
        // With IdentityScopeType.Session the DAO keeps loaded entities by primary key and returns
        // the same object for repeated loads: loading key 5 twice yields one instance until
        // clear() runs. With IdentityScopeType.None no cache is created, and each load builds a
        // fresh object.
        bottomBarEntityDaoConfig.initIdentityScope(type);

        // Same clone-then-scope step as above. The pairs do not depend on one another, so their
        // order among themselves does not change the result.
        groupChatConidEntityDaoConfig =
                daoConfigMap.get(GroupChatConidEntityDao.class).clone();
        groupChatConidEntityDaoConfig.initIdentityScope(type);

        addNewFriendsEntityDaoConfig = daoConfigMap.get(AddNewFriendsEntityDao.class).clone();
        addNewFriendsEntityDaoConfig.initIdentityScope(type);

        fileUploadDetailsEntityDaoConfig =
                daoConfigMap.get(FileUploadDetailsEntityDao.class).clone();
        fileUploadDetailsEntityDaoConfig.initIdentityScope(type);

        imageDownloadDetailsEntityDaoConfig =
                daoConfigMap.get(ImageDownloadDetailsEntityDao.class).clone();
        imageDownloadDetailsEntityDaoConfig.initIdentityScope(type);

        // Each template is looked up by its DAO class, while the registration block further down
        // keys by entity class; both keys must stay in step when a type is renamed.
        msgIndexEntityDaoConfig = daoConfigMap.get(MsgIndexEntityDao.class).clone();
        msgIndexEntityDaoConfig.initIdentityScope(type);

        msgLimitEntityDaoConfig = daoConfigMap.get(MsgLimitEntityDao.class).clone();
        msgLimitEntityDaoConfig.initIdentityScope(type);

        // ChatEntity, ContactsListEntity and ConversationEntity each get their own configuration
        // and cache, so an object cached for one type is not seen through another type's DAO.
        chatEntityDaoConfig = daoConfigMap.get(ChatEntityDao.class).clone();
        chatEntityDaoConfig.initIdentityScope(type);

        contactsListEntityDaoConfig = daoConfigMap.get(ContactsListEntityDao.class).clone();
        contactsListEntityDaoConfig.initIdentityScope(type);

        conversationEntityDaoConfig = daoConfigMap.get(ConversationEntityDao.class).clone();
        conversationEntityDaoConfig.initIdentityScope(type);

        groupDetailsEntityDaoConfig = daoConfigMap.get(GroupDetailsEntityDao.class).clone();
        groupDetailsEntityDaoConfig.initIdentityScope(type);

        newFriendReqEntityDaoConfig = daoConfigMap.get(NewFriendReqEntityDao.class).clone();
        newFriendReqEntityDaoConfig.initIdentityScope(type);

        aESKeyEntityDaoConfig = daoConfigMap.get(AESKeyEntityDao.class).clone();
        aESKeyEntityDaoConfig.initIdentityScope(type);

        appEntityDaoConfig = daoConfigMap.get(AppEntityDao.class).clone();
        appEntityDaoConfig.initIdentityScope(type);

        disCardFishEntityDaoConfig = daoConfigMap.get(DisCardFishEntityDao.class).clone();
        disCardFishEntityDaoConfig.initIdentityScope(type);

        norroFenEntityDaoConfig = daoConfigMap.get(NorroFenEntityDao.class).clone();
        norroFenEntityDaoConfig.initIdentityScope(type);

        highSeasSeineEntityDaoConfig = daoConfigMap.get(HighSeasSeineEntityDao.class).clone();
        highSeasSeineEntityDaoConfig.initIdentityScope(type);

        informationEntityDaoConfig = daoConfigMap.get(InformationEntityDao.class).clone();
        informationEntityDaoConfig.initIdentityScope(type);

        logCountEntityDaoConfig = daoConfigMap.get(LogCountEntityDao.class).clone();
        logCountEntityDaoConfig.initIdentityScope(type);

        logIndexTableDaoConfig = daoConfigMap.get(LogIndexTableDao.class).clone();
        logIndexTableDaoConfig.initIdentityScope(type);

        mackerelEntityDaoConfig = daoConfigMap.get(MackerelEntityDao.class).clone();
        mackerelEntityDaoConfig.initIdentityScope(type);

        oceangoingEntityDaoConfig = daoConfigMap.get(OceangoingEntityDao.class).clone();
        oceangoingEntityDaoConfig.initIdentityScope(type);

        portEntityDaoConfig = daoConfigMap.get(PortEntityDao.class).clone();
        portEntityDaoConfig.initIdentityScope(type);

        recordCountryEntityDaoConfig = daoConfigMap.get(RecordCountryEntityDao.class).clone();
        recordCountryEntityDaoConfig.initIdentityScope(type);

        squidEntityDaoConfig = daoConfigMap.get(SquidEntityDao.class).clone();
        squidEntityDaoConfig.initIdentityScope(type);

        tunaLineEntityDaoConfig = daoConfigMap.get(TunaLineEntityDao.class).clone();
        tunaLineEntityDaoConfig.initIdentityScope(type);

        tunaSeineEntityDaoConfig = daoConfigMap.get(TunaSeineEntityDao.class).clone();
        tunaSeineEntityDaoConfig.initIdentityScope(type);

        updataFishEntityDaoConfig = daoConfigMap.get(UpdataFishEntityDao.class).clone();
        updataFishEntityDaoConfig.initIdentityScope(type);

        voyageNumEntityDaoConfig = daoConfigMap.get(VoyageNumEntityDao.class).clone();
        voyageNumEntityDaoConfig.initIdentityScope(type);

        newsEntityDaoConfig = daoConfigMap.get(NewsEntityDao.class).clone();
        newsEntityDaoConfig.initIdentityScope(type);

        shipVoEntityDaoConfig = daoConfigMap.get(ShipVoEntityDao.class).clone();
        shipVoEntityDaoConfig.initIdentityScope(type);

        specialGroupEntityDaoConfig = daoConfigMap.get(SpecialGroupEntityDao.class).clone();
        specialGroupEntityDaoConfig.initIdentityScope(type);

        applicationAuthorityEntityDaoConfig = daoConfigMap.get(ApplicationAuthorityEntityDao.class).clone();
        applicationAuthorityEntityDaoConfig.initIdentityScope(type);

        // Last configuration. Every configuration must be cloned and scoped before the DAO block
        // below, because each DAO constructor receives its configuration; moving a DAO line above
        // its configuration would not compile, since the final field would be read before it is
        // assigned.
        limitMsgCountEntityDaoConfig = daoConfigMap.get(LimitMsgCountEntityDao.class).clone();
        limitMsgCountEntityDaoConfig.initIdentityScope(type);

        // Each DAO receives this session while the constructor is still running, so at this point
        // the DAO fields further down are still null. Nothing run during DAO construction may rely
        // on this session's getters.
        bottomBarEntityDao = new BottomBarEntityDao(bottomBarEntityDaoConfig, this);
        groupChatConidEntityDao = new GroupChatConidEntityDao(groupChatConidEntityDaoConfig, this);
        addNewFriendsEntityDao = new AddNewFriendsEntityDao(addNewFriendsEntityDaoConfig, this);
        fileUploadDetailsEntityDao =
                new FileUploadDetailsEntityDao(fileUploadDetailsEntityDaoConfig, this);
        imageDownloadDetailsEntityDao =
                new ImageDownloadDetailsEntityDao(imageDownloadDetailsEntityDaoConfig, this);
        msgIndexEntityDao = new MsgIndexEntityDao(msgIndexEntityDaoConfig, this);
        msgLimitEntityDao = new MsgLimitEntityDao(msgLimitEntityDaoConfig, this);
        chatEntityDao = new ChatEntityDao(chatEntityDaoConfig, this);
        contactsListEntityDao = new ContactsListEntityDao(contactsListEntityDaoConfig, this);
        conversationEntityDao = new ConversationEntityDao(conversationEntityDaoConfig, this);
        groupDetailsEntityDao = new GroupDetailsEntityDao(groupDetailsEntityDaoConfig, this);
        newFriendReqEntityDao = new NewFriendReqEntityDao(newFriendReqEntityDaoConfig, this);
        // The compiler cannot check which configuration goes to which DAO, since every field is a
        // plain DaoConfig. Passing another type's configuration here would give this DAO the wrong
        // table description and cache.
        aESKeyEntityDao = new AESKeyEntityDao(aESKeyEntityDaoConfig, this);
        appEntityDao = new AppEntityDao(appEntityDaoConfig, this);
        disCardFishEntityDao = new DisCardFishEntityDao(disCardFishEntityDaoConfig, this);
        norroFenEntityDao = new NorroFenEntityDao(norroFenEntityDaoConfig, this);
        highSeasSeineEntityDao = new HighSeasSeineEntityDao(highSeasSeineEntityDaoConfig, this);
        informationEntityDao = new InformationEntityDao(informationEntityDaoConfig, this);
        logCountEntityDao = new LogCountEntityDao(logCountEntityDaoConfig, this);
        logIndexTableDao = new LogIndexTableDao(logIndexTableDaoConfig, this);
        mackerelEntityDao = new MackerelEntityDao(mackerelEntityDaoConfig, this);
        oceangoingEntityDao = new OceangoingEntityDao(oceangoingEntityDaoConfig, this);
        portEntityDao = new PortEntityDao(portEntityDaoConfig, this);
        recordCountryEntityDao = new RecordCountryEntityDao(recordCountryEntityDaoConfig, this);
        squidEntityDao = new SquidEntityDao(squidEntityDaoConfig, this);
        tunaLineEntityDao = new TunaLineEntityDao(tunaLineEntityDaoConfig, this);
        tunaSeineEntityDao = new TunaSeineEntityDao(tunaSeineEntityDaoConfig, this);
        updataFishEntityDao = new UpdataFishEntityDao(updataFishEntityDaoConfig, this);
        voyageNumEntityDao = new VoyageNumEntityDao(voyageNumEntityDaoConfig, this);
        newsEntityDao = new NewsEntityDao(newsEntityDaoConfig, this);
        shipVoEntityDao = new ShipVoEntityDao(shipVoEntityDaoConfig, this);
        specialGroupEntityDao = new SpecialGroupEntityDao(specialGroupEntityDaoConfig, this);
        applicationAuthorityEntityDao = new ApplicationAuthorityEntityDao(applicationAuthorityEntityDaoConfig, this);
        // After this line all 34 DAO fields are set, which the registration block needs, because
        // registerDao stores whatever reference it is given.
        limitMsgCountEntityDao = new LimitMsgCountEntityDao(limitMsgCountEntityDaoConfig, this);

        // registerDao records the pairing of entity class and DAO in the base class. Generic calls
        // such as insert(entity), load(BottomBarEntity.class, key) or queryBuilder(Class) use it
        // to pick a DAO from the object's class. An entity class left out of this block makes
        // those calls fail with a DaoException. Lookup uses the exact class object.
        registerDao(BottomBarEntity.class, bottomBarEntityDao);
        registerDao(GroupChatConidEntity.class, groupChatConidEntityDao);
        registerDao(AddNewFriendsEntity.class, addNewFriendsEntityDao);
        registerDao(FileUploadDetailsEntity.class, fileUploadDetailsEntityDao);
        registerDao(ImageDownloadDetailsEntity.class, imageDownloadDetailsEntityDao);
        registerDao(MsgIndexEntity.class, msgIndexEntityDao);
        registerDao(MsgLimitEntity.class, msgLimitEntityDao);
        registerDao(ChatEntity.class, chatEntityDao);
        registerDao(ContactsListEntity.class, contactsListEntityDao);
        registerDao(ConversationEntity.class, conversationEntityDao);
        registerDao(GroupDetailsEntity.class, groupDetailsEntityDao);
        registerDao(NewFriendReqEntity.class, newFriendReqEntityDao);
        registerDao(AESKeyEntity.class, aESKeyEntityDao);
        registerDao(AppEntity.class, appEntityDao);
        registerDao(DisCardFishEntity.class, disCardFishEntityDao);
        registerDao(NorroFenEntity.class, norroFenEntityDao);
        registerDao(HighSeasSeineEntity.class, highSeasSeineEntityDao);
        registerDao(InformationEntity.class, informationEntityDao);
        registerDao(LogCountEntity.class, logCountEntityDao);
        // LogIndexTable is registered the same way as the classes named with Entity; registration
        // uses the class object, so the name plays no part.
        registerDao(LogIndexTable.class, logIndexTableDao);
        registerDao(MackerelEntity.class, mackerelEntityDao);
        registerDao(OceangoingEntity.class, oceangoingEntityDao);
        registerDao(PortEntity.class, portEntityDao);
        registerDao(RecordCountryEntity.class, recordCountryEntityDao);
        registerDao(SquidEntity.class, squidEntityDao);
        registerDao(TunaLineEntity.class, tunaLineEntityDao);
        registerDao(TunaSeineEntity.class, tunaSeineEntityDao);
        registerDao(UpdataFishEntity.class, updataFishEntityDao);
        registerDao(VoyageNumEntity.class, voyageNumEntityDao);
        registerDao(NewsEntity.class, newsEntityDao);
        registerDao(ShipVoEntity.class, shipVoEntityDao);
        registerDao(SpecialGroupEntity.class, specialGroupEntityDao);
        registerDao(ApplicationAuthorityEntity.class, applicationAuthorityEntityDao);
        // Registration order has no effect on lookup. Once this line runs, the session is complete
        // and ready for use.
        registerDao(LimitMsgCountEntity.class, limitMsgCountEntityDao);
    }

    /**
     * Drops every cached entity in all 34 identity scopes without deleting or changing any rows.
     * Afterwards, loads go back to the database and return new objects, so entities held from
     * earlier are no longer the instances the DAOs hand out. If the session was built with
     * IdentityScopeType.None, the configs have no scope and each call here does nothing. Objects
     * changed in memory but not saved stay unsaved.
     */
    public void clear() {
        // Every configuration from the constructor must appear here. A configuration added there
        // but not here keeps its cache after clear().
        bottomBarEntityDaoConfig.clearIdentityScope();
        groupChatConidEntityDaoConfig.clearIdentityScope();
        addNewFriendsEntityDaoConfig.clearIdentityScope();
        fileUploadDetailsEntityDaoConfig.clearIdentityScope();
        imageDownloadDetailsEntityDaoConfig.clearIdentityScope();
        msgIndexEntityDaoConfig.clearIdentityScope();
        msgLimitEntityDaoConfig.clearIdentityScope();
        chatEntityDaoConfig.clearIdentityScope();
        contactsListEntityDaoConfig.clearIdentityScope();
        conversationEntityDaoConfig.clearIdentityScope();
        groupDetailsEntityDaoConfig.clearIdentityScope();
        newFriendReqEntityDaoConfig.clearIdentityScope();
        aESKeyEntityDaoConfig.clearIdentityScope();
        appEntityDaoConfig.clearIdentityScope();
        disCardFishEntityDaoConfig.clearIdentityScope();
        norroFenEntityDaoConfig.clearIdentityScope();
        highSeasSeineEntityDaoConfig.clearIdentityScope();
        informationEntityDaoConfig.clearIdentityScope();
        logCountEntityDaoConfig.clearIdentityScope();
        logIndexTableDaoConfig.clearIdentityScope();
        mackerelEntityDaoConfig.clearIdentityScope();
        oceangoingEntityDaoConfig.clearIdentityScope();
        portEntityDaoConfig.clearIdentityScope();
        recordCountryEntityDaoConfig.clearIdentityScope();
        squidEntityDaoConfig.clearIdentityScope();
        tunaLineEntityDaoConfig.clearIdentityScope();
        tunaSeineEntityDaoConfig.clearIdentityScope();
        updataFishEntityDaoConfig.clearIdentityScope();
        voyageNumEntityDaoConfig.clearIdentityScope();
        newsEntityDaoConfig.clearIdentityScope();
        shipVoEntityDaoConfig.clearIdentityScope();
        specialGroupEntityDaoConfig.clearIdentityScope();
        applicationAuthorityEntityDaoConfig.clearIdentityScope();
        limitMsgCountEntityDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the instance built in the constructor. It is not null once construction has
     * finished, and it stays usable after clear(), which only empties its cache.
     */
    public BottomBarEntityDao getBottomBarEntityDao() {
        return bottomBarEntityDao;
    }

    public GroupChatConidEntityDao getGroupChatConidEntityDao() {
        return groupChatConidEntityDao;
    }

    public AddNewFriendsEntityDao getAddNewFriendsEntityDao() {
        return addNewFriendsEntityDao;
    }

    public FileUploadDetailsEntityDao getFileUploadDetailsEntityDao() {
        return fileUploadDetailsEntityDao;
    }

    public ImageDownloadDetailsEntityDao getImageDownloadDetailsEntityDao() {
        return imageDownloadDetailsEntityDao;
    }

    /**
     * Getters take no locks and do no work. Each returns the single DAO that is also registered
     * for its entity class.
     */
    public MsgIndexEntityDao getMsgIndexEntityDao() {
        return msgIndexEntityDao;
    }

    public MsgLimitEntityDao getMsgLimitEntityDao() {
        return msgLimitEntityDao;
    }

    public ChatEntityDao getChatEntityDao() {
        return chatEntityDao;
    }

    public ContactsListEntityDao getContactsListEntityDao() {
        return contactsListEntityDao;
    }

    public ConversationEntityDao getConversationEntityDao() {
        return conversationEntityDao;
    }

    public GroupDetailsEntityDao getGroupDetailsEntityDao() {
        return groupDetailsEntityDao;
    }

    public NewFriendReqEntityDao getNewFriendReqEntityDao() {
        return newFriendReqEntityDao;
    }

    /**
     * The accessor spells the prefix AES while the field uses aES. Both refer to the one DAO built
     * from aESKeyEntityDaoConfig and registered for AESKeyEntity.
     */
    public AESKeyEntityDao getAESKeyEntityDao() {
        return aESKeyEntityDao;
    }

    public AppEntityDao getAppEntityDao() {
        return appEntityDao;
    }

    public DisCardFishEntityDao getDisCardFishEntityDao() {
        return disCardFishEntityDao;
    }

    /**
     * This is the same DAO the base class uses for generic calls on NorroFenEntity objects, so
     * calls through this getter and calls through the session see one cache.
     */
    public NorroFenEntityDao getNorroFenEntityDao() {
        return norroFenEntityDao;
    }

    public HighSeasSeineEntityDao getHighSeasSeineEntityDao() {
        return highSeasSeineEntityDao;
    }

    public InformationEntityDao getInformationEntityDao() {
        return informationEntityDao;
    }

    public LogCountEntityDao getLogCountEntityDao() {
        return logCountEntityDao;
    }

    /**
     * Like its entity class LogIndexTable, this is named without the Entity suffix; it returns the
     * DAO scoped by logIndexTableDaoConfig.
     */
    public LogIndexTableDao getLogIndexTableDao() {
        return logIndexTableDao;
    }

    public MackerelEntityDao getMackerelEntityDao() {
        return mackerelEntityDao;
    }

    public OceangoingEntityDao getOceangoingEntityDao() {
        return oceangoingEntityDao;
    }

    public PortEntityDao getPortEntityDao() {
        return portEntityDao;
    }

    public RecordCountryEntityDao getRecordCountryEntityDao() {
        return recordCountryEntityDao;
    }

    public SquidEntityDao getSquidEntityDao() {
        return squidEntityDao;
    }

    public TunaLineEntityDao getTunaLineEntityDao() {
        return tunaLineEntityDao;
    }

    public TunaSeineEntityDao getTunaSeineEntityDao() {
        return tunaSeineEntityDao;
    }

    public UpdataFishEntityDao getUpdataFishEntityDao() {
        return updataFishEntityDao;
    }

    public VoyageNumEntityDao getVoyageNumEntityDao() {
        return voyageNumEntityDao;
    }

    public NewsEntityDao getNewsEntityDao() {
        return newsEntityDao;
    }

    public ShipVoEntityDao getShipVoEntityDao() {
        return shipVoEntityDao;
    }

    public SpecialGroupEntityDao getSpecialGroupEntityDao() {
        return specialGroupEntityDao;
    }

    public ApplicationAuthorityEntityDao getApplicationAuthorityEntityDao() {
        return applicationAuthorityEntityDao;
    }

    /**
     * Last getter. Adding an entity type takes a new config field and DAO field, a clone-and-scope
     * pair, a DAO construction, a registerDao call, a clearIdentityScope call and a getter like
     * this one.
     */
    public LimitMsgCountEntityDao getLimitMsgCountEntityDao() {
        return limitMsgCountEntityDao;
    }
}
