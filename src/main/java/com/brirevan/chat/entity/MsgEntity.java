/*
 * Holds one entry of a message list: the icon address, user, latest content, badge count, message
 * kind and date. It also holds a nested list of further MsgEntity objects and can be passed as a
 * Parcelable. writeToParcel and CREATOR use the same field order, with the nested list last, and
 * that list is read back through this same CREATOR, so nesting is rebuilt level by level. equals
 * compares only userID.
 */
package com.brirevan.chat.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MsgEntity implements Parcelable {
	private String iconURL;
	private String userID;
	private String userName;
	private String nickname;
	private String content;
	private int badgeCount;
	private MsgType msgType;
	private String date;
	/**
	 * Starts as an empty list, so getMsgEntities is not null unless setMsgEntities is given null.
	 */
	private ArrayList<MsgEntity> msgEntities = new ArrayList<MsgEntity>();
	
	public MsgEntity() {
		
	}
	/**
	 * This constructor sets nickname to ""; the no-argument constructor leaves it null.
	 */
	public MsgEntity(String iconURL, String userID, String userName, String content,
			int badgeCount, MsgType msgType, String date) {
		this.iconURL = iconURL;
		this.userID = userID;
		this.userName = userName;
		this.content = content;
		this.badgeCount = badgeCount;
		this.msgType = msgType;
		this.date = date;
		this.nickname = "";
	}
	
	@Override
	public boolean equals(Object o) {
		MsgEntity msg = (MsgEntity)o;
		return msg.userID.equals(this.userID);
	}
	
	public String getIconURL() {
		return iconURL;
	}
	public void setIconURL(String iconURL) {
		this.iconURL = iconURL;
	}
	public String getUserID() {
		return userID;
	}
	public void setUserID(String userID) {
		this.userID = userID;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public int getBadgeCount() {
		return badgeCount;
	}
	public void setBadgeCount(int badgeCount) {
		this.badgeCount = badgeCount;
	}
	public MsgType getMsgType() {
		return msgType;
	}
	public void setMsgType(MsgType msgType) {
		this.msgType = msgType;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public ArrayList<MsgEntity> getMsgEntities() {
		return msgEntities;
	}
	public void setMsgEntities(ArrayList<MsgEntity> msgEntities) {
		this.msgEntities = msgEntities;
	}
	
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(iconURL);
		dest.writeString(userID);
		dest.writeString(userName);
		dest.writeString(nickname);
		dest.writeString(content);
		dest.writeInt(badgeCount);
		// msgType is written as its constant name, or null when unset; createFromParcel maps null
		// back to null.
		dest.writeString(msgType == null ? null : msgType.name());
		dest.writeString(date);
		// writeTypedList writes each element through its own writeToParcel, so an element that has
		// its own nested list is written in full before the next element.
		dest.writeTypedList(msgEntities);
	}
	
	/**
	 * fromString falls back to chat for any name that is not an exact constant, including null,
	 * because valueOf's exception is caught.
	 */
	public static enum MsgType {
		chat, groupchat, check, reserver;
		
		public static MsgType fromString(String name) {
    		MsgType type; 
    		try { 
    			type = MsgType.valueOf(name); 
    		} catch (Exception e) { 
    			type = chat; 
    		} 
    		return type; 
    	} 
	}
	
	public static final Parcelable.Creator<MsgEntity> CREATOR = new Creator<MsgEntity>() {
		
		@Override
		public MsgEntity[] newArray(int size) {
			return null;
		}
		
		@Override
		public MsgEntity createFromParcel(Parcel source) {
			MsgEntity info = new MsgEntity();
			info.setIconURL(source.readString());
			info.setUserID(source.readString());
			info.setUserName(source.readString());
			info.setNickname(source.readString());
			info.setContent(source.readString());
			info.setBadgeCount(source.readInt());
			String msgType = source.readString();
			info.setMsgType(msgType == null ? null : MsgType.valueOf(msgType));
			info.setDate(source.readString());
			
			// A fresh list is filled here. Each element is read with MsgEntity.CREATOR, which
			// reads that element's own nested list the same way.
			ArrayList<MsgEntity> mList = new ArrayList<MsgEntity>();
			source.readTypedList(mList, MsgEntity.CREATOR);
			info.setMsgEntities(mList);
			
			return info;
		}
	};
	@Override
	public String toString() {
		return "MsgEntity [iconURL=" + iconURL + ", userID=" + userID
				+ ", userName=" + userName + ", nickname=" + nickname
				+ ", content=" + content + ", badgeCount=" + badgeCount
				+ ", msgType=" + msgType + ", date=" + date + ", msgEntities="
				+ msgEntities + "]";
	}
	
	
}
