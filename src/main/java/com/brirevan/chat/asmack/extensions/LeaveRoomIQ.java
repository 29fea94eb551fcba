/*
 * Builds the child XML of a leave-room request: a manager element in the custom:room:manager
 * namespace that holds schoolcode, roomid, userid and role, each XML-escaped and written in that
 * order. The text is rebuilt from the current field values each time it is asked for.
 */
package com.brirevan.chat.asmack.extensions;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/**
 * Asks the server to take the user out of a room (the owner dissolves it).
 *   <manager xmlns="custom:room:manager">...</manager>
 * The answer is parsed by LeaveRoomIQProvider.
 */
public class LeaveRoomIQ extends IQ {
    private String schoolCode;
    private String roomid;
    private String userid;
    /**
     * Sent as text rather than as a number, so whatever string the caller sets is exactly what the
     * server receives.
     */
    private String role;

    public static final String NAMESPACE = "custom:room:manager";

    public static final String ELEMENT = "manager";

    @Override
    public String getChildElementXML() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("<").append(ELEMENT).append(" xmlns=\"").append(NAMESPACE).append("\">");
        // Each value passes through escapeForXML, so an & or < in an id stays inside its element
        // instead of breaking the XML.
        buffer.append("<schoolcode>").append(StringUtils.escapeForXML(schoolCode)).append("</schoolcode>");
        buffer.append("<roomid>").append(StringUtils.escapeForXML(roomid)).append("</roomid>");
        buffer.append("<userid>").append(StringUtils.escapeForXML(userid)).append("</userid>");
        buffer.append("<role>").append(StringUtils.escapeForXML(role)).append("</role>");
        buffer.append("</").append(ELEMENT).append(">");
        return buffer.toString();
    }

    public void setSchoolCode(String schoolCode) {
        this.schoolCode = schoolCode;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setRole(String role) {
        this.role = role;
    }
}
