/*
 * Wraps a version reply with an integer code, a msg string and a VersionSM under the key ctn.
 */
package com.torsarex.carkeeper.servicemodel.version;

import com.dandelion.serialization.JsonField;

public class VersionResult {
    @JsonField(name = "code")
    public int code;
    @JsonField(name = "msg")
    public String msg;
    @JsonField(name = "ctn",type = VersionSM.class)
    public VersionSM ctn;

    /**
     * Builds the text with a StringBuilder; msg is put in single quotes, and ctn prints through
     * its own toString, or as null.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("VersionResult{");
        sb.append("code=").append(code);
        sb.append(", msg='").append(msg).append('\'');
        sb.append(", ctn=").append(ctn);
        sb.append('}');
        return sb.toString();
    }
}
