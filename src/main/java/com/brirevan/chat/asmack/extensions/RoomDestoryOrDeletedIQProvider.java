/*
 * Reads a notice about a room the user has lost and passes its type and name to the app as a
 * broadcast. parseIQ collects the text of every type or name element into a map until the closing
 * notice tag. It then sends ROOM_DESTORY_OR_DELETED with that map as the info extra and returns no
 * IQ.
 */
package com.brirevan.chat.asmack.extensions;

import android.app.Application;
import android.content.Intent;

import com.brirevan.im.Constant;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;

/**
 * Server notice that a room was dissolved ("destory") or that the user was removed from it.
 *   <notice xmlns="delete:room:info"><type>destory</type><name>ROOM NAME</name></notice>
 * Broadcast as ROOM_DESTORY_OR_DELETED, extra "info" = {type, name}.
 */
public class RoomDestoryOrDeletedIQProvider implements IQProvider {

    public static final String NAMESPACE = "delete:room:info";
    public static final String ELEMENT = "notice";

    private Application app;

    public RoomDestoryOrDeletedIQProvider(Application app) {
        this.app = app;
    }

    @Override
    public IQ parseIQ(XmlPullParser parser) throws Exception {
        // HashMap is Serializable, which is what lets putExtra carry it; a missing type or name
        // element just leaves that key out.
        HashMap<String, String> info = new HashMap<String, String>();
        int eventType = parser.getEventType();
        do {
            if (eventType == XmlPullParser.START_TAG) {
                if ("type".equals(parser.getName()) || "name".equals(parser.getName())) {
                    // A repeated type or name element overwrites the earlier value, so the last
                    // one wins.
                    info.put(parser.getName(), parser.nextText());
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                if (ELEMENT.equals(parser.getName())) {
                    break;
                }
            }
            eventType = parser.next();
        } while (true);
        Intent intent = new Intent(Constant.Broadcast.ROOM_DESTORY_OR_DELETED);
        intent.putExtra("info", info);
        app.sendBroadcast(intent);
        return null;
    }

}
