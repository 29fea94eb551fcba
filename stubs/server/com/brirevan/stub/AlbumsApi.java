/*
 * Part of the API stand-in (see ApiServer): class and child albums with their files, comments,
 * likes, visitors and statistics; tags; the child info of an album owner.
 * Tables in seed.json: albums, albums_comments, albums_likes, albums_visitors, tagtwo, children.
 * Album files are stored under ApiServer.files by their id (the upload's oldImageFileId) and served
 * by /file/albums/<id>/...: a row's fileUrl is /file/albums/<id>/<id>.jpg, so the loaders'
 * <name>_150x150.jpg and <name>_300x300.jpg forms reach the same file.
 */
package com.brirevan.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

import static com.brirevan.stub.ApiServer.find;
import static com.brirevan.stub.ApiServer.nextId;
import static com.brirevan.stub.ApiServer.route;
import static com.brirevan.stub.ApiServer.table;

public class AlbumsApi {

	private static final int PAGE = 20;
	private static final String[] LONGS = {"id", "createtime", "updateTime", "schoolid", "classid", "userid", "childid", "familycode", "tagid"};
	private static final String[] INTS = {"albumstype", "isopen", "iscomment", "comcount", "likecount", "clickcount", "height", "weight"};

	static void register() throws java.io.IOException {
		// the seed albums' pictures: one solid image each, a colour per file
		int n = 0;
		for (JsonElement a : table("albums"))
			for (JsonElement f : a.getAsJsonObject().getAsJsonArray("fileList"))
				picture(f.getAsJsonObject().get("filestring").getAsString(), n++);
		for (JsonElement c : table("children"))
			picture(c.getAsJsonObject().get("themepic").getAsString(), n++);

		route("/api/v1/albums/classalbumlist.do", r -> r.ok(page(r, a -> a.get("albumstype").getAsInt() == 1 && str(a, "classid").equals(r.get("classid"))), null));
		route("/api/v1/albums/childalbumlist.do", r -> {
			boolean owner = "1".equals(r.get("isOwer"));
			r.ok(page(r, a -> a.get("albumstype").getAsInt() == 0 && str(a, "childid").equals(r.get("childid")) && (owner || a.get("isopen").getAsInt() == 0)), null);
			if (!owner) visit(r, r.get("childid"), 0);
		});
		route("/api/v1/albums/childalbumlast.do", r -> {
			List<JsonObject> rows = albums(a -> a.get("albumstype").getAsInt() == 0 && str(a, "childid").equals(r.get("childid")));
			r.ok(reply(r, rows.subList(0, Math.min(1, rows.size()))), null);
		});
		route("/api/v1/albums/lastopenlist.do", r -> r.ok(page(r, a -> a.get("albumstype").getAsInt() == 0 && a.get("isopen").getAsInt() == 0), null));
		route("/api/v1/albums/post.do", r -> post(r, 0, find("children", "id", r.get("childid")) != null));
		route("/api/v1/albums/postclass.do", r -> post(r, 1, classOf(r.get("uid"), r.get("classid")) != null));
		route("/api/v1/albums/delete.do", r -> {
			JsonObject a = album(r);
			if (a == null) r.reply(1, "相册不存在", null, null);
			else if (!str(a, "userid").equals(r.get("uid"))) r.reply(1, "只能删除自己发布的相册", null, null);
			else {
				table("albums").remove(a);
				for (String t : new String[]{"albums_comments", "albums_likes", "albums_visitors"}) removeOf(t, str(a, "id"));
				r.ok(null, null);
			}
		});
		route("/api/v1/albums/like.do", r -> {
			JsonObject a = album(r);
			if (a == null) r.reply(1, "相册不存在", null, null);
			else if (matching("albums_likes", "albumid", str(a, "id"), "uid", r.get("uid")) != null) r.reply(1, "您已经喜欢过了", null, null);
			else {
				JsonObject like = new JsonObject();
				like.addProperty("albumid", a.get("id").getAsLong());
				like.addProperty("uid", r.getLong("uid"));
				table("albums_likes").add(like);
				a.addProperty("likecount", a.get("likecount").getAsInt() + 1);
				r.ok(null, null);
			}
		});
		route("/api/v1/albums/commentlist.do", r -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonElement e : table("albums_comments"))
				if (str(e.getAsJsonObject(), "albumid").equals(r.get("albumid"))) rows.add(e.getAsJsonObject());
			rows.sort((x, y) -> Long.compare(y.get("createtime").getAsLong(), x.get("createtime").getAsLong()));
			r.ok(slice(rows, r), null);
		});
		route("/api/v1/albums/commentpost.do", r -> {
			JsonObject a = album(r);
			String content = r.get("content");
			if (a == null) r.reply(1, "相册不存在", null, null);
			else if (content == null || content.trim().isEmpty()) r.reply(1, "评论内容不能为空", null, null);
			else {
				JsonObject c = new JsonObject();
				c.addProperty("id", nextId());
				c.addProperty("albumid", a.get("id").getAsLong());
				c.addProperty("userid", r.getLong("userid"));
				c.addProperty("username", r.get("username"));
				c.addProperty("usertype", r.getLong("usertype"));
				c.addProperty("content", content);
				c.addProperty("reciverid", r.getLong("reciverid"));
				c.addProperty("recivername", r.get("recivername"));
				c.addProperty("createtime", System.currentTimeMillis());
				table("albums_comments").add(c);
				a.addProperty("comcount", a.get("comcount").getAsInt() + 1);
				r.ok(null, null);
			}
		});
		route("/api/v1/albums/setalbumsopen.do", r -> {
			JsonObject a = album(r);
			if (a == null) r.reply(1, "相册不存在", null, null);
			else {
				a.addProperty("isopen", r.getLong("isopen"));
				r.ok(null, null);
			}
		});
		route("/api/v1/albums/statistics.do", r -> {
			JsonObject s = new JsonObject();
			int likes = 0, comments = 0, visits = 0;
			for (JsonObject a : albums(a -> str(a, "childid").equals(r.get("childid")))) {
				likes += a.get("likecount").getAsInt();
				comments += a.get("comcount").getAsInt();
			}
			for (JsonElement v : table("albums_visitors"))
				if (str(v.getAsJsonObject(), "childid").equals(r.get("childid"))) visits++;
			s.addProperty("childid", r.getLong("childid"));
			s.addProperty("likecount", likes);
			s.addProperty("comcount", comments);
			s.addProperty("visitcount", visits);
			JsonArray rows = new JsonArray();
			rows.add(s);
			r.ok(rows, null);
		});
		route("/api/v1/albums/totallastvisitorlist.do", r -> r.ok(visitors(r.get("childid"), null), null));
		route("/api/v1/albums/lastvisitorlist.do", r -> {
			r.ok(visitors(r.get("childid"), r.get("albumid")), null);
			visit(r, r.get("childid"), r.getLong("albumid"));
		});
		route("/api/v1/tagtwo/list.do", r -> {
			JsonArray rows = new JsonArray();
			for (JsonElement t : table("tagtwo"))
				if (str(t.getAsJsonObject(), "cgid").equals(r.get("cgid"))) rows.add(t);
			r.ok(rows, null);
		});
		route("/api/v1/user/get_childinfo.do", r -> {
			JsonObject c = find("children", "id", r.get("childid"));
			if (c == null) r.reply(1, "没有这个孩子", null, null);
			else r.ok(null, c);
		});
	}

	interface Filter {
		boolean test(JsonObject album);
	}

	/** Stores a posted album (type 0 a child's, 1 a class's) with the uploaded files of picLists. */
	private static void post(ApiServer.Req r, int type, boolean ownerKnown) throws java.io.IOException {
		JsonArray pics = r.get("picLists") == null ? new JsonArray() : JsonParser.parseString(r.get("picLists")).getAsJsonArray();
		JsonObject user = find("teachers", "uid", r.get("uid"));
		if (user == null || !ownerKnown) {
			r.reply(1, user == null ? "用户不存在" : type == 1 ? "您不在这个班级任教" : "没有这个孩子", null, null);
			return;
		}
		JsonArray files = new JsonArray();
		for (JsonElement p : pics) {
			String id = p.getAsJsonObject().get("url").getAsString();
			if (!new File(ApiServer.files, id).isFile()) {
				r.reply(1, "图片不存在: " + id, null, null);
				return;
			}
			JsonObject f = new JsonObject();
			f.addProperty("id", nextId());
			f.addProperty("filetype", 1);
			f.addProperty("filestring", id);
			files.add(f);
		}
		if (files.size() == 0) {
			r.reply(1, "请至少上传一张图片", null, null);
			return;
		}
		JsonObject a = new JsonObject();
		long id = nextId();
		a.addProperty("id", id);
		a.addProperty("albumstype", type);
		for (String k : new String[]{"createtime", "classid", "childid", "familycode", "height", "weight", "isopen"})
			a.addProperty(k, r.getLong(k));
		a.addProperty("tagid", r.getLong("tagId"));
		a.addProperty("taglist", r.get("taglist"));
		a.addProperty("updateTime", System.currentTimeMillis());
		a.addProperty("schoolid", type == 1 ? r.getLong("schoolid") : user.get("schoolid").getAsLong());
		a.addProperty("userid", r.getLong("uid"));
		a.addProperty("username", r.get("username"));
		a.addProperty("content", r.get("content"));
		a.addProperty("title", "");
		if (type == 1) a.addProperty("classname", classOf(r.get("uid"), r.get("classid")).get("classname").getAsString());
		for (JsonElement f : files) f.getAsJsonObject().addProperty("tb_Albumsid", id);
		a.add("fileList", files);
		fill(a);
		table("albums").add(a);
		r.ok(null, null);
	}

	private static JsonObject classOf(String uid, String classid) {
		for (JsonElement e : table("class_teacher")) {
			JsonObject c = e.getAsJsonObject();
			if (str(c, "userid").equals(uid) && str(c, "classid").equals(classid)) return c;
		}
		return null;
	}

	private static JsonObject album(ApiServer.Req r) {
		return find("albums", "id", r.get("albumid"));
	}

	/** Albums passing the filter, newest first. */
	private static List<JsonObject> albums(Filter f) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonElement e : table("albums")) {
			JsonObject a = e.getAsJsonObject();
			fill(a);
			if (f.test(a)) out.add(a);
		}
		out.sort((x, y) -> Long.compare(y.get("createtime").getAsLong(), x.get("createtime").getAsLong()));
		return out;
	}

	private static JsonArray page(ApiServer.Req r, Filter f) {
		return reply(r, slice(albums(f), r));
	}

	private static <T> List<T> slice(List<T> rows, ApiServer.Req r) {
		int from = (int) Math.max(0, (Math.max(1, r.getLong("page")) - 1) * PAGE);
		return rows.subList(Math.min(from, rows.size()), Math.min(from + PAGE, rows.size()));
	}

	/** Copies of the albums with each file's absolute URL and the child's name. */
	private static JsonArray reply(ApiServer.Req r, List<JsonObject> rows) {
		JsonArray out = new JsonArray();
		String base = "http://" + r.ex.getRequestHeaders().getFirst("Host") + "/file/albums/";
		for (JsonObject a : rows) {
			JsonObject c = a.deepCopy();
			JsonObject child = find("children", "id", str(a, "childid"));
			if (child != null) c.addProperty("childname", child.get("childname").getAsString());
			for (JsonElement f : c.getAsJsonArray("fileList")) {
				JsonObject file = f.getAsJsonObject();
				String name = file.get("filestring").getAsString();
				file.addProperty("fileUrl", base + name + "/" + name + ".jpg");
				file.addProperty("schoolid", a.get("schoolid").getAsLong());
				file.addProperty("tb_Albumsid", a.get("id").getAsLong());
			}
			out.add(c);
		}
		return out;
	}

	/** Fills every number the app unboxes. */
	private static void fill(JsonObject a) {
		for (String k : LONGS) if (!a.has(k)) a.addProperty(k, 0L);
		for (String k : INTS) if (!a.has(k)) a.addProperty(k, 0);
		if (!a.has("fileList")) a.add("fileList", new JsonArray());
		for (JsonElement f : a.getAsJsonArray("fileList"))
			for (String k : new String[]{"id", "filetype"}) if (!f.getAsJsonObject().has(k)) f.getAsJsonObject().addProperty(k, 0);
	}

	/** The latest visit of each visitor to a child (or to one album of it), newest first. */
	private static JsonArray visitors(String childid, String albumid) {
		List<JsonObject> all = new ArrayList<JsonObject>();
		for (JsonElement e : table("albums_visitors")) {
			JsonObject v = e.getAsJsonObject();
			if (str(v, "childid").equals(childid) && (albumid == null || str(v, "tb_albumsid").equals(albumid))) all.add(v);
		}
		all.sort((x, y) -> Long.compare(y.get("createtime").getAsLong(), x.get("createtime").getAsLong()));
		Set<String> seen = new HashSet<String>();
		JsonArray out = new JsonArray();
		for (JsonObject v : all) if (seen.add(str(v, "vuserid"))) out.add(v);
		return out;
	}

	/** Records that the requesting user looked at a child's albums (albumid 0) or at one album. */
	private static void visit(ApiServer.Req r, String childid, long albumid) {
		JsonObject user = find("teachers", "uid", r.get("uid"));
		if (user == null || find("children", "id", childid) == null) return;
		JsonObject v = new JsonObject();
		v.addProperty("childid", Long.parseLong(childid));
		v.addProperty("tb_albumsid", albumid);
		v.addProperty("vuserid", user.get("uid").getAsLong());
		v.addProperty("username", user.get("username").getAsString());
		v.addProperty("vusertype", 3);
		v.addProperty("vchildid", r.getLong("vchildid"));
		v.addProperty("createtime", System.currentTimeMillis());
		table("albums_visitors").add(v);
	}

	private static JsonObject matching(String table, String f1, String v1, String f2, String v2) {
		for (JsonElement e : table(table))
			if (str(e.getAsJsonObject(), f1).equals(v1) && str(e.getAsJsonObject(), f2).equals(v2)) return e.getAsJsonObject();
		return null;
	}

	private static void removeOf(String table, String albumid) {
		JsonArray t = table(table);
		for (int i = t.size() - 1; i >= 0; i--) {
			JsonObject o = t.get(i).getAsJsonObject();
			if (str(o, "albumid").equals(albumid) || str(o, "tb_albumsid").equals(albumid)) t.remove(i);
		}
	}

	private static String str(JsonObject o, String field) {
		return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
	}

	/** A stored picture: a plain square of one colour, made once. */
	private static void picture(String name, int n) throws java.io.IOException {
		File f = new File(ApiServer.files, name);
		if (f.exists()) return;
		BufferedImage img = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = img.getGraphics();
		g.setColor(Color.getHSBColor(n * 0.17f, 0.6f, 0.9f));
		g.fillRect(0, 0, 300, 300);
		g.dispose();
		ImageIO.write(img, "jpg", f);
	}
}
