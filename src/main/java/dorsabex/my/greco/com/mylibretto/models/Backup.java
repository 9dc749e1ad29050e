/*
 * Persisted record describing one saved backup: a name, a timestamp held as a Double, and a key.
 * It can be built directly or from a string-keyed map, and `toHashMap` writes the same three keys
 * back, so a map produced by one can feed the other. The date getters read the timestamp as epoch
 * milliseconds and format it in the default locale and time zone.
 */
package dorsabex.my.greco.com.mylibretto.models;

import com.orm.SugarRecord;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Backup extends SugarRecord {

    private static final String KEY_KEY = "key";
    private static final String KEY_NAME = "name";
    private static final String KEY_TIMESTAMP = "timestamp";
    String name;
    Double timestamp;
    String key;

    public Backup(){}

    public Backup(String name, Double timestamp, String key) {
        this.name = name;
        this.timestamp = timestamp;
        this.key = key;
    }

    /**
     * Each value is cast directly, so a map holding a different type under one of these keys
     * throws ClassCastException. A missing key leaves the field null.
     */
    public Backup(Map<String, Object> data) {
        this.timestamp = (Double) data.get(KEY_TIMESTAMP);
        this.name = (String) data.get(KEY_NAME);
        this.key = (String) data.get(KEY_KEY);
    }

    /**
     * The Double is truncated with `longValue`, so any fractional milliseconds are dropped. A null
     * timestamp throws NullPointerException here and in `getMonthAndYear`.
     */
    public String getDay() {
        Timestamp ts = new Timestamp(timestamp.longValue());
        SimpleDateFormat dfm = new SimpleDateFormat("dd");

        return dfm.format(new Date(ts.getTime()));
    }

    public String getKey() {
        return key;
    }

    public String getMonthAndYear() {
        Timestamp ts = new Timestamp(timestamp.longValue());
        SimpleDateFormat dfm = new SimpleDateFormat("MMM yyyy");

        return dfm.format(new Date(ts.getTime()));
    }

    public String getName() {
        return name;
    }

    public Double getTimestamp() {
        return timestamp;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTimestamp(Double timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Uses the same three key constants the map constructor reads.
     */
    public Map<String, Object> toHashMap() {
        HashMap<String, Object> map = new HashMap<>();

        map.put(KEY_NAME, this.name);
        map.put(KEY_TIMESTAMP, this.timestamp);
        map.put(KEY_KEY, this.key);

        return map;
    }

}
