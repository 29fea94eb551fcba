/*
 * Holds one chat message or conversation row: the sender, text, date, content kind, file details
 * and send or download status. Android components can pass it to each other as a Parcelable.
 * writeToParcel and CREATOR write and read the fields in one fixed order, so a new field must be
 * added at the same position in both. Enum fields travel as their constant names and are rebuilt
 * with valueOf. equals compares only the user field, and clone makes a shallow copy.
 */
package com.brirevan.chat.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.brirevan.chat.entity.MsgEntity.MsgType;

public class ChatEntity implements Parcelable,Cloneable {
	private String ofMsgID = "";//离线消息编号
	private int msgID = -1;//原始记录的位置
	private String user;
	private String userName;
	private String nickname = "";
	private String memberId;
	private String message;
	private String date;
	private String type;
	private int unReadCount;
	private MsgType chatType;
	private int contentType; //内容类型
    private String fileName;//文件名
    private String fileSize;//文件大小
    private String filePath;//文件地址
    private String preview = "";//预览地址
    /**
     * A new entity counts as already sent until a caller sets another status.
     */
    private SEND_STATUS status = SEND_STATUS.sended;//发送状态
    
    /**
     * These are the int values stored in contentType; the six-argument constructor sets TYPE_TEXT.
     */
    public static class MSG_TYPE{
    	public static final int TYPE_NOT_CHAT = -1;
    	public static final int TYPE_TEXT = 0;
    	public static final int TYPE_IMAGE = 1;
    	public static final int TYPE_AUDIO = 2;
    	public static final int TYPE_VIDEO= 3;
    	public static final int TYPE_FILE = 4;
    }
    //发送状态
    public enum SEND_STATUS{
    	sending,sended,cancelsend,fail,canceldownload,undownload,downloading,download;
    	
    	/**
    	 * Any name that is not an exact constant falls back to sended, because valueOf's exception
    	 * is caught. A null name also falls back. The match is case-sensitive, so "SENDING" gives
    	 * sended rather than sending.
    	 */
    	public static SEND_STATUS fromString(String name) {
    		SEND_STATUS type; 
    		try { 
    			type = SEND_STATUS.valueOf(name); 
    		} catch (Exception e) { 
    			type = sended; 
    		} 
    		return type; 
    	} 
    }
    
	
	@Override
	public boolean equals(Object o) {
		ChatEntity msg = (ChatEntity)o;
		return msg.user.equals(this.user);
	}
	public String getOfMsgID() {
		return ofMsgID;
	}
	public void setOfMsgID(String ofMsgID) {
		this.ofMsgID = ofMsgID;
	}
	public int getMsgID() {
		return msgID;
	}
	public void setMsgID(int msgID) {
		this.msgID = msgID;
	}
	public String getUser() {
		return user;
	}
	public void setUser(String user) {
		this.user = user;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public int getUnReadCount() {
		return unReadCount;
	}
	public void setUnReadCount(int unReadCount) {
		this.unReadCount = unReadCount;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public int getContentType() {
		return contentType;
	}
	public void setContentType(int cType) {
		this.contentType = cType;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public String getFileSize() {
		return fileSize;
	}
	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}
	public String getFilePath() {
		return filePath;
	}
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	public MsgType getMsgType() {
		return chatType;
	}
	public void setMsgType(MsgType chatType) {
		this.chatType = chatType;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getPreview() {
		return preview;
	}
	public void setPreview(String preview) {
		this.preview = preview;
	}
	public SEND_STATUS getStatus() {
		return status;
	}
	public void setStatus(SEND_STATUS status) {
		this.status = status;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Only the passed fields are set here; contentType becomes TYPE_TEXT. ofMsgID, nickname and
	 * preview keep "", msgID keeps -1, and status keeps sended.
	 */
	public ChatEntity(String user,String uesrname,String memberId, String message, String date, String typeString) {
		this.user = user;
		this.userName = uesrname;
		this.message = message;
		this.date = date;
		this.memberId = memberId;
		this.type = typeString;
		this.contentType = MSG_TYPE.TYPE_TEXT;
	}
	/**
	 * CREATOR uses this constructor and then fills every field through the setters.
	 */
	public ChatEntity() {
		
	}
	
	public String getMemberId() {
		return memberId;
	}
	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(ofMsgID);
		dest.writeInt(msgID);
		dest.writeString(user);
		dest.writeString(userName);
		dest.writeString(nickname);
		dest.writeString(memberId);
		dest.writeString(message);
		dest.writeString(date);
		dest.writeString(type);
		dest.writeInt(unReadCount);
		dest.writeString(chatType == null ? null : chatType.name());
		dest.writeInt(contentType);
		dest.writeString(fileName);
		dest.writeString(fileSize);
		dest.writeString(filePath);
		dest.writeString(preview);
		dest.writeString(String.valueOf(status));
	}
	
	/**
	 * Rebuilds an entity from a Parcel that was written by writeToParcel.
	 */
	public static final Parcelable.Creator<ChatEntity> CREATOR = new Creator<ChatEntity>() {
		
		@Override
		public ChatEntity[] newArray(int size) {
			return null;
		}
		
		@Override
		public ChatEntity createFromParcel(Parcel source) {
			ChatEntity info = new ChatEntity();
			info.setOfMsgID(source.readString());
			info.setMsgID(source.readInt());
			info.setUser(source.readString());
			info.setUserName(source.readString());
			info.setNickname(source.readString());
			info.setMemberId(source.readString());
			info.setMessage(source.readString());
			info.setDate(source.readString());
			info.setType(source.readString());
			info.setUnReadCount(source.readInt());
			String chatType = source.readString();
			// A null string turns back into a null chatType; otherwise valueOf restores the
			// constant, so "groupchat" becomes MsgType.groupchat.
			info.setMsgType(chatType == null ? null : MsgType.valueOf(chatType));
			info.setContentType(source.readInt());
			info.setFileName(source.readString());
			info.setFileSize(source.readString());
			info.setFilePath(source.readString());
			info.setPreview(source.readString());
			// The status text is passed straight to valueOf, so it must be one of the SEND_STATUS
			// constant names.
			info.setStatus(SEND_STATUS.valueOf(source.readString()));
			return info;
		}
	};
	
	@Override
	public ChatEntity clone()  {
		
		ChatEntity msgs = null;
		try {
			msgs = (ChatEntity)super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		
		return msgs;
	}
	
	@Override
	public String toString() {
		return "ChatEntity [ofMsgID=" + ofMsgID + ", msgID=" + msgID
				+ ", user=" + user + ", userName=" + userName + ", nickname="
				+ nickname + ", memberId=" + memberId + ", message=" + message
				+ ", date=" + date + ", type=" + type + ", unReadCount="
				+ unReadCount + ", chatType=" + chatType + ", contentType="
				+ contentType + ", fileName=" + fileName + ", fileSize="
				+ fileSize + ", filePath=" + filePath + ", preview=" + preview
				+ ", status=" + status + "]";
	}
	
	
}
