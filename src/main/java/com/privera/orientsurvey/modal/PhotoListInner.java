/*
 * Maps a separate PhotoListInner table through ActiveAndroid. It holds image rows keyed by code,
 * case and photo id, together with their bytes and upload status, and offers one lookup by code.
 */
package com.privera.orientsurvey.modal;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "PhotoListInner")
public class PhotoListInner extends Model {

    @Column(name = "ImageNameId")
    private Integer ImageNameId;

    @Column(name = "Code")
    private String Code = "";

    /**
     * CaseId defaults to empty text here, unlike Photo where it defaults to "0", so the same unset
     * record is stored differently in the two tables.
     */
    @Column(name = "CaseId")
    private String CaseId = "";


    @Column(name = "PhotoId")
    private String PhotoId = "";

    @Column(name = "ImageName")
    private String ImageName = "";

    public String getImageName() {
        return ImageName;
    }

    public void setImageName(String imageName) {
        ImageName = imageName;
    }

    public String getUploadStaus() {
        return UploadStaus;
    }

    public void setUploadStaus(String uploadStaus) {
        UploadStaus = uploadStaus;
    }

    /**
     * Column names match those in Photo, but the rows live in their own table; saving one type
     * never writes to the other.
     */
    @Column(name = "UploadStaus")
    private String UploadStaus = "";

    @Column(name = "PhotoImage")
    private byte[] PhotoImage = null;


    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getCaseId() {
        return CaseId;
    }

    public void setCaseId(String caseId) {
        CaseId = caseId;
    }

    public String getPhotoId() {
        return PhotoId;
    }

    public void setPhotoId(String photoId) {
        PhotoId = photoId;
    }

    public Integer getImageNameId() {
        return ImageNameId;
    }

    public void setImageNameId(Integer imageNameId) {
        ImageNameId = imageNameId;
    }

    public byte[] getPhotoImage() {
        return PhotoImage;
    }

    public void setPhotoImage(byte[] photoImage) {
        PhotoImage = photoImage;
    }

    /**
     * Filters on the Code column. Returns an empty list when nothing matches.
     */
    public static List<PhotoListInner> getInnerPhotoByCode(String code){

        return new Select().from(PhotoListInner.class).where("Code = ?", code).execute();
    }
}
