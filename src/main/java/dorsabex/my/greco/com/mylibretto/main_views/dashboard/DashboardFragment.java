/*
 * Fills the dashboard's summary cards once its activity exists: the overall average, the number of
 * completed exams, a 110-point projection, paid and unpaid tax totals, and an optional native ad.
 * onCreateView stores the inflated layout in rootView, and every init method looks its views up
 * there, so it must run first. initMedia stores the average in the media field, which
 * initProiezione then reads, so their call order matters. When no exam is done, three chart cards
 * are hidden.
 */
package dorsabex.my.greco.com.mylibretto.main_views.dashboard;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.orm.SugarRecord;

import java.util.List;
import java.util.Locale;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.models.Tax;
import dorsabex.my.greco.com.mylibretto.ui_elements.MyProgressBar;
import dorsabex.my.greco.com.mylibretto.utils.ExamStats;
import dorsabex.my.greco.com.mylibretto.utils.UiUtils;
import dorsabex.my.greco.com.mylibretto.utils.prefs.UniversityManager;
import dorsabex.my.greco.com.mylibretto.utils.rewards.ProStatus;

/**
 * Fragment della dashboard della App del dorsabex. Questo fragment contiene le preview dei vari
 * plot.
 */
public class DashboardFragment extends Fragment {
    /**
     * Null until onCreateView runs; every init method looks its views up in this layout.
     */
    View rootView;
    /**
     * Overall average written by initMedia and reused by initProiezione; it stays 0 if read before
     * initMedia.
     */
    float media;

    /**
     * Inizializza il conteggio delle tasse nella preview colorata delle tasse pagate
     */
    private void initTassePagate() {
        TextView tasseTotaliTV = rootView.findViewById(R.id.pagateImportoTV);
        TextView tasseCountTV = rootView.findViewById(R.id.pagateCountTV);
        float tasseTotali = 0f;
        // SugarRecord binds the string "1" to is_paid, so only paid rows come back;
        // initTasseDaPagare binds "0" instead.
        String[] wArgs = {String.valueOf(1)};
        List<Tax> tax = SugarRecord.findWithQuery(Tax.class, "SELECT * FROM TAX WHERE is_paid = ?", wArgs);
        for (Tax temp : tax) {
            // Amounts are stored as text and summed as floats, e.g. "100" and "50.5" give 150.5; a
            // value parseFloat cannot read throws NumberFormatException and stops the setup.
            tasseTotali += Float.parseFloat(temp.getAmount());
        }
        tasseTotaliTV.setText(UniversityManager.getInstance().getCurrencySymbol() + " " + UiUtils.formatGrade(tasseTotali));
        // Only exactly one row takes the singular string; zero and two or more rows both fill the
        // count into tax_multiple_format, e.g. 0 or 3.
        if (tax.size() == 1) {
            tasseCountTV.setText(getString(R.string.tax_single));
        } else {
            tasseCountTV.setText(String.format(getString(R.string.tax_multiple_format), tax.size()));
        }
    }

    /**
     * Inizializza il conteggio delle tasse nella preview delle tasse da pagare
     */
    private void initTasseDaPagare() {
        TextView tasseTotaliTV = rootView.findViewById(R.id.daPagareImportoTV);
        TextView tasseCountTV = rootView.findViewById(R.id.daPagareCountTV);
        float tasseTotali = 0f;
        // Same sum and count as initTassePagate, but for rows with is_paid bound to "0"; with no
        // rows the total is 0 and the plural format is used.
        String[] wArgs = {String.valueOf(0)};
        List<Tax> tax = SugarRecord.findWithQuery(Tax.class, "SELECT * FROM TAX WHERE is_paid = ?", wArgs);
        for (Tax temp : tax) {
            tasseTotali += Float.parseFloat(temp.getAmount());
        }
        tasseTotaliTV.setText(UniversityManager.getInstance().getCurrencySymbol() + " " + UiUtils.formatGrade(tasseTotali));
        if (tax.size() == 1) {
            tasseCountTV.setText(getString(R.string.tax_single));
        } else {
            tasseCountTV.setText(String.format(getString(R.string.tax_multiple_format), tax.size()));
        }
    }

    /**
     * Inizializza il conteggio degli esami nella relativa preview
     */
    private void initEsamiCount() {
        TextView countTV = rootView.findViewById(R.id.numeroEsamiTV);
        countTV.setText(String.format("%d", ExamStats.countDone()));
    }

    /**
     * Inizializza la media nella preview contente la media totale
     */
    private void initMedia() {
        TextView mediaText = rootView.findViewById(R.id.mediaTV);
        // Overwrites the shared field so that initProiezione, called next, projects from the
        // current average.
        media = ExamStats.overallAverage(getActivity());
        mediaText.setText(UiUtils.formatGrade(media));
    }

    /**
     * Inizializza le preview contente la stima della media in base ai voti correnti.
     * <p>
     * NOTA: viene visualizzata solo per le università di trenta e lode italiane
     */
    private void initProiezione() {
        CardView projectionCardView = rootView.findViewById(R.id.projectionsCard);

        // Only universities on the Italian thirty-point scale get the card; for any other, GONE
        // also removes the space it would take.
        if (UniversityManager.getInstance().isThirtyPointItaly()) {
            projectionCardView.setVisibility(View.VISIBLE);
            TextView proiezioneTV = rootView.findViewById(R.id.proiezioneTV);
            // Rescales the 30-point average to a 110 base, e.g. 27 gives 27 * 110 / 30 = 99, shown
            // as "99.00/110"; Locale.ENGLISH keeps a dot as the decimal separator.
            float proiezione = media * 110.0f / 30.0f;
            proiezioneTV.setText(String.format(Locale.ENGLISH, "%.2f/110", proiezione));

            MyProgressBar bar = rootView.findViewById(R.id.progressBar);
            bar.setProgress(proiezione);
        } else {
            projectionCardView.setVisibility(View.GONE);
        }
    }

    /**
     * Inizializza la preview relativa agli annunci della applicazione
     */
    private void initNativeAds() {
        // An ad is requested only when the no-ads unlock is absent; the ad card becomes visible
        // only once an ad arrives, and a failed load only logs.
        if (!(ProStatus.isNoAdsUnlocked())) {
            new AdLoader.Builder(getActivity(), getString(R.string.native_ad_unit_id))
                    .forNativeAd(nativeAd -> {
                        // Show the ad.
                        rootView.findViewById(R.id.nativeAdCard).setVisibility(View.VISIBLE);

                        TemplateView template = rootView.findViewById(R.id.nativeAdTemplateView);
                        template.setNativeAd(nativeAd);
                    })
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError errorCode) {
                            // Log the failure.
                            Log.d("DashboardFragment", "Error when loading native ad");
                        }
                    })
                    .build().loadAd(UiUtils.buildAdRequest(getActivity()));
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initMedia();
        initEsamiCount();
        initProiezione();
        initTassePagate();
        initTasseDaPagare();
        initNativeAds();

        // With no completed exam, the andamentoCard, percVotiCard and votiCard chart cards are
        // hidden; countDone is queried again here, separately from initEsamiCount.
        if (ExamStats.countDone() == 0) {
            rootView.findViewById(R.id.andamentoCard).setVisibility(View.GONE);
            rootView.findViewById(R.id.percVotiCard).setVisibility(View.GONE);
            rootView.findViewById(R.id.votiCard).setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment adds the returned view to container itself;
        // the view is also kept in rootView for the init methods.
        rootView = inflater.inflate(R.layout.fragment_dashboard, container, false);
        return rootView;
    }
}
