/*
 * Robolectric tests that drive the teacher app's account screens end to end, from the launcher or
 * the logged-in main screen, against the in-process ApiServer. They check both what the screens
 * show and what the server's tables hold. ApiServer's data lasts beyond a single test, so the
 * @After step restores the seed teacher's password and name. The helpers open an activity only
 * after asserting that the intent targets it, use waitFor for starts that happen asynchronously,
 * and reach the profile, settings, help and share rows by their position in the user-center tab.
 */
package com.brirevan.teacher;

import static com.brirevan.teacher.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brirevan.api.manager.AppApiManager;
import com.brirevan.common.Constant.ResponseCode;
import com.brirevan.common.ConstantURL;
import com.brirevan.common.activity.CropAvatarActivity;
import com.brirevan.common.activity.WebViewActivity;
import com.brirevan.common.utils.LocalConfigManager;
import com.brirevan.common.utils.MD5PasswordEncoder;
import com.brirevan.im.Constant;
import com.brirevan.entity.HttpResponseEntity;
import com.brirevan.json.dataparser.AccountApiDataParser;
import com.brirevan.listener.JSONParserCompleteListener;
import com.brirevan.stub.ApiServer;
import com.brirevan.teacher.activity.AboutWeActivity;
import com.brirevan.teacher.activity.AlterNameActivity;
import com.brirevan.teacher.activity.AlterPassWordActivity;
import com.brirevan.teacher.activity.ForgetPasswordActivity;
import com.brirevan.teacher.activity.FunctionSettingActivity;
import com.brirevan.teacher.activity.LoginActivity;
import com.brirevan.teacher.activity.MainActivity;
import com.brirevan.teacher.activity.UserDataActivity;
import com.brirevan.teacher.activity.WelcomeActivity;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.imageio.ImageIO;

/** The account jobs of issue 3, from the launcher against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * PHONE is used to log in and UID to find the same teacher's row in ApiServer's teachers
     * table.
     */
    static final String PHONE = "13800000001", UID = "10000001";

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
        // Clears toasts left by an earlier test, so getTextOfLatestToast only sees this test's
        // toasts.
        ShadowToast.reset();
    }

    /** The stand-in outlives a test: the seed teacher gets back his name and password. */
    @After
    public void restoreTeacher() {
        // Every read and write of ApiServer's tables in these tests holds the ApiServer class
        // lock.
        synchronized (ApiServer.class) {
            // The password is stored in the same encoded form that the change-password test
            // compares against.
            teacher().addProperty("password", MD5PasswordEncoder.parseStrToMd5L16("123456"));
            teacher().addProperty("username", "王老师");
        }
    }

    static JsonObject teacher() {
        return ApiServer.find("teachers", "uid", UID);
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Fails at once when the intent names a different activity, instead of building the wrong
        // screen.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() takes the activity from creation through to visible, so its views exist when the
        // caller looks them up.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for the activity to start another and returns its intent. */
    static Intent started(Activity a) throws Exception {
        // A one-element array lets the lambda hand the intent out. getNextStartedActivity removes
        // the intent it returns, so it is read once inside the loop and kept there.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    /** A new start of the app (nothing in memory): the launcher's next screen. */
    static Intent relaunch() throws Exception {
        TestSupport.setUp();
        // Returns the launcher's next intent without opening it, so callers only compare its
        // target class.
        return shadowOf(Robolectric.buildActivity(WelcomeActivity.class).setup().get()).getNextStartedActivity();
    }

    /** Clicks a row of the 我 tab and returns the screen it starts (null for none). */
    static Intent meRow(MainActivity main, int position) throws Exception {
        main.findViewById(R.id.tabUserCenter).performClick();
        // The tab's list is looked up by id after the click, and is waited for because it does not
        // exist at once.
        waitFor(() -> main.findViewById(R.id.lv_user_center) != null);
        ListView list = (ListView) main.findViewById(R.id.lv_user_center);
        // A freshly built row view is passed as the clicked view. Positions count from 0: in these
        // tests 0 is the profile, 2 settings, 3 uploads, 5 help and 6 share.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Returns null when the row starts no activity, as the share row does.
        return shadowOf(main).getNextStartedActivity();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void loginRefusesWrongPasswordThenOpensMainAndNextLaunchSkipsLogin() throws Exception {
        // A wrong password gives no next screen, and the server's wrong-password message appears
        // as a toast.
        assertNull(TestSupport.login(PHONE, "000000"));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        assertEquals(MainActivity.class.getName(), TestSupport.login(PHONE, "123456").getComponent().getClassName());
        // After a successful login a new launch goes straight to MainActivity, which needs a
        // stored user and a false logout flag.
        assertEquals(MainActivity.class.getName(), relaunch().getComponent().getClassName());
    }

    @Test
    public void logoutFromSettingsSetsFlagAndNextLaunchOpensLogin() throws Exception {
        MainActivity main = TestSupport.loginToMain().get();
        FunctionSettingActivity settings = open(FunctionSettingActivity.class, meRow(main, 2));
        settings.findViewById(R.id.rl_quit).performClick();
        // Confirms the logout dialog with its positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), started(settings).getComponent().getClassName());
        // The default here is false, so the assertion only passes if true was actually written.
        assertTrue(LocalConfigManager.readSecureBoolean(settings, "key_of_logout_flag", false));
        assertEquals(LoginActivity.class.getName(), relaunch().getComponent().getClassName());
    }

    @Test
    public void forgotPasswordWithSmsCodeSetsTheNewPassword() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // With no stored login, the launcher routes to LoginActivity, which open asserts.
        LoginActivity login = open(LoginActivity.class, shadowOf(welcome).getNextStartedActivity());
        login.findViewById(R.id.forgetPWDBtn).performClick();
        ForgetPasswordActivity forget = open(ForgetPasswordActivity.class, shadowOf(login).getNextStartedActivity());
        type(forget, R.id.phone, PHONE);
        forget.findViewById(R.id.getAuthcodeBtn).performClick();
        // String.valueOf turns a missing toast into the text "null", so the wait cannot throw
        // before the first toast appears.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("验证码已经通过短信发送"));
        String code;
        synchronized (ApiServer.class) { // the "SMS" the stand-in sent
            // The code the app's request stored for this phone, read from the authcodes table and
            // typed back in.
            code = ApiServer.find("authcodes", "phone", PHONE).get("code").getAsString();
        }
        type(forget, R.id.authCode, code);
        type(forget, R.id.password, "654321");
        forget.findViewById(R.id.postpasswordBtn).performClick();
        // A successful reset returns to the login screen.
        assertEquals(LoginActivity.class.getName(), started(forget).getComponent().getClassName());
        ShadowToast.reset();
        // The old password must now fail and the new one succeed. Toasts are cleared between the
        // attempts so each one is judged on its own toast.
        assertNull(TestSupport.login(PHONE, "123456"));
        ShadowToast.reset();
        assertEquals(MainActivity.class.getName(), TestSupport.login(PHONE, "654321").getComponent().getClassName());
    }

    @Test
    public void changeNameAndPasswordAreStoredAndTheNameShows() throws Exception {
        MainActivity main = TestSupport.loginToMain().get();
        // Row 0 of the user-center list opens the profile screen.
        UserDataActivity data = open(UserDataActivity.class, meRow(main, 0));
        data.findViewById(R.id.rl_alter_name).performClick();
        AlterNameActivity name = open(AlterNameActivity.class, shadowOf(data).getNextStartedActivity());
        type(name, R.id.username, "李老师");
        name.findViewById(R.id.usernameEditBtn).performClick();
        // main stays alive behind the editing screens, so its list must show the new name without
        // a relaunch.
        ListView list = (ListView) main.findViewById(R.id.lv_user_center);
        waitFor(() -> "李老师".equals(((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.nameTextView)).getText().toString()));
        // The name is checked in the server's row as well as on screen.
        assertEquals("李老师", teacher().get("username").getAsString());

        data.findViewById(R.id.rl_alter_password).performClick();
        AlterPassWordActivity pw = open(AlterPassWordActivity.class, shadowOf(data).getNextStartedActivity());
        type(pw, R.id.oldpassword, "123456");
        type(pw, R.id.newpassword, "654321");
        type(pw, R.id.newpassword2, "654321");
        pw.findViewById(R.id.changepasswordBtn).performClick();
        // A password change sends the user back to the login screen.
        assertEquals(LoginActivity.class.getName(), started(pw).getComponent().getClassName());
        // Encoded the same way restoreTeacher encodes the seed password, so the stored forms can
        // be compared directly.
        String md5 = MD5PasswordEncoder.parseStrToMd5L16("654321");
        assertEquals(md5, teacher().get("password").getAsString());
        // the stored login follows, so the next launch's automatic login still works
        assertEquals(md5, LocalConfigManager.readSecureString(pw, "password", ""));
    }

    /** The gallery's media store: every image id is the one photo file. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance; each test assigns the file
         * before registering the provider.
         */
        static File photo;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{photo.getPath()});
            return c;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void avatarFromGalleryIsCroppedUploadedAndServedBack() throws Exception {
        // A real 300x200 JPEG, so the crop screen has an actual image to decode.
        Gallery.photo = File.createTempFile("photo", ".jpg");
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "jpg", Gallery.photo);
        // Registered under MediaStore's authority, so the app's queries on media uris reach
        // Gallery.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        MainActivity main = TestSupport.loginToMain().get();
        UserDataActivity data = open(UserDataActivity.class, meRow(main, 0));
        data.findViewById(R.id.rl_head_photo).performClick();
        // Opens the head-photo dialog and takes its gallery option.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 从手机中选择
        Intent pick = shadowOf(data).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answers the pick the way the gallery would, with a media-store content uri.
        shadowOf(data).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));

        // The app then starts the crop screen for a result, with the picked image.
        CropAvatarActivity crop = open(CropAvatarActivity.class, shadowOf(data).getNextStartedActivityForResult().intent);
        crop.rightText.performClick(); // 完成
        // waitFor keeps checking until the crop screen finishes after done is pressed.
        waitFor(crop::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // The cropped file is saved under Image_Path with the user's uid as its name, here
        // 10000001.jpg.
        byte[] cropped = Files.readAllBytes(new File(Constant.Image_Path + UID + ".jpg").toPath());
        File served = File.createTempFile("avatar", ".jpg");
        // Fetches the avatar back from the server by uid, with 100 as the last path segment. It
        // must match the local crop byte for byte.
        try (InputStream in = new URL(ConstantURL.AVATAR_load_PATH + "/" + UID + "/100").openStream()) {
            Files.copy(in, served.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        assertArrayEquals(cropped, Files.readAllBytes(served.toPath()));
    }

    /** A pick that gives no image file (no media row, or a file that does not decode) closes the
     * crop screen with a prompt, so 完成 is never pressed on nothing. */
    @Test
    public void aGalleryPickWithNoImageClosesTheCropScreen() throws Exception {
        // createTempFile leaves the file zero bytes long.
        Gallery.photo = File.createTempFile("photo", ".jpg"); // empty: not an image
        // Without this setting Robolectric decodes any bytes into a bitmap, and the path for a
        // pick with no image would never run.
        ShadowBitmapFactory.setAllowInvalidImageData(false); // it decodes to null, as on a device
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        MainActivity main = TestSupport.loginToMain().get();
        UserDataActivity data = open(UserDataActivity.class, meRow(main, 0));
        // Two uri shapes are tried. The documents-provider uri has no registered provider, so it
        // gives no media row. The media uri maps to the empty file. Both must end the crop screen.
        for (String picked : new String[]{"content://com.android.providers.media.documents/document/image%3A1",
                "content://media/external/images/media/1"}) {
            data.findViewById(R.id.rl_head_photo).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 从手机中选择
            shadowOf(data).receiveResult(shadowOf(data).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.parse(picked)));
            CropAvatarActivity crop = open(CropAvatarActivity.class, shadowOf(data).getNextStartedActivityForResult().intent);
            // The uri is the assertion message, so a failure names the pick that went wrong.
            assertTrue(picked, crop.isFinishing());
        }
    }

    @Test
    public void settingsShowVersionClearCacheAndOpenAbout() throws Exception {
        MainActivity main = TestSupport.loginToMain().get();
        Intent intent = meRow(main, 2);
        // 2048 bytes in the external cache folder; 2048 / 1024 gives the 2.00KB checked below.
        Files.write(new File(main.getExternalCacheDir(), "cached").toPath(), new byte[2048]);
        // A file in the image loader's disk cache, used to prove that the clear-cache row deletes
        // it.
        File cached = ImageLoader.getInstance().getDiscCache().get("http://127.0.0.1/cached.jpg");
        // The cache's folder may not exist yet in a fresh test.
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[16]);
        FunctionSettingActivity settings = open(FunctionSettingActivity.class, intent);
        assertEquals("1.0", ((TextView) settings.findViewById(R.id.verionsText)).getText().toString());
        assertEquals("2.00KB", ((TextView) settings.findViewById(R.id.cacheSizeText)).getText().toString());
        settings.findViewById(R.id.cacheLayout).performClick();
        // The file is checked right after the click, with no waiting.
        assertFalse(cached.exists());
        settings.findViewById(R.id.rl_about_we).performClick();
        open(AboutWeActivity.class, shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void updateCheckShowsDialogAndDownloadsTheNamedFile() throws Exception {
        MainActivity main = TestSupport.loginToMain().get();
        AlertDialog[] dialog = new AlertDialog[1];
        // Several dialogs may be showing, so the update dialog is found by its message text rather
        // than taken as the latest dialog.
        waitFor(() -> { // the one that shows the new version's description
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                TextView message = (TextView) d.findViewById(R.id.message);
                if (message != null && "新版本：相册更流畅".equals(message.getText().toString())) dialog[0] = (AlertDialog) d;
            }
            return dialog[0] != null;
        });
        dialog[0].getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // 立即更新
        // After the update is accepted, the app downloads the package and starts a view intent on
        // the downloaded file.
        Intent install = started(main);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The downloaded file must hold exactly the text served for the named package.
        assertEquals("stand-in package teacher-2.0.apk",
                new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), "UTF-8"));
        // in the app's own folder, not on shared storage that any app may write
        assertTrue(install.getData().getPath().startsWith(main.getFilesDir().getPath() + "/"));
    }

    /** An error status with a JSON body reaches the manager's listener as a network error. */
    @Test
    public void aFailedRequestWithAJsonBodyReachesTheListener() throws Exception {
        // Replaces the handler for this one path with a 500 status that carries a JSON body.
        ApiServer.route("/api/v1/common/feedbacklist.do", r -> r.send(500, "application/json", "{\"ret\":3}".getBytes()));
        HttpResponseEntity[] answer = new HttpResponseEntity[1];
        // The listener stores the response. The call returns before the listener runs, hence the
        // wait.
        AppApiManager.feedbacklist((response, data) -> answer[0] = response);
        waitFor(() -> answer[0] != null);
        // Even with a body that parses, the 500 status is reported as the network-error code.
        assertEquals(ResponseCode.ResponseCodeNetworkError, answer[0].getResponseCode());
    }

    /** A login reply that lacks a field still answers the listener: the failure's own code, or an
     * error in place of the lost parse. */
    @Test
    public void loginRepliesLackingAFieldStillReachTheListener() throws Exception {
        HttpResponseEntity[] answer = new HttpResponseEntity[1];
        JSONParserCompleteListener listener = (response, data) -> answer[0] = response;
        // ret 2 with a message: the failure's own code reaches the listener as the password-error
        // code.
        AccountApiDataParser.loginDataparser(new JSONObject("{\"ret\":2,\"msg\":\"密码错误\"}"), listener);
        assertEquals(ResponseCode.ResponseCodePasswordError, answer[0].getResponseCode());
        // Cleared between calls, so each assertion sees only the answer from the call just made.
        answer[0] = null;
        // A complete child reply with uid, username, phone and familycode gives success.
        AccountApiDataParser.loginDataparser(new JSONObject("{\"ret\":0,\"msg\":\"成功\",\"aParam\":"
                + "{\"uid\":30001,\"username\":\"张大伟\",\"phone\":\"13900000001\",\"familycode\":1}}"), listener);
        assertEquals(ResponseCode.ResponseCodeSuccess, answer[0].getResponseCode());
        answer[0] = null;
        // With only uid present, the listener still gets an answer, carrying the generic error
        // code.
        AccountApiDataParser.loginDataparser(new JSONObject("{\"ret\":0,\"msg\":\"成功\",\"aParam\":{\"uid\":30001}}"), listener);
        assertEquals(ResponseCode.ResponseCodeError, answer[0].getResponseCode());
        answer[0] = null;
        // The teacher parser gets the same check with a reply that has only uid.
        AccountApiDataParser.loginTeacherDataparser(new JSONObject("{\"ret\":0,\"msg\":\"成功\",\"aParam\":{\"uid\":10000001}}"), listener);
        assertEquals(ResponseCode.ResponseCodeError, answer[0].getResponseCode());
    }

    @Test
    public void shareTheAppReportsBackThroughTheListener() throws Exception {
        MainActivity main = TestSupport.loginToMain().get();
        // Row 6 opens a share dialog rather than an activity, hence null.
        assertNull(meRow(main, 6)); // 推荐
        assertEquals("推荐星星乐园", ((ListView) main.findViewById(R.id.lv_user_center)).getItemAtPosition(6));
        // Picks the share target with the weixin id in the dialog.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.weixin).performClick();
        // The share result is seen through a log entry under that tag, whose message must contain
        // the app's link.
        assertTrue(ShadowLog.getLogsForTag("分享成功").get(0).msg.contains("url=http://www.vendor.example/app"));
    }

    @Test
    public void helpOpensTheHelpPage() throws Exception {
        MainActivity main = TestSupport.loginToMain().get();
        // Row 5 opens the in-app web page, and the URL it loads is checked.
        WebViewActivity web = open(WebViewActivity.class, meRow(main, 5));
        assertEquals("http://www.vendor.example/web/app/help/index.do",
                shadowOf((WebView) web.findViewById(R.id.web_agreement)).getLastLoadedUrl());
    }
}
