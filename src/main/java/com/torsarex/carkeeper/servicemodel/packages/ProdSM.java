/*
 * A product as the service returns it: its ids, type, names, description, image, price, count, how
 * many are bought and the user's bought-product id. The fields are public and tagged with
 * JsonField names equal to their own, so they are filled directly; there are getters but no
 * setters. toString lists every field in declaration order.
 */
package com.torsarex.carkeeper.servicemodel.packages;

import com.dandelion.serialization.JsonField;

public class ProdSM {
    @JsonField(name = "autoId")
    public String autoId;
    @JsonField(name = "typeId")
    public int typeId;
    @JsonField(name = "name")
    public String name;
    @JsonField(name = "brandName")
    public String brandName;
    @JsonField(name = "desc")
    public String desc;
    /**
     * img holds whatever text the service sent; AppUtil.getImageUrl can join a relative path with
     * the image address.
     */
    @JsonField(name = "img")
    public String img;
    /**
     * price, count and bought are ints, so an absent value reads as 0, not null.
     */
    @JsonField(name = "price")
    public int price;
    @JsonField(name = "count")
    public int count;
    @JsonField(name = "bought")
    public int bought;
    @JsonField(name = "userBoughtProdId")
    public String userBoughtProdId;

    public String getAutoId() {
        return autoId;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getName() {
        return name;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getDesc() {
        return desc;
    }

    public String getImg() {
        return img;
    }

    public int getPrice() {
        return price;
    }

    public int getCount() {
        return count;
    }

    public int getBought() {
        return bought;
    }

    public String getUserBoughtProdId() {
        return userBoughtProdId;
    }

    /**
     * String fields are quoted, and a null one prints as 'null'.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ProdSM{");
        sb.append("autoId='").append(autoId).append('\'');
        sb.append(", typeId=").append(typeId);
        sb.append(", name='").append(name).append('\'');
        sb.append(", brandName='").append(brandName).append('\'');
        sb.append(", desc='").append(desc).append('\'');
        sb.append(", img='").append(img).append('\'');
        sb.append(", price=").append(price);
        sb.append(", count=").append(count);
        sb.append(", bought=").append(bought);
        sb.append(", userBoughtProdId='").append(userBoughtProdId).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
