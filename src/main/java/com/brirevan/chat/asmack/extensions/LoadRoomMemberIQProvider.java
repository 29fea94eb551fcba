/*
 * Reads a member-list answer into GroupMember objects and hands them to the app as a broadcast
 * instead of returning an IQ. parseIQ walks the stream from the current event and builds one
 * GroupMember per member start tag from its jid, name, image and role attributes. It stops at the
 * closing load tag, and the whole list then goes out in one Intent.
 */
package com.brirevan.chat.asmack.extensions;

import android.app.Application;
import android.content.Intent;

import com.brirevan.chat.entity.GroupMember;
import com.brirevan.im.Constant;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;

/**
 * The server's answer to LoadRoomMemberIQ.
 *   <load xmlns="com:douwong:load:room:member"><member jid="" name="" image="" role=""/>...</load>
 * role 2 is the owner. The members go out in LOAD_MEMBER_DONE, extra "member".
 */
public class LoadRoomMemberIQProvider implements IQProvider {

    public static final String NAMESPACE = "com:douwong:load:room:member";
    public static final String ELEMENT = "load";

    private Application app;

    public LoadRoomMemberIQProvider(Application app) {
        this.app = app;
    }

    @Override
    public IQ parseIQ(XmlPullParser parser) throws Exception {
        ArrayList<GroupMember> members = new ArrayList<GroupMember>();
        int eventType = parser.getEventType();
        // Only the closing load tag ends the loop, which leaves the parser on the end of this IQ's
        // child element.
        do {
            if (eventType == XmlPullParser.START_TAG) {
                if ("member".equals(parser.getName())) {
                    GroupMember member = new GroupMember();
                    member.setMemberID(parser.getAttributeValue("", "jid"));
                    member.setMemberName(parser.getAttributeValue("", "name"));
                    member.setMemberImage(parser.getAttributeValue("", "image"));
                    // role has to be a whole number: a missing or non-numeric value makes parseInt
                    // throw out of parseIQ before any broadcast is sent.
                    member.setRole(Integer.parseInt(parser.getAttributeValue("", "role")));
                    members.add(member);
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                if (ELEMENT.equals(parser.getName())) {
                    break;
                }
            }
            eventType = parser.next();
        } while (true);
        Intent intent = new Intent(Constant.Broadcast.LOAD_MEMBER_DONE);
        // The ArrayList can travel as an extra because GroupMember is Parcelable. An answer with
        // no member tags still broadcasts an empty list.
        intent.putParcelableArrayListExtra("member", members);
        app.sendBroadcast(intent);
        // Returning null means no IQ object comes out of parsing; the broadcast is the only
        // result.
        return null;
    }

}
