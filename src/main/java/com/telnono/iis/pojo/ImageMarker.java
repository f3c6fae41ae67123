/*
 * Serializable record of one uploaded image: its id, creation time, coordinates, uploader,
 * thumbnail and full image paths, the identifications found in it, and two integer flags. fastjson
 * binds each annotated field to its JSON key.
 */
package com.telnono.iis.pojo;

import com.alibaba.fastjson.annotation.JSONField;
import com.telnono.utils.OssUtil;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class ImageMarker implements Serializable {
    @JSONField(name = "imageId")
    private int imageId;
    @JSONField(name = "createTime")
    private Date createTime;
    /**
     * latitude and longitude stay 0.0 when their keys are absent from the JSON.
     */
    @JSONField(name = "latitude")
    private double latitude;
    @JSONField(name = "longitude")
    private double longitude;
    @JSONField(name = "userId")
    private int userId;
    @JSONField(name = "userName")
    private String userName;
    /**
     * The JSON key thumbImagePath fills smallPath.
     */
    @JSONField(name = "thumbImagePath")
    private String smallPath;
    private String middlePath;
    @JSONField(name = "imagePath")
    private String imagePath;

    @JSONField(name = "identifies")
    private List<ResultIdentifies> identifies;
    @JSONField(name = "isShare")
    private int isShare;
    @JSONField(name = "isSuccess")
    private int isSuccess;

    public void setSmallPath(String smallPath) {
        this.smallPath = smallPath;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public int getImageId() {
        return imageId;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getUserId() {
        return userId;
    }

    public String getSmallPath() {
        return smallPath;
    }

    /**
     * Derives the value on each call from imagePath through OssUtil, so it follows any later
     * change to imagePath.
     */
    public String getMiddlePath() {
        return OssUtil.middlePath(imagePath);
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setIsShare(int isShare) {
        this.isShare = isShare;
    }

    public int getIsShare() {
        return isShare;
    }

    public void setIsSuccess(int isSuccess) {
        this.isSuccess = isSuccess;
    }

    public int getIsSuccess() {
        return isSuccess;
    }

    public void setIdentifies(List<ResultIdentifies> identifies) {
        this.identifies = identifies;
    }

    public List<ResultIdentifies> getIdentifies() {
        return identifies;
    }

    /**
     * Equality rests on imageId alone, so two markers with the same id but different paths or
     * times match, for example in List.contains or List.remove.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ImageMarker) return imageId == ((ImageMarker) obj).imageId;
        else return false;
    }
}
