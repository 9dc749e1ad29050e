/*
 * Shows the selected university's website in an embedded WebView with a bottom bar for back,
 * forward, reload and share. When the view is created, checkURL loads the address saved in
 * UniversityManager, forcing https, or opens a dialog asking for one when none is saved. The
 * dialog checks the text against Patterns.WEB_URL, then loads and saves a valid address; on
 * dismissal it shows an empty-state view when no address is saved. Page start and finish events
 * from the WebView toggle the loading spinner and refresh which history buttons are enabled. A
 * toolbar menu item reopens the address dialog.
 */
package dorsabex.my.greco.com.mylibretto.main_views;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.net.URL;
import java.net.URLConnection;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.activity.MainActivity;
import dorsabex.my.greco.com.mylibretto.ui_elements.NameInputDialogBuilder;
import dorsabex.my.greco.com.mylibretto.ui_elements.NoItemsView;
import dorsabex.my.greco.com.mylibretto.utils.prefs.UniversityManager;

/**
 * Displays the WebView that contains the main website
 * of the selected university
 */

public class UniWebSiteFragment extends Fragment {

    // Instance variables

    // Views
    View rootView;
    WebView mainWebView;
    NoItemsView noItemsView;
    /**
     * The address dialog most recently built. Its callbacks reach it through this field to show
     * errors and to dismiss it.
     */
    MaterialDialog urlAlert;
    ProgressBar refreshSpinner;
    LinearLayout bottomBar;
    ImageView backButton;
    ImageView forwardButton;
    ImageView shareButton;
    ImageView refreshButton;

    // URL variables
    MaterialDialog loadingDialog;
    /**
     * The last address accepted by the dialog or tested by TestUrl, normalized to carry a scheme.
     */
    String websiteURL;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Run the layout into the view
        rootView = inflater.inflate(R.layout.fragment_uni_web_site, container, false);

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Build the UI
        initToolbar();
        // initWebview runs before initBottomBar because checkButtonsStatus there reads the
        // WebView. checkURL comes last so the spinner and buttons exist before the first page
        // events arrive.
        initNoItemView();
        initWebview();
        initBottomBar();

        // Load the website
        checkURL();

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.website_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        // Returning true marks the item handled, while false leaves other items to the activity or
        // other fragments.
        switch (menuItem.getItemId()) {
            case R.id.add_website:
                Log.d("SITEWEB MENU", "www pressed");
                    showURLDialog();
                return true;

            default:
                return false;
        }
    }

    // Helper methods

    private void initToolbar() {

        // Build the toolbar
        MainActivity activity = (MainActivity) getActivity();
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        activity.setCustomToolbar(toolbar, getString(R.string.university_website));
    }

    private void initNoItemView() {

        // Find NoItemsView
        noItemsView = rootView.findViewById(R.id.noItemView);
        noItemsView.setContent(R.drawable.web_medium, getString(R.string.website_empty_title),
                getString(R.string.website_empty_message));
        // Hidden at start. Only the address dialog's dismiss listener shows it, and only when no
        // website is saved.
        noItemsView.setVisibility(View.GONE);
    }

    private void initWebview() {

        // Initialize views
        mainWebView = rootView.findViewById(R.id.webView);

        // Setup WebView
        mainWebView.getSettings().setLoadWithOverviewMode(true);
        mainWebView.getSettings().setUseWideViewPort(true);
        mainWebView.getSettings().setBuiltInZoomControls(true);
        mainWebView.getSettings().setDisplayZoomControls(false);
        mainWebView.getSettings().setSupportZoom(true);
        mainWebView.getSettings().setJavaScriptEnabled(true);
        mainWebView.setWebViewClient ( new WebViewClient (){

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Each page event refreshes the back and forward buttons, since navigation changes
                // the WebView history.
                refreshSpinner.setVisibility(View.INVISIBLE);
                checkButtonsStatus();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                refreshSpinner.setVisibility(View.VISIBLE);
                checkButtonsStatus();
            }
        });
    }

    private void initBottomBar() {

        // Find the views
        bottomBar = rootView.findViewById(R.id.bottomBar);
        backButton = rootView.findViewById(R.id.backIV);
        forwardButton = rootView.findViewById(R.id.forwardIV);
        refreshButton = rootView.findViewById(R.id.refreshIV);
        shareButton = rootView.findViewById(R.id.shareIV);
        refreshSpinner = rootView.findViewById(R.id.progressBar);

        // Set tint colors
        backButton.getDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        forwardButton.getDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        refreshButton.getDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        shareButton.getDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        // Hidden until the first page starts loading.
        refreshSpinner.setVisibility(View.INVISIBLE);

        // Add listeners
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainWebView.goBack();
            }
        });

        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainWebView.goForward();
            }
        });

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainWebView.reload();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the current page address as plain text through the system chooser.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, mainWebView.getUrl());
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, getString(R.string.share)));
            }
        });

        // Update buttons
        checkButtonsStatus();
    }

    private void checkButtonsStatus() {

        // The buttons follow the WebView history. With no history, both are dimmed and disabled,
        // as they are before the first page loads.
        if (mainWebView.canGoBack()) enableButton(backButton);
        else disableButton(backButton);

        if (mainWebView.canGoForward()) enableButton(forwardButton);
        else disableButton(forwardButton);

    }

    private void disableButton(ImageView button) {
        // 30% opacity marks the button as unavailable, and disabling it also stops its click
        // listener from firing.
        button.setAlpha(0.3f);
        button.setEnabled(false);
    }

    private void enableButton(ImageView button) {
        button.setAlpha(1.0f);
        button.setEnabled(true);
    }

    private void checkURL() {

        // Check if the url hasn't been set yet
        String url = UniversityManager.getInstance().getWebsite();
        // A saved address is normalized before loading, and null means none has been saved.
        if (url != null) {

            // Change the protocol in case it is HTTP, and add it in case it is missing
            url = url.replace("http://", "https://");
            if (!URLUtil.isNetworkUrl(url)) {
                url = "https://" + url;
            }

            // Show the webpage
            mainWebView.loadUrl(url);
        } else {

            // Show the dialog to allow the user to input the URL
            showURLDialog();
        }
    }

    private void showURLDialog() {

        // Creates the input dialog
        MaterialDialog.Builder builder = new NameInputDialogBuilder(getActivity());
        // autoDismiss(false) keeps the dialog open after OK, so onInput alone decides whether to
        // close it. The input is prefilled with the saved address, and the dismiss listener runs
        // on every close.
        builder.title(getString(R.string.type_url))
                .content(getString(R.string.type_url_message))
                .inputRangeRes(2, 150, R.color.light_grey_text_color) // Add a min character limit, a max character limit and a color to show when that limit has been reached.
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS)
                .positiveText(R.string.ok)
                .autoDismiss(false)
                .dismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                        // Check if a url was set from the settings
                        if (UniversityManager.getInstance().getWebsite() != null) {

                            // Hide the no item view
                            noItemsView.setVisibility(View.GONE);
                        } else {

                            // Show the no items view
                            noItemsView.setVisibility(View.VISIBLE);
                        }
                    }
                })
                .input(getString(R.string.type_url_hint),
                        UniversityManager.getInstance().getWebsite(), new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        // Patterns.WEB_URL also accepts input with no scheme, which gets https://
                        // so the WebView can load it.
                        if (Patterns.WEB_URL.matcher(input.toString()).matches()) {

                            Log.d("VERIFICA URL", "OK");
                            websiteURL = input.toString();
                            if (!URLUtil.isNetworkUrl(websiteURL)) {
                                websiteURL = "https://" + websiteURL;
                            }
                            // Dismissing fires the dismiss listener, which shows or hides the
                            // empty-state view from the saved address.
                            urlAlert.dismiss();

                            // Load the URL
                            mainWebView.loadUrl(websiteURL);

                            // Save it
                            UniversityManager.getInstance().setWebsite(websiteURL);
                        } else {
                            // An invalid entry leaves the dialog open with an error on the field,
                            // and the TextWatcher clears the error at the next edit.
                            urlAlert.getInputEditText().setError(getString(R.string.invalid_url));
                            Log.d("VERIFICA URL", "FAIL");
                        }
                    }
                });
        // Needed because autoDismiss is off, so Cancel would otherwise leave the dialog open.
        builder.negativeText(R.string.cancel);
        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
            }
        });
        // Back or a tap outside also closes the dialog, which still runs the dismiss listener.
        builder.cancelable(true);
        // Assigned before the dialog is shown, since the input callback and the TextWatcher both
        // reach the dialog through this field.
        urlAlert = builder.build();
        urlAlert.getInputEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                urlAlert.getInputEditText().setError(null);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The scheme goes before the first typed character, which is kept.
                if (editable.length() == 1) {
                    urlAlert.getInputEditText().setText("https://" + editable);
                    urlAlert.getInputEditText().setSelection(urlAlert.getInputEditText().getText().length());
                }
            }
        });
        urlAlert.show();
    }

    /**
     * Checks an address by opening a connection to it in the background, then on success loads and
     * saves it the same way onInput does. Any exception, including a malformed address, counts as
     * failure.
     */
    private class TestUrl extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            try {
                // Stored in the shared field so onPostExecute loads and saves the address that was
                // tested.
                websiteURL = params[0];
                URL url = new URL(websiteURL);
                URLConnection connection = url.openConnection();
                connection.setConnectTimeout(30);
                connection.connect();
                return "OK";
            } catch (Exception e) {
                return "FAIL";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // loadingDialog is dismissed first, whatever the result.
            loadingDialog.dismiss();
            if (result.equals("OK")) {
                Log.d("VERIFICA URL", "OK");

                urlAlert.dismiss();

                // Load the URL
                mainWebView.loadUrl(websiteURL);

                // Save it
                UniversityManager.getInstance().setWebsite(websiteURL);
            } else {
                urlAlert.getInputEditText().setError(getString(R.string.invalid_url));
                Log.d("VERIFICA URL", "FAIL");
            }
        }
    }
}
