/*
 * Drives the mail screen end to end against the stub servers. The box first holds a received mail
 * with one attachment. The test opens the app centre from the main screen, taps the mail tile and
 * starts the screen that tap launches. Calls into the screen's web view, made as its page would
 * make them, drive two actions. An upload call makes the app start a content picker, whose answer
 * is fed back by hand, and the box records the bytes. A download call makes the app save the
 * attachment to external storage and start a chooser to view it.
 */
package com.norrofen.hifish.appcentre;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.norrofen.hifish.Journey;
import com.norrofen.hifish.R;
import com.norrofen.hifish.Screens;
import com.norrofen.hifish.base.constants.Constants;
import com.norrofen.hifish.found.ui.activity.email.EmailActivity;
import com.norrofen.hifish.found.ui.fragment.FoundFragment;
import com.norrofen.hifish.stubs.AppApi;
import com.norrofen.hifish.stubs.StubServers;
import com.norrofen.hifish.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

/** The ship's mail uploads an attachment to the box and downloads one from it. */
@RunWith(RobolectricTestRunner.class)
public class EmailTest {
    /**
     * The box's records live in state(), which the test locks before reading what the app
     * uploaded.
     */
    private StubServers servers;

    @Before
    public void setUp() throws Exception {
        // Each test gets fresh servers; tearDown closes the screens and then stops the servers,
        // the reverse of this order.
        servers = Journey.servers();
        Centre.grantApps(servers);
    }

    @After
    public void tearDown() throws Exception {
        Centre.closeAll();
        servers.stop();
    }

    @Test
    public void mailUploadsAnAttachmentAndDownloadsOne() throws Exception {
        // The bytes the box hands out for the received attachment; the saved file is later
        // compared with them byte for byte.
        byte[] report = "catch report, 12 t".getBytes(StandardCharsets.UTF_8);
        // The first attachment's path on this mail is what the page later passes to downloadFile.
        AppApi.Mail received = servers.state().apps.receiveMail("office@example.org", "Report", "see attachment",
                Collections.singletonMap("report.txt", report));
        MainActivity main = Centre.toMain();
        FoundFragment found = Centre.open(main);
        // Drains every start queued while the main screen came up, so the next intent read is the
        // one the tile's click makes.
        while (Screens.nextStarted(main) != null) {
            // the screens started so far
        }
        Centre.tile(found, main.getString(R.string.email)).performClick();
        Intent next = Screens.nextStarted(main);
        assertEquals(EmailActivity.class.getName(), next.getComponent().getClassName());
        Activity mail = Centre.start(next);
        // The screen loads the box's mail page with l=zh.
        assertEquals(Constants.BOX_URL + "c/gf?path=email/emailpad/dist/index.html&l=zh", Centre.page(mail, R.id.email_Mv));

        // The page's "attach": the app lets the user pick a file and sends it to the box.
        Centre.fromPage(mail, R.id.email_Mv, "uploadFile", "", "");
        ShadowActivity shadow = Shadows.shadowOf(mail);
        // uploadFile makes the screen start a GET_CONTENT picker for a result; the test answers it
        // with a file Uri, as a picker would.
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File picked = new File(mail.getFilesDir(), "net-plan.txt");
        Files.write(picked.toPath(), "nets 1-4".getBytes(StandardCharsets.UTF_8));
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The app reports back to the page by script, polled for up to 10000 ms; the 8 after the
        // name matches the byte count of the written text "nets 1-4".
        Screens.waitUntil("the page to get the attachment", () -> String.valueOf(Centre.lastScript(mail, R.id.email_Mv))
                .contains("\"msgData\",\"net-plan.txt@@@8\""), 10000);
        // The box state is shared with the server threads, so it is read under its lock; get(0)
        // expects this to be the only upload.
        synchronized (servers.state()) {
            AppApi.Attachment up = servers.state().apps.uploads.get(0);
            assertEquals("net-plan.txt", up.name);
            assertArrayEquals(Files.readAllBytes(picked.toPath()), up.data);
        }

        // The page's link of the received mail's attachment: the app fetches it from the box and opens it.
        String path = received.attachments.get(0).path;
        Centre.fromPage(mail, R.id.email_Mv, "downloadFile", path, "");
        // The attachment is expected under the Harbor_email_file folder of external storage, by
        // its name from the mail.
        File saved = new File(Environment.getExternalStorageDirectory(), "Harbor_email_file/report.txt");
        // One-element array, so the lambda can hand the chooser intent out.
        final Intent[] open = new Intent[1];
        Screens.waitUntil("the attachment to open", () -> {
            // Each poll drains every queued start and keeps the last chooser seen; starts of other
            // kinds are skipped.
            for (Intent i = Screens.nextStarted(mail); i != null; i = Screens.nextStarted(mail)) {
                if (Intent.ACTION_CHOOSER.equals(i.getAction())) {
                    open[0] = i;
                }
            }
            return open[0] != null;
        }, 10000);
        assertArrayEquals(report, Files.readAllBytes(saved.toPath()));
        // The chooser wraps the real view intent in EXTRA_INTENT; for a .txt file its MIME type
        // starts with text/.
        Intent view = open[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getType().startsWith("text/"));
    }
}
