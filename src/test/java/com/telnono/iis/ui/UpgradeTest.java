/*
 * Tests the upgrade flow. The fake server announces a version, and AboutActivity shows it in
 * tvUpdate and opens an upgrade dialog when it is tapped. Confirming downloads the package into
 * the files folder as iis_<version code>.apk and starts a view intent on its FileProvider uri. A
 * failed download re-enables the button, and a file already present at full size is installed
 * without downloading. MainActivity also offers a newer version on opening and marks the About row
 * in its menu, and restoreVersion resets the server after each test so that later tests see no
 * update.
 */
package com.telnono.iis.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;

import androidx.core.content.FileProvider;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telnono.iis.AppTestBase;
import com.telnono.iis.R;
import com.telnono.utils.ACache;
import com.telnono.utils.UpdateManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The about screen offers a newer version, downloads it and hands it to the installer. */
public class UpgradeTest extends AppTestBase {
    /**
     * 300000 bytes is about 0.286 MiB, which the dialog shows as 0.29M.
     */
    private static final byte[] APK = new byte[300000];

    @After
    public void restoreVersion() {
        // Resets the server to version 1, which is expected to count as current.
        server.setVersion(1, "1.0", "当前版本", false, APK);
    }

    private static AboutActivity aboutOffering(String versionName) {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Waits until the check has shown the offer text, then taps it to open the upgrade dialog.
        waitFor(() -> about.tvUpdate.getText().toString().equals("新版本:V" + versionName + "   点击更新"));
        about.tvUpdate.performClick();
        return about;
    }

    @Test
    public void aboutOffersNewerVersionWhoseDownloadGoesToTheInstaller() {
        server.setVersion(7, "2.0", "修正若干问题", false, APK);
        AboutActivity about = aboutOffering("2.0");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("新版本大小: 0.29M", ((TextView) dialog.findViewById(R.id.upgrade_size)).getText().toString());
        dialog.findViewById(R.id.upgrade_ok).performClick();
        Intent install = nextStarted(about);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file name carries version code 7 from setVersion above.
        File apk = new File(about.getFilesDir(), "iis_7.apk");
        // The install uri comes from the FileProvider authority, which is the package name plus
        // ".fileprovider".
        assertEquals(FileProvider.getUriForFile(about, about.getPackageName() + ".fileprovider", apk), install.getData());
        assertEquals(APK.length, apk.length());
    }

    @Test
    public void aFailedDownloadLetsTheUserTryAgain() {
        server.setVersion(10, "2.3", "", false, APK);
        AboutActivity about = aboutOffering("2.3");
        // The server no longer serves that package.
        server.setVersion(1, "1.0", "当前版本", false, APK);
        Button ok = ShadowDialog.getLatestDialog().findViewById(R.id.upgrade_ok);
        ok.performClick();
        waitFor(() -> "下载失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        // The button is enabled again, so the user can retry.
        assertTrue(ok.isEnabled());
        assertNull(shadowOf(about).getNextStartedActivity());
    }

    @Test
    public void onlyANewerVersionIsOfferedAndMainOffersItOnOpening() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        waitFor(() -> about.tvUpdate.getText().toString().equals("最新版本"));
        // When no newer version exists, nothing is cached under "update".
        assertNull(ACache.get().getAsString("update"));

        server.setVersion(8, "2.1", "新功能", false, APK);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog[] offer = new Dialog[1];
        waitFor(() -> (offer[0] = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof UpdateManager.UpgradeNoticeDlg).findFirst().orElse(null)) != null);
        assertEquals("最新版本: 2.1", ((TextView) offer[0].findViewById(R.id.upgrade_version)).getText().toString());
        // Row 3 is About, the same order the drawer test uses.
        View row = main.menuAdapter.getView(3, null, main.lvMenu);
        TextView aboutRow = row.findViewById(R.id.tv_menu);
        // Index 2 of a TextView's compound drawables is the right-hand one, where the update dot
        // sits.
        assertNotNull(aboutRow.getCompoundDrawables()[2]);
        // Recycled for another row, it loses the dot.
        main.menuAdapter.getView(0, row, main.lvMenu);
        assertNull(aboutRow.getCompoundDrawables()[2]);
        offer[0].findViewById(R.id.upgrade_cancel).performClick();
        assertFalse(offer[0].isShowing());
    }

    @Test
    public void anApkAlreadyDownloadedWholeIsInstalledAtOnce() throws Exception {
        server.setVersion(9, "2.2", "", false, APK);
        // Pre-writes a complete package under the name this version would download to.
        try (FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getFilesDir(), "iis_9.apk"))) {
            out.write(APK);
        }
        AboutActivity about = aboutOffering("2.2");
        Button ok = ShadowDialog.getLatestDialog().findViewById(R.id.upgrade_ok);
        // Because the file is already there whole, the button reads 安装 and a tap starts the
        // installer at once.
        assertEquals("安装", ok.getText().toString());
        ok.performClick();
        assertNotNull(shadowOf(about).getNextStartedActivity());
    }
}
