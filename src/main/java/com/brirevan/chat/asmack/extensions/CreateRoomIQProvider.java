package com.brirevan.chat.asmack.extensions;

import android.app.Application;
import android.content.Intent;

import com.brirevan.im.Constant;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * Server progress while it creates the class rooms asked for by ConfigureUserMucIQ.
 *   <manager xmlns="muc:manager:process">...<result>waiting|success</result>...</manager>
 */
public class CreateRoomIQProvider implements IQProvider {

    public static final String NAMESPACE = "muc:manager:process";
    public static final String ELEMENT = "manager";

    private Application app;

    public CreateRoomIQProvider(Application app) {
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
                    if (result.equals("success")) {
                        app.sendBroadcast(new Intent(Constant.Broadcast.NOTIFY_MUC_CREATE_ROOM_DONE));
                    } else if (result.equals("waiting")) {
                        app.sendBroadcast(new Intent(Constant.Broadcast.NOTIFY_MUC_WAITING_CREATE_ROOM));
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
