/*
 * Maps a JSON reply of code, msg and a ctn list whose elements are UserCar entities rather than a
 * service model; toString prints all three.
 */
package com.torsarex.carkeeper.servicemodel.car;

import com.torsarex.carkeeper.entity.UserCar;
import com.dandelion.serialization.JsonField;

import java.util.List;

public class GetUserCarResult {
    @JsonField(name = "code")
    public int code;

    @JsonField(name = "msg")
    public String msg;

    @JsonField(name = "ctn", type = UserCar.class)
    public List<UserCar> ctn;

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("GetUserCarResult{");
        sb.append("code=").append(code);
        sb.append(", msg='").append(msg).append('\'');
        sb.append(", ctn=").append(ctn);
        sb.append('}');
        return sb.toString();
    }
}
