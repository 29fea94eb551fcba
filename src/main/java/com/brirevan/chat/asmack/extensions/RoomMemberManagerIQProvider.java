/*
 * Reads the server's reply to a room member request and turns it into an app-wide broadcast rather
 * than a packet object. Parsing walks parser events from the current one up to the closing manager
 * tag. The text of each result element picks the broadcast: fail sends the error action, success
 * sends done, and waiting sends waiting; any other text sends nothing. parseIQ always returns
 * null.
 */
package com.brirevan.chat.asmack.extensions;

import android.app.Application;
import android.content.Intent;

import com.brirevan.im.Constant;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

public class RoomMemberManagerIQProvider implements IQProvider {

    public static final String NAMESPACE = "room:member:manager";
    public static final String ELEMENT = "manager";

    /**
     * The Application context is used only to send the result broadcasts.
     */
    private Application app;
    
	public RoomMemberManagerIQProvider(Application app) {
		this.app = app;
	}
    
	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		int eventType = parser.getEventType();

		// The loop starts with the parser's current event and stops only at an end tag named
		// manager. If several result elements appear, each one sends its own broadcast.
		do {
			if (eventType == XmlPullParser.START_TAG) {
				// the result is reported by broadcast, no IQ is returned
				if ("result".equals(parser.getName())) {
					// nextText reads the element text and leaves the parser on the result end tag,
					// so the next() at the bottom of the loop carries on after it.
					String result = parser.nextText();
					if(result.equals("fail")) {
						Intent intent = new Intent(Constant.Broadcast.CUSTOM_ROOM_MEMBER_HANDLER_ERROR);
						app.sendBroadcast(intent);
					} else if(result.equals("success")) {
						Intent intent = new Intent(Constant.Broadcast.CUSTOM_ROOM_MEMBER_HANDLER_DONE);
						app.sendBroadcast(intent);
					} else if(result.equals("waiting")) {
						Intent intent = new Intent(Constant.Broadcast.CUSTOM_ROOM_MEMBER_HANDLER_WAITING);
						app.sendBroadcast(intent);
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
