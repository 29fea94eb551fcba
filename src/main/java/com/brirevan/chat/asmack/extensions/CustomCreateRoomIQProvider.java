package com.brirevan.chat.asmack.extensions;

import android.app.Application;
import android.content.Intent;

import com.brirevan.im.Constant;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * The server's answer to CustomCreateRoomIQ.
 *   <status xmlns="custom:create:proccess">...<result>success|fail|waiting</result>...</status>
 */
public class CustomCreateRoomIQProvider implements IQProvider {

    public static final String NAMESPACE = "custom:create:proccess";
    public static final String ELEMENT = "status";

    private Application app;

    public CustomCreateRoomIQProvider(Application app) {
        this.app = app;
    }

    @Override
    public IQ parseIQ(XmlPullParser parser) throws Exception {
        int eventType = parser.getEventType();

        do {
            if (eventType == XmlPullParser.START_TAG) {
                // the result is reported by broadcast, no IQ is returned
                if ("result".equals(parser.getName())) {
                    String result = parser.nextText();
                    if (result.equals("fail")) {
                        app.sendBroadcast(new Intent(Constant.Broadcast.CUSTOM_CREATE_ROOM_ERROR));
                    } else if (result.equals("success")) {
                        app.sendBroadcast(new Intent(Constant.Broadcast.CUSTOM_CREATE_ROOM_DONE));
                    } else if (result.equals("waiting")) {
                        app.sendBroadcast(new Intent(Constant.Broadcast.CUSTOM_CREATE_ROOM_WAITING));
                    }
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                if (ELEMENT.equals(parser.getName())) {
                    break;
                }
            }
            eventType = parser.next();
        } while (true);

        return null;
    }

}
