/*
 * Shows the stored exams in a sortable list, with a floating button that opens NewExamActivity, an
 * empty-state view and toolbar statistics. onViewCreated builds the toolbar, then the button, then
 * the list. The list setup ends in reloadExams, the one refresh path. It refills allExams from the
 * database in the saved sort order, then updates the empty view, the statistics, the stored plot
 * data and the scroll position. Adding, editing and deleting all end in reloadExams: through
 * onActivityResult after NewExamActivity returns RESULT_OK, or after a delay that follows a
 * delete.
 */
package dorsabex.my.greco.com.mylibretto.main_views.dorsabex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.github.clans.fab.FloatingActionButton;
import com.github.florent37.viewanimator.ViewAnimator;
import com.orm.SugarRecord;

import java.text.NumberFormat;
import java.util.List;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.activity.MainActivity;
import dorsabex.my.greco.com.mylibretto.adapters.ExamAdapter;
import dorsabex.my.greco.com.mylibretto.main_views.grafici.data_util.StoreDataUtil;
import dorsabex.my.greco.com.mylibretto.models.Exam;
import dorsabex.my.greco.com.mylibretto.models.Settings;
import dorsabex.my.greco.com.mylibretto.ui_elements.EditDeleteBottomSheet;
import dorsabex.my.greco.com.mylibretto.utils.ExamStats;
import dorsabex.my.greco.com.mylibretto.utils.UiUtils;
import dorsabex.my.greco.com.mylibretto.utils.prefs.LocaleHelper;
import dorsabex.my.greco.com.mylibretto.utils.prefs.UniversityManager;

public class DorsabexFragment extends Fragment {

    /**
     * Request code shared by the add and edit launches, so onActivityResult treats both alike and
     * reloads on RESULT_OK.
     */
    public static final int EDIT_NEW_EXAM = 1;
    FloatingActionButton floatBtn;
    RecyclerView mRecyclerView;
    ExamAdapter mAdapter;
    /**
     * Rows handed to ExamAdapter; reloadExams clears and refills this same list rather than
     * assigning a new one, and the statistics and empty-view logic read it.
     */
    List<Exam> allExams;
    /**
     * Set in onCreateOptionsMenu, so it can still be null when manageNoExamView first runs; that
     * method checks for null before using it.
     */
    MenuItem sortItem;
    View mainView;

    // FLOATING BUTTON INIT

    private void initFloatingBtn() {

        floatBtn = (FloatingActionButton) mainView.findViewById(R.id.appBarFAB);

        floatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent newExamIntent = new Intent(getActivity(), NewExamActivity.class);
                // Launched without extras, so NewExamActivity treats it as a brand-new exam.
                startActivityForResult(newExamIntent, EDIT_NEW_EXAM);
            }
        });

        // The pulse starts 2500 ms after setup and lasts 700 ms, drawing attention to the button
        // once.
        YoYo.with(Techniques.Pulse)
                .delay(2500)
                .duration(700)
                .playOn(floatBtn);
    }


    // RECYCLER VIEW INIT

    private void initRecyclerView() {
        mRecyclerView = (RecyclerView) mainView.findViewById(R.id.exams_recyclerView);

        // This first query loads every exam by id descending, with no is_done filter; reloadExams
        // below clears it at once and refills it in the saved sort order, so this ordering is
        // never what stays shown.
        allExams = SugarRecord.find(Exam.class, null, null, null, "id DESC", null);

        mAdapter = new ExamAdapter(getActivity(), allExams, this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);

        // Must run after setAdapter and after initFloatingBtn, since reloadExams calls
        // manageNoExamView, which moves floatBtn.
        reloadExams();
    }

    // TOOLBAR INIT

    private void initToolbar() {
        // The cast requires the host to be MainActivity, which applies the toolbar and its title.
        Toolbar toolbar = (Toolbar) mainView.findViewById(R.id.toolbar);
        ((MainActivity) getActivity()).setCustomToolbar(toolbar, getString(R.string.transcript));
    }


    // MANAGE EMPTY VIEW

    private void manageNoExamView() {
        LinearLayout noExamLL = (LinearLayout) mainView.findViewById(R.id.noExamView);
        LinearLayout bottomLL = (LinearLayout) mainView.findViewById(R.id.bottomBar);
        // Empty list: hide the list and the bottom bar, show the placeholder, and shift the button
        // 60 dp down at once (duration 0); the else branch resets the shift to 0 dp.
        if (allExams.size() == 0) {
            mRecyclerView.setVisibility(View.GONE);
            noExamLL.setVisibility(View.VISIBLE);
            bottomLL.setVisibility(View.GONE);
            ViewAnimator
                    .animate(floatBtn)
                    .dp().translationY(0, 60)
                    .duration(0).start();
            if (sortItem != null) {
                sortItem.setVisible(false);
            }
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            noExamLL.setVisibility(View.GONE);
            bottomLL.setVisibility(View.VISIBLE);
            ViewAnimator
                    .animate(floatBtn)
                    .dp().translationY(0, 0)
                    .duration(0).start();
            if (sortItem != null) {
                sortItem.setVisible(true);
            }
        }
    }

    // STATS UPDATE

    private void updateStatistics() {

        // The average is computed on a copy made by UiUtils.copyExams, while the credit total
        // comes from ExamStats.totalCfu, which takes no list and so does not read allExams.
        List<Exam> examsWithGrade = UiUtils.copyExams(allExams);
        TextView cfuTV = (TextView) mainView.findViewById(R.id.creditiToolbarTV);
        TextView mediaTV = (TextView) mainView.findViewById(R.id.mediaToolbarTV);

        NumberFormat nf = NumberFormat.getInstance(LocaleHelper.getCurrentLocale());
        // At most one decimal in the current locale, e.g. 12.5 earned of a total of 180 reads
        // 12.5/180, or 12,5/180 where the comma is the decimal separator.
        nf.setMaximumFractionDigits(1);

        cfuTV.setText(nf.format(ExamStats.totalCfu()) + "/" + UniversityManager.getInstance().getTotalCredits());

        float mediaDecimale = ExamStats.averageOf(examsWithGrade, getActivity());
        String mediaText = UiUtils.formatGrade(mediaDecimale);
        // An average of exactly 0 is shown as "-" rather than a formatted zero; the activity
        // header then copies that same text, giving e.g. "current average: -".
        mediaTV.setText(mediaDecimale == 0 ? "-" : mediaText);

        ((MainActivity) getActivity()).mediaHeaderTV.setText(String.format("%s: %s", getString(R.string.current_average), mediaTV.getText()));
    }

    // === Edit exam ===

    public void deleteExamAction(final Exam exam, final EditDeleteBottomSheet editDeleteBottomSheet) {

        Log.d("ELIMINA ESAME", exam.getName());

        // Only the OK callback acts; cancelling changes neither the list nor the database and
        // leaves the bottom sheet open.
        new MaterialDialog.Builder(getActivity())
                .title(getString(R.string.remove_exam_title))
                .content(String.format(LocaleHelper.getCurrentLocale(), getString(R.string.remove_exam_message_format), exam.getName()))
                .positiveText(R.string.ok)
                .positiveColor(getResources().getColor(R.color.color_accent_dark))
                .negativeText(R.string.cancel)
                .negativeColor(getResources().getColor(R.color.color_accent_dark))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // User clicked OK button
                        mAdapter.remove(allExams.indexOf(exam));
                        // The row is first removed through the adapter, at the exam's current
                        // position in allExams, and only then is the record deleted from the
                        // database.
                        exam.delete();
                        editDeleteBottomSheet.dismiss();
                        Log.d("ELIMINATO ESAME", exam.getLogDescription());

                        // The full rebuild waits 700 ms instead of replacing the list straight
                        // after the single-row removal. A Handler created here posts back to the
                        // main thread. A fragment left in the meantime is not reloaded.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (isAdded()) {
                                    reloadExams();
                                }
                            }
                        }, 700);

                    }
                })
                .show();
    }

    /**
     * Passes only the exam id, without IS_EXAM_TO_ADD, so NewExamActivity opens with the edit
     * title and prefilled fields.
     */
    public void editExamAction(final Exam exam) {

        Log.d("MODIFICA ESAME", exam.getName());

        Intent editExamIntent = new Intent(getActivity(), NewExamActivity.class);
        editExamIntent.putExtra(NewExamActivity.ID_EXAM_TO_EDIT, exam.getId());
        startActivityForResult(editExamIntent, EDIT_NEW_EXAM);
    }

    // === Activity Result ===

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);

            // Only this request code together with RESULT_OK reloads; NewExamActivity sets
            // RESULT_OK after saving, while backing out leaves the default canceled result and
            // nothing is refreshed.
            if (requestCode == EDIT_NEW_EXAM) {

                if (resultCode == Activity.RESULT_OK) {
                    reloadExams();
                }
            }
        } catch (Exception ex) {
        }
    }

    // enables the options menu
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears any items the menu already holds before inflating, so repeated calls do not add
        // duplicate entries.
        menu.clear();

        inflater.inflate(R.menu.dorsabex_menu, menu);
        // The sort action must stay the first item in dorsabex_menu. This reads allExams, which
        // initRecyclerView sets.
        sortItem = menu.getItem(0);
        sortItem.setVisible(allExams.size() > 0);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_dorsabex, container, false);
        return mainView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {
            case R.id.sort:

                // The dialog preselects the stored sort index, and picking an entry stores its
                // position and reloads at once, so the order of R.array.tipo_ordinamento must
                // match the order of the UiUtils.SortKey constants.
                new MaterialDialog.Builder(getActivity())
                        .title(R.string.sort_title)
                        .items(R.array.tipo_ordinamento)
                        .itemsCallbackSingleChoice(
                                Settings.getSortOrder(getActivity()),
                                new MaterialDialog.ListCallbackSingleChoice() {
                                    @Override
                                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                        Settings.setSortOrder(which, getActivity());
                                        reloadExams();
                                        return true; // allow selection
                                    }
                                })
                        .positiveText(R.string.ok)
                        .negativeText(R.string.cancel)
                        .positiveColor(getActivity().getResources().getColor(R.color.color_accent_dark))
                        .negativeColor(getActivity().getResources().getColor(R.color.color_accent_dark))
                        .show();

                // Consumes the sort click; any other item returns false so that other handlers may
                // process it.
                return true;
        }


        return false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: the toolbar and the button must exist before initRecyclerView triggers
        // the first reloadExams.
        initToolbar();
        initFloatingBtn();
        initRecyclerView();
    }

    public void reloadExams() {
        List<Exam> results = null;
        // The list is emptied in place and filled again below, so any holder of this list object
        // sees the new contents.
        allExams.clear();
        //el sort giusto
        Integer sort = Settings.getSortOrder(getActivity());
        // The stored integer is used as the enum ordinal; a value outside SortKey's range throws
        // ArrayIndexOutOfBoundsException here.
        UiUtils.SortKey k = UiUtils.SortKey.values()[sort];
        switch (k) {
            case DATA_1:
                results = ExamStats.sortedByDate();
                break;
            case DATA_2:
                results = ExamStats.sortedByDateDesc();
                break;
            case VOTO_1:
                results = ExamStats.sortedByGrade();
                break;
            case VOTO_2:
                results = ExamStats.sortedByGradeDesc();
                break;
            // CFU_1 maps to descending credits and CFU_2 to ascending, the opposite pairing from
            // the date and grade keys.
            case CFU_1:
                results = ExamStats.sortedByCfuDesc();
                break;
            case CFU_2:
                results = ExamStats.sortedByCfu();
                break;
            // Name orders query the database directly and keep only records with is_done = 1; an
            // unmatched key falls back to ascending name order.
            case NOME_1:
                results = SugarRecord.find(Exam.class, "is_done = 1", null, null, "name ASC", null);
                break;
            case NOME_2:
                results = SugarRecord.find(Exam.class, "is_done = 1", null, null, "name DESC", null);
                break;
            default:
                results = SugarRecord.find(Exam.class, "is_done = 1", null, null, "name ASC", null);

        }
        allExams.addAll(results);
        // After the data refresh the dependent views follow in this order: empty state, toolbar
        // statistics, stored plot data, then a scroll back to the first row.
        mAdapter.notifyDataSetChanged();
        manageNoExamView();
        updateStatistics();
        StoreDataUtil.storeDataPlots(getActivity());
        mRecyclerView.smoothScrollToPosition(0);
    }


}
