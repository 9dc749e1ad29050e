/*
 * Shows one page of taxes, either outstanding or paid, chosen by the position stored through
 * newInstance and read back in onCreate. onCreateView inflates the layout and prepares the
 * empty-state view, the list with its TaxAdapter and the bottom total bar, then calls loadTaxes.
 * loadTaxes queries the TAX table for that paid state, switches between list and placeholder, and
 * writes the summed amount into the bar. setTaxesFragment has to be called before onCreateView,
 * because the parent fragment is handed to the adapter only when the adapter is built; removeTax
 * later removes rows through that same adapter.
 */
package dorsabex.my.greco.com.mylibretto.main_views.tasse;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.orm.SugarRecord;

import java.util.List;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.adapters.TaxAdapter;
import dorsabex.my.greco.com.mylibretto.models.Tax;
import dorsabex.my.greco.com.mylibretto.ui_elements.NoItemsView;
import dorsabex.my.greco.com.mylibretto.utils.UiUtils;
import dorsabex.my.greco.com.mylibretto.utils.prefs.UniversityManager;

public class TaxesTypeFragment extends Fragment {

    /**
     * Bundle key under which newInstance stores the page position and onCreate reads it back.
     */
    private static final String ARG_POSITION = "position";

    RecyclerView mRecyclerView;
    TaxAdapter mAdapter;

    List<Tax> allTaxes;
    TextView importoTotaleTV;
    NoItemsView noItemsView;
    LinearLayout bottomBar;

    View rootView;
    /**
     * Page index from the arguments: 0 gets the red outstanding styling in initBottomBar, any
     * other value the green paid styling, and the same number is bound into the query in
     * loadTaxes.
     */
    private int position;

    /**
     * Passed to the TaxAdapter constructor in onCreateView, so a value set after the view exists
     * never reaches the current adapter.
     */
    TaxesFragment taxesFragment;

    /**
     * Hides the bar until loadTaxes finds rows, and keeps a reference to the total TextView so
     * loadTaxes can write into it; the title gets a trailing colon, e.g. "Paid amount:".
     */
    private void initBottomBar() {
        bottomBar = (LinearLayout) rootView.findViewById(R.id.bottomBarTax);
        bottomBar.setVisibility(View.GONE);
        FrameLayout borderLine = (FrameLayout) rootView.findViewById(R.id.borderLine);
        TextView titleTV = (TextView) rootView.findViewById(R.id.tasseTitleTV);
        importoTotaleTV = (TextView) rootView.findViewById(R.id.importoTV);
        if (position == 0) {
            borderLine.setBackgroundColor(getActivity().getResources().getColor(R.color.tax_red_dark));
            importoTotaleTV.setTextColor(getActivity().getResources().getColor(R.color.tax_red_dark));
            titleTV.setText(getString(R.string.outstanding_amount) + ":");
        } else {
            borderLine.setBackgroundColor(getActivity().getResources().getColor(R.color.tax_green_dark));
            importoTotaleTV.setTextColor(getActivity().getResources().getColor(R.color.tax_green_dark));
            titleTV.setText(getString(R.string.paid_amount) + ":");
        }
    }

    /**
     * The placeholder is filled with icon, title and message here but stays hidden; only loadTaxes
     * shows it, when the query returns no rows.
     */
    private void initNoItemView() {
        noItemsView = (NoItemsView)rootView.findViewById(R.id.noItemView);
        noItemsView.setContent(R.drawable.tasse_medium,
                getString(R.string.taxes_empty_title),
                getString(R.string.taxes_empty_message));
        noItemsView.setVisibility(View.GONE);
    }

    /**
     * Passing the position through arguments rather than a constructor lets the value survive the
     * framework recreating the fragment.
     */
    public static TaxesTypeFragment newInstance(int position) {
        TaxesTypeFragment f = new TaxesTypeFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getArguments().getInt(ARG_POSITION);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_taxes_type,container,false);

        // These setup steps must come before loadTaxes, which toggles noItemsView, mRecyclerView
        // and bottomBar and writes importoTotaleTV.
        initNoItemView();
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.taxes_recyclerView);
        // Built with whatever allTaxes holds at this point; the query result reaches the adapter
        // later through updateTaxes in loadTaxes.
        mAdapter = new TaxAdapter(getActivity(),allTaxes,taxesFragment);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);

        initBottomBar();

        loadTaxes();

        return rootView;
    }

    /**
     * Finds the row index with List.indexOf, which matches by equals against the list last loaded,
     * and asks the adapter to drop that row.
     */
    public void removeTax(Tax taxToRemove) {
        mAdapter.remove(allTaxes.indexOf(taxToRemove));
    }

    private void loadTaxes(){
        // The page position doubles as the is_paid flag: 0 lists outstanding taxes, 1 paid ones
        String taxesWithQuery = "SELECT * FROM TAX WHERE is_paid = ? ORDER BY order_date ASC";
        // The position is bound as a string to the placeholder, and rows come back oldest
        // order_date first.
        allTaxes = SugarRecord.findWithQuery(Tax.class, taxesWithQuery, String.valueOf(position));

        // No rows: only the placeholder is shown; otherwise the list and the total bar are shown
        // and the adapter receives the new list.
        if (allTaxes.size() == 0) {
            noItemsView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
            noItemsView.setVisibility(View.GONE);
            mAdapter.updateTaxes(allTaxes);
        }

        // Each amount is stored as text and parsed as a float, e.g. "120.50" and "30" sum to
        // 150.5, shown as the currency symbol, a space and formatGrade's output; an empty list
        // writes a total of 0 into the hidden bar.
        float importoTotale = 0;

        for (Tax tax:allTaxes) {
            importoTotale += Float.parseFloat(tax.getAmount());
        }

        importoTotaleTV.setText(UniversityManager.getInstance().getCurrencySymbol() + " " + UiUtils.formatGrade(importoTotale));
    }

    public void setTaxesFragment(TaxesFragment taxesFragment) {
        this.taxesFragment = taxesFragment;
    }
}
