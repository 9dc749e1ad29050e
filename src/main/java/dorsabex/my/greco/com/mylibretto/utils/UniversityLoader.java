/*
 * Fills the database with universities read from the bundled universities_colori.xml asset on a
 * background task. startLoading runs UniversityLoadTask, whose doInBackground checks how many
 * University rows exist and, when there are too few, deletes them and calls
 * loadUniversitiesFromXml to parse each uni element into a University and save it. When the task
 * finishes, onPostExecute calls the optional OnCompletedListener on the main thread.
 */
package dorsabex.my.greco.com.mylibretto.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.util.Log;

import com.orm.SugarRecord;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import dorsabex.my.greco.com.mylibretto.models.University;
import dorsabex.my.greco.com.mylibretto.models.XMLDOMParser;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class UniversityLoader {
    /**
     * Element and child tag names expected in the XML asset; only the id is read as an attribute
     * of the uni element, and the rest are read as child values.
     */
    static final String XML_UNI_TAG = "uni";
    static final String XML_ID = "id";
    static final String XML_NAME = "nome";
    static final String XML_REGION = "regione";
    static final String XML_COLOR = "colore";
    static final String XML_REGION_ID = "regioneID";
    static final String XML_PROVINCE_ID = "provinciaID";
    private static final String TAG = "UniversityManager";

    Context context;
    /**
     * Stays null when the one-argument constructor is used; onPostExecute checks for that.
     */
    OnCompletedListener listener;

    public UniversityLoader(Context context) {
        this.context = context;
    }

    public UniversityLoader(Context context, OnCompletedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void startLoading() {
        new UniversityLoadTask().execute();
    }

    private void loadUniversitiesFromXml() {
        XMLDOMParser parser = new XMLDOMParser();
        AssetManager assetManager = context.getAssets();

        // Try-with-resources closes the asset stream even if parsing fails; an IOException is only
        // printed, so universities saved before the failure stay in the database.
        try (InputStream inputStream = assetManager.open("universities_colori.xml")) {

            NodeList nodeList = parser.getDocument(inputStream).getElementsByTagName(XML_UNI_TAG);

            for (int i = 0; i < nodeList.getLength(); i++) {
                Element e = (Element) nodeList.item(i);

                Log.d(
                        "UNI:",
                        e.getAttribute(XML_ID) + "--" +
                                parser.getValue(e, XML_NAME) + " ----- " +
                                parser.getValue(e, XML_REGION) + " ----- " +
                                parser.getValue(e, XML_COLOR));

                University uni = new University(
                        e.getAttribute(XML_ID),
                        parser.getValue(e, XML_NAME),
                        parser.getValue(e, XML_REGION),
                        parser.getValue(e, XML_COLOR),
                        parser.getValue(e, XML_REGION_ID),
                        parser.getValue(e, XML_PROVINCE_ID)
                );

                // Each university is saved as soon as it is built rather than in one batch at the
                // end.
                uni.save();
            }
        } catch (final IOException e) {
            e.printStackTrace();
        }
    }

    public interface OnCompletedListener {
        void onCompleted();
    }

    private class UniversityLoadTask extends AsyncTask<String, Void, String> {

        List<University> universities;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... strings) {
            universities = SugarRecord.find(University.class, "");
            // Reloads the universities from the XML asset when 86 or fewer are stored
            if (universities.size() <= 86) {
                // Deleting the existing rows first keeps the reload from inserting duplicates next
                // to a partial earlier set.
                for (University uni : universities) {
                    uni.delete();
                }

                loadUniversitiesFromXml();
                universities = SugarRecord.find(University.class, "");
            }
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            Log.d(TAG, "onPostExecute: ");
            // The callback runs only after the reload has finished, so listeners can read the
            // saved universities.
            if (listener != null) {
                listener.onCompleted();
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }
}
