/*
 * Drives the capture, correction and identification screens through Robolectric and checks the
 * result cards against the bundled catalog JSON and the server's image count. A test grants
 * permissions and simulates a GPS fix for the main screen, then feeds it a picture in one of two
 * ways. One way is the album, where a content provider answers the pick intent's URI. The other is
 * the camera, where the test places a file at the path behind the capture intent's output URI.
 * Album.path is static state shared between pick and the provider, so it must be set before the
 * provider is queried.
 */
package com.telnono.iis.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnono.iis.AppTestBase;
import com.telnono.iis.R;
import com.telnono.iis.pojo.Identifies;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** Pick or photograph an insect, have it identified, correct a wrong name. */
public class CaptureTest extends AppTestBase {

    /** The album as the picker's answer leaves it: a content URI whose DATA column is the file. */
    public static class Album extends ContentProvider {
        /**
         * Read by every query; pick sets it before registering the provider, and a null value
         * yields a row whose DATA cell is null.
         */
        static String path;

        /**
         * Returning true reports the provider as loaded, so Robolectric can hand it queries.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Ignores the URI, projection, selection and sort, so any query on the registered
         * authority resolves to the one file in path.
         */
        @Override
        public Cursor query(Uri uri, String[] columns, String s, String[] a, String o) {
            // The single column is MediaStore's DATA, the column that holds a picked image's file
            // path.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.ImageColumns.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        /**
         * Only query carries data; this and the methods below answer with null or zero.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String s, String[] a) {
            return 0;
        }
    }

    /**
     * Writes a square JPEG of side by side pixels at quality 90 into the app's cache as name.jpg.
     * The side decides the outcome: 200 is refused as too small, while 600 is accepted in the
     * tests here.
     */
    private static File picture(String name, int side) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        // OR-ing 0xFF000000 forces the alpha byte opaque whatever the hash; for example a hash of
        // 0x12345678 gives the colour 0xFF345678, so each name gets its own solid fill.
        bitmap.eraseColor(0xFF000000 | name.hashCode());
        File file = new File(app.getCacheDir(), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Main screen with a location fix at lat/lng. */
    static MainActivity located(double lat, double lng) {
        // Zero stands for no fix yet, so this waits until the activity has taken the simulated
        // fix; a fix at latitude 0 would never end the wait.
        MainActivity main = fixAt(lat, lng);
        waitFor(() -> main.mLattitude != 0);
        return main;
    }

    /** Main screen just opened, with Android's last known fix at lat/lng not yet taken. */
    private static MainActivity fixAt(double lat, double lng) {
        Context app = RuntimeEnvironment.getApplication();
        // Permissions are granted before the activity is built, so its location request is not
        // refused when setup runs onCreate.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        // Stamps the fix with the current time, so it carries a fresh timestamp rather than zero.
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The provider is enabled and the location simulated before setup, so the shadow manager
        // already holds the fix when the screen asks for it.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(fix);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Waits for the result cards and returns their names. */
    private static List<String> cardNames(CaptureActivity capture) {
        LinearLayout cards = capture.findViewById(R.id.ll_results);
        // Cards arrive only after identification finishes off the main thread, so this waits for
        // at least one before reading any names.
        waitFor(() -> cards.getChildCount() > 0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < cards.getChildCount(); i++) {
            names.add(((TextView) cards.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    private static void assertInCatalog(List<String> names) throws Exception {
        // This is a plain text match on the "name": "X" form with one space after the colon, so
        // the catalog file must keep that exact spacing for the check to pass.
        String catalog = new String(Files.readAllBytes(Paths.get(CaptureTest.class.getResource("/iis-catalog.json").toURI())), StandardCharsets.UTF_8);
        for (String name : names) assertTrue(name, catalog.contains("\"name\": \"" + name + "\""));
    }

    /** Picks the picture from the album through the capture button's choice. */
    private static void pick(MainActivity main, File file) {
        // Precondition is that main already has a fix; without one the capture button only shows
        // the relocating toast, as the second test shows.
        Album.path = file.getAbsolutePath();
        Robolectric.setupContentProvider(Album.class, "media");
        main.findViewById(R.id.bt_cap).performClick();
        // Item 1 of the capture chooser is the album; item 0 is the camera.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The result's data URI falls under the "media" authority, so the activity's lookup goes
        // to Album.query and gets the file path.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
    }

    @Test
    public void albumPictureEndsWithCatalogCardsAndJoinsHistory() throws Exception {
        loggedIn("13810000001");
        MainActivity main = located(30.1, 120.1);
        pick(main, picture("album", 600));
        // A successful pick starts CaptureActivity from the main screen, and launch drives it the
        // rest of the way.
        CaptureActivity capture = launch(nextStarted(main));
        List<String> names = cardNames(capture);
        assertInCatalog(names);
        // Exactly one image is stored on the server for this user after a single identification.
        assertEquals(1, server.imageCount("13810000001"));
        ((LinearLayout) capture.findViewById(R.id.ll_results)).getChildAt(0).findViewById(R.id.tv_detail).performClick();
        // The first card's detail link must open IdentifyActivity carrying that card's Identifies
        // under the "identify" extra.
        Intent detail = nextStarted(capture);
        assertEquals(IdentifyActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(names.get(0), ((Identifies) detail.getSerializableExtra("identify")).getName());
    }

    /** Android's own decoder, which reads no picture from a file that holds none. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void captureWaitsForAFixAndRefusesATooSmallOrUnreadablePicture() throws Exception {
        loggedIn("13810000002");
        // fixAt rather than located, so the first click comes before the fix is taken and takes
        // the relocating branch.
        MainActivity main = fixAt(30.2, 120.2);
        main.findViewById(R.id.bt_cap).performClick();
        assertEquals("正在重新定位..", ShadowToast.getTextOfLatestToast());
        // Waits for the exact simulated latitude, so the picks below run with a fix in place.
        waitFor(() -> main.mLattitude == 30.2);
        // A 200-pixel square falls below the screen's size limit and is refused with a toast.
        pick(main, picture("small", 200));
        assertEquals("图片尺寸太小，请重新选择", ShadowToast.getTextOfLatestToast());
        File broken = new File(RuntimeEnvironment.getApplication().getCacheDir(), "broken.jpg");
        // Text bytes under a .jpg name cannot be decoded, so the unreadable-picture toast follows.
        Files.write(broken.toPath(), "no picture".getBytes(StandardCharsets.UTF_8));
        pick(main, broken);
        assertEquals("图片无法读取，请重新选择", ShadowToast.getTextOfLatestToast());
        // Neither refused pick opened another screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void cameraPhotoIsIdentified() throws Exception {
        loggedIn("13810000003");
        MainActivity main = located(30.3, 120.3);
        main.findViewById(R.id.bt_cap).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // For the camera choice the main screen starts CaptureActivity straight away, and that
        // screen then fires the capture intent itself.
        CaptureActivity capture = launch(shadowOf(main).getNextStartedActivity());
        Intent camera = shadowOf(capture).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera writes its photo to the file behind the provider's URI (pictures/NAME).
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File dir = capture.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // The photo must sit under the app's external pictures directory, named by the output
        // URI's last segment, before the result arrives. renameTo returns false on failure, so the
        // assert stops the test early.
        assertTrue(picture("camera", 600).renameTo(new File(dir, output.getLastPathSegment())));
        // The result carries no data intent, so the activity has to read the photo from the output
        // file it chose.
        shadowOf(capture).receiveResult(camera, Activity.RESULT_OK, null);
        assertInCatalog(cardNames(capture));
        assertEquals(1, server.imageCount("13810000003"));
    }

    @Test
    public void correctionNeedsANameAndIsThanked() throws Exception {
        loggedIn("13810000004");
        // CaptureActivity is built directly from these extras, skipping the main screen, the
        // picker and the location wait.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class)
                .putExtra("pic_path", picture("correct", 600).getAbsolutePath())
                .putExtra("lat", 30.4).putExtra("lon", 120.4);
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
        String first = cardNames(capture).get(0);
        capture.findViewById(R.id.bt_correct).performClick();
        CorrectNameActvity correct = launch(nextStarted(capture));
        // The correction screen opens with the first card's name on its name button.
        assertEquals(first, ((TextView) correct.findViewById(R.id.bt_name)).getText().toString());
        correct.findViewById(R.id.tv_identify).performClick();
        // Submitting with an empty field is refused with a toast and no request.
        assertEquals("输入为空！", ShadowToast.getTextOfLatestToast());
        // Runs pending main-thread work between the two submit clicks, so the second one is not
        // swallowed by the click debounce that LoginTest.click describes.
        idleMain();
        ((EditText) correct.findViewById(R.id.et_input_name)).setText("菜粉蝶");
        correct.findViewById(R.id.tv_identify).performClick();
        // The thank-you dialog, with its one button (the loading dialog is an AlertDialog too).
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE) != null);
        // The thank-you dialog's negative button carries the return label.
        assertEquals("返回上级", ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    }
}
