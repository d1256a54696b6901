/*
 * Opens the register screen from the login screen and grants the camera permission.
 * CaptureActivity is then fed a PNG file through EXTRA_IMAGE_PATH in place of camera frames, and
 * its result is passed back to RegisitActivity. QR pictures are drawn with ZXing's QRCodeWriter
 * into temporary files, so each test controls exactly what the scan decodes. A decoded URL must
 * open BoxShipBindingActivity with that same URL in its WebView, while plain text or a picture
 * without a code only shows a toast.
 */
package com.norrofen.hifish.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.norrofen.hifish.Journey;
import com.norrofen.hifish.R;
import com.norrofen.hifish.Screens;
import com.norrofen.hifish.stubs.StubServers;
import com.norrofen.hifish.ui.BoxShipBindingActivity;
import com.norrofen.hifish.ui.LoginActivity;
import com.norrofen.hifish.ui.RegisitActivity;
import com.norrofen.hifish.zxing.app.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * On the register screen the scan opens the camera screen (CaptureActivity, which is handed
 * a picture instead of camera frames); a QR code with an address opens the box binding page.
 */
@RunWith(RobolectricTestRunner.class)
public class BoxBindingTest {
    private StubServers servers;
    private RegisitActivity regisit;

    @Before
    public void setUp() throws Exception {
        servers = Journey.servers();
        LoginActivity login = Journey.toLogin();
        // The tap only records the start intent, and Screens.start on the next line builds the
        // register screen from it.
        login.findViewById(R.id.toRegisit_btn).performClick();
        regisit = Screens.start(Screens.nextStarted(login));
        // Granted before any scan, since every scan opens the camera screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    @Test
    public void scannedAddressOpensTheBindingPage() throws Exception {
        // The box id travels as a query parameter, and the WebView must load the URL unchanged.
        String page = servers.boxUrl() + "c/gf?path=binding/index.html&boxId=" + Journey.BOX_ID;
        scan(qrPicture(page));
        Intent next = Screens.nextStarted(regisit);
        assertEquals(BoxShipBindingActivity.class.getName(), next.getComponent().getClassName());
        BoxShipBindingActivity binding = Screens.start(next);
        WebView web = binding.findViewById(R.id.bind_webview);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void codeWithoutAddressOrPictureWithoutCodeOnlyToasts() throws Exception {
        scan(qrPicture(Journey.BOX_ID));
        assertEquals(Journey.BOX_ID, Screens.toast());
        // A null next intent shows that the toast was the only reaction.
        assertNull(Screens.nextStarted(regisit));

        // A new TYPE_INT_RGB image is all black, so this 200x200 picture holds no code.
        scan(picture(new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB)));
        assertEquals("No QR code found in the picture", Screens.toast());
        assertNull(Screens.nextStarted(regisit));
    }

    /** Taps the scan row, shows the camera screen the picture and hands its answer back. */
    private void scan(File picture) {
        regisit.findViewById(R.id.saoyisao_rel).performClick();
        // The scan row starts CaptureActivity for a result, and the request is kept so its intent
        // can be reused and answered.
        ShadowActivity.IntentForResult camera = shadowOf(regisit).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), camera.intent.getComponent().getClassName());
        // Removes the camera intent from the queue Screens.nextStarted reads, so the tests' later
        // nextStarted calls see only what the result triggers.
        Screens.nextStarted(regisit);
        // A copy of the request intent carries the picture path, and setup() runs the screen's
        // lifecycle, during which it sets the result read below.
        Activity capture = Robolectric.buildActivity(CaptureActivity.class,
                new Intent(camera.intent).putExtra(CaptureActivity.EXTRA_IMAGE_PATH, picture.getPath())).setup().get();
        // The capture screen's result code and data reach the register screen as the answer to the
        // original request.
        shadowOf(regisit).receiveResult(camera.intent, shadowOf(capture).getResultCode(),
                shadowOf(capture).getResultIntent());
    }

    private static File qrPicture(String text) throws Exception {
        // The matrix is copied pixel by pixel at the size ZXing returns, with set modules black
        // and the rest white.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < m.getWidth(); x++) {
            for (int y = 0; y < m.getHeight(); y++) {
                img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        return picture(img);
    }

    private static File picture(BufferedImage img) throws Exception {
        // A temporary PNG, deleted when the JVM exits, whose path is what CaptureActivity
        // receives.
        File f = File.createTempFile("scan", ".png");
        f.deleteOnExit();
        ImageIO.write(img, "png", f);
        return f;
    }
}
