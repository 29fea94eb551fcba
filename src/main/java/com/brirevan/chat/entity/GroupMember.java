/*
 * Member data that can travel in Intents as a Parcelable. writeToParcel and CREATOR must handle
 * the five fields in the same order (memberID, memberName, memberImage, role, groupID), or the
 * values land in the wrong fields.
 */
package com.brirevan.chat.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A member of a room (row of chat_group_member). role 2 is the room's owner.
 */
public class GroupMember implements Parcelable {
	private String memberID;
	private String memberName;
	private String memberImage;
	/**
	 * Stays 0 until it is set.
	 */
	private int role;
	/**
	 * LoadRoomMemberIQProvider never sets this, so members from its broadcast carry a null groupID
	 * unless the receiver fills it in.
	 */
	private String groupID;

	public GroupMember() {

	}

	public String getMemberID() {
		return memberID;
	}

	public void setMemberID(String memberID) {
		this.memberID = memberID;
	}

	public String getMemberName() {
		return memberName;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}

	public String getMemberImage() {
		return memberImage;
	}

	public void setMemberImage(String memberImage) {
		this.memberImage = memberImage;
	}

	public int getRole() {
		return role;
	}

	public void setRole(int role) {
		this.role = role;
	}

	public String getGroupID() {
		return groupID;
	}

	public void setGroupID(String groupID) {
		this.groupID = groupID;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(memberID);
		dest.writeString(memberName);
		dest.writeString(memberImage);
		dest.writeInt(role);
		dest.writeString(groupID);
	}

	public static final Parcelable.Creator<GroupMember> CREATOR = new Parcelable.Creator<GroupMember>() {
		@Override
		public GroupMember createFromParcel(Parcel source) {
			// Fields are read back in exactly the order they were written; a new field has to go
			// in at the same place in both methods.
			GroupMember member = new GroupMember();
			member.memberID = source.readString();
			member.memberName = source.readString();
			member.memberImage = source.readString();
			member.role = source.readInt();
			member.groupID = source.readString();
			return member;
		}

		@Override
		public GroupMember[] newArray(int size) {
			return new GroupMember[size];
		}
	};
}
