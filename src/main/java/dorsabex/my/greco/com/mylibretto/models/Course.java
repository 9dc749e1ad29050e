/*
 * Persisted course with a name, a professor and a colour hex string. It converts to a map for
 * backup and can be rebuilt from one. The map also carries the record id under a public key, which
 * lesson maps use to refer back to their course.
 */
package dorsabex.my.greco.com.mylibretto.models;

import com.orm.SugarRecord;

import java.util.HashMap;
import java.util.Map;

public class Course extends SugarRecord {

    private static final String KEY_COLOR_HEX = "color_hex";
    private static final String KEY_NAME = "name";
    private static final String KEY_PROFESSOR = "professor";
    /**
     * Public because other code reads the id out of course maps by this key.
     */
    public static final String KEY_ID = "id";

    String name;
    String professor;
    String colorHex;

    public Course(){}

    public Course(String name, String professor, String colorHex) {
        this.name = name;
        this.professor = professor;
        this.colorHex = colorHex;
    }

    /**
     * Does not read `KEY_ID`, so a course rebuilt this way has no id until it is saved again.
     */
    public Course(Map<String, Object> data) {
        this.colorHex = (String) data.get(KEY_COLOR_HEX);
        this.name = (String) data.get(KEY_NAME);
        this.professor = (String) data.get(KEY_PROFESSOR);
    }

    public String getColorHex() {
        return colorHex;
    }

    public String getLogDescription() {
        return String.format("%s - %s - %s ", name, professor, colorHex);
    }

    public String getName() {
        return name;
    }

    public String getProfessor() {
        return professor;
    }

    public void setColorHex(String colorHex) {
        this.colorHex = colorHex;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProfessor(String professor) {
        this.professor = professor;
    }

    public Map<String, Object> toHashMap() {
        HashMap<String, Object> map = new HashMap<>();

        map.put(KEY_NAME, this.name);
        map.put(KEY_PROFESSOR, this.professor);
        map.put(KEY_COLOR_HEX, this.colorHex);
        // `getId` comes from SugarRecord and is null for a course that has not been saved yet.
        map.put(KEY_ID, this.getId());

        return map;
    }
}
