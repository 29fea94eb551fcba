/*
 * Builds the child XML of a member-list request: a load element in its own namespace that wraps
 * one room element. The room value comes from setRoom and must be set before sending.
 */
package com.brirevan.chat.asmack.extensions;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/**
 * Asks the server for the members of a room.
 *   <load xmlns="com:douwong:load:room:member"><room>ROOM JID</room></load>
 * The answer is parsed by LoadRoomMemberIQProvider.
 */
public class LoadRoomMemberIQ extends IQ {
    private String room;

    public static final String NAMESPACE = "com:douwong:load:room:member";

    public static final String ELEMENT = "load";

    @Override
    public String getChildElementXML() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("<").append(ELEMENT).append(" xmlns=\"").append(NAMESPACE).append("\">");
        // Escaping keeps an & or < in the room value from producing broken XML.
        buffer.append("<room>").append(StringUtils.escapeForXML(room)).append("</room>");
        buffer.append("</").append(ELEMENT).append(">");
        return buffer.toString();
    }

    public void setRoom(String room) {
        this.room = room;
    }
}
