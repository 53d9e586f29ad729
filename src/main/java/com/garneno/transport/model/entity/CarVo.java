/*
 * Holds one vehicle record. It covers status, who added the car and when, audit opinion and time,
 * plate, licence photo, brand, type and length as code and name, load, year, and up to four
 * photos. Almost every accessor stores and returns the value as given. Only getCarLoad reshapes
 * its value on the way out, so reading and writing the load are not symmetric.
 */
package com.garneno.transport.model.entity;

import java.io.Serializable;

public class CarVo implements Serializable {

    private String id;
    /**
     * Unlike the private fields below, these fields are public and also wrapped by accessors, so
     * both routes read and write the same value.
     */
    public String status;
    public String addUser;
    public String addTime;
    public String auditOpinion;
    public String checkTme;//审核时间

    private String carName;
    private String carNumber;//车牌号
    private String drivingPhoto;//行驶证照片
    private String carBrand;//车辆品牌
    /**
     * Code and name fields such as carTypes and carTypesName are set separately; nothing here
     * keeps a code and its name in step.
     */
    private String carTypes;//车辆类型code
    private String carTypesName;//车辆类型name
    private String carLong;//车长code
    private String carLongName;//车长name
    private String carLoad;//核定运载
    private String createYear;//出厂年份
    private String carPhoto1;//车辆照片一
    private String carPhoto2;//车辆照片二
    private String carPhoto3;//车辆照片三
    private String carPhoto4;//车辆照片四

    public String getCarTypesName() {
        return carTypesName;
    }

    public void setCarTypesName(String carTypesName) {
        this.carTypesName = carTypesName;
    }

    public String getCarLongName() {
        return carLongName;
    }

    public void setCarLongName(String carLongName) {
        this.carLongName = carLongName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAddUser() {
        return addUser;
    }

    public void setAddUser(String addUser) {
        this.addUser = addUser;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getAuditOpinion() {
        return auditOpinion;
    }

    public void setAuditOpinion(String auditOpinion) {
        this.auditOpinion = auditOpinion;
    }

    public String getCheckTme() {
        return checkTme;
    }

    public void setCheckTme(String checkTme) {
        this.checkTme = checkTme;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public String getCarName() {
        return carName;
    }


    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getCarNumber() {
        return carNumber;
    }


    public void setDrivingPhoto(String drivingPhoto) {
        this.drivingPhoto = drivingPhoto;
    }

    public String getDrivingPhoto() {
        return drivingPhoto;
    }


    public void setCarBrand(String carBrand) {
        this.carBrand = carBrand;
    }

    public String getCarBrand() {
        return carBrand;
    }


    public void setCarTypes(String carTypes) {
        this.carTypes = carTypes;
    }

    public String getCarTypes() {
        return carTypes;
    }


    public void setCarLong(String carLong) {
        this.carLong = carLong;
    }

    public String getCarLong() {
        return carLong;
    }


    /**
     * Stores the text untouched; because getCarLoad may return different text,
     * setCarLoad(getCarLoad()) can lose the fraction.
     */
    public void setCarLoad(String carLoad) {
        this.carLoad = carLoad;
    }

    /**
     * Reads the load as a whole number by parsing it as a double and casting to int, which drops
     * any fraction toward zero. For example, "12.8" gives "12", "-1.5" gives "-1" and "1e3" gives
     * "1000". Values beyond the int range clamp, so "1e20" gives "2147483647", and "NaN" gives
     * "0".
     */
    public String getCarLoad() {
        // This check is needed because parseDouble throws NullPointerException on null, and the
        // NumberFormatException handler below would not catch it.
        if (carLoad == null) {
            return null;
        }
        try {
            return String.valueOf((int) Double.parseDouble(carLoad));
        }catch (NumberFormatException e){
            return carLoad;
        }
    }


    public void setCreateYear(String createYear) {
        this.createYear = createYear;
    }

    public String getCreateYear() {
        return createYear;
    }


    public void setCarPhoto1(String carPhoto1) {
        this.carPhoto1 = carPhoto1;
    }

    public String getCarPhoto1() {
        return carPhoto1;
    }


    public void setCarPhoto2(String carPhoto2) {
        this.carPhoto2 = carPhoto2;
    }

    public String getCarPhoto2() {
        return carPhoto2;
    }


    public void setCarPhoto3(String carPhoto3) {
        this.carPhoto3 = carPhoto3;
    }

    public String getCarPhoto3() {
        return carPhoto3;
    }


    public void setCarPhoto4(String carPhoto4) {

        this.carPhoto4 = carPhoto4;
    }

    public String getCarPhoto4() {
        return carPhoto4;
    }

}
