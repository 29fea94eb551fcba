/*
 * Drives the teacher app's task-grid and discovery screens under Robolectric against the
 * in-process ApiServer, and checks what each screen shows against ApiServer's own tables. Each
 * test logs in through TestSupport, then openTasks waits for the menu grid, tapTask clicks a cell
 * by item id and returns the Intent it started, and open builds the target activity from that
 * Intent. Table reads and writes from the test side are made while holding the ApiServer class
 * lock. Rows a test depends on are added before login, so the first load already includes them.
 */
package com.brirevan.teacher;

import static com.brirevan.teacher.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.webkit.WebView;

import com.brirevan.chat.activity.ChatWindowActivity;
import com.brirevan.chat.activity.UserInfoActivity;
import com.brirevan.common.activity.ArticleDetailActivity;
import com.brirevan.common.activity.CommentsListActivity;
import com.brirevan.common.activity.WebViewActivity;
import com.brirevan.common.Constant;
import com.brirevan.common.utils.ArticleComparator;
import com.brirevan.entity.HttpResponseEntity;
import com.brirevan.entity.PhotoInfo;
import com.brirevan.entity.PhotoSerializable;
import com.brirevan.entity.Tb_Albums;
import com.brirevan.entity.Tb_Class_apply;
import com.brirevan.entity.Tb_Class_student;
import com.brirevan.entity.Tb_Notice;
import com.brirevan.json.dataparser.SchoolClassApiDataParser;
import com.brirevan.stub.ApiServer;
import com.brirevan.teacher.activity.AlbumsActivity;
import com.brirevan.teacher.activity.AlbumsDetailActivity;
import com.brirevan.teacher.activity.ApprovaleActivity;
import com.brirevan.teacher.activity.ArticleListActivity;
import com.brirevan.teacher.activity.ChildFamilyActivity;
import com.brirevan.teacher.activity.ClassMemberContainerActivity;
import com.brirevan.teacher.activity.MainActivity;
import com.brirevan.teacher.activity.PostArticleActivity;
import com.brirevan.teacher.activity.QQInShowActivity;
import com.brirevan.teacher.activity.RecentlyVisitorActivity;
import com.brirevan.teacher.activity.TeacherContactsActivity;
import com.brirevan.teacher.entity.MenuEntity;
import com.brirevan.teacher.fragment.ClassMemberFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

/** The jobs of the 任务 and 发现 tabs, each from the launcher after logging in, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SchoolJobsTest {

    /**
     * The uid the logged-in teacher is expected to have; it is compared with the chat's LoginUid
     * and with a posted article's userid.
     */
    private static final String TEACHER = "10000001";
    /**
     * Base URL of the local server, with the port read from the named integer system property and
     * defaulting to 18080 when unset; http() prepends it, and the upload test strips it from file
     * URLs to get request paths.
     */
    private static final String SERVER = "http://127.0.0.1:" + Integer.getInteger("qq360.api.port", 18080);
    /**
     * Set by openTasks; null until then, so menu, tapTask and next(main) must only run after it.
     */
    private MainActivity main;
    private AdapterView<?> grid;

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
    }

    // ---- helpers ----

    /** Logs in and waits for the task grid. */
    private void openTasks() throws Exception {
        main = TestSupport.loginToMain().get();
        grid = (AdapterView<?>) main.findViewById(R.id.menuGridview);
        // The grid is filled asynchronously, so the wait needs both a non-null adapter and at
        // least one item before menu() can search it.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
    }

    /**
     * Linear scan that returns the first adapter item with this itemid, or null when the grid has
     * no such cell; callers dereference the result directly.
     */
    private MenuEntity menu(int itemid) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            if (((MenuEntity) grid.getAdapter().getItem(i)).getItemid() == itemid) return (MenuEntity) grid.getAdapter().getItem(i);
        return null;
    }

    /** Taps a grid cell and returns the screen it opens. */
    private Intent tapTask(int itemid) {
        MenuEntity m = menu(itemid);
        // The position comes from a snapshot of the adapter's items, searched with indexOf, which
        // compares items by equals.
        int pos = ((List<?>) listOf(grid.getAdapter())).indexOf(m);
        // The clicked view is null and the id equals the position; the grid's item listener starts
        // the next screen, and the activity's shadow records that start.
        grid.performItemClick(null, pos, pos);
        // getNextStartedActivity removes the Intent it returns, so each started screen is read
        // once; when nothing has been started it returns null.
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Copies the adapter's items into a list so they can be searched, put in sets or iterated in
     * order.
     */
    private static List<Object> listOf(android.widget.Adapter a) {
        List<Object> out = new ArrayList<Object>();
        for (int i = 0; i < a.getCount(); i++) out.add(a.getItem(i));
        return out;
    }

    private static <T extends Activity> T open(Class<T> c, Intent i) {
        // Checks the Intent's target before building, so a test that lands on the wrong screen
        // fails on a class-name mismatch; setup() then takes the activity through create, start
        // and resume.
        assertEquals(c.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(c, i).setup().get();
    }

    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static AlertDialog dialog() {
        // Returns the most recently shown dialog, so callers must click on it straight after the
        // action that opened it.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /** Rows of a stand-in table whose field has the value. */
    private static List<JsonObject> rows(String table, String field, Object value) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        synchronized (ApiServer.class) {
            for (JsonElement e : ApiServer.table(table))
                if (e.getAsJsonObject().get(field).getAsString().equals(String.valueOf(value))) out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** Adds a row to a stand-in table (given as JSON) and returns it. */
    private static JsonObject add(String table, String json) {
        // The callers' JSON uses unquoted keys and single-quoted strings, which Gson's
        // JsonParser.parseString accepts because it parses leniently.
        JsonObject o = com.google.gson.JsonParser.parseString(json).getAsJsonObject();
        synchronized (ApiServer.class) {
            // The parsed object itself is stored, and callers keep the returned reference to read
            // fields that change after requests, such as status or likecount.
            ApiServer.table(table).add(o);
        }
        return o;
    }

    private static int waitingRequests() {
        int n = 0;
        // Counts status-0 join requests whose classid is 101 or 102. For example, three such rows
        // with classids 101, 102 and 103 give 2, which is the number the task grid's badge is
        // expected to show.
        for (JsonObject a : rows("class_apply", "status", 0)) n += Arrays.asList("101", "102").contains(a.get("classid").getAsString()) ? 1 : 0;
        return n;
    }

    /** A GET to the stand-in, outside the app. */
    private static String http(String path) throws Exception {
        // A plain GET that does not go through the app, so the test sees exactly what the server
        // returns; the whole body is decoded as UTF-8.
        java.io.InputStream in = new java.net.URL(SERVER + path).openStream();
        String s = new String(in.readAllBytes(), "UTF-8");
        in.close();
        return s;
    }

    // ---- jobs ----

    @Test
    public void taskGridShowsTheMenuOfTheSchoolTypeAndTheUndealtRequestsBadge() throws Exception {
        // Added before login, so the first badge load already counts it and the badge has at least
        // one request to show.
        add("class_apply", "{id:" + ApiServer.nextId() + ",classid:102,classname:'中二班',schoolid:1,childid:20100,childname:'新同学',status:0,parentist:[]}");
        openTasks();
        List<String> names = new ArrayList<String>();
        for (Object m : listOf(grid.getAdapter())) names.add(((MenuEntity) m).getName());
        // the first class (小一班) is a kindergarten class
        assertEquals(Arrays.asList("通知公告", "周活动表", "每周食谱", "班级成员", "教师通讯录", "班级相册", "入班审核"), names);
        // The expected badge is derived from the table rather than fixed, so rows seeded elsewhere
        // are counted too.
        int undealt = waitingRequests();
        waitFor(() -> menu(1008).getBadgeCount() == undealt);
        // Position 6 is the seventh menu name in the list asserted above, the join-review cell
        // that carries the badge.
        View cell = grid.getAdapter().getView(6, null, (android.view.ViewGroup) grid);
        assertEquals(View.VISIBLE, cell.findViewById(R.id.badgeText).getVisibility());
        assertEquals("" + undealt, text(cell, R.id.badgeText));
        // Cells with no pending count keep their badge view GONE.
        assertEquals(View.GONE, grid.getAdapter().getView(0, null, (android.view.ViewGroup) grid).findViewById(R.id.badgeText).getVisibility());

        // The recipes cell opens the article list with type "3" and the cell's name as its title.
        Intent recipes = tapTask(1005);
        assertEquals(ArticleListActivity.class.getName(), recipes.getComponent().getClassName());
        assertEquals("3", recipes.getStringExtra("type"));
        assertEquals("每周食谱", recipes.getStringExtra("title"));
    }

    @Test
    public void approvingAndRejectingARequestChangeItsStatusAndTheBadge() throws Exception {
        // One pending request is added per class, so the approval screen has a row for each of the
        // two classes.
        JsonObject yes = add("class_apply", "{id:" + ApiServer.nextId() + ",classid:101,classname:'小一班',schoolid:1,childid:20101,childname:'同意甲',status:0,parentist:[]}");
        JsonObject no = add("class_apply", "{id:" + ApiServer.nextId() + ",classid:102,classname:'中二班',schoolid:1,childid:20102,childname:'拒绝乙',status:0,parentist:[]}");
        openTasks();
        int before = waitingRequests();
        waitFor(() -> menu(1008).getBadgeCount() == before);
        ApprovaleActivity approvals = open(ApprovaleActivity.class, tapTask(1008));
        AdapterView<?> list = (AdapterView<?>) approvals.findViewById(R.id.commonListview);

        // Index k pairs each request with its expected label and dialog button: for k = 0 the
        // positive button approves yes, and for k = 1 the negative button rejects no.
        String[] labels = {"已同意", "已拒绝"};
        JsonObject[] requests = {yes, no};
        for (int k = 0; k < 2; k++) {
            long id = requests[k].get("id").getAsLong();
            // A one-element array lets the lambda write the row position, because locals captured
            // by a lambda must be effectively final.
            int[] pos = {-1};
            waitFor(() -> {
                List<Object> rows = listOf(list.getAdapter());
                // Waits until the list holds a row with this request's id; its position is taken
                // from whichever reload includes it.
                for (int i = 0; i < rows.size(); i++) if (((Tb_Class_apply) rows.get(i)).getId() == id) pos[0] = i;
                return pos[0] >= 0;
            });
            assertEquals("未处理", text(list.getAdapter().getView(pos[0], null, null), R.id.statusText));
            list.performItemClick(null, pos[0], pos[0]);
            dialog().getButton(k == 0 ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
            // The expected badge after each decision: with before = 2 it drops to 1 after the
            // approval and to 0 after the rejection. p and label are copied into locals so the
            // lambda below can capture them.
            int p = pos[0], left = before - k - 1;
            String label = labels[k];
            // the list reloads with the new status, and the task grid's badge goes down by one
            waitFor(() -> list.getAdapter().getCount() > p
                    && text(list.getAdapter().getView(p, null, null), R.id.statusText).equals(label)
                    && menu(1008).getBadgeCount() == left);
        }
        // The server records an approval as status 1 and a rejection as status 2, on the same
        // objects that add() stored.
        assertEquals(1, yes.get("status").getAsInt());
        assertEquals(2, no.get("status").getAsInt());
        // the accepted child is now in the class, the rejected one is not
        assertEquals(1, rows("class_student", "childid", 20101).size());
        assertEquals(0, rows("class_student", "childid", 20102).size());
        // a status reply with no application (aParam null) still reaches its listener
        Object[] status = {null};
        // The callback's first argument is the HttpResponseEntity built from the reply, and ret 0
        // maps to the success code.
        SchoolClassApiDataParser.applystatus(new JSONObject("{ret:0,msg:'成功',aParam:null}"), (r, d) -> status[0] = r);
        assertEquals(Constant.ResponseCode.ResponseCodeSuccess, ((HttpResponseEntity) status[0]).getResponseCode());
    }

    @Test
    public void classMembersShowOneTabPerClassAndRemoveOnlyTheChosenChild() throws Exception {
        // The child to remove is added to class 101 so the removal acts on this test's own row and
        // leaves the seeded members alone.
        add("class_student", "{childid:20103,classid:101,schoolid:1,childname:'移除丙',isgraduate:0,parentist:[]}");
        openTasks();
        ClassMemberContainerActivity members = open(ClassMemberContainerActivity.class, tapTask(1007));
        ViewPager pager = (ViewPager) members.findViewById(R.id.pager);
        // One page per class, titled in the order of the teacher's classes.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("小一班", pager.getAdapter().getPageTitle(0));
        assertEquals("中二班", pager.getAdapter().getPageTitle(1));

        // each page lists the children of its own class
        AdapterView<?>[] lists = new AdapterView<?>[2];
        // Page fragments and their views may not exist yet, so the lambda retries until both lists
        // are found, matched by their "classid" argument, and each count equals that class's rows
        // in the table.
        waitFor(() -> {
            for (Fragment f : members.getSupportFragmentManager().getFragments())
                if (f instanceof ClassMemberFragment && f.getView() != null)
                    lists[f.getArguments().getString("classid").equals("101") ? 0 : 1] = (AdapterView<?>) f.getView().findViewById(R.id.classMemberList);
            return lists[0] != null && lists[1] != null
                    && lists[0].getAdapter().getCount() == rows("class_student", "classid", 101).size()
                    && lists[1].getAdapter().getCount() == rows("class_student", "classid", 102).size();
        });
        for (int c = 0; c < 2; c++)
            for (Object s : listOf(lists[c].getAdapter())) assertEquals(c == 0 ? 101L : 102L, (long) ((Tb_Class_student) s).getClassid());

        // The count is captured before the removal so the wait below can expect exactly one row
        // fewer; pos stays -1 only if the child is missing.
        int pos = -1, count = lists[0].getAdapter().getCount();
        for (int i = 0; i < count; i++)
            if (((Tb_Class_student) lists[0].getAdapter().getItem(i)).getChildid() == 20103) pos = i;
        View row = lists[0].getAdapter().getView(pos, null, null);
        assertEquals(View.VISIBLE, row.findViewById(R.id.removeBtn).getVisibility());
        row.findViewById(R.id.removeBtn).performClick();
        // Removal happens only after the confirmation dialog's positive button is clicked.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> lists[0].getAdapter().getCount() == count - 1);
        assertEquals(0, rows("class_student", "childid", 20103).size());
        for (Object s : listOf(lists[0].getAdapter())) assertFalse(((Tb_Class_student) s).getChildid() == 20103);
        // The other class's list still matches its table rows, so the removal touched only the
        // chosen child.
        assertEquals(rows("class_student", "classid", 102).size(), lists[1].getAdapter().getCount());
    }

    @Test
    public void childFamilyShowsTheParentsAndOpensTheirChatAndTheChildsAlbums() throws Exception {
        openTasks();
        ClassMemberContainerActivity members = open(ClassMemberContainerActivity.class, tapTask(1007));
        AdapterView<?>[] list = new AdapterView<?>[1];
        // Only the page of class 102 is needed, because the seeded child 20003 belongs to it.
        waitFor(() -> {
            for (Fragment f : members.getSupportFragmentManager().getFragments())
                if (f instanceof ClassMemberFragment && f.getView() != null && f.getArguments().getString("classid").equals("102"))
                    list[0] = (AdapterView<?>) f.getView().findViewById(R.id.classMemberList);
            return list[0] != null && list[0].getAdapter().getCount() > 0;
        });
        int pos = -1;
        for (int i = 0; i < list[0].getAdapter().getCount(); i++)
            if (((Tb_Class_student) list[0].getAdapter().getItem(i)).getChildid() == 20003) pos = i;
        list[0].performItemClick(null, pos, pos);
        ChildFamilyActivity family = open(ChildFamilyActivity.class, next(members));

        // The family screen shows the child's name and each parent's name followed by the relation
        // in parentheses.
        assertEquals("赵小宇", text(family.getWindow().getDecorView(), R.id.childNameText));
        assertEquals("赵军(爸爸)", text(family.getWindow().getDecorView(), R.id.fatherNameText));
        assertEquals("孙芳(妈妈)", text(family.getWindow().getDecorView(), R.id.motherNameText));
        // the thumbnails show the child's latest album
        JsonObject latest = com.google.gson.JsonParser.parseString(http("/api/v1/albums/childalbumlast.do?childid=20003"))
                .getAsJsonObject().getAsJsonArray("rows").get(0).getAsJsonObject();
        // The expected image is the first file of the newest album the server reports for the
        // child.
        String first = latest.getAsJsonArray("fileList").get(0).getAsJsonObject().get("fileUrl").getAsString();
        waitFor(() -> ImageLoader.getInstance().getLoadingUriForView((android.widget.ImageView) family.findViewById(R.id.firstImageView)) != null);
        // Only the part of the URL before its last '.' must be a prefix of the loading URI: for a
        // file URL ending "/p1.jpg", the URI must start with everything up to "/p1".
        assertTrue(ImageLoader.getInstance().getLoadingUriForView((android.widget.ImageView) family.findViewById(R.id.firstImageView))
                .startsWith(first.substring(0, first.lastIndexOf('.'))));

        // Each parent button starts a chat whose User extra is that parent's chat address and
        // whose Username extra is the parent's name.
        family.findViewById(R.id.sendToMotherBtn).performClick();
        Intent chat = next(family);
        assertEquals(ChatWindowActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("30006@127.0.0.1", chat.getStringExtra("User"));
        assertEquals("孙芳", chat.getStringExtra("Username"));
        family.findViewById(R.id.sendToFatherBtn).performClick();
        assertEquals("30005@127.0.0.1", next(family).getStringExtra("User"));
        // Tapping the thumbnail opens the child's albums, with the child id passed as a String
        // extra.
        family.findViewById(R.id.firstImageView).performClick();
        Intent albums = next(family);
        assertEquals(AlbumsActivity.class.getName(), albums.getComponent().getClassName());
        assertEquals("20003", albums.getStringExtra("childid"));
    }

    @Test
    public void teacherContactsOpenTheTeachersInfoAndItsChat() throws Exception {
        openTasks();
        TeacherContactsActivity contacts = open(TeacherContactsActivity.class, tapTask(1004));
        AdapterView<?> list = (AdapterView<?>) contacts.findViewById(R.id.contactsListview);
        // The contacts list is expected to hold three teachers; row 1 is the one whose info screen
        // is opened next.
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("李老师", text(list.getAdapter().getView(1, null, null), R.id.teacherNameText));
        list.performItemClick(null, 1, 1);
        UserInfoActivity info = open(UserInfoActivity.class, next(contacts));
        // The info screen receives the teacher's chat address, and its send button passes that
        // address and the login uid on to the chat.
        assertEquals("t10000002@127.0.0.1", info.getIntent().getStringExtra("user"));
        info.findViewById(R.id.sendMsgBtn).performClick();
        Intent chat = next(info);
        assertEquals(ChatWindowActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("t10000002@127.0.0.1", chat.getStringExtra("User"));
        assertEquals(TEACHER, chat.getStringExtra("LoginUid"));
    }

    /** Opens the article list of a grid cell and waits for the stand-in's notices of its type. */
    private ArticleListActivity articles(int itemid, String type) throws Exception {
        ArticleListActivity list = open(ArticleListActivity.class, tapTask(itemid));
        AdapterView<?> view = (AdapterView<?>) list.findViewById(R.id.articleListview);
        // The expected set holds the ids of this type's notices in classes 101 and 102. The wait
        // needs exact set equality, so a notice that is missing or extra keeps it waiting, and
        // order is ignored here.
        Set<Long> expected = new HashSet<Long>();
        for (JsonObject n : rows("notices", "type", type))
            if (Arrays.asList("101", "102").contains(n.get("classid").getAsString())) expected.add(n.get("id").getAsLong());
        waitFor(() -> {
            Set<Long> shown = new HashSet<Long>();
            for (Object n : listOf(view.getAdapter())) shown.add(((Tb_Notice) n).getId());
            return shown.equals(expected);
        });
        return list;
    }

    @Test
    public void articleListsShowTheNoticesOfTheirTypeNewestFirst() throws Exception {
        // Its createtime is the current time, so it is the newest notice and should sort to the
        // top.
        add("notices", "{id:" + ApiServer.nextId() + ",type:1,schoolid:1,classid:102,userid:10000001,username:'王老师',title:'',content:'最新通知',"
                + "createtime:" + System.currentTimeMillis() + ",likecount:0,comcount:0,fileList:[]}");
        openTasks();
        AdapterView<?> view = (AdapterView<?>) articles(1000, "1").findViewById(R.id.articleListview);
        List<Object> shown = listOf(view.getAdapter());
        // Order check: createtime must never increase from one row to the next, and equal times
        // are allowed.
        for (int i = 1; i < shown.size(); i++)
            assertTrue(((Tb_Notice) shown.get(i - 1)).getCreatetime() >= ((Tb_Notice) shown.get(i)).getCreatetime());
        // The comparator treats a notice as equal to itself.
        assertEquals(0, new ArticleComparator().compare((Tb_Notice) shown.get(0), (Tb_Notice) shown.get(0)));
        View row = view.getAdapter().getView(0, null, null);
        assertEquals("最新通知", text(row, R.id.contentTextView));
        assertEquals("王老师", text(row, R.id.nameTextView));
    }

    @Test
    public void postingAnArticleWithImagesListsItAfterAFailedUpload() throws Exception {
        openTasks();
        ArticleListActivity list = articles(1001, "2");
        // The list's right button opens the post screen.
        list.rightButton.performClick();
        PostArticleActivity post = open(PostArticleActivity.class, next(list));
        // two classes: pick the first one
        post.findViewById(R.id.classNameText).performClick();
        // The class picker lists the teacher's two classes, and item 0 is the first one.
        shadowOf(dialog()).clickOnItem(0);
        assertEquals("小一班", text(post.getWindow().getDecorView(), R.id.classNameText));
        // two images of one name from two folders
        post.findViewById(R.id.addImageBtn).performClick();
        // Item 1 of the add-image dialog starts a picker activity; its Intent is kept so the
        // result can be delivered against it.
        shadowOf(dialog()).clickOnItem(1);
        Intent pick = next(post);
        PhotoSerializable photos = new PhotoSerializable();
        photos.setList(new ArrayList<PhotoInfo>());
        // Both files are named pick.png but are written to different folders with widths of 40 and
        // 60, so their contents differ and the final check can tell the two uploads apart.
        for (String folder : new String[] {"a", "b"}) {
            File image = new File(Environment.getExternalStorageDirectory(), folder + "/pick.png");
            image.getParentFile().mkdirs();
            ImageIO.write(new BufferedImage(folder.equals("a") ? 40 : 60, 30, BufferedImage.TYPE_INT_RGB), "png", image);
            PhotoInfo info = new PhotoInfo();
            info.setPath_absolute(image.getPath());
            info.setPath_file("file://" + image.getPath());
            photos.getList().add(info);
        }
        // Delivers the picker's result as RESULT_OK with the selection in the "photoSerializable"
        // extra, just as the picker would.
        shadowOf(post).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("photoSerializable", photos));
        AdapterView<?> images = (AdapterView<?>) post.findViewById(R.id.selectImageGridview);
        waitFor(() -> images.getAdapter().getCount() == 2);

        ((TextView) post.findViewById(R.id.contentEditText)).setText("下周课表已更新");
        // the second upload fails once: the selection stays whole, and the next post sends both
        ApiServer.Handler upload = ApiServer.handler("/file/imageUpload");
        // The counter lives in an array so the route lambda can increment it. Only the second
        // upload call replies with ret 1; every other call is handed to the original handler.
        int[] uploads = {0};
        ApiServer.route("/file/imageUpload", r -> {
            if (++uploads[0] == 2) r.reply(1, "上传失败", null, null);
            else upload.handle(r);
        });
        // The finally block restores the original handler even if the wait fails, so later
        // requests reach the real upload route.
        try {
            post.rightText.performClick();
            android.app.Dialog loading = ShadowDialog.getLatestDialog();
            // The loading dialog closes when the failed attempt ends; only after that is the
            // selection checked.
            waitFor(() -> !loading.isShowing());
        } finally {
            ApiServer.route("/file/imageUpload", upload);
        }
        assertEquals(2, images.getAdapter().getCount());
        // The second post is counted from the third upload onward, so both images upload through
        // the original handler.
        post.rightText.performClick();
        AdapterView<?> view = (AdapterView<?>) list.findViewById(R.id.articleListview);
        // The wait ends once the reloaded list shows the new content as its newest item.
        waitFor(() -> view.getAdapter().getCount() > 0
                && "下周课表已更新".equals(((Tb_Notice) view.getAdapter().getItem(0)).getContent()));
        Tb_Notice posted = (Tb_Notice) view.getAdapter().getItem(0);
        // the reload adds the new article once, and lists the others once each
        assertEquals(new HashSet<Object>(listOf(view.getAdapter())).size(), view.getAdapter().getCount());
        // After the reload the list holds every type-2 notice once, with no duplicates left from
        // the earlier load.
        assertEquals(rows("notices", "type", 2).size(), view.getAdapter().getCount());
        assertEquals(2, posted.getFileList().size());
        assertEquals(Long.valueOf(TEACHER), posted.getUserid());
        // The stored notice keeps the class picked in the dialog.
        assertEquals("101", rows("notices", "id", posted.getId()).get(0).get("classid").getAsString());
        // the uploaded images are served at the addresses the article gives, each its own picture
        String first = http(posted.getFileList().get(0).getFileUrl().replace(SERVER, ""));
        assertTrue(first.length() > 0);
        assertFalse(first.equals(http(posted.getFileList().get(1).getFileUrl().replace(SERVER, ""))));
    }

    @Test
    public void articleDetailLikesCommentsListsCommentsAndDeletes() throws Exception {
        // Its createtime is a minute in the future so it sorts first in the list; its userid is
        // TEACHER, so the teacher is its author.
        JsonObject mine = add("notices", "{id:" + ApiServer.nextId() + ",type:2,schoolid:1,classid:101,userid:10000001,username:'王老师',title:'',content:'详情测试',"
                + "createtime:" + (System.currentTimeMillis() + 60000) + ",likecount:0,comcount:0,fileList:[]}");
        long id = mine.get("id").getAsLong();
        openTasks();
        ArticleListActivity list = articles(1001, "2");
        AdapterView<?> view = (AdapterView<?>) list.findViewById(R.id.articleListview);
        assertEquals(id, (long) ((Tb_Notice) view.getAdapter().getItem(0)).getId());
        view.performItemClick(null, 0, 0);
        ArticleDetailActivity detail = open(ArticleDetailActivity.class, next(list));
        // The detail's WebView loads the server's page for this notice id, and that page contains
        // the content.
        assertEquals(SERVER + "/cms/notice/" + id, shadowOf((WebView) detail.findViewById(R.id.articleWebview)).getLastLoadedUrl());
        assertTrue(http("/cms/notice/" + id).contains("详情测试"));

        // A like raises likecount on the stored notice, and the label then shows the new count.
        detail.findViewById(R.id.praise_tips).performClick();
        waitFor(() -> text(detail.getWindow().getDecorView(), R.id.praise_tips).equals("喜欢(1)"));
        assertEquals(1, mine.get("likecount").getAsInt());

        // Tapping the input shows the comment bar; sending stores the comment in notice_comments
        // under this notice's id.
        detail.findViewById(R.id.input_et).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_comment).getVisibility());
        ((TextView) detail.findViewById(R.id.et_comment)).setText("收到");
        detail.findViewById(R.id.btn_send).performClick();
        waitFor(() -> text(detail.getWindow().getDecorView(), R.id.review_tips).equals("评论(1)"));
        assertEquals("收到", rows("notice_comments", "noticeid", id).get(0).get("content").getAsString());

        // The comment count label opens the comments list for this notice.
        detail.findViewById(R.id.review_tips).performClick();
        CommentsListActivity comments = open(CommentsListActivity.class, next(detail));
        AdapterView<?> commentList = (AdapterView<?>) comments.findViewById(R.id.reviewListView);
        waitFor(() -> commentList.getAdapter().getCount() == 1);
        assertEquals("收到", text(commentList.getAdapter().getView(0, null, null), R.id.comContentText));

        // The delete button is expected to be visible for this article, whose author is the
        // logged-in teacher; deleting also needs the confirmation.
        assertEquals(View.VISIBLE, detail.rightButton.getVisibility());
        detail.rightButton.performClick();
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // gone from the stand-in, and the list drops it
        waitFor(() -> rows("notices", "id", id).isEmpty() && ((Tb_Notice) view.getAdapter().getItem(0)).getId() != id);
    }

    @Test
    public void discoveryOpensThePublicAlbumsAndTheWebPages() throws Exception {
        openTasks();
        main.findViewById(R.id.tabDiscovery).performClick();
        AdapterView<?>[] menu = new AdapterView<?>[1];
        // The assignment inside the lambda keeps looking up the discovery list until it exists and
        // has an adapter.
        waitFor(() -> (menu[0] = (AdapterView<?>) main.findViewById(R.id.discoveryListView)) != null && menu[0].getAdapter() != null);
        menu[0].performItemClick(null, 0, 0);
        QQInShowActivity plaza = open(QQInShowActivity.class, next(main));
        AdapterView<?> tiles = (AdapterView<?>) plaza.findViewById(R.id.albumsGridview);
        // The expected tile count is the number of open albums the server returns.
        int open = com.google.gson.JsonParser.parseString(http("/api/v1/albums/lastopenlist.do")).getAsJsonObject().getAsJsonArray("rows").size();
        assertTrue(open > 0);
        waitFor(() -> tiles.getAdapter().getCount() == open);
        tiles.performItemClick(null, 0, 0);
        Intent detail = next(plaza);
        assertEquals(AlbumsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The album travels as a Parcelable extra and keeps its id.
        assertEquals(((Tb_Albums) tiles.getAdapter().getItem(0)).getId(), ((Tb_Albums) detail.getParcelableExtra("albums")).getId());

        // Entry 2 opens the web view on a fixed page.
        menu[0].performItemClick(null, 2, 2);
        WebViewActivity web = open(WebViewActivity.class, next(main));
        assertEquals("http://content.example", shadowOf((WebView) web.findViewById(R.id.web_agreement)).getLastLoadedUrl());
        menu[0].performItemClick(null, 1, 1);
        // Entry 1 starts no activity; earlier intents were already consumed by next, so null here
        // means nothing new was started.
        assertNull(next(main));
    }

    @Test
    public void recentVisitorsListTheChildsVisitors() throws Exception {
        // Only login is needed: the activity is built directly with the child id rather than
        // reached through the grid.
        TestSupport.loginToMain();
        com.google.gson.JsonArray expected = com.google.gson.JsonParser.parseString(http("/api/v1/albums/totallastvisitorlist.do?childid=20001"))
                .getAsJsonObject().getAsJsonArray("rows");
        int visitors = expected.size();
        assertTrue(visitors > 0);
        RecentlyVisitorActivity activity = Robolectric.buildActivity(RecentlyVisitorActivity.class,
                new Intent().putExtra("childid", "20001")).setup().get();
        AdapterView<?> list = (AdapterView<?>) activity.findViewById(R.id.lv_visitor);
        waitFor(() -> list.getAdapter().getCount() == visitors);
        View row = list.getAdapter().getView(0, null, null);
        // The first row shows the first visitor in the server's order; the relation text must not
        // be empty, whatever its wording.
        assertEquals(expected.get(0).getAsJsonObject().get("username").getAsString(), text(row, R.id.tv_visitor_name));
        assertFalse(text(row, R.id.tv_visitor_relation).isEmpty());
    }
}
