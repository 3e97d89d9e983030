/*
 * Carries one address between JSON and the screens. Each public field is bound by JsonField to the
 * key of the same name, and MyAddressAdapter reads the name, the mobile and the four location
 * parts through getters. autoId has a getter but no setter, and userId has a setter but no getter;
 * both can still be reached through the public fields.
 */
package com.torsarex.carkeeper.servicemodel.address;

import com.dandelion.serialization.JsonField;

public class AddressSM {
    @JsonField(name = "autoId")
    public String autoId;
    @JsonField(name = "userId")
    public String userId;
    @JsonField(name = "userName")
    public String userName;
    @JsonField(name = "mobile")
    public String mobile;
    @JsonField(name = "province")
    public String province;
    @JsonField(name = "city")
    public String city;
    @JsonField(name = "town")
    public String town;
    @JsonField(name = "address")
    public String address;

    public String getAutoId() {
        return autoId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getTown() {
        return town;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    public String toString() {
        // Every field is printed, including null ones. A null value shows as the word null inside
        // the quotes, for example city='null', so a missing value can be told apart from an empty
        // one.
        final StringBuilder sb = new StringBuilder("AddressSM{");
        sb.append("autoId='").append(autoId).append('\'');
        sb.append(", userId='").append(userId).append('\'');
        sb.append(", userName='").append(userName).append('\'');
        sb.append(", mobile='").append(mobile).append('\'');
        sb.append(", province='").append(province).append('\'');
        sb.append(", city='").append(city).append('\'');
        sb.append(", town='").append(town).append('\'');
        sb.append(", address='").append(address).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
