/*
 * Builds the child XML of a room-creation request: a status element in the custom:create:proccess
 * namespace that holds schoolcode, adminid, adminname, roomname and members, each XML-escaped and
 * written in that order. All five are set through the setters before sending.
 */
package com.brirevan.chat.asmack.extensions;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/**
 * Asks the server to create a custom room.
 *   <status xmlns="custom:create:proccess">...</status>
 * The answer is parsed by CustomCreateRoomIQProvider.
 */
public class CustomCreateRoomIQ extends IQ {
    private String schoolCode;
    private String adminid;
    private String adminname;
    private String roomname;
    /**
     * A single string, written exactly as the caller set it, so any list format inside it is left
     * to the caller.
     */
    private String members;

    public static final String NAMESPACE = "custom:create:proccess";

    public static final String ELEMENT = "status";

    @Override
    public String getChildElementXML() {
        // Rebuilt on each call, so a setter called after one serialization shows up in the next
        // one.
        StringBuffer buffer = new StringBuffer();
        buffer.append("<").append(ELEMENT).append(" xmlns=\"").append(NAMESPACE).append("\">");
        buffer.append("<schoolcode>").append(StringUtils.escapeForXML(schoolCode)).append("</schoolcode>");
        buffer.append("<adminid>").append(StringUtils.escapeForXML(adminid)).append("</adminid>");
        buffer.append("<adminname>").append(StringUtils.escapeForXML(adminname)).append("</adminname>");
        buffer.append("<roomname>").append(StringUtils.escapeForXML(roomname)).append("</roomname>");
        buffer.append("<members>").append(StringUtils.escapeForXML(members)).append("</members>");
        buffer.append("</").append(ELEMENT).append(">");
        return buffer.toString();
    }

    public void setSchoolCode(String schoolCode) {
        this.schoolCode = schoolCode;
    }

    public void setAdminid(String adminid) {
        this.adminid = adminid;
    }

    public void setAdminname(String adminname) {
        this.adminname = adminname;
    }

    public void setRoomname(String roomname) {
        this.roomname = roomname;
    }

    public void setMembers(String members) {
        this.members = members;
    }
}
