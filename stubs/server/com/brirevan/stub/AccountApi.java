/*
 * Part of the API stand-in (see ApiServer): account, SMS code, version, upload and download paths.
 * Tables in seed.json: teachers, class_teacher, versions, authcodes.
 */
package com.brirevan.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Random;

import static com.brirevan.stub.ApiServer.find;
import static com.brirevan.stub.ApiServer.route;
import static com.brirevan.stub.ApiServer.table;

public class AccountApi {

	static void register() throws java.io.IOException {
		// the package files the version rows name, served by /file/download/
		for (JsonElement v : table("versions")) {
			String name = v.getAsJsonObject().get("filename").getAsString();
			Files.write(new File(ApiServer.files, name).toPath(), ("stand-in package " + name).getBytes(StandardCharsets.UTF_8));
		}

		route("/api/v1/teacher/login.do", r -> {
			JsonObject t = find("teachers", "phone", r.get("account"));
			if (t == null) r.reply(1, "账号不存在", null, null);
			else if (!t.get("password").getAsString().equals(r.get("password"))) r.reply(2, "密码错误", null, null);
			else {
				JsonObject user = t.deepCopy();
				user.remove("password");
				r.ok(rows("class_teacher", "userid", t.get("uid").getAsString()), user);
			}
		});
		route("/api/v1/user/logout.do", r -> {
			if (find("teachers", "uid", r.get("uid")) == null) r.reply(1, "用户不存在", null, null);
			else r.ok(null, null);
		});
		route("/api/v1/user/validPhone.do", r -> {
			if (find("teachers", "phone", r.get("phone")) != null) r.reply(0, "手机号已注册", null, null);
			else r.reply(1, "手机号未注册", null, null);
		});
		route("/sms/v1/sms/get_authcode.do", r -> {
			String phone = r.get("phone");
			if (phone == null || !phone.matches("1\\d{10}")) {
				r.reply(1, "手机号格式不正确", null, null);
				return;
			}
			String code = String.valueOf(1000 + new Random().nextInt(9000));
			JsonObject row = find("authcodes", "phone", phone);
			if (row == null) table("authcodes").add(row = new JsonObject());
			row.addProperty("phone", phone);
			row.addProperty("code", code);
			JsonObject a = new JsonObject();
			a.addProperty("verifityCode", code);
			r.ok(null, a);
		});
		route("/api/v1/user/forget_password.do", r -> {
			JsonObject code = find("authcodes", "phone", r.get("account"));
			JsonObject t = find("teachers", "phone", r.get("account"));
			if (t == null) r.reply(1, "账号不存在", null, null);
			else if (code == null || !code.get("code").getAsString().equals(r.get("authcode"))) r.reply(1, "验证码错误", null, null);
			else if (!newPassword(r, t)) r.reply(1, "两次输入的密码不一致", null, null);
			else {
				table("authcodes").remove(code);
				r.ok(null, null);
			}
		});
		route("/api/v1/user/update_password.do", r -> {
			JsonObject t = find("teachers", "uid", r.get("uid"));
			if (t == null) r.reply(1, "用户不存在", null, null);
			else if (!t.get("password").getAsString().equals(r.get("password"))) r.reply(2, "原密码错误", null, null);
			else if (!newPassword(r, t)) r.reply(1, "两次输入的密码不一致", null, null);
			else r.ok(null, null);
		});
		route("/api/v1/user/update_phone.do", r -> {
			JsonObject code = find("authcodes", "phone", r.get("phone"));
			JsonObject t = find("teachers", "uid", r.get("uid"));
			if (t == null) r.reply(1, "用户不存在", null, null);
			else if (find("teachers", "phone", r.get("phone")) != null) r.reply(1, "该号码已注册", null, null);
			else if (code == null || !code.get("code").getAsString().equals(r.get("authcode"))) r.reply(1, "验证码错误", null, null);
			else {
				table("authcodes").remove(code);
				t.addProperty("phone", r.get("phone"));
				t.addProperty("account", r.get("phone"));
				r.ok(null, null);
			}
		});
		route("/api/v1/user/update_username.do", r -> {
			JsonObject t = find("teachers", "uid", r.get("uid"));
			String name = r.get("username");
			if (t == null) r.reply(1, "用户不存在", null, null);
			else if (name == null || name.trim().isEmpty()) r.reply(1, "昵称不能为空", null, null);
			else {
				t.addProperty("username", name);
				for (JsonElement c : table("class_teacher"))
					if (c.getAsJsonObject().get("userid").getAsString().equals(r.get("uid"))) c.getAsJsonObject().addProperty("username", name);
				r.ok(null, null);
			}
		});
		route("/api/v1/common/version.do", r -> {
			long mine = r.getLong("versionno");
			JsonObject newest = null;
			for (JsonElement e : table("versions")) {
				JsonObject v = e.getAsJsonObject();
				if (v.get("type").getAsString().equals(r.get("type")) && v.get("isactive").getAsInt() == 1 && v.get("versionNo").getAsLong() > mine
						&& (newest == null || v.get("versionNo").getAsLong() > newest.get("versionNo").getAsLong())) newest = v;
			}
			JsonObject a = newest == null ? new JsonObject() : newest.deepCopy();
			JsonArray rows = new JsonArray();
			if (newest != null) {
				a.addProperty("downloadurl", "http://" + r.ex.getRequestHeaders().getFirst("Host") + "/file/download/" + newest.get("filename").getAsString());
				rows.add(a);
			}
			a.addProperty("newVersion", newest == null ? 0 : 1);
			r.ok(rows, a);
		});
		route("/file/download/", r -> {
			String name = r.rest("/file/download/");
			JsonObject v = find("versions", "filename", name);
			if (v != null) v.addProperty("downcount", v.get("downcount").getAsInt() + 1);
			r.file(v == null ? null : new File(ApiServer.files, name));
		});
		// uploads: the reply names the stored file (an image by its id, served by /file/albums/<id>;
		// an avatar by the user id, served by /file/avatar/<uid>; another file by its download address)
		route("/file/userAvatarUpload", r -> {
			File f = r.uploads.get("file");
			String uid = r.get("userId");
			if (f == null || find("teachers", "uid", uid) == null) {
				r.reply(1, f == null ? "没有文件" : "用户不存在", null, null);
				return;
			}
			File avatar = new File(ApiServer.files, "avatar_" + uid);
			avatar.delete();
			Files.move(f.toPath(), avatar.toPath());
			JsonObject res = new JsonObject();
			res.addProperty("oldFileId", uid);
			uploaded(r, res);
		});
		route("/file/avatar/", r -> r.file(new File(ApiServer.files, "avatar_" + r.rest("/file/avatar/").split("/")[0])));
		route("/file/imageUpload", r -> {
			File f = r.uploads.get("file");
			if (f == null) {
				r.reply(1, "没有文件", null, null);
				return;
			}
			JsonObject res = new JsonObject();
			res.addProperty("smallImagefileId", f.getName());
			res.addProperty("middleImagefileId", f.getName());
			res.addProperty("oldImageFileId", f.getName());
			uploaded(r, res);
		});
		route("/file/filesUploadServlet", r -> {
			File f = r.uploads.get("file");
			if (f == null) {
				r.reply(1, "没有文件", null, null);
				return;
			}
			// the chat sends this on as the file's address
			JsonObject res = new JsonObject();
			res.addProperty("oldFileId", "http://" + r.ex.getRequestHeaders().getFirst("Host") + "/file/download/" + f.getName());
			uploaded(r, res);
		});
		route("/file/download/", r -> r.file(new File(ApiServer.files, r.rest("/file/download/"))));
		route("/file/albums/", r -> r.file(new File(ApiServer.files, r.rest("/file/albums/").split("/")[0])));
	}

	/** Sets the teacher's password when newpassword and newpassword2 agree. */
	private static boolean newPassword(ApiServer.Req r, JsonObject t) {
		String p = r.get("newpassword");
		if (p == null || p.isEmpty() || !p.equals(r.get("newpassword2"))) return false;
		t.addProperty("password", p);
		return true;
	}

	/** The rows of a table whose field has the value. */
	static JsonArray rows(String table, String field, String value) {
		JsonArray out = new JsonArray();
		for (JsonElement e : table(table))
			if (e.getAsJsonObject().get(field).getAsString().equals(value)) out.add(e);
		return out;
	}

	/** Upload replies carry their one result in resultList. */
	private static void uploaded(ApiServer.Req r, JsonObject result) throws java.io.IOException {
		result.addProperty("message", "上传成功");
		result.addProperty("isSucceed", "true");
		JsonObject o = new JsonObject();
		o.addProperty("ret", 0);
		o.addProperty("msg", "上传成功");
		JsonArray list = new JsonArray();
		list.add(result);
		o.add("resultList", list);
		r.json(o);
	}
}
