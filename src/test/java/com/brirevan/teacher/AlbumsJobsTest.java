/*
 * Robolectric tests for the album features: class albums, posting with photos and tags, the upload
 * task list, the full-screen image pager, and a child's albums with their detail screens. Each
 * test logs in afresh to MainActivity in setUp and then moves through screens by clicking the menu
 * grid or the camera button. Test data goes straight into ApiServer's tables under its class lock
 * and is read back the same way, so the assertions compare the screens with the server's rows. The
 * helpers at the end cover table access, opening activities, parceling intents and waiting for
 * asynchronous work.
 */
package com.brirevan.teacher;

import static com.brirevan.teacher.TestSupport.afternoon;
import static com.brirevan.teacher.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brirevan.api.manager.AlbumsApiManager;
import com.brirevan.api.manager.AlbumsUpLoadManager;
import com.brirevan.common.Constant;
import com.brirevan.common.activity.BaseActivity;
import com.brirevan.common.activity.ClassAlbumsDetialActivity;
import com.brirevan.common.activity.CustomPhotoActivity;
import com.brirevan.common.activity.ImagePagerActivity;
import com.brirevan.common.activity.TagListActivity;
import com.brirevan.common.activity.UploadActivity;
import com.brirevan.data.service.AccountDataService;
import com.brirevan.entity.HttpResponseEntity;
import com.brirevan.entity.PhotoInfo;
import com.brirevan.entity.PhotoSerializable;
import com.brirevan.entity.Tb_Albums;
import com.brirevan.entity.Tb_Children;
import com.brirevan.entity.Tb_Class_student;
import com.brirevan.stub.ApiServer;
import com.brirevan.teacher.activity.AlbumsActivity;
import com.brirevan.teacher.activity.AlbumsDetailActivity;
import com.brirevan.teacher.activity.ChildFamilyActivity;
import com.brirevan.teacher.activity.ClassAlbumsContainerActivity;
import com.brirevan.teacher.activity.ClassMemberContainerActivity;
import com.brirevan.teacher.activity.MainActivity;
import com.brirevan.teacher.activity.PostClassAlbumsActivity;
import com.brirevan.teacher.activity.RecentlyVisitorActivity;
import com.brirevan.teacher.entity.MenuEntity;
import com.brirevan.teacher.fragment.ClassAlbumsFragment;
import com.brirevan.teacher.fragment.ClassMemberFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

/** The album jobs (issue 5), each from the launcher after logging in, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AlbumsJobsTest {

    /**
     * The logged-in teacher's user id. Albums added with it as userid count as this user's own,
     * which the delete button in the detail test depends on.
     */
    private static final long TEACHER = 10000001L;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
        // main is reused by the helpers that open screens from the menu grid or the camera button.
        main = TestSupport.loginToMain().get();
    }

    @Test
    public void classAlbumsShowEachClassPosts() throws Exception {
        long same = ApiServer.nextId(); // posted at the time of 4001, so it stays after it, as the server gives them
        // Gson's parseString accepts this loose JSON, with single-quoted strings and unquoted
        // keys. An empty fileList means the row has no images.
        add("albums", "{id:" + same + ",albumstype:1,schoolid:1,classid:101,userid:" + TEACHER + ",username:'王老师',createtime:1433300000000,fileList:[]}");
        ClassAlbumsContainerActivity albums = openClassAlbums();
        // Two pages, one for each of the teacher's classes.
        assertEquals(2, ((android.support.v4.view.ViewPager) albums.findViewById(R.id.pager)).getAdapter().getCount());
        ListView list = classList(albums, "101");
        // Counts the server's rows for class 101, so the wait follows the data rather than a fixed
        // number.
        int n = rows("albums", "classid", 101).size();
        waitFor(() -> list.getAdapter().getCount() == n);
        int pos = position(list, 4001);
        // The added album must come straight after seed album 4001.
        assertEquals(pos + 1, position(list, same));
        View row = list.getAdapter().getView(pos, null, list);
        assertEquals("王老师", text(row, R.id.nameTextView));
        assertEquals("春游去公园啦", text(row, R.id.contentTextView));
        // Seed album 4001 has two files, shown both as the photo count and as two grid cells.
        assertEquals("2张", text(row, R.id.photoCountText));
        assertEquals("喜欢(1)", text(row, R.id.like_number));
        assertEquals("评论(1)", text(row, R.id.comment_number));
        assertEquals(2, ((AdapterView<?>) row.findViewById(R.id.imageGridView)).getAdapter().getCount());
    }

    @Test
    public void classAlbumDetailLikesCommentsAndDeletes() throws Exception {
        long id = ApiServer.nextId();
        add("albums", "{id:" + id + ",albumstype:1,schoolid:1,classid:101,userid:" + TEACHER + ",username:'王老师',content:'待删除',createtime:"
                + afternoon() + ",fileList:[{id:1,filestring:'seed_album_1'}]}");
        add("albums_comments", "{id:" + ApiServer.nextId() + ",albumid:" + id + ",userid:30001,username:'张大伟',content:'好看',createtime:1}");
        ClassAlbumsContainerActivity albums = openClassAlbums();
        ListView list = classList(albums, "101");
        waitFor(() -> position(list, id) >= 0);
        // performItemClick gets no view, only the position.
        list.performItemClick(null, position(list, id), 0);
        Intent shown = next(albums);
        // The intent was never parceled, so changing this object changes the extra that open()
        // later reads.
        Tb_Albums nullCounts = shown.getParcelableExtra("albums");
        nullCounts.setLikecount(null); // counts the screen shows as 0
        nullCounts.setComcount(null);
        // Once parceled, the null like count arrives as 0, the value the screen then shows.
        assertEquals(0, (int) ((Tb_Albums) parceled(shown).getParcelableExtra("albums")).getLikecount()); // as startActivity sends it
        ClassAlbumsDetialActivity detail = open(ClassAlbumsDetialActivity.class, shown);
        ListView comments = (ListView) detail.findViewById(R.id.commenListView);
        // Two rows: the header and the one comment added above.
        waitFor(() -> comments.getAdapter().getCount() == 2);
        // The header's date ends with the time of day of afternoon(), here 15:30:00.
        assertTrue(text(header(comments), R.id.datetimeText).endsWith(" 15:30:00"));

        header(comments).findViewById(R.id.likeText).performClick();
        waitFor(() -> text(header(comments), R.id.likeText).equals("喜欢(1)"));
        // The like is also checked in the server's row.
        assertEquals(1, album(id).get("likecount").getAsInt());

        header(comments).findViewById(R.id.reviewText).performClick();
        ((EditText) detail.findViewById(R.id.et_comment)).setText("我也喜欢");
        detail.findViewById(R.id.btn_send).performClick();
        // The header plus two comments.
        waitFor(() -> comments.getAdapter().getCount() == 3);
        // The header's comment count reads 1 after the new comment, since the counts began at
        // null, which is shown as 0.
        assertEquals("评论(1)", text(header(comments), R.id.reviewText));
        assertEquals(2, rows("albums_comments", "albumid", id).size());

        // The delete button is shown because the album's userid is the logged-in teacher.
        assertEquals(View.VISIBLE, detail.rightButton.getVisibility());
        detail.rightButton.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The class list, still alive behind the detail screen, drops the deleted album, and the
        // detail screen closes.
        waitFor(() -> position(list, id) < 0);
        assertTrue(detail.isFinishing());
        // The row is gone from the server's table as well.
        assertEquals(null, album(id));
    }

    @Test
    public void postPhotosAndTextToAClassAlbum() throws Exception {
        PostClassAlbumsActivity post = openPost();
        post.findViewById(R.id.classNameText).performClick();
        // Item 1 of the class dialog picks the second class, whose classid is 102 as checked
        // below.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("中二班", text(post.getWindow().getDecorView(), R.id.classNameText));
        // The same file name as picture("a.jpg") but in a different folder, so the post must keep
        // the two files apart.
        File other = new File(Constant.Image_Path + "../picked/other/a.jpg"); // the same name in another folder
        other.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB), "jpg", other);
        pick(post, picture("a.jpg"), other);
        ((EditText) post.findViewById(R.id.content)).setText("新的班级相册");

        // a date after today is refused
        post.findViewById(R.id.tv_post_date).performClick();
        // The date dialog is the latest dialog shown.
        DatePickerDialog date = (DatePickerDialog) ShadowAlertDialog.getLatestDialog();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Tomorrow by the test's clock, with Calendar rolling the month or year over when needed.
        date.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper so the positive button's callback has stored the date before
        // posting.
        shadowOf(Looper.getMainLooper()).idle();
        // The number of upload tasks before the refused post; it must stay the same.
        int tasks = AlbumsUpLoadManager.albumsUploadManagerList.size();
        post.rightText.performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请输入有效的日期"));
        assertEquals(tasks, AlbumsUpLoadManager.albumsUploadManagerList.size());

        Calendar today = Calendar.getInstance();
        // Setting today's date makes the post valid.
        date.updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        post.rightText.performClick();
        waitFor(() -> posted("新的班级相册") != null);
        JsonObject a = posted("新的班级相册");
        assertEquals(102, a.get("classid").getAsInt());
        assertEquals(2, a.getAsJsonArray("fileList").size());
        // The two stored uploads differ, so the two files with the same name were neither merged
        // nor overwritten.
        assertFalse(Arrays.equals(uploaded(a, 0), uploaded(a, 1)));

        ListView list = classList(openClassAlbums(), "102");
        // The new album is the newest, so it is first in class 102's list.
        waitFor(() -> position(list, a.get("id").getAsLong()) == 0);
        assertEquals(2, ((Tb_Albums) list.getAdapter().getItem(0)).getFileList().size());
    }

    @Test
    public void aChildAlbumWithNoTagListIsPosted() throws Exception {
        HttpResponseEntity[] answer = new HttpResponseEntity[1];
        // Calls the API directly, with a null argument in the tag-list place. The other arguments
        // are ids, counts, a JSON file list and a time, none of which this test varies.
        AlbumsApiManager.post(20002L, TEACHER, "王老师", 2L, "没有标签的", 0, 0, 1, "[{\"url\":\"seed_album_1\"}]", 9999L, null,
                System.currentTimeMillis(), (response, data) -> answer[0] = response);
        waitFor(() -> answer[0] != null);
        assertEquals(Constant.ResponseCode.ResponseCodeSuccess, answer[0].getResponseCode());
        assertNotNull(posted("没有标签的"));
    }

    @Test
    public void aFailedUploadIsStartedAgainFromTheUploadList() throws Exception {
        // A first post that completes, so the upload list has a finished task whose row can be
        // reused below.
        post("先发好的");
        waitFor(() -> last() != null && last().isSucess());
        // With the server stopped, the next upload meets refused connections.
        ApiServer.stop(); // the network is down while the photo is sent
        try {
            post("断网时发的");
            // Waits until the photo of the new last task is marked as failed.
            waitLong(() -> last() != null && last().getFileUpInfolist().get(0).isError());
        } finally {
            // Restarted in finally, so a failed wait does not leave the server down for later
            // tests.
            ApiServer.start();
        }
        main.findViewById(R.id.tabUserCenter).performClick();
        waitFor(() -> main.findViewById(R.id.lv_user_center) != null);
        ListView more = (ListView) main.findViewById(R.id.lv_user_center);
        // Row 3 of the user-center list opens the upload task list.
        more.performItemClick(null, 3, 3);
        UploadActivity uploads = open(UploadActivity.class, next(main));
        ListView tasks = (ListView) uploads.findViewById(R.id.uploadtaskList);
        // The failed task is the last one in the list.
        int pos = tasks.getAdapter().getCount() - 1;
        // Passing the previous row's view as the reused view checks that a finished task's row is
        // fully reset for the failed task.
        View row = tasks.getAdapter().getView(pos, tasks.getAdapter().getView(pos - 1, null, tasks), tasks); // a finished task's row, reused
        // 0 of 1 files were uploaded.
        assertEquals("已完成0/1", text(row, R.id.statusTextView));
        assertEquals("重新上传", text(row, R.id.startButton));
        assertTrue(row.findViewById(R.id.startButton).isEnabled());
        row.findViewById(R.id.startButton).performClick();
        // With the server back, the retry of the same task now succeeds.
        waitFor(() -> last().isSucess());
        assertEquals("已完成", text(tasks.getAdapter().getView(pos, null, tasks), R.id.startButton));
        assertNotNull(posted("断网时发的"));
    }

    @Test
    public void photosComeFromTheGalleryAndTheCamera() throws Exception {
        PostClassAlbumsActivity post = openPost();
        File one = picture("g1.jpg"), two = picture("g2.jpg");
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        // Builds the provider under the media authority and gives it two photos, which its query
        // returns in a single folder named Camera.
        Robolectric.buildContentProvider(Gallery.class).create(info).get().photos = Arrays.asList(one, two);
        AdapterView<?> grid = (AdapterView<?>) post.findViewById(R.id.noScrollgridview);

        // Cell 0 is the add cell; item 1 of its dialog is the gallery picker.
        grid.performItemClick(null, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent request = next(post);
        CustomPhotoActivity picker = open(CustomPhotoActivity.class, parceled(request));
        ListView folders = (ListView) picker.findViewById(R.id.listView);
        // One folder, because Gallery puts both photos in the same folder.
        assertEquals(1, folders.getAdapter().getCount());
        folders.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        AdapterView<?> photos = (AdapterView<?>) picker.findViewById(R.id.gridView);
        // Gives the photo grid a 480x800 measure and layout before its items are clicked.
        layout(photos);
        photos.performItemClick(null, 0, 0);
        photos.performItemClick(null, 1, 1);
        // Two chosen out of at most 9.
        assertEquals("已选择2/9张", picker.backText.getText().toString());
        picker.rightText.performClick();
        // The picker's result is parceled before delivery, as it would be when crossing processes.
        shadowOf(post).receiveResult(request, Activity.RESULT_OK, parceled(shadowOf(picker).getResultIntent()));
        // Two photos plus the add cell make three cells.
        assertEquals(3, grid.getAdapter().getCount());

        // Cell 2 is now the add cell; item 0 of its dialog is the camera.
        grid.performItemClick(null, 2, 2);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = next(post);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The app names the output file in EXTRA_OUTPUT, and the test writes an image there as the
        // camera would.
        File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        write(shot); // the camera app's part
        shadowOf(post).receiveResult(camera, Activity.RESULT_OK, null);
        // idleFor moves the main looper's clock 600 ms ahead, running anything posted with a delay
        // up to then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(4, grid.getAdapter().getCount());
        // The shot goes in before the add cell, at index 2.
        assertEquals(shot.getPath(), ((PhotoInfo) grid.getAdapter().getItem(2)).getPath_absolute());
    }

    @Test
    public void tickedTagsComeBackToThePost() throws Exception {
        PostClassAlbumsActivity post = openPost();
        ViewGroup flow = (ViewGroup) post.findViewById(R.id.flow_layout);
        // The first child of the flow layout opens the tag list.
        flow.getChildAt(0).performClick();
        Intent request = next(post);
        // The tag list is asked for category 2, and its row count is compared with the tagtwo rows
        // whose cgid is 2.
        assertEquals("2", request.getStringExtra("types"));
        TagListActivity tags = open(TagListActivity.class, request);
        ListView list = (ListView) tags.findViewById(R.id.reviewListView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows("tagtwo", "cgid", 2).size());
        // Ticks rows 0 and 2.
        for (int i : new int[]{0, 2}) list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        tags.rightText.performClick();
        shadowOf(post).receiveResult(request, Activity.RESULT_OK, shadowOf(tags).getResultIntent());
        // The two ticked tags come first in the flow layout, with one more child after them.
        assertEquals(3, flow.getChildCount());
        assertEquals("户外活动", ((TextView) flow.getChildAt(0)).getText().toString());
        assertEquals("音乐", ((TextView) flow.getChildAt(1)).getText().toString());
        // Each tag view carries its tag id as its view tag, so rows 0 and 2 became ids 1 and 3.
        assertEquals(Arrays.asList("1", "3"), Arrays.asList(flow.getChildAt(0).getTag(), flow.getChildAt(1).getTag()));

        post.findViewById(R.id.classNameText).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        pick(post, picture("t.jpg"));
        ((EditText) post.findViewById(R.id.content)).setText("带标签的");
        post.rightText.performClick();
        waitFor(() -> posted("带标签的") != null);
        // The tag list is sent as each id followed by a comma, so 1 and 3 become "1,3,".
        assertEquals("1,3,", posted("带标签的").get("taglist").getAsString());
    }

    @Test
    public void imagesPageFullScreenSaveAndAreRemovedInFilterMode() throws Exception {
        long four = ApiServer.nextId();
        // Four files, so the album's image grid needs more than one row.
        add("albums", "{id:" + four + ",albumstype:1,schoolid:1,classid:101,userid:" + TEACHER + ",username:'王老师',content:'四张',createtime:"
                + System.currentTimeMillis() + ",fileList:[{filestring:'a'},{filestring:'b'},{filestring:'c'},{filestring:'d'}]}");
        ClassAlbumsContainerActivity albums = openClassAlbums();
        ListView list = classList(albums, "101");
        waitFor(() -> position(list, 4001) >= 0 && position(list, four) >= 0);
        AdapterView<?> grid4 = (AdapterView<?>) list.getAdapter().getView(position(list, four), null, list).findViewById(R.id.imageGridView);
        // The grid holds six cells for the four images.
        assertEquals(6, grid4.getAdapter().getCount()); // two rows of three
        // Cell 4 opens the pager on the fourth image, titled 4/4.
        grid4.performItemClick(null, 4, 4);
        ImagePagerActivity pager4 = open(ImagePagerActivity.class, next(albums));
        assertEquals("4/4", pager4.titleText.getText().toString());
        assertEquals(4, ((android.support.v4.view.ViewPager) pager4.findViewById(R.id.pager)).getAdapter().getCount());
        AdapterView<?> cells = (AdapterView<?>) list.getAdapter().getView(position(list, 4001), null, list).findViewById(R.id.imageGridView);
        cells.performItemClick(null, 0, 0);
        ImagePagerActivity pager = open(ImagePagerActivity.class, next(albums));
        // The title is the current page over the total, counting from 1.
        assertEquals("1/2", pager.titleText.getText().toString());
        ((android.support.v4.view.ViewPager) pager.findViewById(R.id.pager)).setCurrentItem(1);
        assertEquals("2/2", pager.titleText.getText().toString());
        // The pager's save action writes into this folder on external storage.
        File saved = new File(Environment.getExternalStorageDirectory(), "QQ360");
        pager.rightText.performClick();
        // Saving runs asynchronously, so this waits for exactly one file.
        waitFor(() -> saved.list() != null && saved.list().length == 1);
        assertTrue(saved.listFiles()[0].length() > 0);
        ArrayList<String> none = new ArrayList<String>(Arrays.asList(com.brirevan.common.ConstantURL.ALBUMS_load_PATH + "/none/none.jpg"));
        // A URL the server has no image for, so saving must fail.
        ImagePagerActivity missing = open(ImagePagerActivity.class, new Intent(main, ImagePagerActivity.class).putStringArrayListExtra("image_urls", none));
        missing.rightText.performClick();
        waitFor(() -> "相片保存失败".equals(ShadowToast.getTextOfLatestToast()));
        // The failed save adds no file.
        assertEquals(1, saved.list().length);

        PostClassAlbumsActivity post = openPost();
        pick(post, picture("p1.jpg"), picture("p2.jpg"));
        AdapterView<?> grid = (AdapterView<?>) post.findViewById(R.id.noScrollgridview);
        // Clicking a picked photo opens the pager in the mode that can remove photos.
        grid.performItemClick(null, 0, 0);
        Intent request = next(post);
        ImagePagerActivity filter = open(ImagePagerActivity.class, request);
        // Removes the current photo (p1), which leaves 1/1.
        filter.rightButton.performClick();
        assertEquals("1/1", filter.titleText.getText().toString());
        // Back returns the pager's result with the remaining photos.
        filter.leftButton.performClick();
        shadowOf(post).receiveResult(request, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        // One photo plus the add cell.
        assertEquals(2, grid.getAdapter().getCount());
        assertTrue(((PhotoInfo) grid.getAdapter().getItem(0)).getPath_absolute().endsWith("p2.jpg"));
    }

    @Test
    public void aChildsAlbumsShowInfoStatisticsTimelineAndLikes() throws Exception {
        AlbumsActivity albums = openChildAlbums();
        ListView list = (ListView) albums.findViewById(R.id.listView);
        // Also waits for the header's visitor count to leave 0, so the visitor data has arrived.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3
                && !text(header(list), R.id.visitorcountText).equals("访客(0)"));
        assertTrue(text(header(list), R.id.childInfoText).startsWith("我叫张小明  我"));
        // The expected counts come from the server's statistics endpoint for child 20001 rather
        // than being hard-coded.
        JsonObject stat = com.google.gson.JsonParser.parseString(http("/api/v1/albums/statistics.do?childid=20001"))
                .getAsJsonObject().getAsJsonArray("rows").get(0).getAsJsonObject();
        assertEquals("喜欢(" + stat.get("likecount") + ")", text(header(list), R.id.likecountText));
        assertEquals("评论(" + stat.get("comcount") + ")", text(header(list), R.id.commentcountText));

        // Adapter position 2 is the second album, after the header at position 0.
        Tb_Albums second = (Tb_Albums) list.getAdapter().getItem(2);
        int likes = second.getLikecount();
        ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(1, null, list).findViewById(R.id.likeTextView).performClick();
        // Wrapped-adapter position 1 is the same album without the header offset; the like updates
        // the shown object in place.
        waitFor(() -> second.getLikecount() == likes + 1);
        assertEquals(likes + 1, album(second.getId()).get("likecount").getAsInt());

        header(list).findViewById(R.id.visitorcountText).performClick();
        Intent visitors = next(albums);
        assertEquals(RecentlyVisitorActivity.class.getName(), visitors.getComponent().getClassName());
        // The visitor screen is started with this child's id.
        assertEquals("20001", visitors.getStringExtra("childid"));
    }

    @Test
    public void childAlbumDetailShowsCommentsVisitorsAndTakesLikesAndComments() throws Exception {
        AlbumsActivity albums = openChildAlbums();
        ListView list = (ListView) albums.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // Position 1 is the first album under the header.
        list.performItemClick(null, 1, 1);
        Intent intent = next(albums);
        Tb_Albums shown = intent.getParcelableExtra("albums");
        // Setting null counts on the unparceled extra makes the screen start from 0.
        shown.setLikecount(null); // counts the screen shows as 0
        shown.setComcount(null);
        // Using afternoon() as createtime fixes the time of day that the header shows.
        shown.setCreatetime(afternoon());
        AlbumsDetailActivity detail = open(AlbumsDetailActivity.class, intent);
        ListView comments = (ListView) detail.findViewById(R.id.reviewListView);
        AdapterView<?> visitors = (AdapterView<?>) header(comments).findViewById(R.id.gv_visitor);
        // Visitors arrive through their own request.
        waitFor(() -> visitors.getAdapter().getCount() > 0);
        int before = rows("albums_comments", "albumid", shown.getId()).size();
        // The header plus one row for each stored comment.
        waitFor(() -> comments.getAdapter().getCount() == 1 + before);

        assertTrue(text(header(comments), R.id.datetimeText).endsWith(" 15:30:00"));
        header(comments).findViewById(R.id.likeText).performClick();
        waitFor(() -> text(header(comments), R.id.likeText).equals("喜欢(1)"));
        header(comments).findViewById(R.id.reviewText).performClick();
        ((EditText) detail.findViewById(R.id.et_comment)).setText("真棒");
        detail.findViewById(R.id.btn_send).performClick();
        waitFor(() -> comments.getAdapter().getCount() == 2 + before);
        assertEquals("评论(1)", text(header(comments), R.id.reviewText));

        // The last-visitors row opens the recent-visitor screen.
        header(comments).findViewById(R.id.rl_visitlast).performClick();
        RecentlyVisitorActivity recent = open(RecentlyVisitorActivity.class, next(detail));
        AdapterView<?> rows = (AdapterView<?>) recent.findViewById(R.id.lv_visitor);
        // The recent-visitor list loads at least one visitor.
        waitFor(() -> rows.getAdapter().getCount() > 0);
    }

    // ---- helpers ----

    /** The media store of the device: the given photos in one folder. */
    public static class Gallery extends ContentProvider {
        /**
         * Set by the test after the provider is built; left empty, every query returns no rows.
         */
        List<File> photos = new ArrayList<File>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The columns follow whatever projection the app asks for. Each row gives an id, a
            // path and the folder name Camera, in that order, so a projection of another length
            // makes addRow throw.
            MatrixCursor c = new MatrixCursor(projection);
            // Thumbnail queries get no rows.
            if (!uri.toString().contains("thumbnails"))
                for (int i = 0; i < photos.size(); i++) c.addRow(new Object[]{i + 1, photos.get(i).getPath(), "Camera"});
            return c;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
            android.os.Bundle out = new android.os.Bundle(); // a scan of the camera's file: it stays a file
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public String getType(Uri uri) {
            return null;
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

    private ClassAlbumsContainerActivity openClassAlbums() throws Exception {
        AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.menuGridview);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        // Item id 1006 is the class-albums cell. Every match is clicked, and next() returns the
        // first activity started.
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            if (((MenuEntity) grid.getAdapter().getItem(i)).getItemid() == 1006) grid.performItemClick(null, i, i);
        return open(ClassAlbumsContainerActivity.class, next(main));
    }

    private static ListView classList(ActionBarActivity albums, String classid) throws Exception {
        ListView[] list = new ListView[1];
        waitFor(() -> {
            // Each class's fragment is found by its classid argument once its view exists.
            for (Fragment f : albums.getSupportFragmentManager().getFragments())
                if (f instanceof ClassAlbumsFragment && f.getView() != null && f.getArguments().getString("classid").equals(classid))
                    list[0] = (ListView) f.getView().findViewById(R.id.classAlbumsList);
            // Waits until the fragment for the wanted class has its view.
            return list[0] != null;
        });
        return list[0];
    }

    private PostClassAlbumsActivity openPost() {
        main.findViewById(R.id.quickCameraBtn).performClick();
        return open(PostClassAlbumsActivity.class, next(main));
    }

    /** Posts one photo with this text to the first class. */
    private void post(String content) throws Exception {
        PostClassAlbumsActivity post = openPost();
        // The class dialog's item 0 is the first class.
        post.findViewById(R.id.classNameText).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        pick(post, picture("c.jpg"));
        ((EditText) post.findViewById(R.id.content)).setText(content);
        post.rightText.performClick();
    }

    /** Delivers the picker's answer with these photos, as CustomPhotoActivity does. */
    private static void pick(PostClassAlbumsActivity post, File... files) {
        ((AdapterView<?>) post.findViewById(R.id.noScrollgridview)).performItemClick(null, 0, 0);
        // Item 1 of the add cell's dialog is the gallery, whose request is answered here directly.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent request = next(post);
        List<PhotoInfo> photos = new ArrayList<PhotoInfo>();
        for (File f : files) {
            PhotoInfo p = new PhotoInfo();
            p.setPath_absolute(f.getPath());
            p.setPath_file("file://" + f.getPath());
            photos.add(p);
        }
        PhotoSerializable ps = new PhotoSerializable();
        ps.setList(photos);
        shadowOf(post).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("photoSerializable", ps));
    }

    private AlbumsActivity openChildAlbums() throws Exception {
        AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.menuGridview);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            if (((MenuEntity) grid.getAdapter().getItem(i)).getItemid() == 1007) grid.performItemClick(null, i, i);
        ClassMemberContainerActivity members = open(ClassMemberContainerActivity.class, next(main));
        AdapterView<?>[] list = new AdapterView<?>[1];
        waitFor(() -> {
            for (Fragment f : members.getSupportFragmentManager().getFragments())
                if (f instanceof ClassMemberFragment && f.getView() != null && f.getArguments().getString("classid").equals("101"))
                    list[0] = (AdapterView<?>) f.getView().findViewById(R.id.classMemberList);
            return list[0] != null && list[0].getAdapter().getCount() > 0;
        });
        for (int i = 0; i < list[0].getAdapter().getCount(); i++)
            if (((Tb_Class_student) list[0].getAdapter().getItem(i)).getChildid() == 20001) list[0].performItemClick(null, i, i);
        ChildFamilyActivity family = open(ChildFamilyActivity.class, next(members));
        // The first image on the family screen opens the child's albums.
        family.findViewById(R.id.firstImageView).performClick();
        return open(AlbumsActivity.class, next(family));
    }

    private static AlbumsUpLoadManager last() {
        List<AlbumsUpLoadManager> l = AlbumsUpLoadManager.albumsUploadManagerList;
        // The newest upload task, or null before there is any.
        return l.isEmpty() ? null : l.get(l.size() - 1);
    }

    private static byte[] uploaded(JsonObject album, int i) throws Exception {
        String id = album.getAsJsonArray("fileList").get(i).getAsJsonObject().get("filestring").getAsString();
        // ApiServer.files holds the uploads, each named by the filestring the album row stores.
        return java.nio.file.Files.readAllBytes(new File(ApiServer.files, id).toPath());
    }

    private static int position(ListView list, long albumId) {
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (((Tb_Albums) list.getAdapter().getItem(i)).getId() == albumId) return i;
        // Returns -1 when the album is absent, which the deletion wait relies on.
        return -1;
    }

    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
    }

    private static File picture(String name) throws Exception {
        // Photos go in a picked folder beside Image_Path.
        File f = new File(Constant.Image_Path + "../picked/" + name);
        write(f);
        return f;
    }

    private static void write(File f) throws Exception {
        f.getParentFile().mkdirs();
        // A real 64x48 JPEG, so the app can decode it.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", f);
    }

    private static <T extends Activity> T open(Class<T> c, Intent i) {
        assertEquals(c.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /** The intent as another process gets it: its extras are copies. */
    private static Intent parceled(Intent i) {
        android.os.Parcel p = android.os.Parcel.obtain();
        // Written to a Parcel and read back, so the copy holds fresh extras that later changes to
        // the original do not reach.
        i.writeToParcel(p, 0);
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        // Returns the parcel to the pool once it has been read.
        p.recycle();
        return copy;
    }

    private static Intent next(Activity a) {
        // Removes and returns the next started intent; a second call gives the one after it, or
        // null.
        return shadowOf(a).getNextStartedActivity();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The list's header row. */
    private static View header(ListView list) {
        // Position 0 of a list that has a header view.
        return list.getAdapter().getView(0, null, list);
    }

    /** As TestSupport.waitFor, for the half minute a refused connection takes with its retries. */
    private static void waitLong(Callable<Boolean> condition) throws Exception {
        // A 30 s deadline.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs posted main-thread work between checks, so callbacks can change the state being
            // polled.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static JsonObject album(long id) {
        List<JsonObject> l = rows("albums", "id", id);
        return l.isEmpty() ? null : l.get(0);
    }

    private static JsonObject posted(String content) {
        List<JsonObject> l = rows("albums", "content", content);
        return l.isEmpty() ? null : l.get(0);
    }

    /**
     * Rows without the field are skipped, and values are compared as strings, so a long 4001
     * matches a stored number 4001 or a string "4001".
     */
    private static List<JsonObject> rows(String table, String field, Object value) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        synchronized (ApiServer.class) {
            for (JsonElement e : ApiServer.table(table))
                if (e.getAsJsonObject().has(field) && e.getAsJsonObject().get(field).getAsString().equals(String.valueOf(value)))
                    out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static void add(String table, String json) {
        synchronized (ApiServer.class) {
            // Appends the parsed row while holding the ApiServer lock.
            ApiServer.table(table).add(com.google.gson.JsonParser.parseString(json));
        }
    }

    private static String http(String path) throws Exception {
        // The port comes from a system property and defaults to 18080.
        java.io.InputStream in = new java.net.URL("http://127.0.0.1:" + Integer.getInteger("qq360.api.port", 18080) + path).openStream();
        String s = new String(in.readAllBytes(), "UTF-8");
        in.close();
        return s;
    }

    @Test
    public void theAccountsOwnChildsAlbumsLoadWithTheirLocks() throws Exception {
        // Sets the account's own child, so the albums screen opened with an empty childid loads
        // that child.
        AccountDataService.getInstance().setUserChildren(new com.google.gson.Gson().fromJson(ApiServer.find("children", "id", 20001), Tb_Children.class));
        AlbumsActivity albums = open(AlbumsActivity.class, new Intent(main, AlbumsActivity.class).putExtra("childid", ""));
        ListView list = (ListView) albums.findViewById(R.id.listView);
        // The header plus three albums.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4); // the private one too
        assertTrue(text(header(list), R.id.childInfoText).startsWith("我叫张小明"));
        android.widget.Adapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        View row = rows.getView(0, null, list);
        ImageView lock = (ImageView) row.findViewById(R.id.openImageView);
        assertNotNull(lock.getDrawable());
        // Reusing the first row's view for position 2 checks that the lock image is cleared rather
        // than kept from the earlier row.
        rows.getView(2, row, list); // the row, recycled for the private album
        assertNull(lock.getDrawable());
    }

    @Test
    public void aChildsAlbumsTakeBroadcastsBeforeTheChildArrives() throws Exception {
        ListView list;
        // The broadcasts are sent and handled before the screen has received its child or albums.
        synchronized (ApiServer.class) { // the stand-in answers nothing till the block ends
            AlbumsActivity albums = open(AlbumsActivity.class, new Intent(main, AlbumsActivity.class).putExtra("childid", "20001"));
            list = (ListView) albums.findViewById(R.id.listView);
            for (String action : new String[]{"com.brirevan.post.albums.success", "com.brirevan.del.albums.success",
                    "com.brirevan.changeisopen.albums.success", "com.brirevan.update.children.info"})
                albums.sendBroadcast(new Intent(action).putExtra("albumsid", "4004").putExtra("isopen", "0"));
            // Runs the receivers while the lock is still held.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Once the lock is released, the list still loads as the header plus two albums.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
    }
}
