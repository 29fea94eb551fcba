/*
 * Holds one album or post record with its owner, school, class, child and counters, plus its
 * attached files, and passes it between Android components as a Parcelable. writeToParcel writes
 * the fields in a fixed sequence and CREATOR.createFromParcel reads them back in that same
 * sequence. The attached Tb_Albums_File list travels through writeTypedList and readTypedList
 * using that class's CREATOR. Identity rests on id alone, because equals and hashCode both look
 * only at it.
 */
package com.brirevan.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Tb_Albums implements Parcelable{

    private Long id;

    private Long createtime;
    
    private Long updateTime;

    private Long schoolid;

    private Long classid;

    private Integer albumstype;

    private Long userid;

    private String username;

    private Long childid;

    private Long familycode;

    private String title;

    private String content;

    private Integer isopen;

    private Integer iscomment;

    private Integer comcount;

    private Integer likecount;

    private Integer clickcount;

    private Long tagid;

    private String tagName;//标签名或者叫分组名称

    private Integer height;

    private Integer weight;

    /**
     * This field is kept out of the parcel: writeToParcel skips it, so a copy rebuilt from a
     * Parcel has it null.
     */
    private String taglist;
    
    private String classname;
    
    private String childname;
    
    /**
     * It has no access modifier, so other classes in this package can reach it directly as well as
     * through the getter.
     */
    List<Tb_Albums_File> fileList;
    
    /**
     * Package-visible like fileList. It is the last value written to the parcel, after the file
     * list, and the last one read back.
     */
    String shareURL;

    public Tb_Albums() {
    }

    public String getTaglist() {
        return taglist;
    }

    public void setTaglist(String taglist) {
        this.taglist = taglist;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(Long createtime) {
        this.createtime = createtime;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public Long getSchoolid() {
        return schoolid;
    }

    public void setSchoolid(Long schoolid) {
        this.schoolid = schoolid;
    }

    public Long getClassid() {
        return classid;
    }

    public void setClassid(Long classid) {
        this.classid = classid;
    }

    public Integer getAlbumstype() {
        return albumstype;
    }

    public void setAlbumstype(Integer albumstype) {
        this.albumstype = albumstype;
    }

    public Long getUserid() {
        return userid;
    }

    public void setUserid(Long userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public Long getChildid() {
        return childid;
    }

    public void setChildid(Long childid) {
        this.childid = childid;
    }

    public Long getFamilycode() {
        return familycode;
    }

    public void setFamilycode(Long familycode) {
        this.familycode = familycode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getIsopen() {
        return isopen;
    }

    public void setIsopen(Integer isopen) {
        this.isopen = isopen;
    }

    public Integer getIscomment() {
        return iscomment;
    }

    public void setIscomment(Integer iscomment) {
        this.iscomment = iscomment;
    }

    public Integer getComcount() {
        return comcount;
    }

    public void setComcount(Integer comcount) {
        this.comcount = comcount;
    }

    public Integer getLikecount() {
        return likecount;
    }

    public void setLikecount(Integer likecount) {
        this.likecount = likecount;
    }

    public Integer getClickcount() {
        return clickcount;
    }

    public void setClickcount(Integer clickcount) {
        this.clickcount = clickcount;
    }

    public Long getTagid() {
        return tagid;
    }

    public void setTagid(Long tagid) {
        this.tagid = tagid;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public Integer getWeight() {
        return weight;
    }

    public void setWeight(Integer weight) {
        this.weight = weight;
    }

    public List<Tb_Albums_File> getFileList() {
        return fileList;
    }

    public void setFileList(List<Tb_Albums_File> fileList) {
        this.fileList = fileList;
    }
    
	public String getShareURL() {
		return shareURL;
	}

	public void setShareURL(String shareURL) {
		this.shareURL = shareURL;
	}


    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }
    
    public String getChildname() {
        return childname;
    }

    public void setChildname(String childname) {
        this.childname = childname;
    }

    /**
     * Returns the same static CREATOR that the framework uses, giving callers a method-based way
     * to reach it.
     */
    public static Parcelable.Creator<Tb_Albums> getCreator() {
        return CREATOR;
    }

	/**
	 * Returns 0 because the parcel holds no file descriptors or other special objects.
	 */
	@Override
    public int describeContents() {
        return 0;
    }

    /**
     * The framework finds this public static field by name to rebuild instances. Its reads must
     * mirror writeToParcel field for field, or every value after the first mismatch is taken from
     * the wrong place in the stream.
     */
    public static final Parcelable.Creator<Tb_Albums> CREATOR = new Creator<Tb_Albums>() {  

        public Tb_Albums createFromParcel(Parcel source)  
        {  
        	// Starts from the no-argument constructor and fills each field through its setter.
        	Tb_Albums albums = new Tb_Albums();
        	albums.setId(source.readLong());
            albums.setCreatetime(source.readLong());
            albums.setUpdateTime(source.readLong());
            albums.setSchoolid(source.readLong());
            albums.setClassid(source.readLong());
            // classname is read straight after classid because writeToParcel writes it there
            // rather than in declaration order; childname likewise follows childid.
            albums.setClassname(source.readString());
            // The setters box the primitive reads, so every numeric field comes back non-null. For
            // example, a comcount that was null on the writing side was sent as 0 and arrives as
            // 0, not null.
            albums.setAlbumstype(source.readInt());
            albums.setUserid(source.readLong());
            albums.setUsername(source.readString());
            albums.setChildid(source.readLong());
            albums.setChildname(source.readString());
            albums.setFamilycode(source.readLong());
            albums.setTitle(source.readString());
            albums.setContent(source.readString());
            albums.setIsopen(source.readInt());
            albums.setIscomment(source.readInt());
            albums.setComcount(source.readInt());
            albums.setLikecount(source.readInt());
            albums.setClickcount(source.readInt());
            albums.setTagid(source.readLong());
            albums.setTagName(source.readString());
            albums.setHeight(source.readInt());
            albums.setWeight(source.readInt());
            
            // readTypedList fills a list it is given, so a fresh ArrayList is created first. Each
            // element is built by Tb_Albums_File.CREATOR from the bytes that writeTypedList
            // produced.
            List<Tb_Albums_File> fileList = new ArrayList<Tb_Albums_File>();
            source.readTypedList(fileList, Tb_Albums_File.CREATOR);
            albums.setFileList(fileList);
            albums.setShareURL(source.readString());
            
            return albums;  
        }  

        @Override
        public Tb_Albums[] newArray(int size)  
        {  
            return null;  
        }

    };
    
    /**
     * Two albums are equal when their ids hold the same long value, whatever their other fields
     * hold; an album with id 5 and title A equals one with id 5 and title B. Anything that is not
     * a Tb_Albums, including null, is unequal.
     */
    @Override
    public boolean equals(Object o)
    {
        if (o instanceof Tb_Albums)
        {
            Tb_Albums s = (Tb_Albums)o;
            if (s.id.longValue() == this.id.longValue())
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            return false;
        }
        
    }

    /**
     * Hashes only the id, to stay consistent with equals. A null id hashes to 0, and the two id-5
     * albums from the equals example get the same hash.
     */
    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    /**
     * Every other Long and Integer field must be non-null here, because writeLong and writeInt
     * unbox them; a null comcount or likecount goes as 0. String fields may be null and read back
     * as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    	// The sequence of writes below defines the format that CREATOR reads back. Adding,
    	// removing or moving a field here needs the same change there.
    	dest.writeLong(id);
        dest.writeLong(createtime);
        dest.writeLong(updateTime);
        dest.writeLong(schoolid);
        dest.writeLong(classid);
        dest.writeString(classname);
        dest.writeInt(albumstype);
        dest.writeLong(userid);
        dest.writeString(username);
        dest.writeLong(childid);
        dest.writeString(childname);
        dest.writeLong(familycode);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeInt(isopen);
        dest.writeInt(iscomment);
        dest.writeInt(comcount == null ? 0 : comcount);
        dest.writeInt(likecount == null ? 0 : likecount);
        dest.writeInt(clickcount);
        dest.writeLong(tagid);
        dest.writeString(tagName);
        dest.writeInt(height);
        dest.writeInt(weight);
        
        
        // writeTypedList writes the element count and then each element through
        // Tb_Albums_File.writeToParcel, so every file in the list needs its own numeric fields
        // set.
        dest.writeTypedList(fileList);
        dest.writeString(shareURL);
       
    }
    
    /**
     * Lists every field except taglist. fileList appears through the list's own toString, which
     * shows each element's toString.
     */
    @Override
    public String toString() {
        return "Tb_Albums [id=" + id + ", createtime=" + createtime
                + ", updateTime=" + updateTime + ", schoolid=" + schoolid
                + ", classid=" + classid + ",classname=" + classname + ", albumstype=" + albumstype
                + ", userid=" + userid + ", username=" + username + ", childid="
                + childid + ",childname=" + childname + ", familycode=" + familycode + ", title=" + title
                + ", content=" + content + ", isopen=" + isopen
                + ", iscomment=" + iscomment + ", comcount=" + comcount
                + ", likecount=" + likecount + ", clickcount=" + clickcount
                + ", tagid=" + tagid + ", tagName=" + tagName + ", height="
                + height + ", weight=" + weight 
                + ", fileList=" + fileList
                + ", shareURL=" + shareURL+ "]";
    }


}
