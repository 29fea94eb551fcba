/*
 * Part of the API stand-in (see ApiServer): the school endpoints (join requests, class members,
 * teacher contacts, notices with their likes and comments) and the notice pages under /cms/notice/.
 * Tables in seed.json: class_student, class_apply, school_staff, notices, notice_comments,
 * notice_likes (and the account's teachers and class_teacher).
 */
package com.brirevan.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import static com.brirevan.stub.AccountApi.rows;
import static com.brirevan.stub.ApiServer.find;
import static com.brirevan.stub.ApiServer.route;
import static com.brirevan.stub.ApiServer.table;

public class SchoolApi {

	static final int PAGE = 10;

	static void register() throws java.io.IOException {
		// the seed notices' images: one solid square each
		for (JsonElement n : table("notices"))
			for (JsonElement f : n.getAsJsonObject().getAsJsonArray("fileList")) {
				String id = f.getAsJsonObject().get("fileUrl").getAsString();
				BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
				Graphics g = img.getGraphics();
				g.setColor(new Color(id.hashCode() & 0xFFFFFF));
				g.fillRect(0, 0, 64, 64);
				ImageIO.write(img, "png", new File(ApiServer.files, id));
			}
		// join requests to the teacher's classes, with the count still waiting (status 0)
		route("/api/v1/teacher/classapplyList.do", r -> {
			List<String> classes = classesOf(r.get("teacherid"));
			JsonArray all = new JsonArray();
			int undealt = 0;
			for (JsonElement e : table("class_apply")) {
				JsonObject a = e.getAsJsonObject();
				if (!classes.contains(a.get("classid").getAsString())) continue;
				all.add(a);
				if (a.get("status").getAsInt() == 0) undealt++;
			}
			JsonObject p = new JsonObject();
			p.addProperty("undealcount", String.valueOf(undealt));
			r.ok(page(all, r.getLong("page")), p);
		});
		// operate 0 accepts (the child joins the class), 1 rejects
		route("/api/v1/teacher/classapplyroval.do", r -> {
			JsonObject a = find("class_apply", "id", r.get("applyid"));
			if (a == null || !a.get("classid").getAsString().equals(r.get("classid"))) r.reply(1, "申请不存在", null, null);
			else if (a.get("status").getAsInt() != 0) r.reply(1, "申请已处理", null, null);
			else {
				boolean accept = r.getLong("operate") == 0;
				a.addProperty("status", accept ? 1 : 2);
				a.addProperty("reason", r.get("reason"));
				if (accept) {
					JsonObject s = new JsonObject();
					s.add("childid", a.get("childid"));
					s.add("classid", a.get("classid"));
					s.add("schoolid", a.get("schoolid"));
					s.add("childname", a.get("childname"));
					s.addProperty("isgraduate", 0);
					s.add("parentist", a.get("parentist"));
					table("class_student").add(s);
				}
				r.ok(null, null);
			}
		});
		// the classes of a school: those of its teachers
		route("/api/v1/school/classList.do", r -> {
			JsonArray out = new JsonArray();
			List<String> seen = new ArrayList<String>();
			for (JsonElement t : rows("teachers", "schoolid", r.get("schoolid")))
				for (JsonElement e : rows("class_teacher", "userid", t.getAsJsonObject().get("uid").getAsString())) {
					JsonObject c = e.getAsJsonObject();
					if (seen.contains(c.get("classid").getAsString())) continue;
					seen.add(c.get("classid").getAsString());
					JsonObject o = new JsonObject();
					o.add("id", c.get("classid"));
					o.add("classname", c.get("classname"));
					o.add("classtype", c.get("classtype"));
					out.add(o);
				}
			r.ok(out, null);
		});
		route("/api/v1/school/classstudentlist.do", r -> r.ok(rows("class_student", "classid", r.get("classid")), null));
		route("/api/v1/teacher/deletestudent.do", r -> {
			JsonObject s = null;
			for (JsonElement e : rows("class_student", "classid", r.get("classid")))
				if (e.getAsJsonObject().get("childid").getAsString().equals(r.get("childid"))) s = e.getAsJsonObject();
			if (!classesOf(r.get("uid")).contains(r.get("classid"))) r.reply(1, "您不是该班级的老师", null, null);
			else if (s == null) r.reply(1, "该学生不在班级中", null, null);
			else {
				table("class_student").remove(s);
				r.reply(0, "移除成功", null, null);
			}
		});
		// the school's teachers: the ones who log in here and the other staff
		route("/api/v1/teacher/teacherlist.do", r -> {
			JsonArray out = new JsonArray();
			for (JsonElement e : rows("teachers", "schoolid", r.get("schoolid"))) {
				JsonObject t = new JsonObject();
				t.add("userid", e.getAsJsonObject().get("uid"));
				t.add("username", e.getAsJsonObject().get("username"));
				out.add(t);
			}
			out.addAll(rows("school_staff", "schoolid", r.get("schoolid")));
			r.ok(out, null);
		});
		// the notices of one type in the teacher's classes, newest first
		route("/api/v1/school/noticelistteacher.do", r -> {
			List<String> classes = classesOf(r.get("uid"));
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonElement e : table("notices")) {
				JsonObject n = e.getAsJsonObject();
				if (n.get("type").getAsString().equals(r.get("type")) && classes.contains(n.get("classid").getAsString())) list.add(n);
			}
			list.sort((a, b) -> Long.compare(b.get("createtime").getAsLong(), a.get("createtime").getAsLong()));
			JsonArray out = new JsonArray();
			for (JsonObject n : list) out.add(shown(r, n));
			r.ok(page(out, r.getLong("page")), null);
		});
		// fileurlList is "" or [{"url":id},...] with the ids that /file/imageUpload gave
		route("/api/v1/teacher/postnotice.do", r -> {
			JsonObject t = find("teachers", "uid", r.get("uid"));
			String content = r.get("content");
			if (t == null || !classesOf(r.get("uid")).contains(r.get("classid"))) r.reply(1, "请选择您任教的班级", null, null);
			else if (content == null || content.isEmpty()) r.reply(1, "请输入内容", null, null);
			else {
				JsonObject n = new JsonObject();
				n.addProperty("id", ApiServer.nextId());
				n.addProperty("type", Integer.parseInt(r.get("type")));
				n.addProperty("schoolid", Long.parseLong(r.get("schoolid")));
				n.addProperty("classid", Long.parseLong(r.get("classid")));
				n.addProperty("userid", t.get("uid").getAsLong());
				n.addProperty("username", r.get("username"));
				n.addProperty("title", r.get("title"));
				n.addProperty("content", content);
				n.addProperty("createtime", System.currentTimeMillis());
				n.addProperty("likecount", 0);
				n.addProperty("comcount", 0);
				JsonArray files = new JsonArray();
				String list = r.get("fileurlList");
				if (list != null && !list.isEmpty())
					for (JsonElement u : JsonParser.parseString(list).getAsJsonArray()) {
						JsonObject f = new JsonObject();
						f.addProperty("id", ApiServer.nextId());
						f.add("fileUrl", u.getAsJsonObject().get("url"));
						files.add(f);
					}
				n.add("fileList", files);
				table("notices").add(n);
				r.reply(0, "发布成功", null, null);
			}
		});
		route("/api/v1/school/noticedelete.do", r -> {
			JsonObject n = find("notices", "id", r.get("noticeid"));
			if (n == null) r.reply(1, "文章不存在", null, null);
			else if (!n.get("userid").getAsString().equals(r.get("uid"))) r.reply(1, "只能删除自己发布的文章", null, null);
			else {
				table("notices").remove(n);
				r.reply(0, "删除成功", null, null);
			}
		});
		route("/api/v1/school/noticelike.do", r -> {
			JsonObject n = find("notices", "id", r.get("noticeid"));
			boolean liked = false;
			for (JsonElement e : rows("notice_likes", "noticeid", r.get("noticeid")))
				liked |= e.getAsJsonObject().get("uid").getAsString().equals(r.get("uid"));
			if (n == null) r.reply(1, "文章不存在", null, null);
			else if (liked) r.reply(1, "您已经喜欢过了", null, null);
			else {
				JsonObject l = new JsonObject();
				l.add("noticeid", n.get("id"));
				l.addProperty("uid", Long.parseLong(r.get("uid")));
				table("notice_likes").add(l);
				n.addProperty("likecount", n.get("likecount").getAsInt() + 1);
				r.reply(0, "喜欢成功", null, null);
			}
		});
		route("/api/v1/school/noticecommentpost.do", r -> {
			JsonObject n = find("notices", "id", r.get("noticeid"));
			JsonObject t = find("teachers", "uid", r.get("userid"));
			String content = r.get("content");
			if (n == null || t == null) r.reply(1, n == null ? "文章不存在" : "用户不存在", null, null);
			else if (content == null || content.trim().isEmpty()) r.reply(1, "请输入评论内容", null, null);
			else {
				JsonObject c = new JsonObject();
				c.addProperty("id", ApiServer.nextId());
				c.add("noticeid", n.get("id"));
				c.add("userid", t.get("uid"));
				c.add("username", t.get("username"));
				c.addProperty("content", content);
				c.addProperty("createtime", System.currentTimeMillis());
				table("notice_comments").add(c);
				n.addProperty("comcount", n.get("comcount").getAsInt() + 1);
				r.reply(0, "评论成功", null, null);
			}
		});
		route("/api/v1/school/noticecommentlist.do", r -> r.ok(rows("notice_comments", "noticeid", r.get("noticeid")), null));
		// the page a notice's viewUrl opens
		route("/cms/notice/", r -> {
			JsonObject n = find("notices", "id", r.rest("/cms/notice/"));
			if (n == null) r.send(404, "text/plain", new byte[0]);
			else r.send(200, "text/html; charset=utf-8", ("<html><body><p>" + n.get("content").getAsString().replace("<", "&lt;")
					+ "</p></body></html>").getBytes(StandardCharsets.UTF_8));
		});
	}

	/** The ids of the classes a teacher teaches. */
	static List<String> classesOf(String uid) {
		List<String> out = new ArrayList<String>();
		for (JsonElement e : rows("class_teacher", "userid", String.valueOf(uid))) out.add(e.getAsJsonObject().get("classid").getAsString());
		return out;
	}

	/** Page n (from 1) of the rows. */
	static JsonArray page(JsonArray all, long n) {
		JsonArray out = new JsonArray();
		for (int i = (int) Math.max(0, n - 1) * PAGE; i < all.size() && out.size() < PAGE; i++) out.add(all.get(i));
		return out;
	}

	/** A notice as the app reads it: file ids and its page as addresses on this server. */
	static JsonObject shown(ApiServer.Req r, JsonObject n) {
		String base = "http://" + r.ex.getRequestHeaders().getFirst("Host");
		JsonObject o = n.deepCopy();
		for (JsonElement f : o.getAsJsonArray("fileList")) {
			JsonObject file = f.getAsJsonObject();
			file.addProperty("fileUrl", base + "/file/albums/" + file.get("fileUrl").getAsString() + "/image.jpg");
		}
		o.addProperty("viewUrl", base + "/cms/notice/" + n.get("id").getAsString());
		return o;
	}
}
