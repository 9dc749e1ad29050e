/*
 * Drives the PRO screen through the PurchaseManager singleton, whose callbacks are Kotlin
 * functions that must return Unit. loadProduct fetches the offering's product, fills the product
 * views and, when asked to, hands the product's identifier to purchase. Restoring goes straight to
 * restorePurchases. Each path shows the spinner before its call and hides it in the callback, and
 * every success path ends in unlockPro, which sets the flag, shows a message and closes the
 * screen.
 */
package dorsabex.my.greco.com.mylibretto.main_views.rewards;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.revenuecat.purchases.PurchasesError;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.activity.base.NavigationActivity;
import dorsabex.my.greco.com.mylibretto.models.Settings;
import dorsabex.my.greco.com.mylibretto.utils.purchases.ProductInfo;
import dorsabex.my.greco.com.mylibretto.utils.purchases.PurchaseManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Sells and restores PRO through PurchaseManager. The offering shown is the one named by the PRO
 * label (plain or sale), and only a successful purchase or restore sets the ad-free flag.
 */
public class ProVersionActivity extends NavigationActivity {

    Toolbar toolbar;
    Button proButton;
    Button restoreProButton;
    TextView orTV;
    ProgressBar loadingSpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addMainContent(R.layout.activity_pro_version);

        ButterKnife.bind(this);

        // The title uses the same PRO label that loadProduct passes as the offering name, so the
        // title and the product shown belong together.
        setToolbarWithTitle(toolbar, Settings.getProLabel(this));
        showBackArrow();
        // The sale notification asks for the purchase to start as soon as the product is known.
        loadProduct(getIntent().getBooleanExtra("OPEN_BUY_DIALOG_KEY", false));
    }

    /**
     * The buy tap runs the whole load-then-purchase path with buy set to true.
     */
    void onProClicked(View v) {
        loadProduct(true);
    }

    void onRestoreClicked(View v) {
        loadingSpinner.setVisibility(View.VISIBLE);
        // A null error counts as a restored purchase; any other error is shown as nothing to
        // restore.
        PurchaseManager.INSTANCE.restorePurchases(new Function1<PurchasesError, Unit>() {
            @Override
            public Unit invoke(PurchasesError error) {
                loadingSpinner.setVisibility(View.GONE);
                if (error == null) {
                    unlockPro(R.string.pb_pro_restored);
                } else {
                    Toast.makeText(ProVersionActivity.this, R.string.pb_nothing_to_restore, Toast.LENGTH_LONG).show();
                }
                // A Java implementation of a Kotlin function that returns Unit has to return
                // Unit.INSTANCE.
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Shows the product of the offering; purchaseProduct can only buy the product loaded last, so
     * every purchase loads it first.
     */
    void loadProduct(final boolean buy) {
        loadingSpinner.setVisibility(View.VISIBLE);
        PurchaseManager.INSTANCE.loadOfferingProduct(Settings.getProLabel(this), new Function2<ProductInfo, PurchasesError, Unit>() {
            @Override
            public Unit invoke(ProductInfo product, PurchasesError error) {
                loadingSpinner.setVisibility(View.GONE);
                // On error the product is not read, so the product views keep whatever text they
                // had.
                if (error != null) {
                    Toast.makeText(ProVersionActivity.this, R.string.pb_pro_not_available, Toast.LENGTH_LONG).show();
                    return Unit.INSTANCE;
                }
                ((TextView) findViewById(R.id.productNameTV)).setText(product.getName());
                ((TextView) findViewById(R.id.productPriceTV)).setText(product.getPrice());
                ((TextView) findViewById(R.id.productDescriptionTV)).setText(product.getLocalisedDescription());
                if (buy) {
                    purchase(product.getIdentifier());
                }
                return Unit.INSTANCE;
            }
        });
    }

    void purchase(String productId) {
        loadingSpinner.setVisibility(View.VISIBLE);
        // A cancel by the user comes back with userCancelled true: the spinner is hidden and no
        // toast is shown.
        PurchaseManager.INSTANCE.purchaseProduct(this, productId, new Function2<PurchasesError, Boolean, Unit>() {
            @Override
            public Unit invoke(PurchasesError error, Boolean userCancelled) {
                loadingSpinner.setVisibility(View.GONE);
                if (error == null) {
                    unlockPro(R.string.pb_pro_bought);
                } else if (!userCancelled) {
                    Toast.makeText(ProVersionActivity.this, R.string.pb_pro_not_available, Toast.LENGTH_LONG).show();
                }
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * messageId is the bought or restored text, so one method serves both success paths.
     */
    void unlockPro(int messageId) {
        Settings.setAdFree(true, this);
        Toast.makeText(this, messageId, Toast.LENGTH_LONG).show();
        finish();
    }
}
