/*
 * Drives MainActivity under Robolectric against the fake server from AppTestBase, checking how
 * nearby photos become map markers and pager pages. Each test seeds the server, then starts the
 * activity through openLocatedAt so it locates at a chosen spot. It then taps the Baidu map view
 * with synthetic touches and waits until the marker count or the adapter size settles. Assertions
 * read the pager, the capture button, toasts, dialogs and the intents the activity starts.
 * Separate tests cover a refused permission, GPS switched off, the first-start welcome and the
 * drawer menu.
 */
package com.telnono.iis.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.telnono.iis.AppTestBase;
import com.telnono.iis.R;
import com.telnono.iis.pojo.ImageMarker;
import com.yanzhenjie.permission.bridge.BridgeActivity;
import com.yanzhenjie.permission.bridge.BridgeService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** The main map shows the shared photos around the user, with the pager and locating. */
public class MainMapTest extends AppTestBase {

    /**
     * Grants both location permissions and stores a last known GPS fix before setup(), so the
     * activity already finds them when it is created and resumed.
     */
    private static MainActivity openLocatedAt(ActivityController<MainActivity> controller, double lat, double lng) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        // Gives the fix a current timestamp instead of the default zero.
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // setup() runs create, start, resume and visible, so the returned activity is live.
        return controller.setup().get();
    }

    /**
     * Counts only the markers inside the map's current visible bounds, so the result depends on
     * the present zoom and center as well as on what was loaded.
     */
    private static int markersShown(MainActivity main) {
        BaiduMap map = main.mapView.getMap();
        return map.getMarkersInBounds(map.getMapStatus().bound).size();
    }

    /** Taps the map just above a spot, where a marker's icon hangs. */
    private static void tap(MainActivity main, double lat, double lng) {
        Point p = main.mapView.getMap().getProjection().toScreenLocation(new LatLng(lat, lng));
        tapAt(main, p.x, p.y - 10);
    }

    private static void tapAt(MainActivity main, int x, int y) {
        // Down and up share one timestamp and one point, so the map sees a plain tap rather than a
        // long press or a drag.
        long t = SystemClock.uptimeMillis();
        main.mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        main.mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static long welcomes() {
        // Counts the shown dialogs that contain the bt_know view; a second welcome in the same
        // test would make this 2.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.bt_know) != null).count();
    }

    private static int pageOf(MainActivity main, int imageId) {
        // The probe carries only the image id, so finding the real page relies on how ImageMarker
        // compares entries.
        ImageMarker marker = new ImageMarker();
        marker.setImageId(imageId);
        return main.adapter.getPosition(marker);
    }

    @Test
    public void sharedPhotosNearbyBecomeMarkersAndPagesAndATapSelectsItsPage() {
        // Two shared photos, both close to the fix set below.
        double[][] spots = {{29.8701, 121.5501}, {29.8661, 121.5541}};
        int[] ids = new int[2];
        for (int i = 0; i < 2; i++) {
            ids[i] = server.addImage("13900000901", spots[i][0], spots[i][1], "七星瓢虫", true);
        }
        // Last flag false: the map expects only the two photos above, so this one must give
        // neither a marker nor a page.
        server.addImage("13900000901", 29.8681, 121.5521, "菜粉蝶", false);
        MainActivity main = openLocatedAt(Robolectric.buildActivity(MainActivity.class), 29.8690, 121.5520);

        // Located at zoom 12, the photos show as city markers; a tap on one zooms in to the photos.
        waitFor(() -> markersShown(main) == 2);
        // Until a marker is tapped the pager adapter stays empty; only the zoomed-in view fills
        // it.
        assertEquals(0, main.adapter.getCount());
        tap(main, spots[0][0], spots[0][1]);
        waitFor(() -> main.adapter.getCount() == 2);
        assertEquals(2, markersShown(main));

        // Picks whichever spot's image sits on page 1: if ids[0] is on page 1, second is 0; if it
        // is on page 0, second is 1 and ids[1] must be on page 1.
        int second = pageOf(main, ids[0]) == 1 ? 0 : 1;
        tap(main, spots[second][0], spots[second][1]);
        assertEquals(View.VISIBLE, main.viewPager.getVisibility());
        assertEquals(1, main.viewPager.getCurrentItem());
        // The capture button is off while the pager shows and comes back on once it hides.
        assertFalse(main.btCap.isEnabled());
        // Pages are tagged with their image id; this waits until that page view is attached.
        waitFor(() -> main.viewPager.findViewWithTag(ids[second]) != null);
        // A reload rebuilds the pages; the pager then holds the new ones alone.
        int pages = main.viewPager.getChildCount();
        // If the rebuild left the old page views alongside the new ones, the child count would
        // grow.
        main.adapter.notifyDataSetChanged();
        idleMain();
        assertEquals(pages, main.viewPager.getChildCount());
        // Clicking the page's ll_1 area should start a screen that carries the tapped marker as
        // the serializable extra "marker".
        main.viewPager.findViewWithTag(ids[second]).findViewById(R.id.ll_1).performClick();
        ImageMarker opened = (ImageMarker) nextStarted(main).getSerializableExtra("marker");
        assertEquals(ids[second], opened.getImageId());
        // Icons hang above their spots, so the bottom corner is clear of them.
        tapAt(main, main.mapView.getWidth() - 2, main.mapView.getHeight() - 2);
        // A tap on bare map closes the pager.
        assertEquals(View.GONE, main.viewPager.getVisibility());
        assertTrue(main.btCap.isEnabled());
    }

    @Test
    public void aPhotoWhosePictureIsLostStillGetsItsMarkers() {
        int id = server.addImage("13900000903", 24.4801, 118.0901, "七星瓢虫", true);
        // The server keeps the photo record but drops its picture.
        server.losePicture(id);
        MainActivity main = openLocatedAt(Robolectric.buildActivity(MainActivity.class), 24.4800, 118.0900);
        waitFor(() -> markersShown(main) == 1);
        // Even without a picture, the city marker must still zoom in to a photo marker and a page.
        tap(main, 24.4801, 118.0901);
        waitFor(() -> main.adapter.getCount() == 1);
        assertEquals(1, markersShown(main));
    }

    @Test
    public void refusedLocationSaysSo() {
        // AndPermission asks through its bound bridge service and activity; here the user declines.
        Application app = RuntimeEnvironment.getApplication();
        // Hands Robolectric the binder of a real, created BridgeService, so AndPermission's bind
        // to that service connects.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BridgeService.class),
                Robolectric.buildService(BridgeService.class).create().get().onBind(null));
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent[] ask = new Intent[1];
        // The one-element array lets the lambda hand out the intent it found.
        waitFor(() -> (ask[0] = shadowOf(app).getNextStartedActivity()) != null);
        // Empty permission and result arrays leave nothing granted.
        Robolectric.buildActivity(BridgeActivity.class, ask[0]).setup().get()
                .onRequestPermissionsResult(1, new String[0], new int[0]);
        waitFor(() -> "无位置权限！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void firstStartWelcomesOnceAndTheNextStartResumesTheSavedView() {
        server.addImage("13900000902", 31.2301, 121.4701, "棉铃虫", true);
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class);
        MainActivity main = openLocatedAt(first, 31.2300, 121.4700);
        // The first start shows exactly one welcome.
        assertEquals(1, welcomes());
        waitFor(() -> markersShown(main) == 1);
        tap(main, 31.2301, 121.4701);
        waitFor(() -> main.adapter.getCount() == 1);
        // A first back press only shows the press-again toast and does not leave.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // Running the first activity to its end lets it keep its map view for the next start.
        first.pause().stop().destroy();

        MainActivity again = openLocatedAt(Robolectric.buildActivity(MainActivity.class), 31.2300, 121.4700);
        // Still 1 across both starts, so the second start shows no welcome.
        assertEquals(1, welcomes());
        // The saved zoom must return; it is a float, so it is compared within 0.001.
        waitFor(() -> Math.abs(again.mapView.getMap().getMapStatus().zoom - 15.1f) < 0.001f);
        waitFor(() -> again.adapter.getCount() == 1);
    }

    @Test
    public void gpsSwitchedOffIsAskedForBeforeTheMapLoads() {
        Context app = RuntimeEnvironment.getApplication();
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With the GPS provider off before setup, the activity asks for it first.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        MainActivity main = openLocatedAt(Robolectric.buildActivity(MainActivity.class), 22.5400, 114.0500);
        AlertDialog gps = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("应用未检测到打开GPS定位，需要设置GPS开启.", shadowOf(gps).getMessage().toString());
        gps.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent settings = nextStarted(main);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        // GPS is switched back on before the answer, so locating can go ahead.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The settings screen answers RESULT_CANCELED, as it does on a device.
        shadowOf(main).receiveResult(settings, Activity.RESULT_CANCELED, null);
        // The map then centers on the fix's latitude, 22.54.
        waitFor(() -> Math.abs(main.mapView.getMap().getMapStatus().target.latitude - 22.54) < 1e-6);
    }

    @Test
    public void drawerOpensFromTheMenuButtonAndItsEntriesOpenTheirScreens() {
        MainActivity main = openLocatedAt(Robolectric.buildActivity(MainActivity.class), 23.1300, 113.2600);
        // The menu button should open the drawer on the start side.
        main.ivMenu.performClick();
        // Nothing draws here, so the drawer's slide is stepped as a drawing pass would.
        waitFor(() -> {
            main.drawerLayout.computeScroll();
            return main.drawerLayout.isDrawerOpen(Gravity.START);
        });
        // Menu rows 0 to 3 in order open these four screens.
        Class<?>[] screens = {HisActivity.class, FavoritesActivity.class, MessListActivity.class, AboutActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // A null view is enough here; position and id are both the row index.
            main.lvMenu.performItemClick(null, i, i);
            assertEquals(screens[i].getName(), nextStarted(main).getComponent().getClassName());
        }
    }
}
