/*
 * Lists exams not yet marked done, with dated ones first in order_date order and undated ones
 * after them. Views are inflated in onCreateView and wired in onViewCreated, and loadExams queries
 * the database and hands the list to the adapter. Creating and editing go through
 * NewNextExamActivity, while addExamAction opens NewExamActivity. onActivityResult reloads the
 * list on RESULT_OK, and for the add and detail codes it also shows a dialog that can switch the
 * host to the transcript.
 */
package dorsabex.my.greco.com.mylibretto.main_views.prossimi_esami;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.clans.fab.FloatingActionButton;
import com.orm.SugarRecord;

import java.util.ArrayList;
import java.util.List;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.activity.MainActivity;
import dorsabex.my.greco.com.mylibretto.adapters.NextExamAdapter;
import dorsabex.my.greco.com.mylibretto.main_views.dorsabex.NewExamActivity;
import dorsabex.my.greco.com.mylibretto.models.Exam;
import dorsabex.my.greco.com.mylibretto.ui_elements.NameInputDialogBuilder;
import dorsabex.my.greco.com.mylibretto.ui_elements.NextExamBottomSheet;
import dorsabex.my.greco.com.mylibretto.ui_elements.NoItemsView;
import dorsabex.my.greco.com.mylibretto.utils.UiUtils;
import dorsabex.my.greco.com.mylibretto.utils.prefs.LocaleHelper;

public class NextExamsFragment extends Fragment {

    /**
     * Request codes: EDIT_NEW_NEXT_EXAM only reloads on success, while ADD_NEXT_EXAM and
     * NEXT_EXAM_DETAIL also show the dialog.
     */
    public static final int ADD_NEXT_EXAM  = 2;
    public static final int EDIT_NEW_NEXT_EXAM  = 1;
    public static final int NEXT_EXAM_DETAIL  = 3;

    /**
     * allExams holds the last loaded list, which deleteExamAction uses to find an exam's position
     * in the adapter.
     */
    NextExamAdapter mAdapter;
    RecyclerView mRecyclerView;
    List<Exam> allExams;
    NoItemsView noItemsView;
    View rootView;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: the no-items view must exist before initRecyclerView, because its
        // loadExams call toggles that view's visibility.
        initToolbar();
        initNoItemView();
        initRecyclerView();
        initFloatingButton();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in rootView because the init methods look up their views from it.
        rootView = inflater.inflate(R.layout.fragment_next_exams, container, false);
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == EDIT_NEW_NEXT_EXAM && resultCode == Activity.RESULT_OK) {
                loadExams();
            }
            // For these two codes the reload is followed by a dialog whose neutral button calls
            // goToTranscript on the host MainActivity.
            if ((requestCode == ADD_NEXT_EXAM || requestCode == NEXT_EXAM_DETAIL) && resultCode == Activity.RESULT_OK) {
                loadExams();
                NameInputDialogBuilder dialog = new NameInputDialogBuilder(NextExamsFragment.this.getActivity());
                dialog.title(R.string.congrats)
                        .content(R.string.added_to_transcript)
                        .neutralText(R.string.go_to_transcript)
                        .negativeText(null)
                        .positiveText(R.string.ok)
                        .buttonsGravity(GravityEnum.START)
                        .onNeutral(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                dialog.dismiss();
                                ((MainActivity) NextExamsFragment.this.getActivity()).goToTranscript();
                            }
                        }).show();
            }
        }
        catch (Exception er){

        }
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        MainActivity activity = (MainActivity) getActivity();
        // The cast requires the host to be a MainActivity, which installs the toolbar with this
        // title.
        activity.setCustomToolbar(toolbar, getString(R.string.next_exams));
    }

    private void initNoItemView() {
        noItemsView = (NoItemsView) rootView.findViewById(R.id.noItemView);
        noItemsView.setContent(R.drawable.prossimo_esame_medium, getString(R.string.next_exams_empty_title), getString(R.string.next_exams_empty_message));
        // Stays hidden until loadExams finds the list empty.
        noItemsView.setVisibility(View.GONE);
    }

    private void initRecyclerView() {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.next_exams_recyclerView);
        // allExams has not been loaded yet at this point; loadExams fills it and passes it to the
        // adapter through updateExams.
        mAdapter = new NextExamAdapter(getActivity(), allExams, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
        loadExams();
    }

    private void initFloatingButton() {
        FloatingActionButton fab = (FloatingActionButton) rootView.findViewById(R.id.fab);
        // Hidden at first and shown later by UiUtils.showFabDelayed.
        fab.hide(false);
        fab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), NewNextExamActivity.class);
                startActivityForResult(intent, EDIT_NEW_NEXT_EXAM);
            }
        });

        UiUtils.showFabDelayed(fab);
    }

    private void loadExams() {
        // The query returns exams with is_done 0 in ascending order_date.
        allExams = SugarRecord.find(Exam.class, "is_done = 0", null, null, "order_date ASC", null);
        // Two passes form a stable split: dated exams come first in query order, then those with
        // an empty date. For example, B, A, C where only A has no date becomes B, C, A.
        List<Exam> sortedExams = new ArrayList<>();
        for (Exam e : allExams) {
            if (!e.getDate().equals("")) sortedExams.add(e);
        }
        for (Exam e : allExams) {
            if (e.getDate().equals("")) sortedExams.add(e);
        }
        allExams = sortedExams;
        // On an empty list the adapter is not updated; the recycler view is hidden and the
        // empty-state view is shown instead.
        if (allExams.size() == 0) {
            noItemsView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            noItemsView.setVisibility(View.GONE);
            mAdapter.updateExams(allExams);
        }
    }

    public void addExamAction(Exam e) {
        Log.d("AGGIUNGI ESAME", e.getName());
        Intent intent = new Intent(this.getActivity(), NewExamActivity.class);
        // The exam is passed by id, plus the IS_EXAM_TO_ADD flag. A RESULT_OK reply triggers the
        // congratulation dialog.
        intent.putExtra(NewExamActivity.ID_EXAM_TO_EDIT, e.getId());
        intent.putExtra(NewExamActivity.IS_EXAM_TO_ADD, true);
        startActivityForResult(intent, ADD_NEXT_EXAM);
    }

    /**
     * Asks for confirmation, showing the exam's name formatted in the current app locale; nothing
     * changes unless OK is pressed.
     */
    public void deleteExamAction(final Exam e, final NextExamBottomSheet bottomSheet) {
        Log.d("ELIMINA ESAME", e.getName());
        new MaterialDialog.Builder(NextExamsFragment.this.getActivity())
                .title(getString(R.string.remove_exam_title))
                .content(String.format(LocaleHelper.getCurrentLocale(), getString(R.string.remove_exam_message_format), e.getName()))
                .positiveText(R.string.ok)
                .positiveColor(getResources().getColor(R.color.color_accent_dark))
                .negativeText(R.string.cancel)
                .negativeColor(getResources().getColor(R.color.color_accent_dark))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The adapter row is removed first, at the exam's index in allExams, and
                        // then the record is deleted. The full reload is delayed by 700 ms, which
                        // gives the row removal time to show before the list is replaced.
                        mAdapter.remove(allExams.indexOf(e));
                        e.delete();
                        bottomSheet.dismiss();
                        Log.d("ELIMINATO ESAME", e.getLogDescription());
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadExams();
                            }
                        }, 700);
                    }
                }).show();
    }

    /**
     * Uses EDIT_NEW_NEXT_EXAM, so a saved edit reloads the list without the transcript dialog.
     */
    public void editExamAction(Exam e) {
        Log.d("MODIFICA ESAME", e.getName());
        Intent intent = new Intent(this.getActivity(), NewNextExamActivity.class);
        intent.putExtra(NewNextExamActivity.ID_EXAM_TO_EDIT, e.getId());
        startActivityForResult(intent, EDIT_NEW_NEXT_EXAM);
    }
}
