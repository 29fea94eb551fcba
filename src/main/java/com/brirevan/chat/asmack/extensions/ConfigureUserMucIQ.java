/*
 * Builds the child XML of an IQ request from six fields that are set through the setters before
 * the packet is sent. getChildElementXML writes them as children of a query element in the
 * jxb:muc:info namespace, in a fixed order, and escapes every text field for XML. The IQ type and
 * addressing come from the Smack IQ base class.
 */
package com.brirevan.chat.asmack.extensions;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/**
 * Asks the server for the user's class rooms (creating missing ones from classinfo).
 *   <query xmlns="jxb:muc:info">...</query>
 * The answer is parsed by MUCPacketExtensionProvider.
 */
public class ConfigureUserMucIQ extends IQ {
    private String userid;
    private String username;
    private String schoolid;
    private String schoolName;
    private String classInfo;
    /**
     * Stays false when setTeacher is never called.
     */
    private boolean teacher;

    public static final String NAMESPACE = "jxb:muc:info";

    public static final String ELEMENT = "query";

    @Override
    public String getChildElementXML() {
        // The text is rebuilt from the current field values on every call. Escaping keeps
        // characters such as & and < from breaking the packet; for example, a school name A&B goes
        // out as A&amp;B.
        StringBuffer buffer = new StringBuffer();
        buffer.append("<").append(ELEMENT).append(" xmlns=\"").append(NAMESPACE).append("\">");
        buffer.append("<userid>").append(StringUtils.escapeForXML(userid)).append("</userid>");
        buffer.append("<username>").append(StringUtils.escapeForXML(username)).append("</username>");
        buffer.append("<schoolid>").append(StringUtils.escapeForXML(schoolid)).append("</schoolid>");
        buffer.append("<schoolname>").append(StringUtils.escapeForXML(schoolName)).append("</schoolname>");
        buffer.append("<classinfo>").append(StringUtils.escapeForXML(classInfo)).append("</classinfo>");
        // Appended unescaped because a boolean only prints as true or false.
        buffer.append("<teacher>").append(teacher).append("</teacher>");
        buffer.append("</").append(ELEMENT).append(">");
        return buffer.toString();
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setSchoolid(String schoolid) {
        this.schoolid = schoolid;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public void setClassInfo(String classInfo) {
        this.classInfo = classInfo;
    }

    public void setTeacher(boolean teacher) {
        this.teacher = teacher;
    }
}
