/*
 * Part of the API stand-in (see ApiServer): the IM plug-in's group-chat notification setting,
 * IM_PLUGINS_PATH/groupchat. Without "status" it reads the user's setting for the room, with it it
 * stores it. The key must be the MD5 of the user id (PushKeyUtils). Replies {response, status}:
 * response 1 on success, 0 otherwise; status 1 = receive and remind (the default), 0 = no reminder.
 * Settings live in the in-memory table groupchat_settings.
 */
package com.brirevan.stub;

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import static com.brirevan.stub.ApiServer.route;
import static com.brirevan.stub.ApiServer.table;

public class ChatPluginApi {

	static void register() {
		route("/plugins/groupchat", r -> {
			String user = r.get("user"), room = r.get("room"), status = r.get("status");
			JsonObject out = new JsonObject();
			if (user == null || room == null || !md5(user).equals(r.get("key"))) {
				out.addProperty("response", 0);
				r.json(out);
				return;
			}
			JsonObject row = null;
			for (com.google.gson.JsonElement e : table("groupchat_settings")) {
				JsonObject o = e.getAsJsonObject();
				if (o.get("user").getAsString().equals(user) && o.get("room").getAsString().equals(room)) row = o;
			}
			if (status != null) {
				if (row == null) {
					row = new JsonObject();
					row.addProperty("user", user);
					row.addProperty("room", room);
					table("groupchat_settings").add(row);
				}
				row.addProperty("status", Integer.parseInt(status));
			}
			out.addProperty("response", 1);
			out.addProperty("status", row == null ? 1 : row.get("status").getAsInt());
			r.json(out);
		});
	}

	static String md5(String s) throws Exception {
		byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
		return String.format("%032x", new BigInteger(1, d));
	}
}
