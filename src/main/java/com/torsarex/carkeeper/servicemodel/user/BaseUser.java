/*
 * A user's account data: id, names, phone, password, check code, device code, gender and email, in
 * public fields tagged with JsonField names equal to their own. Getters and setters cover most
 * fields, but password and checkCode have only setters. Outside this class they can therefore be
 * read only through the public fields.
 */
package com.torsarex.carkeeper.servicemodel.user;

import com.dandelion.serialization.JsonField;

public class BaseUser {
    @JsonField(name = "autoId")
    public String autoId;
    @JsonField(name = "userName")
    public String userName;
    @JsonField(name = "userNickName")
    public String userNickName;
    @JsonField(name = "phone")
    public String phone;
    @JsonField(name = "password")
    public String password;
    /**
     * checkCode is an int, so leading zeros of a code are not kept and an unset code is 0.
     */
    @JsonField(name = "checkCode")
    public int checkCode;
    @JsonField(name = "deviceCode")
    public String deviceCode;
    /**
     * gender is an int that is 0 when unset; AppStore.clear also resets AppStore.userGender to 0.
     */
    @JsonField(name = "gender")
    public int gender;
    @JsonField(name = "email")
    public String email;

    public String getAutoId() {
        return autoId;
    }

    public void setAutoId(String autoId) {
        this.autoId = autoId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setCheckCode(int checkCode) {
        this.checkCode = checkCode;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * The password is left out of the text made here, while checkCode is still shown.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("BaseUser{");
        sb.append("autoId='").append(autoId).append('\'');
        sb.append(", userName='").append(userName).append('\'');
        sb.append(", userNickName='").append(userNickName).append('\'');
        sb.append(", phone='").append(phone).append('\'');
        sb.append(", checkCode=").append(checkCode);
        sb.append(", deviceCode='").append(deviceCode).append('\'');
        sb.append(", gender=").append(gender);
        sb.append(", email='").append(email).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
