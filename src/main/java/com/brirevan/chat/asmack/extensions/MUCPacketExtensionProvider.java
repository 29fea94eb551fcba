/*
 * Rebuilds the logged-in user's room list in the local chat_group table from the server's answer,
 * then reports the outcome by broadcast. parseIQ first deletes all of that user's rows. It then
 * inserts one row per room start tag, with the room's jid, name and count, and stops at the
 * closing query tag. Which broadcast is sent depends on how many rooms were inserted, and no IQ is
 * returned.
 */
package com.brirevan.chat.asmack.extensions;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;

import com.brirevan.chat.network.utils.XMPPAPIManager;
import com.brirevan.database.DataBaseHelper;
import com.brirevan.im.Constant;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * The server's answer to ConfigureUserMucIQ: the user's rooms.
 *   <query xmlns="jxb:muc:info"><room jid="" name="" count=""/>...</query>
 * They replace the user's rows of chat_group, then NOTIFY_LOAD_USER_ROOM_INFO_DONE
 * (or NOTIFY_MUC_NONE_ROOM when there is none) is broadcast.
 */
public class MUCPacketExtensionProvider implements IQProvider {

    public static final String NAMESPACE = "jxb:muc:info";
    public static final String ELEMENT = "query";

    private Application app;

    public MUCPacketExtensionProvider(Application app) {
        this.app = app;
    }

    @Override
    public IQ parseIQ(XmlPullParser parser) throws Exception {
        // The rows are keyed by this id, so other users' rooms in the same table are left alone.
        String user = XMPPAPIManager.getInstance().getLoginUserId();
        DataBaseHelper db = DataBaseHelper.getInstance(app);
        // Because the delete comes before parsing, an answer with no rooms leaves none stored for
        // this user. A parse that throws midway keeps only the rooms inserted before the failure.
        db.delete("delete from chat_group where user=?", new String[] { user });
        int rooms = 0;
        int eventType = parser.getEventType();
        do {
            if (eventType == XmlPullParser.START_TAG) {
                if ("room".equals(parser.getName())) {
                    ContentValues values = new ContentValues();
                    values.put("user", user);
                    values.put("groupID", parser.getAttributeValue("", "jid"));
                    values.put("groupname", parser.getAttributeValue("", "name"));
                    // The count is stored as the attribute's text, without conversion.
                    values.put("groupnumber", parser.getAttributeValue("", "count"));
                    // Stored empty because the room element carries no image.
                    values.put("groupimage", "");
                    db.insert("chat_group", values);
                    rooms++;
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                if (ELEMENT.equals(parser.getName())) {
                    break;
                }
            }
            eventType = parser.next();
        } while (true);
        // An answer with three room tags sets rooms to 3 and broadcasts
        // NOTIFY_LOAD_USER_ROOM_INFO_DONE; an answer with none broadcasts NOTIFY_MUC_NONE_ROOM.
        app.sendBroadcast(new Intent(rooms > 0 ? Constant.Broadcast.NOTIFY_LOAD_USER_ROOM_INFO_DONE
                : Constant.Broadcast.NOTIFY_MUC_NONE_ROOM));
        return null;
    }

}
