/*
 * Bundles the files waiting to upload with the Tb_Albums record they belong to, plus a flag that
 * picks a class target over a personal one. The two constructors differ only in that flag: the
 * two-argument form fixes it to false, and the three-argument form takes it from the caller.
 * Nothing here checks that the list or the album is non-null.
 */
package com.brirevan.entity;

import java.util.List;

/** 
 * 描述: 待传上传文件的相关实体类(上传对象：相册，状态，班级簿)
 */
public class ForUploadEntity {
    
    /**
     * @Fields uploadList : 待上传文件列表（图片或视频文件）
     */
    private List<FileUploadInfo> uploadList;
    
    /**
     * @Fields albums : 待上传的相册或者说说
     */
    private Tb_Albums albums;
    
    /**
     * @Fields isPostClassAlbums : 是否为上传到班级簿
     */
    private boolean isPostClassAlbums;
      

    /**
    * 创建一个新的实例 ForUploadEntity. 用于上传文件到个人簿
    *
    * @param uploadList 待上传文件列表（图片或视频文件）
    * @param albums   相册或者说说
    */
    public ForUploadEntity(List<FileUploadInfo> uploadList, Tb_Albums albums) {
        super();
        // The list is kept by reference, not copied, so later changes the caller makes to it show
        // through getUploadList.
        this.uploadList = uploadList;
        this.albums = albums;
        this.isPostClassAlbums = false;
    }

    /**
     * 创建一个新的实例 ForUploadEntity. 用于上传到班级簿
     *
     * @param uploadList  待上传文件列表（图片或视频文件）
     * @param albums 班级簿（说说或者相册）
     * @param isPostClassAlbums 是否为班级
     */
    public ForUploadEntity(List<FileUploadInfo> uploadList, Tb_Albums albums,
            boolean isPostClassAlbums) {
        super();
        this.uploadList = uploadList;
        this.albums = albums;
        this.isPostClassAlbums = isPostClassAlbums;
    }

    public List<FileUploadInfo> getUploadList() {
        return uploadList;
    }

    public void setUploadList(List<FileUploadInfo> uploadList) {
        this.uploadList = uploadList;
    }

    public Tb_Albums getAlbums() {
        return albums;
    }

    public void setAlbums(Tb_Albums albums) {
        this.albums = albums;
    }
    
    public boolean isPostClassAlbums() {
        return isPostClassAlbums;
    }

    public void setPostClassAlbums(boolean isPostClassAlbums) {
        this.isPostClassAlbums = isPostClassAlbums;
    }

}
