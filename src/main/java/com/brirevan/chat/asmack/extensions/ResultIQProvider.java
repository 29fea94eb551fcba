/*
 * Shared parser for answers whose outcome sits in a result child. Each subclass passes in its
 * element name and three broadcast actions. parseIQ scans from the current event, turns every
 * result text into the matching action and broadcasts it, and stops at the end tag of the given
 * element. It always returns null, so callers learn the outcome only from the broadcasts.
 */
package com.brirevan.chat.asmack.extensions;

import android.app.Application;
import android.content.Intent;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * A server answer of the form <element ...>...<result>success|fail|waiting</result>...</element>.
 * As in RoomMemberManagerIQProvider, each result is sent on as a broadcast (a null action sends
 * none), and no IQ is returned.
 */
class ResultIQProvider implements IQProvider {

    private final Application app;
    private final String element;
    private final String doneAction;
    private final String errorAction;
    private final String waitingAction;

    /**
     * Any action may be null to mean no broadcast for that outcome, as CreateRoomIQProvider does
     * for fail.
     */
    ResultIQProvider(Application app, String element, String doneAction, String errorAction, String waitingAction) {
        this.app = app;
        this.element = element;
        this.doneAction = doneAction;
        this.errorAction = errorAction;
        this.waitingAction = waitingAction;
    }

    @Override
    public IQ parseIQ(XmlPullParser parser) throws Exception {
        int eventType = parser.getEventType();

        // Every result element inside the answer triggers its own broadcast, so two result tags
        // send two Intents.
        do {
            if (eventType == XmlPullParser.START_TAG) {
                if ("result".equals(parser.getName())) {
                    String result = parser.nextText();
                    // The text is compared exactly, so Success or success with surrounding spaces
                    // matches nothing and sends no broadcast.
                    String action = result.equals("success") ? doneAction
                            : result.equals("fail") ? errorAction
                            : result.equals("waiting") ? waitingAction : null;
                    if (action != null) {
                        app.sendBroadcast(new Intent(action));
                    }
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                // Only the end tag named by element stops the loop; the end tags of children such
                // as result just move the scan on.
                if (element.equals(parser.getName())) {
                    break;
                }
            }
            eventType = parser.next();
        } while (true);

        return null;
    }
}
