/*
 * Firebase-mapped container for a whole backup snapshot: a name, a long timestamp, a settings map,
 * and lists of plain maps for backups, courses, exams, lessons and taxes. `PropertyName` ties each
 * field to its stored key. Each list has two ways in: a setter that takes already-converted maps
 * as they are, and a `...List` setter that turns model objects into maps through their own
 * `toHashMap`. For backups, only the converting form exists.
 */
package dorsabex.my.greco.com.mylibretto.models;

import com.google.firebase.database.PropertyName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BackupFirModel {
    @PropertyName("backups")
    List<Map<String, Object>> backups;
    @PropertyName("courses")
    List<Map<String, Object>> courses;
    @PropertyName("exams")
    List<Map<String, Object>> exams;
    @PropertyName("lessons")
    List<Map<String, Object>> lessons;
    @PropertyName("name")
    String name;
    @PropertyName("settings")
    Map<String, Object> settings;
    @PropertyName("taxes")
    List<Map<String, Object>> taxes;
    /**
     * Primitive long, so a snapshot that never sets it reads as 0 rather than null.
     */
    @PropertyName("timestamp")
    long timestamp;

    public BackupFirModel() {
    }

    public List<Map<String, Object>> getBackups() {
        return backups;
    }

    public List<Map<String, Object>> getCourses() {
        return courses;
    }

    public List<Map<String, Object>> getExams() {
        return exams;
    }

    public List<Map<String, Object>> getLessons() {
        return lessons;
    }

    public String getName() {
        return name;
    }

    public Map<String, Object> getSettings() {
        return settings;
    }

    public List<Map<String, Object>> getTaxes() {
        return taxes;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Replaces any earlier list with a fresh ArrayList holding one map per Backup, in input order.
     * A null argument throws NullPointerException. `setCoursesList`, `setExamsList`,
     * `setLessonsList` and `setTaxesList` follow the same pattern.
     */
    public void setBackups(List<Backup> newBackups) {
        this.backups = new ArrayList<>();
        for (Backup backup : newBackups) {
            this.backups.add(backup.toHashMap());
        }
    }

    /**
     * Stores the given list reference as is, with no conversion.
     */
    public void setCourses(List<Map<String, Object>> courses) {
        this.courses = courses;
    }

    public void setCoursesList(List<Course> courses) {
        this.courses = new ArrayList<>();

        for (Course course : courses) {
            this.courses.add(course.toHashMap());
        }
    }

    public void setExams(List<Map<String, Object>> exams) {
        this.exams = exams;
    }

    public void setExamsList(List<Exam> exams) {
        this.exams = new ArrayList<>();

        for (Exam exam : exams) {
            this.exams.add(exam.toHashMap());
        }
    }

    public void setLessons(List<Map<String, Object>> lessons) {
        this.lessons = lessons;
    }

    /**
     * Each lesson map carries only its course's id (see `Lesson.toHashMap`), so courses must be
     * stored alongside for that id to resolve.
     */
    public void setLessonsList(List<Lesson> lessons) {
        this.lessons = new ArrayList<>();

        for (Lesson lesson : lessons) {
            this.lessons.add(lesson.toHashMap());
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSettings(Map<String, Object> settings) {
        this.settings = settings;
    }

    public void setTaxes(List<Map<String, Object>> taxes) {
        this.taxes = taxes;
    }

    public void setTaxesList(List<Tax> taxes) {
        this.taxes = new ArrayList<>();

        for (Tax tax : taxes) {
            this.taxes.add(tax.toHashMap());
        }
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

}
