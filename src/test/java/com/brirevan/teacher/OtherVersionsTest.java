/*
 * Opens screens that nothing in the app navigates to by starting them directly under Robolectric
 * after the shared login, and drives them against the local API server's tables. open() retargets
 * any intent at the wanted activity class and runs it through setup. classAlbum() fetches the
 * first class album through AlbumsApiManager, and othersAlbum() copies it under a fresh id owned
 * by user 30001, adding a matching "albums" row so like and comment calls find it. Tests change
 * server tables directly, and the phone change test puts the teacher's phone and account back in a
 * finally block.
 */
package com.brirevan.teacher;

import static com.brirevan.teacher.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brirevan.api.manager.AlbumsApiManager;
import com.brirevan.common.activity.AlbumsCommentActivity;
import com.brirevan.common.activity.HelpAndFeedBackActivity;
import com.brirevan.common.activity.OldClassAlbumsDetialActivity;
import com.brirevan.common.utils.LocalConfigManager;
import com.brirevan.data.service.AccountDataService;
import com.brirevan.entity.Tb_Albums;
import com.brirevan.entity.Tb_Albums_Comment;
import com.brirevan.entity.Tb_Children;
import com.brirevan.entity.Tb_School;
import com.brirevan.stub.ApiServer;
import com.brirevan.teacher.activity.ClassAlbumsAcitivity;
import com.brirevan.teacher.activity.ClassAlbumsDetialActivity;
import com.brirevan.teacher.activity.InviteActivity;
import com.brirevan.teacher.activity.MyTopicActivity;
import com.brirevan.teacher.activity.MycolletActivity;
import com.brirevan.teacher.activity.NoticeActivity;
import com.brirevan.teacher.activity.RecoveryPasswodActivity;
import com.brirevan.teacher.activity.SchoolActivity;
import com.brirevan.teacher.activity.SchoolClassListActivity;
import com.brirevan.teacher.activity.SeekSchoolActivity;
import com.brirevan.teacher.activity.UpdateLoginPhoneActivity;
import com.brirevan.teacher.activity.UploadActivity;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Screens from other versions that nothing in this version opens. */
@RunWith(RobolectricTestRunner.class)
public class OtherVersionsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
        TestSupport.loginToMain();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setClass retargets the intent at the screen, so intents captured from other activities
        // can be reused here.
        return Robolectric.buildActivity(screen, intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    private static Tb_Albums classAlbum() throws Exception {
        final List<Tb_Albums> albums = new ArrayList<Tb_Albums>();
        AlbumsApiManager.classalbumlist("101", 1, "1", AccountDataService.getInstance().getLoginUserid(),
                (response, object) -> albums.addAll((List<Tb_Albums>) object));
        waitFor(() -> !albums.isEmpty());
        return albums.get(0);
    }

    /** A class album of another user, new on the stand-in. */
    private static Tb_Albums othersAlbum() throws Exception {
        Tb_Albums a = classAlbum();
        // A fresh id keeps this album apart from the fetched one in the server's tables.
        a.setId(ApiServer.nextId());
        // Owned by user 30001, so the album belongs to someone other than the logged-in teacher.
        a.setUserid(30001L);
        ApiServer.table("albums").add(com.google.gson.JsonParser.parseString("{id:" + a.getId()
                + ",albumstype:1,schoolid:1,classid:101,userid:30001,likecount:0,comcount:0,fileList:[]}"));
        return a;
    }

    @Test
    public void changeLoginPhoneWithTheSmsCodeSentToTheNewNumber() throws Exception {
        // The teacher row is read once and checked after the change, so it must be the object the
        // server updates.
        JsonObject teacher = ApiServer.find("teachers", "uid", 10000001);
        UpdateLoginPhoneActivity screen = open(UpdateLoginPhoneActivity.class, new Intent());
        ((EditText) screen.findViewById(R.id.et_phone)).setText("13800000001");
        screen.findViewById(R.id.btn_code).performClick();
        // For a registered number no code row appears and the button must stay enabled; a disabled
        // button would mean a countdown started.
        waitFor(() -> !screen.findViewById(R.id.btn_code).isEnabled() || ApiServer.find("authcodes", "phone", "13800000001") == null);
        assertTrue("a registered number gets no code", screen.findViewById(R.id.btn_code).isEnabled());

        ((EditText) screen.findViewById(R.id.et_phone)).setText("13900000009");
        screen.findViewById(R.id.btn_code).performClick();
        waitFor(() -> ApiServer.find("authcodes", "phone", "13900000009") != null);
        // The code is read from the server's authcodes table, as an SMS would deliver it.
        String code = ApiServer.find("authcodes", "phone", "13900000009").get("code").getAsString();
        ((EditText) screen.findViewById(R.id.et_code)).setText(code);
        screen.findViewById(R.id.btn_submit).performClick();
        try {
            waitFor(screen::isFinishing);
            assertEquals("13900000009", teacher.get("phone").getAsString());
            assertEquals("13900000009", LocalConfigManager.readSecureString(screen, "phone", ""));
        } finally {
            // Restores phone and account so later tests can still log in with the original number.
            teacher.addProperty("phone", "13800000001");
            teacher.addProperty("account", "13800000001");
        }
    }

    @Test
    public void olderAlbumDetailTakesALikeAndACommentThroughTheCurrentApi() throws Exception {
        Tb_Albums album = othersAlbum();
        // A null count shows as 0, so one like must make it 1.
        album.setLikecount(null); // a count the screen shows as 0
        // TestSupport.afternoon() gives a time the header shows ending in 15:30:00.
        album.setCreatetime(TestSupport.afternoon());
        ClassAlbumsDetialActivity detail = open(ClassAlbumsDetialActivity.class, new Intent().putExtra("albums", album));
        ListView list = (ListView) detail.findViewById(R.id.listView);
        // Position 0 of the adapter is the album header, which holds the time and like count.
        View header = list.getAdapter().getView(0, null, list);
        assertTrue(((TextView) header.findViewById(R.id.tv_time)).getText().toString().endsWith(" 15:30:00"));
        header.findViewById(R.id.tv_likecount).performClick();
        waitFor(() -> ((TextView) header.findViewById(R.id.tv_likecount)).getText().toString().equals("喜欢(1)"));
        int before = ApiServer.table("albums_comments").size();
        ((EditText) detail.findViewById(R.id.edit_comment)).setText("老版本评论");
        detail.findViewById(R.id.btn_send).performClick();
        // The new comment must reach both the server table and the list, which then has more rows
        // than the header alone.
        waitFor(() -> ApiServer.table("albums_comments").size() == before + 1 && list.getAdapter().getCount() > 1);
    }

    @Test
    public void everyOtherVersionScreenOpens() throws Exception {
        Tb_Albums a = othersAlbum();
        Intent album = new Intent().putExtra("albums", a);
        open(OldClassAlbumsDetialActivity.class, album).findViewById(R.id.praise_tips).performClick();
        waitFor(() -> ApiServer.find("albums_likes", "albumid", a.getId()) != null);
        // The like row stores the id of the teacher who liked the album.
        assertEquals(10000001L, ApiServer.find("albums_likes", "albumid", a.getId()).get("uid").getAsLong()); // the one who likes it
        a.setId(ApiServer.nextId()); // an album with just these two comments
        // 45 days is 45 × 24 × 3600 × 1000 = 3,888,000,000 ms, beyond the int maximum of
        // 2,147,483,647, so sorting by time must work on longs.
        long now = System.currentTimeMillis(), old = now - 45L * 24 * 3600 * 1000; // two apart by more than an int
        for (long time : new long[]{old, now})
            ApiServer.table("albums_comments").add(com.google.gson.JsonParser.parseString("{id:" + ApiServer.nextId() + ",albumid:"
                    + a.getId() + ",userid:30001,username:'张大伟',content:'评论',createtime:" + time + "}"));
        ListView comments = (ListView) open(AlbumsCommentActivity.class, new Intent().putExtra("albums", a)).findViewById(R.id.reviewListView);
        waitFor(() -> comments.getAdapter().getCount() == 2);
        // The list is sorted newest first, so the now comment leads.
        assertEquals(now, (long) ((Tb_Albums_Comment) comments.getAdapter().getItem(0)).getCreatetime()); // newest first
        open(UploadActivity.class, new Intent());
        Tb_School school = new Tb_School();
        school.setId(1L);
        school.setSchoolname("阳光幼儿园");
        SchoolActivity schoolScreen = open(SchoolActivity.class, new Intent().putExtra("school", school));
        schoolScreen.findViewById(R.id.applyBtn).performClick();
        // The apply button starts the class list for the school, which is opened here from the
        // captured intent.
        SchoolClassListActivity classes = open(SchoolClassListActivity.class, shadowOf(schoolScreen).getNextStartedActivity());
        ListView classList = (ListView) classes.findViewById(R.id.commonListview);
        waitFor(() -> classList.getAdapter().getCount() == 2);
        for (Class<? extends Activity> screen : new Class[]{InviteActivity.class, SeekSchoolActivity.class,
                MyTopicActivity.class, MycolletActivity.class, NoticeActivity.class,
                RecoveryPasswodActivity.class, HelpAndFeedBackActivity.class}) {
            open(screen, new Intent());
        }
        Tb_Children child = new Tb_Children();
        // ClassAlbumsAcitivity reads the login's children, so an entry with an empty class list is
        // set before it opens.
        child.setClassStudentList(new ArrayList<>());
        AccountDataService.getInstance().setUserChildren(child);
        open(ClassAlbumsAcitivity.class, new Intent());
    }
}
