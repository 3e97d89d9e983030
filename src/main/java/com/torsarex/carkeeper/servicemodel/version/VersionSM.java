/*
 * A version on offer: its number, its name and a url, in public JsonField-tagged fields with
 * getters only; toString prints all three.
 */
package com.torsarex.carkeeper.servicemodel.version;

import com.dandelion.serialization.JsonField;

public class VersionSM {
    /**
     * versionNum is an int and reads 0 when absent, while version and url are null then.
     */
    @JsonField(name = "versionNum")
    public int versionNum;
    @JsonField(name = "version")
    public String version;
    @JsonField(name = "url")
    public String url;

    public int getVersionNum() {
        return versionNum;
    }

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("VersionSM{");
        sb.append("versionNum=").append(versionNum);
        sb.append(", version='").append(version).append('\'');
        sb.append(", url='").append(url).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
