/*
 * Holds one province's data as decoded from JSON: its ids, name, city codes and coordinates. All
 * seven fields are parcelled with writeValue in declaration order and read back in that same order
 * by CREATOR, which fills a no-args instance.
 */
package dorsabex.my.greco.com.mylibretto.models.events;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Province implements Parcelable{

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("region_id")
    public String regionId;
    /**
     * The field is typed as Object, so Gson stores whatever JSON value arrives. That may be a
     * String, a number (as a Double), a boolean, a map for a JSON object, or null.
     */
    @Expose
    @SerializedName("city_code_metro")
    public Object cityCodeMetro;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("city_code")
    public String cityCode;
    /**
     * latitude and longitude are boxed Doubles, so each is null when the JSON leaves it out.
     */
    @Expose
    @SerializedName("latitude")
    private Double latitude;
    @Expose
    @SerializedName("longitude")
    private Double longitude;

    /**
     * No args constructor for use in serialization
     */
    public Province() {
    }

    public Province(String id, String regionId, Object cityCodeMetro, String name, String cityCode, Double latitude, Double longitude) {
        super();
        this.id = id;
        this.regionId = regionId;
        this.cityCodeMetro = cityCodeMetro;
        this.name = name;
        this.cityCode = cityCode;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getCityCode() {
        return cityCode;
    }

    public Object getCityCodeMetro() {
        return cityCodeMetro;
    }

    public String getId() {
        return id;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityCodeMetro(Object cityCodeMetro) {
        this.cityCodeMetro = cityCodeMetro;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its runtime type, so null coordinates and whatever type
        // cityCodeMetro holds come back unchanged. The order must match the reads in CREATOR.
        dest.writeValue(id);
        dest.writeValue(regionId);
        dest.writeValue(cityCodeMetro);
        dest.writeValue(name);
        dest.writeValue(cityCode);
        dest.writeValue(latitude);
        dest.writeValue(longitude);
    }

    public static final Parcelable.Creator<Province> CREATOR
            = new Parcelable.Creator<Province>() {
        public Province createFromParcel(Parcel in) {
            Province province = new Province();
            province.id = (String) in.readValue(String.class.getClassLoader());
            province.regionId = (String) in.readValue(String.class.getClassLoader());
            // No cast is used, because the value comes back as whatever type was written for it.
            province.cityCodeMetro = in.readValue(Object.class.getClassLoader());
            province.name = (String) in.readValue(String.class.getClassLoader());
            province.cityCode = (String) in.readValue(String.class.getClassLoader());
            province.latitude = (Double) in.readValue(Double.class.getClassLoader());
            province.longitude = (Double) in.readValue(Double.class.getClassLoader());
            return province;
        }

        public Province[] newArray(int size) {
            return new Province[size];
        }
    };

}
