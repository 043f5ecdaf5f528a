/*
 * Tests the Mine tab and what opens from it. A new avatar comes from the camera or the album
 * through the head page, is cropped and uploaded, and the test writes the JPEG files where a
 * camera, picker or crop app would; results are passed back between screens by hand. A version
 * check leads to a confirm dialog, a download and an install request. forgetFileProviderRoots
 * clears FileProvider's static root cache before each test. recreate turns the screen, picture
 * writes images, file maps a URI to a file and uploaded checks the bytes the server hands back.
 */
package com.teldero.hxgtpolice;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.teldero.hxgtpolice.activity.AlbumActivity;
import com.teldero.hxgtpolice.activity.CameraActivity;
import com.teldero.hxgtpolice.activity.HeadActivity;
import com.teldero.hxgtpolice.activity.MainActivity;
import com.teldero.hxgtpolice.activity.PersonActivity;
import com.teldero.hxgtpolice.dialog.AppUpdateDialog;
import com.teldero.hxgtpolice.f.GsonProvider;
import com.teldero.hxgtpolice.f.UserStore;
import com.teldero.hxgtpolice.pojo.User;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Mine tab, the person page and a new avatar from the camera or the album, cropped and
 * uploaded; checking for a new version, confirming, downloading and installing it.
 */
public class MineTest extends AppTestBase {

    @Before
    public void forgetFileProviderRoots() throws ReflectiveOperationException {
        // FileProvider keeps the roots it read in a static cache, while every test has its own data directories
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // The cache field is private, hence the reflective access.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void cameraPictureBecomesTheAvatarShownOnReturn() throws IOException {
        // Granted before the camera screen starts, so it can open the camera app.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = mineTab();
        assertEquals("张伟", text(main, R.id.mine_name));
        assertEquals("13800000001", text(main, R.id.mine_phone));
        assertEquals("v1.0.0", text(main, R.id.mine_version));
        ImageView avatar = main.findViewById(R.id.mine_head);
        // The seeded avatar is 64 pixels wide, which tells it apart from the new one.
        waitUntil("the avatar", () -> width(avatar.getDrawable()) == 64);

        click(main, R.id.mine_person);
        // Takes the request with its request code, so the person screen's result can be handed
        // back with receiveResult later.
        IntentForResult toPerson = shadowOf(main).getNextStartedActivityForResult();
        PersonActivity person = start(PersonActivity.class, toPerson.intent);
        assertEquals("张伟", text(person, R.id.person_name));
        assertEquals("13800000001", text(person, R.id.person_phone));
        click(person, R.id.person_head_container);
        IntentForResult toHead = shadowOf(person).getNextStartedActivityForResult();
        HeadActivity head = start(HeadActivity.class, toHead.intent);
        click(head, R.id.head_select);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_camera).performClick();
        IntentForResult toCamera = shadowOf(head).getNextStartedActivityForResult();
        ActivityController<CameraActivity> toCameraScreen = Robolectric.buildActivity(CameraActivity.class, toCamera.intent);
        // The controller is kept so the screen can be recreated below.
        CameraActivity camera = toCameraScreen.setup().get();
        // the camera app takes the photo, the crop app makes it square
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // the screen turns while the camera app is open: no second camera, the photo's file is kept
        camera = recreate(toCameraScreen, toCamera.intent);
        // The recreated screen does not ask for a second photo.
        assertNull(shadowOf(camera).peekNextStartedActivityForResult());
        // Writes the photo where the capture intent asked for it.
        picture(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT), 640, 480);
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
        Intent crop = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop works on the photo file the camera app wrote.
        assertEquals(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getData());
        byte[] cropped = picture(crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT), 300, 300);
        shadowOf(camera).receiveResult(crop, Activity.RESULT_OK, null);
        // The camera screen's own result goes back to the head page.
        shadowOf(head).receiveResult(toCamera.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());

        // The server must hand back the cropped bytes exactly.
        uploaded(cropped);
        click(head, R.id.back);
        shadowOf(person).receiveResult(toHead.intent, shadowOf(head).getResultCode(), null);
        click(person, R.id.back);
        // Each screen's result code is passed back down the chain until the main screen gets it.
        shadowOf(main).receiveResult(toPerson.intent, shadowOf(person).getResultCode(), null);
        // the seed's avatar is 64 pixels wide, the cropped picture 300 (sampled down to fit the view)
        waitUntil("the new avatar", () -> width(avatar.getDrawable()) != 64);
    }

    @Test
    public void albumPictureIsCroppedAndUploadedAndAnEmptyNameShowsTheHint() throws IOException {
        signIn("13800000001", "police123");
        JsonObject stored = GsonProvider.gson.toJsonTree(UserStore.getUser(app)).getAsJsonObject();
        // Blanking the name through a JSON round trip changes only that field of the stored user.
        stored.addProperty("realname", "");
        UserStore.saveUser(app, GsonProvider.gson.fromJson(stored, User.class));
        MainActivity main = start(MainActivity.class);
        click(main, R.id.main_mine);
        // An empty name shows a placeholder on the Mine tab and on the person page.
        assertEquals("未填写姓名", text(main, R.id.mine_name));
        assertEquals("未填写姓名", text(start(PersonActivity.class), R.id.person_name));

        HeadActivity head = start(HeadActivity.class);
        click(head, R.id.head_select);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_album).performClick();
        IntentForResult toAlbum = shadowOf(head).getNextStartedActivityForResult();
        ActivityController<AlbumActivity> toAlbumScreen = Robolectric.buildActivity(AlbumActivity.class, toAlbum.intent);
        AlbumActivity album = toAlbumScreen.setup().get();
        Intent pick = shadowOf(album).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picker asks for an image from external storage.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        Uri photo = Uri.fromFile(new File(app.getCacheDir(), "photo.jpg"));
        picture(photo, 800, 600);
        shadowOf(album).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        Intent crop = shadowOf(album).getNextStartedActivityForResult().intent;
        assertEquals(photo, crop.getData());
        // The crop asks for a 300-pixel output, the size written below.
        assertEquals(300, crop.getIntExtra("outputX", 0));
        // the screen turns while the crop app is open: no second picker, the crop's file is kept
        album = recreate(toAlbumScreen, toAlbum.intent);
        // The recreated screen does not ask for a second pick.
        assertNull(shadowOf(album).peekNextStartedActivityForResult());
        byte[] cropped = picture(crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT), 300, 300);
        shadowOf(album).receiveResult(crop, Activity.RESULT_OK, null);
        shadowOf(head).receiveResult(toAlbum.intent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        uploaded(cropped);
    }

    @Test
    public void cancelledCameraClosesAndAPickWithoutExtrasReturnsItsPath() throws IOException {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The crop extra is set, yet the cancelled capture finishes the screen and starts no crop.
        CameraActivity camera = start(CameraActivity.class, new Intent(app, CameraActivity.class).putExtra("crop", true));
        shadowOf(camera).receiveResult(shadowOf(camera).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(camera.isFinishing());
        assertNull(shadowOf(camera).peekNextStartedActivityForResult());

        AlbumActivity album = start(AlbumActivity.class);
        Uri photo = Uri.fromFile(new File(app.getCacheDir(), "photo.jpg"));
        picture(photo, 800, 600);
        shadowOf(album).receiveResult(shadowOf(album).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(photo));
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        // Without extras the pick skips cropping and answers a URL-encoded path to a non-empty
        // file.
        assertTrue(new File(URLDecoder.decode(shadowOf(album).getResultIntent().getStringExtra("path"))).length() > 0);
    }

    @Test
    public void newVersionIsConfirmedDownloadedAndInstalled() throws IOException {
        MainActivity main = mineTab();
        waitUntil("the new version", () -> "新版本 1.1.0".equals(text(main, R.id.mine_upgrade_text)));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本，是否更新？", text(confirm, R.id.confirm_title));
        // performClick returns true only when a click listener ran.
        assertTrue(confirm.findViewById(R.id.confirm_left).performClick());

        AppUpdateDialog update = (AppUpdateDialog) ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        waitUntil("the install request", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent install = shadowOf(main).getNextStartedActivity();
        // The update dialog closes once the install request starts.
        assertFalse(update.isShowing());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // the package the server handed out, behind the app's FileProvider URI
        Uri uri = install.getData();
        // The package is shared through the app's FileProvider.
        assertEquals("com.teldero.hxgtpolice.provider", uri.getAuthority());
        // The download's content names the new version.
        assertTrue(new String(Files.readAllBytes(file(uri).toPath()), StandardCharsets.UTF_8).contains("1.1.0"));
    }

    @Test
    public void newestWhenNoneAndFailuresShowTheirText() {
        // installed: the server's newest version
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        MainActivity main = mineTab();
        waitUntil("the newest answer", () -> "已是最新版本".equals(text(main, R.id.mine_upgrade_text)));

        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 1;
        click(main, R.id.mine_upgrade);
        assertEquals("正在检查更新…", text(main, R.id.mine_upgrade_text));
        // The button stays disabled while a check runs, so checks do not overlap.
        assertFalse(main.findViewById(R.id.mine_upgrade).isEnabled());
        waitUntil("the new version", () -> "新版本 1.1.0".equals(text(main, R.id.mine_upgrade_text)));
        assertTrue(main.findViewById(R.id.mine_upgrade).isEnabled());

        // the server goes away: the download and the next check fail
        server.stop();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_left).performClick();
        Dialog update = ShadowDialog.getLatestDialog();
        waitUntil("the download failure", () -> text(update, R.id.update_text).startsWith("下载失败："));
        // The failure text carries a reason after its prefix.
        assertTrue(text(update, R.id.update_text).length() > "下载失败：".length());
        update.dismiss();
        click(main, R.id.mine_upgrade);
        waitUntil("the check failure", () -> "检查更新失败".equals(text(main, R.id.mine_upgrade_text)));
    }

    /** Turns the screen: the activity saves its state and is destroyed, and a new one starts from that state. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T recreate(ActivityController<T> screen, Intent intent) {
        Bundle saved = new Bundle();
        // The save happens before destroy, as on a real rotation, and the new activity of the same
        // class gets that bundle and the same intent.
        screen.pause().stop().saveInstanceState(saved).destroy();
        return Robolectric.buildActivity((Class<T>) screen.get().getClass(), intent).setup(saved).get();
    }

    private MainActivity mineTab() {
        signIn("13800000001", "police123");
        MainActivity main = start(MainActivity.class);
        // Signs in as the first user, starts the main screen and opens the Mine tab.
        click(main, R.id.main_mine);
        return main;
    }

    /** Waits for the stored user's new avatar and checks that the server serves the given picture as it. */
    private void uploaded(byte[] picture) throws IOException {
        String before = UserStore.getUser(app).getIcon();
        // The stored icon address changes once the upload succeeds.
        waitUntil("the upload", () -> !before.equals(UserStore.getUser(app).getIcon()));
        String icon = UserStore.getUser(app).getIcon();
        try (InputStream in = new URL(icon).openStream()) {
            // Reads the picture back from the icon address and compares it byte for byte.
            assertArrayEquals(picture, in.readAllBytes());
        }
    }

    /** Writes a JPEG picture where a camera, picker or crop app would, and answers its bytes. */
    private byte[] picture(Uri to, int width, int height) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // A JPEG of the given size is encoded in memory, so the same bytes are written to the file
        // and returned.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", bytes);
        Files.write(file(to).toPath(), bytes.toByteArray());
        return bytes.toByteArray();
    }

    /** The file behind a file: URI or a URI of the app's FileProvider (its external_files root). */
    private File file(Uri uri) {
        // A file: URI is used as its path.
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        assertEquals("external_files", uri.getPathSegments().get(0));
        // For a provider URI the part after /external_files/ is taken under the external files
        // directory: /external_files/a/b.jpg becomes a/b.jpg there.
        return new File(app.getExternalFilesDir(null), uri.getPath().substring("/external_files/".length()));
    }

    private static int width(Drawable drawable) {
        // Anything not a bitmap gives -1, so the width waits keep waiting.
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap().getWidth() : -1;
    }

    private static String text(Object in, int id) {
        // Reads from a dialog or an activity; anything else fails the cast.
        TextView view = in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((Activity) in).findViewById(id);
        return view.getText().toString();
    }
}
