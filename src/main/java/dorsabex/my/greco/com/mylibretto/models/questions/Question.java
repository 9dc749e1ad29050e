/*
 * Holds one question entry: its text, upvote and report counts, and a note, plus a professor name
 * and a database key. The annotated fields map to JSON keys for Gson. The two @Exclude fields are
 * skipped by the Firebase database mapper but still travel through the Parcel, so a Question
 * passed between Android components keeps its key and professor. writeToParcel and the Parcel
 * constructor must keep the same field order.
 */
package dorsabex.my.greco.com.mylibretto.models.questions;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.database.Exclude;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Question implements Parcelable {

    @SerializedName("question")
    @Expose
    private String question;

    @SerializedName("upvoted")
    @Expose
    private Integer upvoted;

    @SerializedName("reported")
    @Expose
    private Integer reported;

    @SerializedName("note")
    @Expose
    private String note;

    @Exclude
    private String professor;

    @Exclude
    private String firebaseKey;


    /**
     * The empty constructor lets reflection-based mappers such as Firebase's create an instance
     * before they fill the fields.
     */
    public Question() {
    }

    protected Question(Parcel in) {
        question = in.readString();
        // readValue pairs with writeValue below, so a null count survives the round trip; readInt
        // could not carry null.
        upvoted = (Integer) in.readValue(Integer.class.getClassLoader());
        reported = (Integer) in.readValue(Integer.class.getClassLoader());
        note = in.readString();
        professor = in.readString();
        firebaseKey = in.readString();
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public Integer getUpvoted() {
        return upvoted;
    }

    public void setUpvoted(Integer upvoted) {
        this.upvoted = upvoted;
    }

    public Integer getReported() {
        return reported;
    }

    public void setReported(Integer reported) {
        this.reported = reported;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getProfessor() {
        return professor;
    }

    public void setProfessor(String professor) {
        this.professor = professor;
    }

    public String getFirebaseKey() {
        return firebaseKey;
    }

    public void setFirebaseKey(String firebaseKey) {
        this.firebaseKey = firebaseKey;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the read order in Question(Parcel). Adding a field in only one of the
        // two places shifts every later value, for example the note would be read into professor.
        dest.writeString(question);
        dest.writeValue(upvoted);
        dest.writeValue(reported);
        dest.writeString(note);
        dest.writeString(professor);
        dest.writeString(firebaseKey);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<Question> CREATOR = new Parcelable.Creator<Question>() {
        @Override
        public Question createFromParcel(Parcel in) {
            return new Question(in);
        }

        @Override
        public Question[] newArray(int size) {
            return new Question[size];
        }
    };

}
