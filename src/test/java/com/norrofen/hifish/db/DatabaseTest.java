/*
 * Checks that rows written through the app-wide DAO session come back unchanged when queried by
 * the same properties the app filters on. It covers the information, conversation and chat tables
 * in turn. It finishes by updating a chat row and counting rows by the new value.
 */
package com.norrofen.hifish.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.contacts.entity.ChatEntity;
import com.norrofen.hifish.contacts.entity.ConversationEntity;
import com.norrofen.hifish.found.entity.norroFen.InformationEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The database the app opens at its start (DaoMaster through MyApplication): rows of the tables
 * that the start and the chat rest on come back as written, found by the properties the callers
 * query.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    @Test
    public void rowsRoundTripThroughTheAppsSession() {
        DaoSession session = MyApplication.getDaoInstant();

        // The row is keyed by its name "serviceIp"; the lookup below filters on exactly that name.
        session.getInformationEntityDao().insert(new InformationEntity(null, "7", "serviceIp", "127.0.0.1:8088"));
        List<InformationEntity> info = session.getInformationEntityDao().queryBuilder()
                .where(InformationEntityDao.Properties.Name.eq("serviceIp")).list();
        // get(0) takes the first match, so this relies on the inserted row being the first one
        // named "serviceIp".
        assertEquals("127.0.0.1:8088", info.get(0).getStr());

        session.getConversationEntityDao().insert(new ConversationEntity(null, "7", "1", "8", "3", "Bob",
                "1700000000000", "c-42", true, 2, "hello", "0", false));
        // unique() expects at most one row for the pair conversation "c-42" and owner "7"; with no
        // match it yields null and the next line fails.
        ConversationEntity conversation = session.getConversationEntityDao().queryBuilder()
                .where(ConversationEntityDao.Properties.ConversationId.eq("c-42"),
                        ConversationEntityDao.Properties.MineId.eq("7")).unique();
        assertEquals("Bob", conversation.getOtherNickName());
        assertEquals(2, conversation.getMsgNum());
        // The 2 and the true passed to the constructor come back as the message count and the
        // new-message flag.
        assertTrue(conversation.getIsHasNewMsg());

        ChatEntity sent = new ChatEntity(null, "c-42", "7", "hello", "3", "Alice", 99L, "1700000000000", "0",
                false, 1.5f, null, "1", 5, null, null, "f0", 12L);
        session.getChatEntityDao().insert(sent);
        // Chat rows are found by conversation and sender, the same pair the conversation row above
        // was written for.
        ChatEntity read = session.getChatEntityDao().queryBuilder()
                .where(ChatEntityDao.Properties.ConversationId.eq("c-42"),
                        ChatEntityDao.Properties.SenderId.eq("7")).unique();
        assertEquals("hello", read.getChatText());
        assertEquals(99L, read.getMessageId());
        assertEquals(5, read.getMsgIndex());
        // A delta of 0 demands exact equality; 1.5 is exactly representable as a float, so a
        // stored float round-trips it.
        assertEquals(1.5f, read.getSpeakTime(), 0f);
        // Boxing the expected value compares two Long objects, matching the boxed file size.
        assertEquals(Long.valueOf(12L), read.getFileSize());
        assertFalse(read.getIsCheck());

        read.setIsSendSuccess("2");
        // update writes through the key the loaded entity carries, so it changes the existing row
        // rather than adding one.
        session.getChatEntityDao().update(read);
        // A count of 1 shows the single chat row now carries the new send state "2".
        assertEquals(1, session.getChatEntityDao().queryBuilder()
                .where(ChatEntityDao.Properties.IsSendSuccess.eq("2")).count());
    }
}
