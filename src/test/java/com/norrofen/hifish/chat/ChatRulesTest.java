/*
 * Robolectric tests of the rules beneath the chat jobs: a failed text resends in place; a file is
 * split into chunks and its upload resumes from what the file host asks for; the fetch cursor
 * makes each relay item arrive once; and a received file downloads in ranges. Most tests act
 * through the screens, but the upload and download jobs are also run directly. The test object
 * subscribes to download progress events on the main thread and collects them in a list. tearDown
 * unregisters it, then closes screens and stops the stub servers.
 */
package com.norrofen.hifish.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norrofen.hifish.Journey;
import com.norrofen.hifish.R;
import com.norrofen.hifish.Screens;
import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.base.utils.NumberUtil;
import com.norrofen.hifish.chat.entity.DownloadProcessEntity;
import com.norrofen.hifish.chat.entity.FileUploadDetailsEntity;
import com.norrofen.hifish.chat.thread.DownloadFileRuanble;
import com.norrofen.hifish.chat.thread.UploadFileRunable;
import com.norrofen.hifish.chat.utils.DocumentManagement;
import com.norrofen.hifish.contacts.entity.ChatEntity;
import com.norrofen.hifish.contacts.ui.activity.ChatActivity;
import com.norrofen.hifish.db.FileUploadDetailsEntityDao;
import com.norrofen.hifish.stubs.State;
import com.norrofen.hifish.stubs.StubServers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/** The rules the chat jobs rest on: resend, chunked upload, the fetch cursor, ranged download. */
@RunWith(RobolectricTestRunner.class)
public class ChatRulesTest {
    private StubServers servers;
    private State.User first;
    private State.User second;
    /**
     * Filled on the main thread by onProgress and polled by waitUntil; only the download test
     * registers for it.
     */
    private final List<DownloadProcessEntity> progress = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        servers = Chats.servers();
        first = Chats.user(servers, Journey.PHONE);
        second = Chats.user(servers, Chats.PHONE2);
    }

    @After
    public void tearDown() {
        // Only one test registers, so unregistering is guarded.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        Chats.closeAll();
        servers.stop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProgress(DownloadProcessEntity e) {
        progress.add(e);
    }

    private static byte[] random(int size, long seed) {
        // A fixed seed gives the same bytes on every run.
        byte[] data = new byte[size];
        new Random(seed).nextBytes(data);
        return data;
    }

    @Test
    public void failedTextShowsTheResendMarkAndResends() throws Exception {
        // With the package set to {0, 5, 5} the send fails: the row is marked "2", the no-balance
        // toast shows and nothing reaches the relay.
        servers.setPackage(first.id, new int[]{0, 5, 5});
        ChatActivity chat = Chats.openFromContacts(Chats.toMain(Journey.PHONE, Journey.PASSWORD), "Deckhand");
        ((EditText) chat.findViewById(R.id.chat_edit)).setText("are you there");
        chat.findViewById(R.id.senMsg_btn).performClick();
        String conv = Chats.conversation(servers, Journey.PHONE, Chats.PHONE2);
        Screens.waitUntil("the failed mark", () -> "2".equals(Chats.stored(conv).get(0).getIsSendSuccess()), 10000);
        assertEquals(chat.getString(R.string.hasnotpkgbalance), Screens.toast());
        View row = Chats.row(Chats.messages(chat), 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.sendfailure_img).getVisibility());
        assertEquals(0, Chats.itemsFor(servers, second.id).size());

        // With {5, 5, 5} the tapped resend goes through.
        servers.setPackage(first.id, new int[]{5, 5, 5});
        row.findViewById(R.id.sendfailure_img).performClick();
        Chats.ensure();
        Screens.waitUntil("the resent text", () -> Chats.itemsFor(servers, second.id).size() == 1
                && "1".equals(Chats.stored(conv).get(0).getIsSendSuccess()), 10000);
        assertEquals("are you there", Chats.itemsFor(servers, second.id).get(0).body);
        // The resend reuses the failed row, so one row and one shown text remain and the failure
        // mark is gone.
        assertEquals(1, Chats.stored(conv).size());
        assertEquals(Arrays.asList("are you there"), Chats.shown(chat));
        assertEquals(View.GONE, Chats.row(Chats.messages(chat), 0).findViewById(R.id.sendfailure_img).getVisibility());
    }

    @Test
    public void interruptedUploadResumesWhereTheFileHostAsks() throws Exception {
        Chats.toMain(Journey.PHONE, Journey.PASSWORD);
        byte[] data = random(120001, 3);
        File src = new File(Environment.getExternalStorageDirectory(), "big.bin");
        Files.write(src.toPath(), data);
        File dir = new File(Environment.getExternalStorageDirectory(), "ShipsCome_upload/resume");
        // Splitting 120001 bytes into 50000-byte pieces gives f0 and f1 of 50000 and f2 of 20001,
        // with no f3; it also stores an upload row for message index 7 with 3 pieces and lastIndex
        // -1.
        DocumentManagement.getSplitFile(src, 50000L, dir.getPath(), 7, "big.bin");
        assertEquals(Arrays.asList(50000L, 50000L, 20001L), Arrays.asList(new File(dir, "f0").length(),
                new File(dir, "f1").length(), new File(dir, "f2").length()));
        assertTrue(!new File(dir, "f3").exists());
        FileUploadDetailsEntityDao dao = MyApplication.getDaoInstant().getFileUploadDetailsEntityDao();
        FileUploadDetailsEntity upload = dao.queryBuilder().where(FileUploadDetailsEntityDao.Properties.MsgIndex.eq(7)).unique();
        assertEquals(3, upload.splitCount);
        assertEquals("3", upload.splitContent);
        assertEquals(-1, upload.lastIndex);

        // an earlier run sent f0 (its reply stored) and f1 (its reply lost), then the app stopped
        String token = SPUtils.getInstance().getString("token");
        // Sends f0 straight to the host with an empty path; the reply names the next piece and
        // count as "f1-3" and gives the path to send with later pieces.
        String reply = Chats.multipart(servers, "f/pbf", new String[]{"f", "", "o", "big.bin", "s", "3", "t", token},
                "fs", "f0", Files.readAllBytes(new File(dir, "f0").toPath()));
        JsonObject r = JsonParser.parseString(reply).getAsJsonObject();
        assertEquals("f1-3", r.get("rp").getAsString());
        // Recording the path and lastIndex 0 marks only f0 as done; f1 then reaches the host
        // without being recorded, so the job must follow the host and not its own index.
        upload.delPath = r.get("tp").getAsString();
        upload.lastIndex = 0;
        dao.update(upload);
        Chats.multipart(servers, "f/pbf", new String[]{"f", upload.delPath, "o", "big.bin", "s", "3", "t", token},
                "fs", "f1", Files.readAllBytes(new File(dir, "f1").toPath()));

        String conv = Chats.conversation(servers, Journey.PHONE, Chats.PHONE2);
        // A pending file row (type "4", status "2") for message index 7, whose body holds the
        // source path, name and size.
        MyApplication.getDaoInstant().getChatEntityDao().insert(new ChatEntity(null, conv, first.id, null, "0", "Captain",
                1L, String.valueOf(System.currentTimeMillis()), "4", false, 0f, src.getPath() + "##big.bin##120001",
                "2", 7, null, null, null, (long) data.length));
        // Runs the upload on the test thread; it succeeds when the relay gets the whole file at
        // 120001 bytes, the upload row is marked done and the piece folder is deleted.
        new UploadFileRunable(7).run();
        Screens.waitUntil("the resumed file at the relay", () -> Chats.itemsFor(servers, second.id).size() == 1
                && "1".equals(Chats.stored(conv).get(0).getIsSendSuccess()), 10000);
        String[] body = Chats.itemsFor(servers, second.id).get(0).body.split("##");
        assertEquals("120001", body[3]);
        synchronized (servers.state()) {
            assertArrayEquals(data, servers.state().files.get(body[2]).data);
        }
        assertTrue(dao.load(upload.id).status);
        assertTrue(!dir.exists());
    }

    @Test
    public void eachItemIsFetchedOnceAfterTheCursor() throws Exception {
        String conv = Chats.conversation(servers, Journey.PHONE, Chats.PHONE2);
        // Two texts for the receiver, in order.
        Chats.postAs(servers, Journey.PHONE, "b/d", "i", conv + "#1", "b", "one", "d", "1");
        Chats.postAs(servers, Journey.PHONE, "b/d", "i", conv + "#1", "b", "two", "d", "2");
        Chats.toMain(Chats.PHONE2, Chats.PASSWORD2);
        Journey.pushNewItems();
        Screens.waitUntil("two messages", () -> Chats.stored(conv).size() == 2, 10000);
        List<State.Item> items = Chats.itemsFor(servers, second.id);
        Screens.waitUntil("the cursor", () -> SPUtils.getInstance().getString("MessageId").length() > 0, 5000);
        // The cursor is kept as a base-62 string holding the id of the newest fetched item.
        assertEquals(items.get(1).id, NumberUtil.trans62ToLong(SPUtils.getInstance().getString("MessageId")));

        Thread.sleep(1100); // the chat list asks at most once a second
        Journey.pushNewItems();
        // A further push after the cursor fetches nothing new, so the two rows stay two.
        Screens.idle(1000);
        assertEquals(2, Chats.stored(conv).size());

        Chats.postAs(servers, Journey.PHONE, "b/d", "i", conv + "#1", "b", "three", "d", "3");
        Thread.sleep(1100);
        Journey.pushNewItems();
        Screens.waitUntil("the third message", () -> Chats.stored(conv).size() == 3, 10000);
        Screens.idle(500);
        List<String> texts = new ArrayList<>();
        for (ChatEntity e : Chats.stored(conv)) {
            texts.add(e.getChatText());
        }
        // The third item arrives alone and in order, and the cursor moves to its id.
        assertEquals(Arrays.asList("one", "two", "three"), texts);
        assertEquals(Chats.itemsFor(servers, second.id).get(2).id,
                NumberUtil.trans62ToLong(SPUtils.getInstance().getString("MessageId")));
    }

    @Test
    public void receivedFileDownloadsByRangesAndAnUnknownFileFailsOnce() throws Exception {
        byte[] data = random(130000, 5);
        State.Item item = Chats.sendFileAs(servers, Journey.PHONE, Chats.PHONE2, "log.bin", data, false);
        String name = item.body.split("##")[2];
        Chats.toMain(Chats.PHONE2, Chats.PASSWORD2);
        Journey.pushNewItems();
        Screens.waitUntil("the file message", () -> Chats.stored(item.convId).size() == 1, 10000);
        ChatEntity row = Chats.stored(item.convId).get(0);
        EventBus.getDefault().register(this);

        Thread download = new Thread(new DownloadFileRuanble(name, row.getMessageId(), 0L, "-1", null));
        download.start();
        // A progress value of -1 marks the end of the download.
        Screens.waitUntil("the download", () -> !progress.isEmpty() && progress.get(progress.size() - 1).process == -1, 20000);
        download.join(5000);
        File got = new File(Environment.getExternalStorageDirectory() + "/ShipsCome_file/" + name);
        assertArrayEquals(data, Files.readAllBytes(got.toPath()));
        // The row's range field holds the byte count received.
        assertEquals("130000", Chats.stored(item.convId).get(0).getRange());
        synchronized (servers.state()) {
            // The reads are three inclusive ranges of 50001 bytes, the last cut at the final byte.
            assertEquals(Arrays.asList(name + " 0-50000", name + " 50001-100001", name + " 100002-129999"),
                    servers.state().fileReads);
        }

        progress.clear();
        Thread unknown = new Thread(new DownloadFileRuanble("no-such-file", row.getMessageId(), 0L, "-1", null));
        unknown.start();
        unknown.join(10000);
        Screens.idle(500);
        // An unknown file gives exactly one progress event, unsuccessful, with progress 0.
        assertEquals(1, progress.size());
        assertTrue(!progress.get(0).isSuccess);
        assertEquals(0, progress.get(0).process);
    }
}
