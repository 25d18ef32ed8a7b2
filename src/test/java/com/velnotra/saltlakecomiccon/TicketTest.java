/*
 * Robolectric tests for passes. They load one from a view link, list and show stored passes, scan
 * a QR code, find an order, and open the ticket shop in the browser. Loaded passes land in the
 * TicketStore singleton, whose list size the tests count, and QR images are checked by decoding
 * them with ZXing. Scanning and order lookup send their result to MyTicketActivity, which asks the
 * stub server and answers with an alert dialog whose title the answer helper reads.
 */
package com.velnotra.saltlakecomiccon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.kr4.simpleqrscanner.zbar.ZBarScannerView;
import com.velnotra.saltlakecomiccon.activities.FindOrderActivity;
import com.velnotra.saltlakecomiccon.activities.detail.TicketDetailActivity;
import com.velnotra.saltlakecomiccon.activities.tickets.LoadTicketActivity;
import com.velnotra.saltlakecomiccon.activities.tickets.MyTicketActivity;
import com.velnotra.saltlakecomiccon.activities.tickets.ScanTicketActivity;
import com.velnotra.saltlakecomiccon.store.TicketStore;
import com.velnotra.saltlakecomiccon.stubs.Host;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

public class TicketTest extends AppTest {

    /**
     * Builds the loader with the link as its launch intent, as when the system opens a pass link.
     */
    static LoadTicketActivity openLink(Intent link) {
        return Robolectric.buildActivity(LoadTicketActivity.class, link).setup().get();
    }

    static Intent link(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    /**
     * Decodes a QR bitmap: copies its ARGB pixels row by row into one array, wraps them as
     * luminance, binarizes and reads the text; ZXing throws NotFoundException if no code is found.
     */
    static String decode(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    int passes() {
        return TicketStore.getInstance(app).getTickets().size();
    }

    /** Taps the scan or find-order button, returns the result to the fragment and waits for the server's answer. */
    static String answer(MyTicketActivity passes, int button, Intent result) {
        // Clears earlier dialogs so the wait below sees only this answer.
        ShadowAlertDialog.reset();
        passes.findViewById(button).performClick();
        // The click starts the scanner or order screen; the given result is returned in its place,
        // so that screen never runs.
        shadowOf(passes).receiveResult(started(passes), Activity.RESULT_OK, result);
        // The progress dialog shown during the request is also an AlertDialog, so the wait passes
        // it over until the answer dialog replaces it.
        Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    @Test
    public void aTicketLinkStoresItsQRPassAndNotifiesWhoseTapOpensTheApp() throws Exception {
        LoadTicketActivity loader = openLink(link("https://api.convention.example/mobileApp/pass?auth=PASS-1001"));
        assertEquals("Your pass has been loaded!", ShadowToast.getTextOfLatestToast());
        // The stored QR image encodes the auth value taken from the link.
        assertEquals("PASS-1001", decode(TicketStore.getInstance(app).getTickets().get(0).getQRImage()));
        assertTrue(loader.isFinishing());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification 9000 opens the loader again; that launch cancels the notification and
        // starts the splash screen.
        LoadTicketActivity tapped = openLink(shadowOf(shadowOf(manager).getNotification(9000).contentIntent).getSavedIntent());
        assertNull(shadowOf(manager).getNotification(9000));
        assertEquals(MainGather.class.getName(), started(tapped).getComponent().getClassName());

        // A link without auth finishes without adding a pass, so the count stays at one.
        assertTrue(openLink(link("https://api.convention.example/mobileApp/pass")).isFinishing());
        assertEquals(1, passes());
    }

    @Test
    public void myPassesSayThereAreNoneOrListThemAndShowOne() {
        dashboard();
        MyTicketActivity none = Robolectric.buildActivity(MyTicketActivity.class).setup().get();
        assertEquals(View.VISIBLE, none.findViewById(R.id.noTicketsText).getVisibility());
        openLink(link("https://api.convention.example/mobileApp/pass?auth=PASS-1001"));
        MyTicketActivity passes = Robolectric.buildActivity(MyTicketActivity.class).setup().get();
        ListView list = (ListView) passes.findViewById(R.id.ticketListView);
        // Asks the adapter for row 0's view in order to read its title.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Pass 1", ((TextView) row.findViewById(R.id.rowTitle)).getText().toString());
        tap(list, 0);
        TicketDetailActivity pass = Host.next(passes, TicketDetailActivity.class);
        Bitmap shown = ((BitmapDrawable) ((ImageView) pass.findViewById(R.id.ticketImage)).getDrawable()).getBitmap();
        // The detail shows the stored QR bitmap itself, not a copy.
        assertSame(TicketStore.getInstance(app).getTickets().get(0).getQRImage(), shown);
    }

    @Test
    public void aScannedPassIsVerifiedAndAddedOnceAndAnUnknownCodeIsRefused() throws Exception {
        // Registers a camera so Camera.open() works under Robolectric.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        MyTicketActivity passes = Robolectric.buildActivity(MyTicketActivity.class).setup().get();
        passes.findViewById(R.id.scanQRContainer).performClick();
        ScanTicketActivity scanner = Robolectric.buildActivity(ScanTicketActivity.class, started(passes)).setup().get();
        Camera camera = Camera.open();
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Encodes a square code as tall as the preview so it fits in the left part of the frame.
        BitMatrix code = new QRCodeWriter().encode("PASS-1001", com.google.zxing.BarcodeFormat.QR_CODE, size.height, size.height);
        // A preview frame in the default NV21 layout: a full-size luma plane followed by chroma at
        // half size, so width times height times 3/2 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Only the luma plane is written, black for set modules inside the left square and
                // white elsewhere; the chroma bytes stay zero.
                frame[y * size.width + x] = (byte) (x < size.height && code.get(x, y) ? 0 : 255);
            }
        }
        ((ZBarScannerView) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0)).onPreviewFrame(frame, camera);
        Intent scanned = shadowOf(scanner).getResultIntent();
        assertEquals("PASS-1001", scanned.getStringExtra("QR"));

        assertEquals("Congratulations!", answer(passes, R.id.scanQRContainer, scanned));
        assertEquals(1, passes());
        // The same code a second time is refused as already added, leaving one pass.
        assertEquals("Not so fast", answer(passes, R.id.scanQRContainer, scanned));
        // A code the server does not know is refused and adds nothing.
        assertEquals("Sorry", answer(passes, R.id.scanQRContainer, new Intent().putExtra("QR", "PASS-9999")));
        assertEquals(1, passes());
    }

    @Test
    public void findOrderRefusesAnEmptyFieldAndTheFoundOrdersPassIsAdded() {
        MyTicketActivity passes = Robolectric.buildActivity(MyTicketActivity.class).setup().get();
        FindOrderActivity find = Robolectric.buildActivity(FindOrderActivity.class).setup().get();
        ((TextView) find.findViewById(R.id.emailAddress)).setText("ann@example.com");
        // With the order number still empty the click is refused and the screen stays open.
        find.findViewById(R.id.findButton).performClick();
        assertFalse(find.isFinishing());
        ((TextView) find.findViewById(R.id.orderNumber)).setText("1001");
        find.findViewById(R.id.findButton).performClick();
        assertTrue(find.isFinishing());
        // Passes the order screen's own result to the passes screen.
        assertEquals("Congratulations!", answer(passes, R.id.findOrderContainer, shadowOf(find).getResultIntent()));
        assertEquals(1, passes());
    }

    @Test
    public void purchaseOpensTheShopInTheBrowser() {
        MyTicketActivity passes = Robolectric.buildActivity(MyTicketActivity.class).setup().get();
        passes.findViewById(R.id.purchaseTicketsButton).performClick();
        Intent browser = started(passes);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://api.convention.example/tickets", browser.getDataString());
    }
}
