/*
 * Persisted university entry holding identifier, name, region, colour, region identifier and
 * province id as strings. Apart from plain accessors, it builds a logo name from the identifier.
 */
package dorsabex.my.greco.com.mylibretto.models;

import com.orm.SugarRecord;

public class University extends SugarRecord {

    String identifier;
    String name;
    String region;
    String color;
    String regionIdentifier;
    String provinceId;

    public University(){}

    public University(String identifier, String name, String region, String color, String regionIdentifier, String provinceId) {
        this.identifier = identifier;
        this.name = name;
        this.region = region;
        this.color = color;
        this.regionIdentifier = regionIdentifier;
        this.provinceId = provinceId;
    }

    public String getColor() {
        return color;
    }

    public String getIdentifier() {
        return identifier;
    }

    /**
     * Adds a fixed prefix and suffix to the identifier. For example, "abc" gives "u_abc_logo", and
     * a null identifier gives "u_null_logo".
     */
    public String getLogoResource() {
        return "u_" + identifier + "_logo";
    }

    public String getName() {
        return name;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getRegion() {
        return region;
    }

    public String getRegionIdentifier() {
        return regionIdentifier;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setRegionIdentifier(String regionIdentifier) {
        this.regionIdentifier = regionIdentifier;
    }
}
