/*
 * Corrects a misspelled university name in two places: the name saved in Settings and the name
 * column of the matching University database row.
 */
package dorsabex.my.greco.com.mylibretto.utils;

import android.content.Context;
import android.util.Log;

import com.orm.SugarRecord;

import java.util.List;

import dorsabex.my.greco.com.mylibretto.models.Settings;
import dorsabex.my.greco.com.mylibretto.models.University;

public class UniversityFixer {

    private static final String TAG = "Fixer";

    private Context context;
    public UniversityFixer(Context c) {
        this.context = c;
    }

    private void fixParthenopeName() {
        String wrongNameU = "Universit\u00e0 di Napoli \"Parthenophe\"";

        String goodNameU = "Universit\u00e0 di Napoli \"Parthenope\"";

        // Only an exact match of the old spelling is replaced, so running fix again changes
        // nothing.
        if(Settings.getUniName(context).equals(wrongNameU)) {
            Settings.setUniName(goodNameU, context);
        }

        // The row is looked up by its identifier column, and when none matches nothing is saved.
        // Any database error is logged and swallowed, so the Settings change above still stands.
        try {
            String parthenopeId = "13";
            List<University> universities = SugarRecord.find(University.class,
                    "identifier='" + parthenopeId + "'");
            if(!universities.isEmpty()) {
                University parthenopeUniversity = universities.get(0);
                parthenopeUniversity.setName(goodNameU);
                parthenopeUniversity.save();
            }
        } catch(Exception ex) {
            Log.d(TAG, "Error while retriving uni parthenope");
        }
    }

    public void fix() {
        fixParthenopeName();
    }
}
