/*
 * Plain holder for a room's JID and display name; the no-argument constructor leaves both null so
 * they can be filled through the setters.
 */
package com.brirevan.chat.entity;

/**
 * A room of the user (row of chat_group): room JID and name.
 */
public class ChatGroup {
	private String groupID;
	private String groupName;

	public ChatGroup() {

	}

	public ChatGroup(String groupID, String groupName) {
		this.groupID = groupID;
		this.groupName = groupName;
	}

	public String getGroupID() {
		return groupID;
	}

	public void setGroupID(String groupID) {
		this.groupID = groupID;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
}
