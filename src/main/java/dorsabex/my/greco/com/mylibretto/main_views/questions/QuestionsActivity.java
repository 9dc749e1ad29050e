/*
 * Lists the questions of one exam at the main university, loaded once from Firebase and sorted by
 * upvotes, highest first. allQuestions holds the full load, while dataset is the list the adapter
 * displays. Picking a professor suggestion refills dataset with that professor's questions, and
 * the close item restores the full list. Loading starts from onCreateOptionsMenu because its
 * callback toggles menu items. onActivityResult reloads after a new question is added and bumps
 * the count after an upvote on the details screen.
 */
package dorsabex.my.greco.com.mylibretto.main_views.questions;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.clans.fab.FloatingActionButton;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.activity.base.NavigationActivity;
import dorsabex.my.greco.com.mylibretto.adapters.QuestionAdapter;
import dorsabex.my.greco.com.mylibretto.adapters.SuggestionAdapter;
import dorsabex.my.greco.com.mylibretto.models.questions.Question;
import dorsabex.my.greco.com.mylibretto.ui_elements.NoItemsView;
import dorsabex.my.greco.com.mylibretto.utils.UiUtils;
import dorsabex.my.greco.com.mylibretto.utils.prefs.UniversityManager;

import pocketknife.BindExtra;
import pocketknife.PocketKnife;

public class QuestionsActivity extends NavigationActivity {

    /**
     * The request codes let onActivityResult tell the two child screens apart.
     */
    public static final int ADD_NEW_QUESTION = 124;
    public static final int QUESTION_DETAILS = 126;

    private static final String TAG = "QuestionsActivity";
    public static final String KEY_SELECTED_EXAM = "SELECTED_EXAM";
    /**
     * The details screen returns the upvoted question's key under this extra.
     */
    public static final String KEY_QUESTION_UPDATED = "KEY_QUESTION_UPDATED";

    @BindView(R.id.search_view)
    MaterialSearchView searchView;
    @BindView(R.id.fab)
    FloatingActionButton fab;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.no_items_view)
    NoItemsView noItemsView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.spinner)
    FrameLayout spinner;
    @BindView(R.id.toolbar_container)
    FrameLayout toolbarContainer;

    /**
     * Both lists are only passed through to the new-question screen.
     */
    @BindExtra(value = NewQuestionActivity.KEY_EXISTING_EXAMS)
    ArrayList<String> existingExams;
    @BindExtra(value = NewQuestionActivity.KEY_EXISTING_PROFESSORS)
    ArrayList<String> existingProfessors;
    @BindExtra(value = KEY_SELECTED_EXAM)
    String selectedExam;

    QuestionAdapter adapter;

    MenuItem menuItem;
    MenuItem menuCloseItem;

    /**
     * dataset is the same list object the adapter holds, so it is cleared and refilled in place,
     * never replaced. Both lists hold the same Question instances.
     */
    List<Question> allQuestions = new ArrayList<>();
    List<Question> dataset = new ArrayList<>();
    /**
     * Null while no professor filter is active.
     */
    String selectedProfessor;
    /**
     * The suggestion adapter receives this same list, so clearing and refilling it on each load
     * updates the suggestions.
     */
    List<String> allProfessors = new ArrayList<>();


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);

        // Items are taken by position: the first is the search item, and the second is the close
        // item that undoes a professor filter.
        menuItem = menu.getItem(0);
        menuCloseItem = menu.getItem(1);

        // Both items stay hidden until a load finishes and decides which one applies.
        menuCloseItem.setVisible(false);
        menuItem.setVisible(false);

        MenuItem item = menu.findItem(R.id.action_search);
        searchView.setMenuItem(item);
        // The loaded questions show these items, so loading starts once they exist.
        loadQuestions(false);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addMainContent(R.layout.activity_questions_exams);
        ButterKnife.bind(this);
        PocketKnife.bindExtras(this);

        setToolbarWithTitle(toolbar, selectedExam);

        View toolbarBackground = findViewById(R.id.toolbar_background);
        setToolbarBackground(toolbarBackground);

        showBackArrow();
        // The button appears only after a load with at least one question.
        fab.setVisibility(View.GONE);

        initNoItemView();
        initRecyclerView();
    }


    private void initFloatingButton() {
        // Hidden at once, with no animation, so the delayed show always animates in.
        fab.hide(false);

        UiUtils.showFabDelayed(fab);
    }

    private void initNoItemView() {
        noItemsView.setContent(R.drawable.prossimo_esame_medium,
                getString(R.string.no_search_results_title),
                getString(R.string.no_search_results_message));

        noItemsView.setVisibility(View.GONE);
    }

    private void initRecyclerView() {
        // The adapter is given dataset itself, so later changes only need notifyDataSetChanged.
        adapter = new QuestionAdapter(dataset, new QuestionAdapter.OnQuestionItemListener() {
            @Override
            public void onQuestionClick(Question question) {
                Intent intent = new Intent(QuestionsActivity.this, QuestionDetailsActivity.class);
                intent.putExtra(QuestionDetailsActivity.KEY_QUESTION_OBJ, question);
                intent.putExtra(QuestionDetailsActivity.KEY_EXAM_NAME, selectedExam);

                // Opened for a result, so an upvote there can update the count here.
                startActivityForResult(intent, QUESTION_DETAILS);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_search:
                Log.d(TAG, "onOptionsItemSelected: SEARCH");
                return true;
            // Removes the professor filter: the full list comes back, the title returns to the
            // exam name, and the search item replaces the close item.
            case R.id.action_close:
                selectedProfessor = null;
                dataset.clear();
                dataset.addAll(allQuestions);
                adapter.notifyDataSetChanged();

                setUppercaseTitle(selectedExam);
                recyclerView.setVisibility(View.VISIBLE);
                searchView.closeSearch();

                menuCloseItem.setVisible(false);
                menuItem.setVisible(true);
                return false;
            case android.R.id.home:
                // The up arrow finishes directly, without closing an open search first.
                finish();
                return true;
        }
        return false;
    }

    /**
     * When tabTapped is true, the spinner and the button's delayed appearance are skipped. With
     * false, both happen.
     */
    private void loadQuestions(boolean tabTapped) {
        if (!tabTapped)
            spinner.setVisibility(View.VISIBLE);

        // The path is questions_ref, then the university ID, then questions_ref again, then the
        // exam. QuestionDetailsActivity extends this path with the professor and the question key.
        FirebaseDatabase.getInstance().getReference(getString(R.string.questions_ref))

                .child(UniversityManager.getInstance().getMainUniversity().getIdentifier())
                .child(getString(R.string.questions_ref))
                .child(selectedExam)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // Cleared first so a reload replaces the old results instead of adding to
                        // them.
                        allQuestions.clear();
                        allProfessors.clear();

                        // Each child is a professor and each grandchild a question. The professor
                        // and the Firebase key are set from the node keys, not from stored fields.
                        for (DataSnapshot professorChild : dataSnapshot.getChildren()) {

                            allProfessors.add(professorChild.getKey()); //find professor

                            for (DataSnapshot questionSnapshot : professorChild.getChildren()) {

                                Question question = questionSnapshot.getValue(Question.class);
                                question.setProfessor(professorChild.getKey());
                                question.setFirebaseKey(questionSnapshot.getKey());
                                allQuestions.add(question);
                            }

                        }

                        // Sorting ascending and then reversing gives descending order. For
                        // example, counts 2, 7, 5 become 2, 5, 7 and then 7, 5, 2.
                        Collections.sort(allQuestions, new Comparator<Question>() {
                            @Override
                            public int compare(Question o1, Question o2) {
                                return o1.getUpvoted().compareTo(o2.getUpvoted());
                            }
                        });
                        Collections.reverse(allQuestions);

                        dataset.clear();
                        dataset.addAll(allQuestions);

                        // An empty exam shows the no-items view instead of the list.
                        if (dataset.size() == 0) {
                            noItemsView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            menuItem.setVisible(true);
                            recyclerView.setVisibility(View.VISIBLE);
                            noItemsView.setVisibility(View.GONE);

                            adapter.notifyDataSetChanged();
                            // This runs on every non-empty load, so the search listeners and
                            // suggestion adapter are set again each time.
                            initSearchView();
                            if (!tabTapped)
                                initFloatingButton();

                        }

                        // Every load resets the title to the exam and hides the close item, since
                        // dataset now holds all questions.
                        setUppercaseTitle(selectedExam);
                        menuCloseItem.setVisible(false);
                        menuItem.setVisible(dataset.size() > 0);
                        spinner.setVisibility(View.GONE);

                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // On failure the spinner is hidden and the earlier lists stay as they
                        // were.
                        spinner.setVisibility(View.GONE);
                    }
                });
    }

    @OnClick(R.id.fab)
    public void onFabClick() {
        goToNewQuestionPage();
    }

    void goToNewQuestionPage() {
        Intent intent = new Intent(this, NewQuestionActivity.class);
        // New list copies are sent, not this activity's own lists.
        intent.putExtra(NewQuestionActivity.KEY_EXISTING_EXAMS, new ArrayList<>(existingExams));
        intent.putExtra(NewQuestionActivity.KEY_EXISTING_PROFESSORS, new ArrayList<>(existingProfessors));

        startActivityForResult(intent, ADD_NEW_QUESTION);
    }

    /**
     * Typing and submitting a query do not filter anything; only tapping a professor suggestion
     * does.
     */
    void initSearchView() {
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchView.closeSearch();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {
                // While the search overlay is open, the toolbar and list are hidden; closing the
                // overlay shows them again.
                toolbar.setVisibility(View.INVISIBLE);
                recyclerView.setVisibility(View.GONE);
            }

            @Override
            public void onSearchViewClosed() {
                toolbar.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        });

        searchView.setHint(getString(R.string.search_for_professor));

        SuggestionAdapter adapter = new SuggestionAdapter(allProfessors, this,
                new SuggestionAdapter.OnSuggestionItemListener() {
                    @Override
                    public void onSuggestionClick(String name) {
                        // Only the first letter is capitalized, for example "rossi" becomes
                        // "Rossi". The match below ignores case, so this affects only the title.
                        QuestionsActivity.this.selectedProfessor = Character.toUpperCase(name.charAt(0)) + name.substring(1);

                        List<Question> filteredQuestions = new ArrayList<>();

                        // The filter reads from allQuestions, not dataset, so one professor can be
                        // picked directly after another.
                        for (Question q : allQuestions)
                            if (q.getProfessor().toLowerCase().equals(QuestionsActivity.this.selectedProfessor.toLowerCase()))
                                filteredQuestions.add(q);

                        dataset.clear();
                        dataset.addAll(filteredQuestions);
                        QuestionsActivity.this.adapter.notifyDataSetChanged();

                        setUppercaseTitle(QuestionsActivity.this.selectedProfessor);
                        recyclerView.setVisibility(View.VISIBLE);
                        searchView.closeSearch();

                        // The close item replaces search while the filter is active.
                        menuCloseItem.setVisible(true);
                        menuItem.setVisible(false);
                    }
                });
        searchView.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        // With the search overlay open, back closes only the overlay.
        if (searchView.isSearchOpen()) {
            searchView.closeSearch();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == ADD_NEW_QUESTION && resultCode == Activity.RESULT_OK) {
            // A new question triggers a full reload, which also shows all questions again.
            loadQuestions(false);
        }

        // The details screen adds extras only after an upvote, so a plain back returns RESULT_OK
        // with no extras and is skipped here.
        if (requestCode == QUESTION_DETAILS && resultCode == Activity.RESULT_OK && data.getExtras() != null) {
            String firebaseKey = data.getStringExtra(KEY_QUESTION_UPDATED);

            // The question was opened from dataset, so it is found there. Because allQuestions
            // holds the same instance, one increment updates both lists; for example, 4 becomes 5.
            for (Question q : dataset) {
                if (q.getFirebaseKey().equals(firebaseKey)) {
                    Log.d(TAG, "onActivityResult: UPDATED");
                    q.setUpvoted(q.getUpvoted() + 1);

                    break;
                }
            }

            // Re-sorted the same way as after a load, so the upvoted question can move up. The
            // full list is sorted too, so closing a professor filter keeps the order.
            Comparator<Question> byUpvotes = new Comparator<Question>() {
                @Override
                public int compare(Question o1, Question o2) {
                    return o1.getUpvoted().compareTo(o2.getUpvoted());
                }
            };
            // Collections.sort is stable and the list is then reversed, so questions with equal
            // counts swap their order on each pass.
            Collections.sort(dataset, byUpvotes);
            Collections.reverse(dataset);
            Collections.sort(allQuestions, byUpvotes);
            Collections.reverse(allQuestions);

            adapter.notifyDataSetChanged();
        }
    }


}
