/*
 * Shares three pieces of state: the current country code, the universities list that the adapter
 * displays, and the user's selection. onCreate and the country dialog go through loadUniversities,
 * which resets all three and refills the list from one database read. A row click sets the
 * selection and the name field. Continue compares the name field with the selection to decide
 * between the listed university and a custom one, saves it, then opens the settings step.
 */
package dorsabex.my.greco.com.mylibretto.main_views.uni_list;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.activity.ImpostazioniActivity;
import dorsabex.my.greco.com.mylibretto.activity.base.NoAdsActivity;
import dorsabex.my.greco.com.mylibretto.adapters.UniversityAdapter;
import dorsabex.my.greco.com.mylibretto.models.UniversityModel;
import dorsabex.my.greco.com.mylibretto.utils.UiUtils;
import dorsabex.my.greco.com.mylibretto.utils.prefs.UniversityManager;

/**
 * Onboarding step after the welcome screen. The user picks a country, then a university of that
 * country from the Realtime Database list, or types the name of one that isn't listed. Continue
 * saves it as the main university and opens the settings step.
 */
public class UniListActivity extends NoAdsActivity implements UniversityAdapter.OnUniversityItemListener {

    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.uniNameET) EditText uniNameET;
    @BindView(R.id.cardViewText) CardView cardViewText;
    @BindView(R.id.loadingView) LinearLayout loadingView;
    @BindView(R.id.continueBtn) Button continueBtn;
    @BindView(R.id.countryName) TextView countryName;
    @BindView(R.id.backIcon) ImageView backIcon;
    @BindView(R.id.gradientLL) LinearLayout gradientLL;
    @BindColor(R.color.cancel_red_color) int cancelRedColor;

    /**
     * The country whose list is current; the database callback compares its own code against this
     * to drop replies that are out of date.
     */
    String countryCode;
    /**
     * The same list object is handed to the adapter, so it is cleared and filled in place;
     * assigning a new list would leave the adapter showing the old one.
     */
    List<UniversityModel> universities = new ArrayList<>();
    UniversityAdapter adapter;
    /**
     * Null while nothing has been picked from the list of the current country.
     */
    UniversityModel selectedUniversity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uni_list);
        ButterKnife.bind(this);

        // The adapter must exist before loadUniversities runs, because that method sets
        // adapter.countryCode and notifies it.
        adapter = new UniversityAdapter(universities, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // Starts from the device's country, or the one of a university saved earlier.
        loadUniversities(UniversityManager.getInstance().getCountryCode());
    }

    void loadUniversities(final String code) {
        countryCode = code;
        // A Locale with an empty language serves only to get the country name in the device's
        // language, e.g. "IT" shows "Italy" on an English device.
        countryName.setText(new Locale("", code).getDisplayCountry());
        // Cleared so that a university picked in the previous country cannot be saved under the
        // new country code.
        selectedUniversity = null;
        universities.clear();
        adapter.countryCode = code;
        adapter.notifyDataSetChanged();
        loadingView.setVisibility(View.VISIBLE);

        // Rows of <universities_ref>/<country code>, each keyed by the university identifier.
        FirebaseDatabase.getInstance()
                .getReference(getString(R.string.universities_ref))
                .child(code)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // A later country choice has replaced this one.
                        if (!code.equals(countryCode)) { return; }

                        for (DataSnapshot uniSnap : dataSnapshot.getChildren()) {
                            UniversityModel university = uniSnap.getValue(UniversityModel.class);
                            // The identifier is taken from the row's key, not from the row's
                            // value.
                            university.setIdentifier(uniSnap.getKey());
                            universities.add(university);
                        }
                        adapter.notifyDataSetChanged();
                        loadingView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // The list stays empty after a failed read; picking the country again
                        // retries.
                        loadingView.setVisibility(View.GONE);
                        showError(getString(R.string.no_internet_error));
                    }
                });
    }

    void showError(String message) {
        Snackbar snackbar = Snackbar.make(
                findViewById(android.R.id.content),
                message,
                Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(cancelRedColor);
        snackbar.show();
    }

    @Override
    public void onUniversityClick(UniversityModel universityModel) {
        // The name field shows the choice; editing it afterwards turns it into a custom university.
        selectedUniversity = universityModel;
        uniNameET.setText(universityModel.getName());
    }

    @OnClick(R.id.countryPickerLL)
    void onCountryPickerClicked() {
        List<String> countries = new ArrayList<>();
        for (String code : UniversityManager.COUNTRY_CODES) {
            // Names are added in COUNTRY_CODES order, so the dialog's selected index maps straight
            // back to its code.
            countries.add(new Locale("", code).getDisplayCountry());
        }

        new MaterialDialog.Builder(this)
                .title(R.string.ob_choose_country)
                .items(countries)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        loadUniversities(UniversityManager.COUNTRY_CODES.get(which));
                    }
                })
                .show();
    }

    @OnClick(R.id.continueBtn)
    void onContinueClicked() {
        String name = uniNameET.getText().toString();
        UniversityModel university = selectedUniversity;
        // The comparison is exact. For example, after tapping "Politecnico" and then changing the
        // field to "Politecnico X", the names differ and a custom university is built. A field
        // left as the selection saves the listed model itself.
        if (university == null || !university.getName().equals(name)) {
            // An empty field, or one that UiUtils.isNotBlank rejects, stops here without saving
            // anything.
            if (!UiUtils.isNotBlank(name)) {
                showError(getString(R.string.ob_no_university_error));
                return;
            }
            // A university that is not in the list
            university = new UniversityModel();
            university.setIdentifier(UniversityModel.CUSTOM_UNI_ID);
            university.setName(name.trim());
        }
        // Set on listed and custom universities alike, so the saved one carries the country
        // currently shown.
        university.setCountryCode(countryCode);
        UniversityManager.getInstance().saveMainUniversity(university);

        // Kept in the back stack, so back from the settings step returns here.
        Intent intent = new Intent(this, ImpostazioniActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.backIcon)
    void onBackClicked() {
        onBackPressed();
    }
}
