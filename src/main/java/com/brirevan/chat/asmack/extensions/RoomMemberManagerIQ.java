/*
 * Builds the child payload of an IQ request for room member management: a manager element in the
 * room:member:manager namespace holding six text children. Callers fill the fields through the
 * setters before the packet is sent. getChildElementXML reads the fields each time it runs, so a
 * value set later still shows up in the XML.
 */
package com.brirevan.chat.asmack.extensions;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/**
*
* This class represents a extension IQ packet for managing room members.
*   <manager xmlns="room:member:manager">...</manager>
* 
*/
public class RoomMemberManagerIQ extends IQ{
    private String schoolCode;
    private String roomId;
    private String mType;
    /**
     * The name is kept as spelled; its value becomes the text of the members element.
     */
    private String memebes;
    private String userid;
    private String username;
    
    public static final String NAMESPACE = "room:member:manager";

    public static final String ELEMENT = "manager";
    
	@Override
	public String getChildElementXML() {
        StringBuffer buffer = new StringBuffer();
        // The namespace is declared on the manager element itself. The children always follow in
        // the order schoolcode, roomid, type, members, userid, username. Each value goes through
        // StringUtils.escapeForXML, so a room id such as a<b is sent as a&lt;b and does not break
        // the markup.
        buffer.append("<").append(ELEMENT).append(" xmlns=\"").append(NAMESPACE).append("\">");
        buffer.append("<schoolcode>").append(StringUtils.escapeForXML(schoolCode)).append("</schoolcode>");
        buffer.append("<roomid>").append(StringUtils.escapeForXML(roomId)).append("</roomid>");
        buffer.append("<type>").append(StringUtils.escapeForXML(mType)).append("</type>");
        buffer.append("<members>").append(StringUtils.escapeForXML(memebes)).append("</members>");
        buffer.append("<userid>").append(StringUtils.escapeForXML(userid)).append("</userid>");
        buffer.append("<username>").append(StringUtils.escapeForXML(username)).append("</username>");
        buffer.append("</").append(ELEMENT).append(">");
	    return buffer.toString();}

	public String getSchoolCode() {
		return schoolCode;
	}

	public void setSchoolCode(String schoolCode) {
		this.schoolCode = schoolCode;
	}

	public String getRoomId() {
		return roomId;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public String getmType() {
		return mType;
	}

	public void setmType(String mType) {
		this.mType = mType;
	}

	public String getMemebes() {
		return memebes;
	}

	public void setMemebes(String memebes) {
		this.memebes = memebes;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

}
