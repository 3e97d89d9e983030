/*
 * Holds one province with its name, prefix and a list of City entries under the JSON key citys.
 * The type attribute gives City as the list element class.
 */
package com.torsarex.carkeeper.servicemodel.weizhang;

import com.dandelion.serialization.JsonField;

import java.util.List;

public class Province {
    @JsonField(name = "provinceName")
    public String provinceName;
    @JsonField(name = "provincePrefix")
    public String provincePrefix;
    @JsonField(name = "citys",type = City.class)
    public List<City> citys;

    /**
     * Output is labelled ProvinceSM.
     */
    @Override
    public String toString() {
        return "ProvinceSM [provinceName=" + provinceName
                + ", provincePrefix=" + provincePrefix + ", citys=" + citys
                + "]";
    }


}
