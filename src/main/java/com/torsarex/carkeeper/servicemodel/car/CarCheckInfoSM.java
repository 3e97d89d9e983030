/*
 * Carries one record from a JSON reply as sixteen public fields, each bound by JsonField to a key
 * spelled exactly like the field. Each field has a getter and a setter, and toString lists them
 * all. Because the fields are public, writing a field directly and calling its setter have the
 * same effect.
 */
package com.torsarex.carkeeper.servicemodel.car;

import com.dandelion.serialization.JsonField;

public class CarCheckInfoSM {
    /**
     * autoId is an int while userId below is a long, so the two ids take different numeric ranges.
     */
    @JsonField(name = "autoId")
    public int autoId;
    @JsonField(name = "userId")
    public long userId;
    @JsonField(name = "carTypeCode")
    public String carTypeCode;
    /**
     * fdybd, ty, twsd and lslj are plain strings carried as received; no field in this class is
     * parsed or checked.
     */
    @JsonField(name = "fdybd")
    public String fdybd;
    @JsonField(name = "ty")
    public String ty;
    @JsonField(name = "twsd")
    public String twsd;
    @JsonField(name = "lslj")
    public String lslj;
    /**
     * Four zdp fields follow, suffixed LB, LA, RB and RA; the four zdg fields below use the same
     * suffixes.
     */
    @JsonField(name = "zdpLB")
    public String zdpLB;
    @JsonField(name = "zdpLA")
    public String zdpLA;
    @JsonField(name = "zdpRB")
    public String zdpRB;
    @JsonField(name = "zdpRA")
    public String zdpRA;
    @JsonField(name = "zdgLB")
    public String zdgLB;
    @JsonField(name = "zdgLA")
    public String zdgLA;
    @JsonField(name = "zdgRB")
    public String zdgRB;
    @JsonField(name = "zdgRA")
    public String zdgRA;
    /**
     * dateTime is a long kept as received; nothing here converts it.
     */
    @JsonField(name = "dateTime")
    public long dateTime;

    /**
     * Each accessor below reads or writes its field with no check, so null strings and any numeric
     * value pass through.
     */
    public int getAutoId() {
        return autoId;
    }

    public void setAutoId(int autoId) {
        this.autoId = autoId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getCarTypeCode() {
        return carTypeCode;
    }

    public void setCarTypeCode(String carTypeCode) {
        this.carTypeCode = carTypeCode;
    }

    public String getFdybd() {
        return fdybd;
    }

    public void setFdybd(String fdybd) {
        this.fdybd = fdybd;
    }

    public String getTy() {
        return ty;
    }

    public void setTy(String ty) {
        this.ty = ty;
    }

    public String getTwsd() {
        return twsd;
    }

    public void setTwsd(String twsd) {
        this.twsd = twsd;
    }

    public String getLslj() {
        return lslj;
    }

    public void setLslj(String lslj) {
        this.lslj = lslj;
    }

    public String getZdpLB() {
        return zdpLB;
    }

    public void setZdpLB(String zdpLB) {
        this.zdpLB = zdpLB;
    }

    public String getZdpLA() {
        return zdpLA;
    }

    public void setZdpLA(String zdpLA) {
        this.zdpLA = zdpLA;
    }

    public String getZdpRB() {
        return zdpRB;
    }

    public void setZdpRB(String zdpRB) {
        this.zdpRB = zdpRB;
    }

    public String getZdpRA() {
        return zdpRA;
    }

    public void setZdpRA(String zdpRA) {
        this.zdpRA = zdpRA;
    }

    public String getZdgLB() {
        return zdgLB;
    }

    public void setZdgLB(String zdgLB) {
        this.zdgLB = zdgLB;
    }

    public String getZdgLA() {
        return zdgLA;
    }

    public void setZdgLA(String zdgLA) {
        this.zdgLA = zdgLA;
    }

    public String getZdgRB() {
        return zdgRB;
    }

    public void setZdgRB(String zdgRB) {
        this.zdgRB = zdgRB;
    }

    public String getZdgRA() {
        return zdgRA;
    }

    public void setZdgRA(String zdgRA) {
        this.zdgRA = zdgRA;
    }

    public long getDateTime() {
        return dateTime;
    }

    public void setDateTime(long dateTime) {
        this.dateTime = dateTime;
    }

    /**
     * Strings are wrapped in single quotes and numbers are not, so a null string prints as 'null'
     * in quotes; the label printed is UserCarCheckInfoVo.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("UserCarCheckInfoVo{");
        sb.append("autoId=").append(autoId);
        sb.append(", userId=").append(userId);
        sb.append(", carTypeCode='").append(carTypeCode).append('\'');
        sb.append(", fdybd='").append(fdybd).append('\'');
        sb.append(", ty='").append(ty).append('\'');
        sb.append(", twsd='").append(twsd).append('\'');
        sb.append(", lslj='").append(lslj).append('\'');
        sb.append(", zdpLB='").append(zdpLB).append('\'');
        sb.append(", zdpLA='").append(zdpLA).append('\'');
        sb.append(", zdpRB='").append(zdpRB).append('\'');
        sb.append(", zdpRA='").append(zdpRA).append('\'');
        sb.append(", zdgLB='").append(zdgLB).append('\'');
        sb.append(", zdgLA='").append(zdgLA).append('\'');
        sb.append(", zdgRB='").append(zdgRB).append('\'');
        sb.append(", zdgRA='").append(zdgRA).append('\'');
        sb.append(", dateTime=").append(dateTime);
        sb.append('}');
        return sb.toString();
    }
}
