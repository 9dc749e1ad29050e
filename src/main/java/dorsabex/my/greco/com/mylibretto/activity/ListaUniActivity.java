/*
 * Lists universities in a list with sticky headers. onCreate shows the progress view and starts a
 * UniversityLoader. When loading completes, all University rows are read and uploadList hides the
 * progress view and sets the adapter. While the stored university name still equals the selection
 * prompt string, there is no back arrow and back exits the app.
 */
package dorsabex.my.greco.com.mylibretto.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import java.util.List;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.activity.base.NoAdsActivity;
import dorsabex.my.greco.com.mylibretto.adapters.UniversityOldAdapter;
import dorsabex.my.greco.com.mylibretto.models.Settings;
import dorsabex.my.greco.com.mylibretto.models.University;
import dorsabex.my.greco.com.mylibretto.utils.UniversityLoader;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class ListaUniActivity extends NoAdsActivity {

    static final String ATTR_ID = "id";
    static final String NODE_UNI = "uni";
    static final String NODE_REGION_ID = "regioneID";
    static final String NODE_COLORE = "colore";
    static final String NODE_NAME = "nome";
    static final String NODE_REGION = "regione";


    StickyListHeadersListView stickyList;
    LinearLayout mProgress;

    List<University> allUniversities;


    private void uploadList() {
        mProgress.setVisibility(View.GONE);
        // Moves the last row to the front, so [A, B, C] becomes [C, A, B]. The loader must have
        // produced at least one row, since get(-1) on an empty list throws.
        University mainUni = allUniversities.get(allUniversities.size()-1);
        allUniversities.remove(mainUni);
        allUniversities.add(0, mainUni);
        UniversityOldAdapter adapter = new UniversityOldAdapter(this, allUniversities);
        stickyList.setAdapter(adapter);
    }


    @Override
    public void onBackPressed() {
        // With the prompt string still stored as the name, finishAffinity closes every activity in
        // this task rather than only this one.
        if (Settings.getUniName(this).equals("Seleziona la tua università")){
            finishAffinity();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_uni);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setToolbarWithTitle(toolbar,getString(R.string.university));

        stickyList = (StickyListHeadersListView) findViewById(R.id.list);
        mProgress = (LinearLayout) findViewById(R.id.progressBar);
        mProgress.setVisibility(View.VISIBLE);
        UniversityLoader loader = new UniversityLoader(ListaUniActivity.this, new UniversityLoader.OnCompletedListener() {
            @Override
            public void onCompleted() {
                // Reads the table only after the loader has finished, so the list reflects the
                // refreshed rows.
                allUniversities = University.find(University.class,"");
                uploadList();
            }
        });

        loader.startLoading();

        if (!Settings.getUniName(this).equals("Seleziona la tua università")){
            showBackArrow();
        }
    }

}
