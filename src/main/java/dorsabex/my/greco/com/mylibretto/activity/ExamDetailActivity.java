/*
 * Shows one stored exam, whose row id arrives in the ID_SELECTED_EXAM extra. The screen has a
 * header with the university's logo, name and faculty, then the exam's date, grade, professor,
 * note and credits. onCreate builds the layout, then runs initHeader, initExam, initSharingButtons
 * and initSaveButton in that order. initExam loads selectedExam, which initSaveButton reads.
 * initSharingButtons creates the callbackManager that onActivityResult uses. For an exam not yet
 * done, the save button opens NewExamActivity to add it. When that returns RESULT_OK, this screen
 * closes and hands RESULT_OK to its own caller. The Facebook button shares a bitmap drawn from the
 * main layout.
 */
package dorsabex.my.greco.com.mylibretto.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.orm.SugarRecord;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.activity.base.NavigationActivity;
import dorsabex.my.greco.com.mylibretto.main_views.dorsabex.NewExamActivity;
import dorsabex.my.greco.com.mylibretto.models.Exam;
import dorsabex.my.greco.com.mylibretto.models.Settings;
import dorsabex.my.greco.com.mylibretto.models.UniversityModel;
import dorsabex.my.greco.com.mylibretto.utils.prefs.AnalyticsTracker;
import dorsabex.my.greco.com.mylibretto.utils.prefs.UniversityManager;

public class ExamDetailActivity extends NavigationActivity {

    /**
     * Intent extra key; the caller puts the exam's long row id under it.
     */
    public static final String ID_SELECTED_EXAM = "id_selected_exam";

    /**
     * Loaded in initExam. It must be set before initSaveButton and the click handlers read it.
     */
    Exam selectedExam;

    //sharing stuff
    ShareDialog shareDialog;
    CallbackManager callbackManager;
    /**
     * Request code for the NewExamActivity launch; onActivityResult matches on it.
     */
    public static final int ADD_NEXT_EXAM = 2;
    public static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL = 5;//Identificativo del permesso

    /**
     * The sponsored row is made visible only while the main layout is drawn. It appears in the
     * shared image but stays invisible on screen. The bitmap takes mainLL's current size, so
     * mainLL must already be laid out with a non-zero size; that is the case by the time the share
     * button is clicked.
     */
    private Bitmap getImageToShare() {
        LinearLayout sponsoredLayout = (LinearLayout) findViewById(R.id.sponsoredLL);
        sponsoredLayout.setVisibility(View.VISIBLE);
        LinearLayout mainLayout = (LinearLayout) findViewById(R.id.mainLL);
        Bitmap b = Bitmap.createBitmap(mainLayout.getWidth(), mainLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        mainLayout.draw(c);
        sponsoredLayout.setVisibility(View.INVISIBLE);
        return b;

    }

    private void initExam() {
        Intent extras = getIntent();
        // The intent must carry extras, otherwise getExtras returns null. If the key is missing,
        // getLong gives 0.
        long idEsame = extras.getExtras().getLong(ID_SELECTED_EXAM);
        selectedExam = SugarRecord.findById(Exam.class,idEsame);
        ((TextView) findViewById(R.id.nomeEsameTV)).setText(selectedExam.getName());

        // An empty date shows "-" for the day and leaves the month-and-year line blank.
        if (!(selectedExam.getDate().equals(""))) {
            ((TextView) findViewById(R.id.giornoTV)).setText(selectedExam.getDay());
            ((TextView) findViewById(R.id.meseAnnoTV)).setText(selectedExam.getMonthAndYear());
        } else {
            ((TextView) findViewById(R.id.giornoTV)).setText("-");
            ((TextView) findViewById(R.id.meseAnnoTV)).setText("");
        }


        TextView result = findViewById(R.id.votoTV);
        TextView lode = findViewById(R.id.lodeTV);
        // On this scale the stored result is mapped as follows. "31" shows as "30" with the lode
        // label made visible, "0" shows as "Id", and an empty result shows "-". Any other value,
        // such as "27", goes through getResultString.
        if (UniversityManager.getInstance().isThirtyPointItaly()) {
            lode.setVisibility(View.INVISIBLE);
            if (!(selectedExam.getResult().equals(""))) {
                if (selectedExam.getResult().equals("31")) {
                    result.setText("30");
                    lode.setVisibility(View.VISIBLE);
                } else {
                    if (selectedExam.getResult().equals("0")) {
                        result.setText("Id");
                    } else {
                        result.setText(selectedExam.getResultString());
                    }

                }

            } else {
                result.setText("-");
            }
        } else {
            // Other grading systems always show getResultString, with the lode label hidden.
            result.setText(selectedExam.getResultString());
            lode.setVisibility(View.INVISIBLE);
        }

        //set professor
        LinearLayout professorLayout = findViewById(R.id.profLL);
        // A non-empty professor fills both the name and a signature line drawn in the
        // Arty_Signature asset font. An empty one hides the whole professor block.
        if (!(selectedExam.getProfessor().equals(""))) {
            TextView professorTextView = findViewById(R.id.profTV);
            TextView professorSignatureTextView = findViewById(R.id.profFirmaTV);
            professorTextView.setText(selectedExam.getProfessor());
            professorSignatureTextView.setText(selectedExam.getProfessor());
            Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Arty_Signature.ttf");
            professorSignatureTextView.setTypeface(tf);
        } else {
            professorLayout.setVisibility(View.GONE);
        }

        //set note
        LinearLayout noteLayout = findViewById(R.id.notaLL);
        if (!(selectedExam.getNote().equals(""))) {
            TextView noteTextView = findViewById(R.id.noteTV);
            noteTextView.setText(selectedExam.getNote());
        } else {
            noteLayout.setVisibility(View.GONE);
        }

        ((TextView) findViewById(R.id.ccfuTV)).setText(selectedExam.getCfuString());

        FrameLayout shareButton = findViewById(R.id.condividiLL);
        // The share button appears only if the Facebook package is installed. An exam with isDone
        // 0 hides it regardless, because the check below runs after this one.
        if (isFBInstalled()) {
            shareButton.setVisibility(View.VISIBLE);
        } else {
            shareButton.setVisibility(View.GONE);
        }

        if (selectedExam.getIsDone()==0){
            shareButton.setVisibility(View.GONE);
        }
    }

    private void initHeader() {
        CircularImageView logoImageView = (CircularImageView) findViewById(R.id.logoUniImageView);
        UniversityModel uni = UniversityManager.getInstance().getMainUniversity();
        TextView nameTV = (TextView) findViewById(R.id.nomeUniTV);
        TextView facultyTV = (TextView) findViewById(R.id.facoltaTV);
        // A logo saved in Settings takes precedence over the main university's built-in bitmap.
        Bitmap logoCustom = Settings.getUniLogo(this);
        if (logoCustom == null) {
            logoImageView.setImageBitmap(uni.getBitmapLogo());
        } else {
            logoImageView.setImageBitmap(logoCustom);
        }
        nameTV.setText(uni.getName());
        facultyTV.setText(uni.getFaculty());
    }

    private void initSaveButton(){
        Button saveButton = findViewById(R.id.saveButton);
        // Only exams with isDone 0 get the button. It opens NewExamActivity with this exam's id
        // and the add flag, so the exam is added rather than created anew. Done exams have the
        // button removed.
        if (selectedExam.getIsDone()==0) {
            saveButton.setEnabled(true);
            saveButton.setText(R.string.add_to_transcript);
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("AGGIUNGI ESAME", selectedExam.getName());
                    Intent i = new Intent(ExamDetailActivity.this, NewExamActivity.class);
                    i.putExtra(NewExamActivity.ID_EXAM_TO_EDIT, selectedExam.getId());
                    i.putExtra(NewExamActivity.IS_EXAM_TO_ADD, true);
                    startActivityForResult(i, ADD_NEXT_EXAM); //after adding close activity...
                }
            });
        }
        else {
            saveButton.setVisibility(View.GONE);
        }
    }

    private void initSharingButtons() {
        LinearLayout facebookLayout = (LinearLayout) findViewById(R.id.facebookLL);
        LinearLayout twitterLayout = findViewById(R.id.twitterLL);
        // The Facebook SDK is initialised before the ShareDialog is built. callbackManager is
        // created here, before any activity result can arrive.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        facebookLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                SharePhoto photo = new SharePhoto.Builder()
                        .setBitmap(getImageToShare())
                        .build();
                SharePhotoContent content = new SharePhotoContent.Builder()
                        .addPhoto(photo)
                        .build();
                shareDialog.show(content);
                AnalyticsTracker.getInstance().logEvent(getString(R.string.google_an_exams), getString(R.string.google_an_shared), getString(R.string.google_an_shared_on_facebook));
            }
        });
        twitterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

    }

    /**
     * getApplicationInfo throws NameNotFoundException when the package is absent, which is turned
     * into false.
     */
    private boolean isFBInstalled() {
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try {
            pm.getApplicationInfo("com.facebook.katana", 0);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful add returns RESULT_OK with this screen's own intent and closes it. If that
        // throws, the result is passed to the Facebook callbacks instead.
        if (requestCode == ADD_NEXT_EXAM && resultCode == RESULT_OK){
            try {
                setResult(RESULT_OK, getIntent());
                finish();

            } catch (Exception e){
                callbackManager.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            // Any other result, such as a share dialog's, goes to the Facebook callbacks.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is inflated into NavigationActivity's content area first, so every
        // findViewById call after it can find its view.
        addMainContent(R.layout.activity_exam_detail);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setToolbarWithTitle(toolbar,getString(R.string.exam_details));
        showBackArrow();
        initHeader();
        initExam();
        initSharingButtons();
        initSaveButton();


    }
}
