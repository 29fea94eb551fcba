package com.brirevan.entity;

/**
 * Avatar upload result (resultList of /userAvatarUpload), shaped like FileUploadResult.
 */
public class AvatarUploadResult extends FileUploadResult {
}
