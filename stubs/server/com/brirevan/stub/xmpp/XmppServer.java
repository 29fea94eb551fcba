/*
 * Stand-in for the app's XMPP chat server and its extensions (not the real server): a plain TCP
 * XMPP server on 127.0.0.1, port from system property qq360.xmpp.port (default 5222), domain
 * 127.0.0.1, one room service per school (<schoolid>.127.0.0.1). It serves what Smack 3.2.1 does
 * with the app's settings: a plain stream (no TLS, no SASL), iq:auth, iq:register (a taken name
 * answers error code 409), roster and subscription presences, message routing with
 * <time xmlns="chat:server:time">epoch ms</time> on every delivered message, the app's receipts
 * (routed between clients; a room sends its own for group messages), XEP-0013 offline messages,
 * room join, history and broadcast, and the app's custom IQs in the formats of the app's classes
 * in com.brirevan.chat.asmack.extensions. Data lives in memory.
 */
package com.brirevan.stub.xmpp;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.xmlpull.mxp1.MXParser;
import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class XmppServer {

	public static final String DOMAIN = "127.0.0.1";
	private static final int TO = 1, FROM = 2;
	private static final String[] SUBS = { "none", "to", "from", "both" };

	private static ServerSocket server;
	private static int lastId;
	/** user (bare JID) -> {password, name} */
	public static final Map<String, String[]> accounts = new HashMap<String, String[]>();
	/** user -> its authenticated sessions */
	public static final Map<String, List<Session>> sessions = new HashMap<String, List<Session>>();
	/** user -> contact -> roster item */
	static final Map<String, Map<String, Item>> rosters = new HashMap<String, Map<String, Item>>();
	/** user -> messages and subscribe requests kept while it was offline */
	static final Map<String, List<El>> offline = new HashMap<String, List<El>>();
	/** room JID -> room */
	public static final Map<String, Room> rooms = new LinkedHashMap<String, Room>();
	/** id of a delivered one-to-one message -> the time stamped on it, handed on to its receipt */
	static final Map<String, String> stamps = new HashMap<String, String>();

	public static synchronized void start() {
		if (server != null) return;
		try {
			server = new ServerSocket(Integer.getInteger("qq360.xmpp.port", 5222), 50, InetAddress.getByName(DOMAIN));
		} catch (BindException e) {
			return; // already served in this JVM (another test sandbox started it)
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		Thread t = new Thread(() -> {
			while (true) {
				try {
					Session s = new Session(server.accept());
					Thread r = new Thread(s, "xmpp-session");
					r.setDaemon(true);
					r.start();
				} catch (IOException e) {
					return;
				}
			}
		}, "xmpp-accept");
		t.setDaemon(true);
		t.start();
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		System.out.println("XMPP stand-in on " + DOMAIN + ":" + Integer.getInteger("qq360.xmpp.port", 5222));
		Thread.currentThread().join();
	}

	// ---- one client connection

	public static class Session implements Runnable {
		final Socket socket;
		Writer out;
		String user, jid;
		boolean available;

		Session(Socket socket) {
			this.socket = socket;
		}

		public void run() {
			try {
				out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
				XmlPullParser p = new MXParser();
				p.setInput(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
				for (int t = p.next(); t != XmlPullParser.END_DOCUMENT; t = p.next()) {
					if (t == XmlPullParser.START_TAG && p.getDepth() == 1) {
						send("<?xml version='1.0' encoding='UTF-8'?><stream:stream xmlns='jabber:client'"
								+ " xmlns:stream='http://etherx.jabber.org/streams' from='" + DOMAIN + "' id='" + nextId()
								+ "' version='1.0'><stream:features><auth xmlns='http://jabber.org/features/iq-auth'/>"
								+ "<register xmlns='http://jabber.org/features/iq-register'/></stream:features>");
					} else if (t == XmlPullParser.START_TAG) {
						El e = El.parse(p);
						synchronized (XmppServer.class) {
							handle(this, e);
						}
					} else if (t == XmlPullParser.END_TAG && p.getDepth() == 1) {
						send("</stream:stream>");
						break;
					}
				}
			} catch (Exception e) {
				// the client went away
			}
			synchronized (XmppServer.class) {
				gone(this);
			}
		}

		void send(String xml) {
			try {
				synchronized (this) {
					out.write(xml);
					out.flush();
				}
			} catch (IOException e) {
				close();
			}
		}

		void send(El e) {
			send(e.xml());
		}

		void close() {
			try {
				socket.close();
			} catch (IOException e) {
				// closed already
			}
		}
	}

	static class Item {
		String name;
		int sub;
		boolean ask;
		final List<String> groups = new ArrayList<String>();
	}

	public static class Room {
		final String jid;
		String name;
		/** member (bare JID) -> {name, role}; role 2 is the owner */
		final Map<String, String[]> members = new LinkedHashMap<String, String[]>();
		public final Map<String, Session> occupants = new LinkedHashMap<String, Session>();
		final List<El> history = new ArrayList<El>();

		Room(String jid, String name) {
			this.jid = jid;
			this.name = name;
		}
	}

	// ---- stanzas

	static void handle(Session s, El e) {
		if (s.jid != null) e.attrs.put("from", s.jid);
		if ("iq".equals(e.name)) iq(s, e);
		else if (s.jid == null) return;
		else if ("message".equals(e.name)) message(s, e);
		else if ("presence".equals(e.name)) presence(s, e);
	}

	static void iq(Session s, El iq) {
		String type = iq.a("type");
		if (!"get".equals(type) && !"set".equals(type)) return;
		El q = iq.kids.isEmpty() ? new El("none") : iq.kids.get(0);
		String ns = q.a("xmlns");
		El r = new El("iq").attr("type", "result").attr("id", iq.a("id")).attr("to", s.jid)
				.attr("from", iq.a("to") == null ? DOMAIN : iq.a("to"));
		if ("jabber:iq:register".equals(ns)) {
			if ("get".equals(type)) {
				r.add(new El("query").attr("xmlns", ns).add(new El("instructions").text("Choose a username and password."))
						.add(new El("username")).add(new El("password")).add(new El("name")));
			} else {
				String user = jid(q.kidText("username"));
				if (accounts.containsKey(user)) {
					error(s, iq, "409", "cancel", "conflict");
					return;
				}
				accounts.put(user, new String[] { q.kidText("password"), q.kidText("name") });
			}
		} else if ("jabber:iq:auth".equals(ns)) {
			if ("get".equals(type)) {
				r.add(new El("query").attr("xmlns", ns).add(new El("username").text(q.kidText("username")))
						.add(new El("password")).add(new El("resource")));
			} else {
				String user = jid(q.kidText("username"));
				String[] account = accounts.get(user);
				if (account == null || !account[0].equals(q.kidText("password"))) {
					error(s, iq, "401", "auth", "not-authorized");
					return;
				}
				String full = user + "/" + q.kidText("resource");
				for (Session old : new ArrayList<Session>(sessionsOf(user))) {
					if (full.equals(old.jid)) {
						// logged in elsewhere: the older session is closed with a conflict stream error
						old.send("<stream:error><conflict xmlns='urn:ietf:params:xml:ns:xmpp-streams'/></stream:error></stream:stream>");
						old.close();
						gone(old);
					}
				}
				s.user = user;
				s.jid = full;
				sessionsOf(user).add(s);
				r.attr("to", full);
			}
		} else if (s.jid == null) {
			error(s, iq, "401", "auth", "not-authorized");
			return;
		} else if ("jabber:iq:roster".equals(ns)) {
			if ("get".equals(type)) {
				El query = new El("query").attr("xmlns", ns);
				for (Map.Entry<String, Item> i : roster(s.user).entrySet()) query.add(item(i.getKey(), i.getValue()));
				r.add(query);
			} else {
				El el = q.kid("item");
				String contact = bare(el.a("jid"));
				s.send(r);
				if ("remove".equals(el.a("subscription"))) {
					roster(s.user).remove(contact);
					pushRoster(s.user, contact);
				} else {
					Item i = item(s.user, contact);
					i.name = el.a("name");
					i.groups.clear();
					for (El g : el.kids) if ("group".equals(g.name)) i.groups.add(g.text);
					pushRoster(s.user, contact);
				}
				return;
			}
		} else if ("http://jabber.org/protocol/offline".equals(ns)) {
			List<El> kept = offline.containsKey(s.user) ? offline.get(s.user) : new ArrayList<El>();
			for (El m : new ArrayList<El>(kept)) {
				if (!"message".equals(m.name)) continue;
				if (q.kid("purge") != null) kept.remove(m);
				else s.send(m.copy().attr("to", s.jid).add(new El("offline").attr("xmlns", ns)
						.add(new El("item").attr("node", String.valueOf(m.hashCode())))));
			}
		} else if ("urn:xmpp:ping".equals(ns)) {
			// answered with the empty result
		} else if ("jxb:muc:info".equals(ns)) {
			configureRooms(s, q, r);
		} else if ("com:douwong:load:room:member".equals(ns)) {
			El load = new El("load").attr("xmlns", ns);
			Room room = rooms.get(q.kidText("room"));
			if (room != null) {
				for (Map.Entry<String, String[]> m : room.members.entrySet()) {
					load.add(new El("member").attr("jid", m.getKey()).attr("name", m.getValue()[0]).attr("image", "")
							.attr("role", m.getValue()[1]));
				}
			}
			r.add(load);
		} else if ("custom:create:proccess".equals(ns)) {
			String service = q.kidText("schoolcode") + "." + DOMAIN;
			Room room = room(nextId() + "@" + service, q.kidText("roomname"));
			room.members.put(jid(q.kidText("adminid")), new String[] { q.kidText("adminname"), "2" });
			for (String m : q.kidText("members").split(",")) addMember(room, m, "0");
			r.add(result(q.name, ns, "success").add(new El("room").text(room.jid)));
		} else if ("room:member:manager".equals(ns)) {
			Room room = rooms.get(roomJid(q.kidText("roomid"), q.kidText("schoolcode")));
			if (room != null) {
				for (String m : q.kidText("members").split(",")) {
					if ("add".equals(q.kidText("type"))) addMember(room, m, "0");
					else if (room.members.remove(jid(m)) != null) notice(jid(m), "removed", room.name);
				}
			}
			r.add(result(q.name, ns, room == null ? "fail" : "success"));
		} else if ("custom:room:manager".equals(ns)) {
			Room room = rooms.get(roomJid(q.kidText("roomid"), q.kidText("schoolcode")));
			if (room != null && "2".equals(q.kidText("role"))) {
				// the owner leaving dissolves the room
				rooms.remove(room.jid);
				for (String m : room.members.keySet()) if (!m.equals(s.user)) notice(m, "destory", room.name);
			} else if (room != null) {
				room.members.remove(s.user);
			}
			r.add(result(q.name, ns, room == null ? "fail" : "success"));
		} else {
			error(s, iq, "503", "cancel", "service-unavailable");
			return;
		}
		s.send(r);
	}

	/** ConfigureUserMucIQ: makes a room for each class not yet served, makes the user a member,
	 * and answers with all the user's rooms. */
	static void configureRooms(Session s, El q, El r) {
		String service = q.kidText("schoolid") + "." + DOMAIN;
		boolean teacher = "true".equals(q.kidText("teacher"));
		List<JsonObject> classes = new ArrayList<JsonObject>();
		for (JsonElement c : JsonParser.parseString(q.kidText("classinfo")).getAsJsonArray()) classes.add(c.getAsJsonObject());
		boolean creating = false;
		for (JsonObject c : classes) creating |= !rooms.containsKey(c.get("cid").getAsString() + "@" + service);
		if (creating) s.send(push(s, result("manager", "muc:manager:process", "waiting")));
		for (JsonObject c : classes) {
			String jid = c.get("cid").getAsString() + "@" + service;
			boolean created = !rooms.containsKey(jid);
			Room room = room(jid, c.get("name").getAsString());
			if (!room.members.containsKey(s.user)) {
				room.members.put(s.user, new String[] { q.kidText("username"), created && teacher ? "2" : teacher ? "1" : "0" });
			}
		}
		if (creating) s.send(push(s, result("manager", "muc:manager:process", "success")));
		El query = new El("query").attr("xmlns", "jxb:muc:info");
		for (Room room : rooms.values()) {
			if (room.members.containsKey(s.user)) {
				query.add(new El("room").attr("jid", room.jid).attr("name", room.name)
						.attr("count", String.valueOf(room.members.size())));
			}
		}
		r.add(query);
	}

	static void message(Session s, El m) {
		String to = m.a("to");
		if (to == null) return;
		String now = String.valueOf(System.currentTimeMillis());
		m.kids.removeIf(k -> "time".equals(k.name));
		if (!DOMAIN.equals(domain(to))) {
			roomMessage(s, m, now);
			return;
		}
		El reply = m.kid("reply");
		String time = now;
		if ("reply".equals(m.a("id")) && reply != null && stamps.containsKey(reply.a("id"))) time = stamps.remove(reply.a("id"));
		else if (m.a("id") != null && !"reply".equals(m.a("id"))) stamps.put(m.a("id"), now);
		m.add(time(time));
		List<Session> targets = new ArrayList<Session>();
		for (Session t : sessionsOf(bare(to))) if (t.available && to.equals(t.jid)) targets.add(t);
		if (targets.isEmpty()) for (Session t : sessionsOf(bare(to))) if (t.available) targets.add(t);
		if (targets.isEmpty() && accounts.containsKey(bare(to))) store(bare(to), m.add(delay(DOMAIN)));
		for (Session t : targets) t.send(m);
	}

	static void roomMessage(Session s, El m, String now) {
		Room room = rooms.get(bare(m.a("to")));
		String nick = room == null ? null : nickOf(room, s);
		if (nick == null || !"groupchat".equals(m.a("type"))) return;
		m.add(time(now)).attr("from", room.jid + "/" + nick);
		for (Session o : room.occupants.values()) o.send(m.copy().attr("to", o.jid));
		room.history.add(m.copy().add(delay(room.jid)));
		// the room's receipt: the message reached the room. Its body is never read, but a room's
		// listener passes only messages with one.
		s.send(new El("message").attr("id", "reply").attr("type", "groupchat").attr("from", room.jid).attr("to", s.jid)
				.add(new El("body").text("reply")).add(new El("reply").attr("xmlns", "douwong:xmpp:reply").attr("id", m.a("id"))).add(time(now)));
	}

	static void presence(Session s, El p) {
		String to = p.a("to"), type = p.a("type");
		if (to == null) {
			boolean initial = type == null && !s.available;
			s.available = type == null;
			for (Map.Entry<String, Item> c : roster(s.user).entrySet()) {
				if ((c.getValue().sub & FROM) != 0) {
					for (Session t : sessionsOf(c.getKey())) if (t.available) t.send(p.copy().attr("to", t.jid));
				}
				if (initial && (c.getValue().sub & TO) != 0) {
					for (Session t : sessionsOf(c.getKey())) {
						if (t.available) s.send(new El("presence").attr("from", t.jid).attr("to", s.jid));
					}
				}
			}
			if (initial && offline.containsKey(s.user)) {
				for (El e : offline.remove(s.user)) s.send(e.copy());
			}
			return;
		}
		if (!DOMAIN.equals(domain(to))) {
			roomPresence(s, p);
			return;
		}
		String contact = bare(to);
		if (type != null && type.contains("subscribe")) {
			p.attr("from", s.user);
			Item mine = item(s.user, contact);
			Item theirs = "subscribe".equals(type) ? null : item(contact, s.user);
			if ("subscribe".equals(type)) mine.ask = true;
			else if ("subscribed".equals(type)) {
				mine.sub |= FROM;
				theirs.sub |= TO;
				theirs.ask = false;
			} else if ("unsubscribed".equals(type)) {
				mine.sub &= ~FROM;
				theirs.sub &= ~TO;
				theirs.ask = false;
			} else {
				mine.sub &= ~TO;
				theirs.sub &= ~FROM;
			}
			pushRoster(s.user, contact);
			if (theirs != null) pushRoster(contact, s.user);
		}
		boolean sent = false;
		for (Session t : sessionsOf(contact)) {
			if (t.available) {
				t.send(p);
				sent = true;
			}
		}
		if (!sent && "subscribe".equals(type)) store(contact, p);
	}

	static void roomPresence(Session s, El p) {
		String to = p.a("to");
		String nick = to.indexOf('/') < 0 ? "" : to.substring(to.indexOf('/') + 1);
		if (nick.isEmpty()) return;
		Room room = rooms.get(bare(to));
		if ("unavailable".equals(p.a("type"))) {
			if (room != null && room.occupants.get(nick) == s) leaveRoom(room, nick);
			return;
		}
		if (room == null) room = room(bare(to), local(to));
		if (!room.members.containsKey(s.user)) addMember(room, s.user, "0");
		for (Map.Entry<String, Session> o : room.occupants.entrySet()) {
			s.send(occupant(room, o.getKey(), null).attr("to", s.jid));
		}
		room.occupants.put(nick, s);
		for (Session o : room.occupants.values()) o.send(occupant(room, nick, null).attr("to", o.jid));
		// history: since a date and/or the last maxstanzas messages (20 without a history element)
		El x = p.kid("x"), h = x == null ? null : x.kid("history");
		int max = h != null && h.a("maxstanzas") != null ? Integer.parseInt(h.a("maxstanzas")) : 20;
		long since = h != null && h.a("since") != null ? parseDate(h.a("since")) : 0;
		List<El> old = new ArrayList<El>();
		for (El m : room.history) if (Long.parseLong(m.kid("time").text) >= since) old.add(m);
		for (El m : old.subList(Math.max(0, old.size() - max), old.size())) s.send(m.copy().attr("to", s.jid));
	}

	static void leaveRoom(Room room, String nick) {
		for (Session o : room.occupants.values()) o.send(occupant(room, nick, "unavailable").attr("to", o.jid));
		room.occupants.remove(nick);
	}

	/** A closed connection: out of its rooms and off line for its contacts. */
	static void gone(Session s) {
		if (s.user == null || !sessionsOf(s.user).remove(s)) return;
		for (Room room : rooms.values()) {
			String nick = nickOf(room, s);
			if (nick != null) leaveRoom(room, nick);
		}
		if (s.available) {
			s.available = false;
			for (Map.Entry<String, Item> c : roster(s.user).entrySet()) {
				if ((c.getValue().sub & FROM) == 0) continue;
				for (Session t : sessionsOf(c.getKey())) {
					if (t.available) t.send(new El("presence").attr("type", "unavailable").attr("from", s.jid).attr("to", t.jid));
				}
			}
		}
	}

	// ---- helpers

	static El occupant(Room room, String nick, String type) {
		Session o = room.occupants.get(nick);
		String[] member = o == null ? null : room.members.get(o.user);
		String affiliation = member != null && "2".equals(member[1]) ? "owner" : "member";
		return new El("presence").attr("from", room.jid + "/" + nick).attr("type", type)
				.add(new El("x").attr("xmlns", "http://jabber.org/protocol/muc#user")
						.add(new El("item").attr("affiliation", affiliation).attr("role", type == null ? "participant" : "none")));
	}

	static String nickOf(Room room, Session s) {
		for (Map.Entry<String, Session> o : room.occupants.entrySet()) if (o.getValue() == s) return o.getKey();
		return null;
	}

	static Room room(String jid, String name) {
		Room room = rooms.get(jid);
		if (room == null) rooms.put(jid, room = new Room(jid, name));
		return room;
	}

	static void addMember(Room room, String id, String role) {
		if (id.trim().isEmpty() || room.members.containsKey(jid(id))) return;
		String[] account = accounts.get(jid(id));
		room.members.put(jid(id), new String[] { account != null && account[1] != null ? account[1] : local(jid(id)), role });
	}

	/** A room removal notice (RoomDestoryOrDeletedIQProvider) to each session of the user. */
	static void notice(String user, String type, String name) {
		for (Session t : sessionsOf(user)) {
			t.send(push(t, new El("notice").attr("xmlns", "delete:room:info").add(new El("type").text(type))
					.add(new El("name").text(name))));
		}
	}

	static El push(Session s, El child) {
		return new El("iq").attr("type", "set").attr("id", "push" + nextId()).attr("from", DOMAIN).attr("to", s.jid).add(child);
	}

	static El result(String element, String ns, String result) {
		return new El(element).attr("xmlns", ns).add(new El("result").text(result));
	}

	static void error(Session s, El iq, String code, String type, String condition) {
		El e = iq.copy().attr("type", "error").attr("to", s.jid).attr("from", iq.a("to"));
		s.send(e.add(new El("error").attr("code", code).attr("type", type)
				.add(new El(condition).attr("xmlns", "urn:ietf:params:xml:ns:xmpp-stanzas"))));
	}

	static Map<String, Item> roster(String user) {
		Map<String, Item> r = rosters.get(user);
		if (r == null) rosters.put(user, r = new LinkedHashMap<String, Item>());
		return r;
	}

	static Item item(String user, String contact) {
		Item i = roster(user).get(contact);
		if (i == null) roster(user).put(contact, i = new Item());
		return i;
	}

	static El item(String contact, Item i) {
		El e = new El("item").attr("jid", contact).attr("name", i.name).attr("subscription", SUBS[i.sub])
				.attr("ask", i.ask ? "subscribe" : null);
		for (String g : i.groups) e.add(new El("group").text(g));
		return e;
	}

	static void pushRoster(String user, String contact) {
		Item i = roster(user).get(contact);
		El e = i != null ? item(contact, i) : new El("item").attr("jid", contact).attr("subscription", "remove");
		for (Session t : sessionsOf(user)) t.send(push(t, new El("query").attr("xmlns", "jabber:iq:roster").add(e)));
	}

	static List<Session> sessionsOf(String user) {
		List<Session> l = sessions.get(user);
		if (l == null) sessions.put(user, l = new ArrayList<Session>());
		return l;
	}

	static void store(String user, El stanza) {
		if (!offline.containsKey(user)) offline.put(user, new ArrayList<El>());
		offline.get(user).add(stanza.copy());
	}

	static El time(String ms) {
		return new El("time").attr("xmlns", "chat:server:time").text(ms);
	}

	static El delay(String from) {
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd'T'HH:mm:ss");
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		return new El("x").attr("xmlns", "jabber:x:delay").attr("from", from).attr("stamp", f.format(new Date()));
	}

	/** A history "since" date (XEP-0082, UTC), to epoch ms. */
	static long parseDate(String date) {
		try {
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
			f.setTimeZone(TimeZone.getTimeZone("UTC"));
			return f.parse(date.substring(0, 19)).getTime();
		} catch (Exception e) {
			return 0;
		}
	}

	static synchronized String nextId() {
		return String.valueOf(++lastId);
	}

	static String bare(String jid) {
		return jid.indexOf('/') < 0 ? jid : jid.substring(0, jid.indexOf('/'));
	}

	static String domain(String jid) {
		String b = bare(jid);
		return b.substring(b.indexOf('@') + 1);
	}

	static String local(String jid) {
		return jid.indexOf('@') < 0 ? jid : jid.substring(0, jid.indexOf('@'));
	}

	/** A user id ("t1", "42") or JID, to a bare JID. */
	static String jid(String id) {
		id = id.trim();
		return id.contains("@") ? bare(id) : id + "@" + DOMAIN;
	}

	static String roomJid(String roomid, String schoolcode) {
		return roomid.contains("@") ? roomid : roomid + "@" + schoolcode + "." + DOMAIN;
	}

	// ---- a parsed element

	static class El {
		final String name;
		final Map<String, String> attrs = new LinkedHashMap<String, String>();
		final List<El> kids = new ArrayList<El>();
		String text = "";

		El(String name) {
			this.name = name;
		}

		static El parse(XmlPullParser p) throws Exception {
			El e = new El(p.getName());
			for (int i = 0; i < p.getAttributeCount(); i++) e.attrs.put(p.getAttributeName(i), p.getAttributeValue(i));
			StringBuilder text = new StringBuilder();
			for (int t = p.next(); t != XmlPullParser.END_TAG; t = p.next()) {
				if (t == XmlPullParser.START_TAG) e.kids.add(parse(p));
				else if (t == XmlPullParser.TEXT) text.append(p.getText());
			}
			e.text = text.toString();
			return e;
		}

		String a(String key) {
			return attrs.get(key);
		}

		El attr(String key, String value) {
			if (value == null) attrs.remove(key);
			else attrs.put(key, value);
			return this;
		}

		El add(El kid) {
			kids.add(kid);
			return this;
		}

		El text(String text) {
			this.text = text == null ? "" : text;
			return this;
		}

		El kid(String name) {
			for (El k : kids) if (k.name.equals(name)) return k;
			return null;
		}

		String kidText(String name) {
			El k = kid(name);
			return k == null ? "" : k.text.trim();
		}

		El copy() {
			El c = new El(name).text(text);
			c.attrs.putAll(attrs);
			for (El k : kids) c.kids.add(k.copy());
			return c;
		}

		String xml() {
			StringBuilder b = new StringBuilder("<").append(name);
			for (Map.Entry<String, String> a : attrs.entrySet()) b.append(' ').append(a.getKey()).append("=\"").append(esc(a.getValue())).append('"');
			if (text.isEmpty() && kids.isEmpty()) return b.append("/>").toString();
			b.append('>').append(esc(text));
			for (El k : kids) b.append(k.xml());
			return b.append("</").append(name).append('>').toString();
		}

		static String esc(String s) {
			return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
		}
	}
}
