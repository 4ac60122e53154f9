/*
 * Describes one file to upload. The constructor picks a folder from the type code and builds a
 * random name that keeps the local file's extension, and uploadType is read-only afterwards.
 */
package com.melvovia.douyatang.module.bean;

import java.util.UUID;

public class OssUploadBean {
    public String uploadFilePath;
    public String bucketSubName;
    public String ossFileName;
    public String ossAbsPath;
    private int uploadType;

    public OssUploadBean(String path, int type) {
        this.uploadFilePath = path;
        this.uploadType = type;
        this.bucketSubName = folderOf(type);
        int dot = path.lastIndexOf('.');
        // Keeps the extension only when the last dot comes after the last slash: "/a/b.jpg" gives
        // 32 hex characters plus ".jpg", while "/a.b/c" and "c" get none. A null path throws at
        // lastIndexOf.
        this.ossFileName = UUID.randomUUID().toString().replace("-", "") + (dot > path.lastIndexOf('/') ? path.substring(dot) : "");
    }

    /**
     * Codes 1 and 9 share a folder, and any code not listed, such as 4, falls to the default.
     */
    private static String folderOf(int type) {
        switch (type) {
            case 0:
                return "user_certification_photo";
            case 1:
            case 9:
                return "user_head_photo";
            case 2:
                return "user_dynamic_photo";
            case 3:
                return "user_album_photo";
            case 10:
                return "user_dynamic_voice";
            case 13:
                return "user_review_voice";
            default:
                return "user_im_photo";
        }
    }

    public int getUploadType() {
        return uploadType;
    }
}
