/*
 * Maps the Photo table through ActiveAndroid. Each instance is one captured image row with its raw
 * bytes, owning case and code, user, timestamp, coordinates and upload status. Static helpers run
 * Select queries filtered by case id, code or upload status. Rows are written by calling save(),
 * inherited from Model, after the setters have filled the fields.
 */
package com.privera.orientsurvey.modal;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "Photo")
public class Photo  extends Model{

    @Column(name = "ImageNameId")
    private Integer ImageNameId;

    @Column(name = "Code")
    private String Code = "";

    /**
     * String columns default to empty text, while CaseId and UserId default to "0" and the
     * coordinates to 0.0, so an unset record still stores non-null values in those columns.
     */
    @Column(name = "CaseId")
    private String CaseId = "0";


    @Column(name = "VtypeId")
    private String VtypeId = "";

    @Column(name = "PhotoId")
    private String PhotoId = "";

    /**
     * Image bytes are stored inline in the row as a blob; null leaves the column empty.
     */
    @Column(name = "PhotoImage")
    private byte[] PhotoImage = null;


    @Column(name = "Comment")
    private String Comment = "";
    @Column(name = "DateCreated")
    private String DateCreated = "";

    @Column(name = "UserId")
    private String UserId = "0";

    @Column(name = "Lattitude")
    private Double Lattitude = 0.0;

    @Column(name = "Longitude")
    private Double Longitude = 0.0;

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
     * The where clause in getLocalPhotoList(String) names this column exactly as spelled here, so
     * renaming it in the annotation requires changing that query string too.
     */
    @Column(name = "UploadStaus")
    private String UploadStaus = "";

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

    public String getVtypeId() {
        return VtypeId;
    }

    public void setVtypeId(String vtypeId) {
        VtypeId = vtypeId;
    }

    public String getPhotoId() {
        return PhotoId;
    }

    public void setPhotoId(String photoId) {
        PhotoId = photoId;
    }

    public String getComment() {
        return Comment;
    }

    public void setComment(String comment) {
        Comment = comment;
    }

    public String getDateCreated() {
        return DateCreated;
    }

    public void setDateCreated(String dateCreated) {
        DateCreated = dateCreated;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }


    public Double getLattitude() {
        return Lattitude;
    }

    public void setLattitude(Double lattitude) {
        Lattitude = lattitude;
    }

    public Double getLongitude() {
        return Longitude;
    }

    public void setLongitude(Double longitude) {
        Longitude = longitude;
    }


    public byte[] getPhotoImage() {
        return PhotoImage;
    }

    public void setPhotoImage(byte[] photoImage) {
        PhotoImage = photoImage;
    }

    public Integer getImageNameId() {
        return ImageNameId;
    }

    public void setImageNameId(Integer imageNameId) {
        ImageNameId = imageNameId;
    }

    /**
     * An instance method that ignores the instance's fields; it returns the same rows as
     * getLocalPhotoList().
     */
    public List<Photo> getAll(){
        return new Select().from(Photo.class).execute();
    }

    /**
     * Returns only one row even when several photos share the case id, as getPhotoListByCaseId
     * allows, and no ordering is applied to choose which one; it returns null when no row matches.
     */
    public static Photo getPhotoByCaseId(String caseId){

        return new Select().from(Photo.class).where("CaseId = ?", caseId).executeSingle();
    }

    public static List<Photo> getPhotoListByCaseId(String caseId){

        return new Select()
                .from(Photo.class)
                .where("CaseId = ?", caseId)
                .execute();
    }

    public static List<Photo> getPhotoByCode(String code){

          return new Select()
                .from(Photo.class)
                .where("Code = ?", code)
                .execute();
    }

    public static List<Photo> getLocalPhotoList(){

        return new Select()
                .from(Photo.class).execute();
    }

    /**
     * Matches the UploadStaus text exactly, so a status written with different case or spacing is
     * not returned.
     */
    public static List<Photo> getLocalPhotoList(String status){

        return new Select()
                .from(Photo.class)
                .where("UploadStaus = ?", status).execute();
    }
}
