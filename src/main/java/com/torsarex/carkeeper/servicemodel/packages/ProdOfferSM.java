/*
 * Describes one offer and is the element type of ProdOfferResult's list. It holds ids, numeric
 * settings and a nested list of ProdSM entries, each tied to a JSON key. It also holds three
 * fields with no JSON mapping: userIsEdit, amendIsVisible and isSelect. Identity rests on autoId
 * alone, so two instances with the same autoId compare equal and hash alike even when every other
 * field differs.
 */
package com.torsarex.carkeeper.servicemodel.packages;

import com.dandelion.serialization.JsonField;

import java.util.List;

public class ProdOfferSM {

    @JsonField(name = "autoId")
    public String autoId;
    @JsonField(name = "typeId")
    public int typeId;
    @JsonField(name = "name")
    public String name;
    @JsonField(name = "stat")
    public int stat;
    @JsonField(name = "edit")
    public int edit;
    @JsonField(name = "desc")
    public String desc;
    @JsonField(name = "perKm")
    public int perKm;
    @JsonField(name = "perMonth")
    public int perMonth;
    @JsonField(name = "preId")
    public int preId;
    @JsonField(name = "aftId")
    public int aftId;
    /**
     * prods is a nested List of ProdSM, and the annotation names that element class explicitly.
     */
    @JsonField(name = "prods", type = ProdSM.class)
    public List<ProdSM> prods;
    @JsonField(name = "img")
    public String img;
    public boolean userIsEdit;
    public boolean amendIsVisible;
    /**
     * isSelect is an int rather than a boolean, so any value, not just 0 and 1, can be stored
     * through setIsSelect.
     */
    public int isSelect;

    public String getAutoId() {
        return autoId;
    }

    public void setAutoId(String autoId) {
        this.autoId = autoId;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStat() {
        return stat;
    }

    public void setStat(int stat) {
        this.stat = stat;
    }

    public int getEdit() {
        return edit;
    }

    public void setEdit(int edit) {
        this.edit = edit;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getPerKm() {
        return perKm;
    }

    public void setPerKm(int perKm) {
        this.perKm = perKm;
    }

    public int getPerMonth() {
        return perMonth;
    }

    public void setPerMonth(int perMonth) {
        this.perMonth = perMonth;
    }

    public int getPreId() {
        return preId;
    }

    public void setPreId(int preId) {
        this.preId = preId;
    }

    public int getAftId() {
        return aftId;
    }

    public void setAftId(int aftId) {
        this.aftId = aftId;
    }

    public List<ProdSM> getProds() {
        return prods;
    }

    public void setProds(List<ProdSM> prods) {
        this.prods = prods;
    }

    public boolean isUserIsEdit() {
        return userIsEdit;
    }

    public void setUserIsEdit(boolean userIsEdit) {
        this.userIsEdit = userIsEdit;
    }

    public boolean isAmendIsVisible() {
        return amendIsVisible;
    }

    public void setAmendIsVisible(boolean amendIsVisible) {
        this.amendIsVisible = amendIsVisible;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }

    /**
     * img and isSelect are left out of this output, so two offers that differ only in those fields
     * print the same.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ProdOfferSM{");
        sb.append("autoId='").append(autoId).append('\'');
        sb.append(", typeId=").append(typeId);
        sb.append(", name='").append(name).append('\'');
        sb.append(", stat=").append(stat);
        sb.append(", edit=").append(edit);
        sb.append(", desc='").append(desc).append('\'');
        sb.append(", perKm=").append(perKm);
        sb.append(", perMonth=").append(perMonth);
        sb.append(", preId=").append(preId);
        sb.append(", aftId=").append(aftId);
        sb.append(", prods=").append(prods);
        sb.append(", userIsEdit=").append(userIsEdit);
        sb.append(", amendIsVisible=").append(amendIsVisible);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Only autoId is compared, so collection lookups such as contains or indexOf match an offer by
     * id regardless of its name, stat or prods.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ProdOfferSM that = (ProdOfferSM) o;

        // This throws NullPointerException when this instance's autoId is null. When that.autoId
        // is null, String.equals returns false instead.
        return autoId.equals(that.autoId);

    }

    /**
     * This matches equals by hashing only autoId. Changing autoId after the object is in a HashSet
     * or used as a HashMap key strands the entry under its old hash.
     */
    @Override
    public int hashCode() {
        return autoId.hashCode();
    }
}
