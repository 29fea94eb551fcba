/*
 * Describes one file attached to a Tb_Albums record: its id, school, owning album id, a numeric
 * filetype, a text filestring and a URL. It is Parcelable so that a list of these can travel
 * inside a parceled Tb_Albums. writeToParcel and CREATOR.createFromParcel handle the six fields in
 * the same sequence.
 */
package com.brirevan.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Tb_Albums_File implements Parcelable{

    private Long id;

    private Long schoolid;

    /**
     * Holds the id of the owning Tb_Albums. Nothing here checks it against that album's own id.
     */
    private Long tb_Albumsid;

    private Integer filetype;

    private String filestring;

    private String fileUrl;    

    public Tb_Albums_File() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getSchoolid() {
        return schoolid;
    }

    public void setSchoolid(Long schoolid) {
        this.schoolid = schoolid;
    }

    public Long getTb_Albumsid() {
        return tb_Albumsid;
    }

    public void setTb_Albumsid(Long tb_Albumsid) {
        this.tb_Albumsid = tb_Albumsid;
    }

    public Integer getFiletype() {
        return filetype;
    }

    public void setFiletype(Integer filetype) {
        this.filetype = filetype;
    }

    public String getFilestring() {
        return filestring;
    }

    public void setFilestring(String filestring) {
        this.filestring = filestring;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads the six values back in writeToParcel's sequence. The setters box the numeric reads, so
     * those fields come back non-null.
     */
    public static final Parcelable.Creator<Tb_Albums_File> CREATOR = new Creator<Tb_Albums_File>() {  

        public Tb_Albums_File createFromParcel(Parcel source)  
        {  
        	Tb_Albums_File tb_Albums_File = new Tb_Albums_File();
        	tb_Albums_File.setId(source.readLong());
        	tb_Albums_File.setSchoolid(source.readLong());
        	tb_Albums_File.setTb_Albumsid(source.readLong());
        	tb_Albums_File.setFiletype(source.readInt());
        	tb_Albums_File.setFilestring(source.readString());
        	tb_Albums_File.setFileUrl(source.readString());
            return tb_Albums_File;  
        }  

        @Override
        public Tb_Albums_File[] newArray(int size)  
        {  
            return null;  
        }  

    };  
    /**
     * writeLong and writeInt unbox id, schoolid, tb_Albumsid and filetype, so all four must be set
     * before parceling. filestring and fileUrl may be null and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    	dest.writeLong(id);
        dest.writeLong(schoolid);
        dest.writeLong(tb_Albumsid);
        dest.writeInt(filetype);
        dest.writeString(filestring);
        dest.writeString(fileUrl);
    }

	@Override
	public String toString() {
		return "Tb_Albums_File [id=" + id + ", schoolid=" + schoolid
				+ ", tb_Albumsid=" + tb_Albumsid + ", filetype=" + filetype
				+ ", filestring=" + filestring + ", fileUrl=" + fileUrl + "]";
	}
}
