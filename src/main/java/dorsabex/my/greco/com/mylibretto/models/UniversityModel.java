/*
 * Firebase-mapped and Parcelable description of a university: identifier, name, faculty, country
 * code, web page, accent colour, and a logo stored as an encoded string. `PropertyName` maps each
 * private field to its stored key. The Parcel constructor and `writeToParcel` move the fields in a
 * shared order that differs from the order they are declared in. The logo is decoded to a Bitmap
 * on request, and a storage path is built from country code and identifier.
 */
package dorsabex.my.greco.com.mylibretto.models;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.database.PropertyName;

public class UniversityModel implements Parcelable {
    /**
     * Public, static and not final, so other code can reassign it.
     */
    public static String CUSTOM_UNI_ID = "0";

    @PropertyName("identifier")
    private String identifier;
    @PropertyName("name")
    private String name;
    @PropertyName("faculty")
    private String faculty;
    @PropertyName("countryCode")
    private String countryCode;
    @PropertyName("webPage")
    private String webPage;
    @PropertyName("accentColor")
    private String accentColor;
    @PropertyName("encodedLogo")
    private String encodedLogo;


    public UniversityModel() {
    }

    /**
     * Read order must match `writeToParcel` exactly: identifier, accentColor, name, webPage,
     * countryCode, faculty, encodedLogo.
     */
    protected UniversityModel(Parcel in) {
        identifier = in.readString();
        accentColor = in.readString();
        name = in.readString();
        webPage = in.readString();
        countryCode = in.readString();
        faculty = in.readString();
        encodedLogo = in.readString();
    }

    public static final Creator<UniversityModel> CREATOR = new Creator<UniversityModel>() {
        @Override
        public UniversityModel createFromParcel(Parcel in) {
            return new UniversityModel(in);
        }

        @Override
        public UniversityModel[] newArray(int size) {
            return new UniversityModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAccentColor() {
        return accentColor;
    }

    /**
     * Returns null when no logo is stored. Otherwise it passes the encoded string to
     * `Settings.decodeBase64Bitmap`.
     */
    public Bitmap getBitmapLogo() {
        if (encodedLogo == null)
            return null;

        return Settings.decodeBase64Bitmap(encodedLogo);
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getEncodedLogo() {
        return encodedLogo;
    }

    public String getFaculty() {
        return faculty;
    }

    public String getIdentifier() {
        return identifier;
    }

    /**
     * Country code and identifier form the folder and file name. For example, "it" and "abc" give
     * "universities/it/abc.png".
     */
    public String getImageStorageRef() {
        return String.format("universities/%s/%s.png", getCountryCode(), getIdentifier());
    }

    public String getName() {
        return name;
    }

    public String getWebPage() {
        return webPage;
    }

    public void setAccentColor(String accentColor) {
        this.accentColor = accentColor;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setEncodedLogo(String encodedLogo) {
        this.encodedLogo = encodedLogo;
    }

    public void setFaculty(String faculty) {
        this.faculty = faculty;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setWebPage(String webPage) {
        this.webPage = webPage;
    }


    /**
     * Changing this order requires the same change in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(identifier);
        parcel.writeString(accentColor);
        parcel.writeString(name);
        parcel.writeString(webPage);
        parcel.writeString(countryCode);
        parcel.writeString(faculty);
        parcel.writeString(encodedLogo);
    }
}
