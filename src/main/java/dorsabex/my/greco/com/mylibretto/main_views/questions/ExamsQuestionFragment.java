/*
 * Lists the exams stored for the user's main university, opens an exam's questions from a row or a
 * search suggestion, and starts adding a new question. Once the view exists it sets up the empty
 * state, list and toolbar, then reads the exam keys once from the database into allExams, the list
 * both adapters are given. The FAB first reads the professor keys and only then opens the
 * new-question screen with copies of both lists. A RESULT_OK from either screen started with
 * ADD_NEW_QUESTION triggers a full reload.
 */
package dorsabex.my.greco.com.mylibretto.main_views.questions;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
import java.util.List;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.activity.MainActivity;
import dorsabex.my.greco.com.mylibretto.adapters.SimpleStringAdapter;
import dorsabex.my.greco.com.mylibretto.adapters.SuggestionAdapter;
import dorsabex.my.greco.com.mylibretto.ui_elements.NoItemsView;
import dorsabex.my.greco.com.mylibretto.utils.back_listener.BackPressListener;
import dorsabex.my.greco.com.mylibretto.utils.UiUtils;
import dorsabex.my.greco.com.mylibretto.utils.prefs.UniversityManager;

public class ExamsQuestionFragment extends Fragment {
  /**
   * Request code shared by both screens started here; onActivityResult reloads only when it
   * matches and the result is RESULT_OK.
   */
  public final static int ADD_NEW_QUESTION = 123;

  private static final String TAG = "ExamsQuestionFragment";

  SimpleStringAdapter adapter;

  /**
   * Given to both adapters when they are built, and refilled in place by reloadExams, after which
   * the list adapter is notified.
   */
  List<String> allExams = new ArrayList<>();
  /**
   * Filled only after the FAB is pressed, so a questions page opened before that receives an empty
   * professor list.
   */
  List<String> allProfessors = new ArrayList<>();
  /**
   * First item of the search menu, kept so reloadExams can show search only when there are exams.
   */
  MenuItem menuItem;

  @BindView(R.id.recycler_view) RecyclerView recyclerView;
  @BindView(R.id.no_items_view) NoItemsView noItemsView;
  @BindView(R.id.fab) FloatingActionButton fab;

  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.search_view) MaterialSearchView searchView;
  @BindView(R.id.toolbar_container) FrameLayout toolbarContainer;
  @BindView(R.id.spinner) FrameLayout spinner;
  @BindView(R.id.swipe_container) SwipeRefreshLayout swipeContainer;

  public ExamsQuestionFragment() {}

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_questions_exams, container, false);

    ButterKnife.bind(this, rootView);

    // Inflate the layout for this fragment
    return rootView;
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Stays hidden until the first full load ends, when initFab brings it back.
    fab.setVisibility(View.GONE);
    // A pull-to-refresh reload skips the spinner and the FAB animation, because the swipe
    // indicator already shows progress.
    swipeContainer.setOnRefreshListener(() -> reloadExams(true));
    swipeContainer.setColorSchemeResources(R.color.color_accent_dark, R.color.color_accent_light);

    initNoItemView();
    initRecyclerView();
    initToolbar();
    // initRecyclerView must run before reloadExams because the load callback notifies the adapter;
    // initToolbar needs getView(), which is set only after onCreateView returns.
    reloadExams(false);
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without this onCreateOptionsMenu is never called and menuItem stays null.
    setHasOptionsMenu(true);
  }

  @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // Clearing first drops any items the host added, so indexes 0 and 1 refer to the search menu's
    // own items; both start hidden.
    menu.clear();
    inflater.inflate(R.menu.search_menu, menu);
    menuItem = menu.getItem(0);
    menu.getItem(1).setVisible(false);
    menuItem.setVisible(false);
    MenuItem item = menu.findItem(R.id.action_search);
    // Links the search action to the search view so tapping the action opens it.
    searchView.setMenuItem(item);
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    //noinspection SimplifiableIfStatement
    if (id == R.id.action_search) {
      Log.d(TAG, "onOptionsItemSelected: SEARCH");
      // Consumes the action; opening the search is handled by the search view through setMenuItem.
      return true;
    }

    return false;
  }

  private void initFab() {
    // Hiding without animation first gives showFabDelayed a hidden button to animate in.
    fab.hide(false);
    UiUtils.showFabDelayed(fab);
  }

  private void initNoItemView() {
    noItemsView.setContent(R.drawable.prossimo_esame_medium, getString(R.string.exam_questions_empty_title), getString(R.string.exam_questions_empty_message));
    noItemsView.setVisibility(View.GONE);
  }

  private void initRecyclerView() {
    adapter = new SimpleStringAdapter(allExams, this::goToQuestionsPage);
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    recyclerView.setAdapter(adapter);
  }

  private void initToolbar() {
    // The host must be MainActivity, otherwise the cast throws ClassCastException.
    MainActivity activity = (MainActivity) getActivity();
    activity.setCustomToolbar(toolbar, getString(R.string.exam_questions));
    activity.setToolbarBackground(getView().findViewById(R.id.background_toolbar));
  }

  /**
   * swipeReload is true for pull-to-refresh; the spinner is then not shown and the FAB is not
   * re-animated.
   */
  private void reloadExams(final boolean swipeReload) {
    if (!swipeReload) {
      spinner.setVisibility(View.VISIBLE);
    }
    // One read of questions_ref / university id / exams_ref; only the child keys are used as exam
    // names, their values are ignored.
    FirebaseDatabase.getInstance().getReference(getString(R.string.questions_ref))
        .child(UniversityManager.getInstance().getMainUniversity().getIdentifier())
        .child(getString(R.string.exams_ref))
        .addListenerForSingleValueEvent(new ValueEventListener() {
          @Override public void onDataChange(DataSnapshot dataSnapshot) {
            // A fragment left before the read ended has no activity for the views below.
            if (!isAdded()) {
              return;
            }
            // Clearing first keeps a reload from duplicating entries.
            allExams.clear();
            for (DataSnapshot child : dataSnapshot.getChildren()) {
              allExams.add(child.getKey());
            }
            // An empty result shows the no-items view and hides the list, the search view and its
            // menu item.
            if (allExams.size() == 0) {
              noItemsView.setVisibility(View.VISIBLE);
              recyclerView.setVisibility(View.GONE);
              searchView.setVisibility(View.GONE);
              menuItem.setVisible(false);
            } else {
              menuItem.setVisible(true);
              searchView.setVisibility(View.VISIBLE);
              recyclerView.setVisibility(View.VISIBLE);
              noItemsView.setVisibility(View.GONE);
              adapter.notifyDataSetChanged();
              // Called again on each non-empty load, so the listeners and suggestion adapter are
              // replaced each time.
              initSearchView();
            }
            if (!swipeReload) {
              initFab();
            }

            // Both indicators are cleared whichever of them started the load.
            swipeContainer.setRefreshing(false);
            spinner.setVisibility(View.GONE);
          }

          @Override public void onCancelled(DatabaseError databaseError) {
            spinner.setVisibility(View.GONE);
            swipeContainer.setRefreshing(false);
            // The FAB was hidden for this load, so a failed full load shows it again too.
            if (!swipeReload) {
              initFab();
            }
          }
        });
  }

  /**
   * Reads the professor keys from questions_ref / university id / professors_ref; the new-question
   * page opens only from the success callback, so a cancelled read just hides the spinner.
   */
  private void loadProfessors() {
    spinner.setVisibility(View.VISIBLE);
    FirebaseDatabase.getInstance().getReference(getString(R.string.questions_ref))
        .child(UniversityManager.getInstance().getMainUniversity().getIdentifier())
        .child(getString(R.string.professors_ref))
        .addListenerForSingleValueEvent(new ValueEventListener() {
          @Override public void onDataChange(DataSnapshot dataSnapshot) {
            // A fragment left before the read ended can no longer open the new question page.
            if (!isAdded()) {
              return;
            }
            allProfessors.clear();
            for (DataSnapshot child : dataSnapshot.getChildren()) {
              allProfessors.add(child.getKey());
            }
            spinner.setVisibility(View.GONE);
            goToNewQuestionPage();
          }

          @Override public void onCancelled(DatabaseError databaseError) {
            spinner.setVisibility(View.GONE);
          }
        });
  }

  void goToNewQuestionPage() {
    Intent i = new Intent(getActivity(), NewQuestionActivity.class);
    // Each list is copied into a new ArrayList for the intent; the receiving activity requires
    // both keys to be present.
    i.putExtra(NewQuestionActivity.KEY_EXISTING_EXAMS, new ArrayList<>(allExams));
    i.putExtra(NewQuestionActivity.KEY_EXISTING_PROFESSORS, new ArrayList<>(allProfessors));
    startActivityForResult(i, ADD_NEW_QUESTION);
  }

  void goToQuestionsPage(String exam) {
    Intent i = new Intent(getActivity(), QuestionsActivity.class);
    i.putExtra(QuestionsActivity.KEY_SELECTED_EXAM, exam);
    // Sends the lists under NewQuestionActivity's keys; the shared request code means a RESULT_OK
    // from this page also reloads exams.
    i.putExtra(NewQuestionActivity.KEY_EXISTING_EXAMS, new ArrayList<>(allExams));
    i.putExtra(NewQuestionActivity.KEY_EXISTING_PROFESSORS, new ArrayList<>(allProfessors));
    startActivityForResult(i, ADD_NEW_QUESTION);
  }

  void initSearchView() {
    searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
      @Override public boolean onQueryTextSubmit(String query) {
        // Closes the search on submit; returning false leaves any further handling to the search
        // view.
        searchView.closeSearch();
        return false;
      }

      @Override public boolean onQueryTextChange(String newText) {
        return false;
      }
    });

    searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
      @Override public void onSearchViewShown() {
        // While search is open the toolbar and list are hidden so the search view and its
        // suggestions take their place.
        toolbar.setVisibility(View.INVISIBLE);
        recyclerView.setVisibility(View.GONE);
        ((MainActivity) getActivity()).setOnBackPressedListener(new BackPressListener(getActivity(), () -> {
          if (searchView.isSearchOpen()) {
            searchView.closeSearch();
          } else {
            ((MainActivity) getActivity()).setOnBackPressedListener(null);
            getActivity().onBackPressed();
          }
        }));
      }

      @Override public void onSearchViewClosed() {
        // Closing does not remove the back handler, so the next Back goes through its else branch.
        toolbar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
      }
    });

    searchView.setHint(getString(R.string.search_for_exam));

    SuggestionAdapter adapter =
        new SuggestionAdapter(allExams, getActivity(), suggestion -> {
          // Capitalises the first letter before opening, e.g. "analisi" becomes "Analisi", the
          // form NewQuestionActivity writes keys in; an empty suggestion would make charAt(0)
          // throw.
          String formattedSuggestion = Character.toUpperCase(suggestion.charAt(0)) + suggestion.substring(1);
          goToQuestionsPage(formattedSuggestion);
        });
    searchView.setAdapter(adapter);
  }

  /**
   * FAB CLICK
   */
  @OnClick(R.id.fab) public void onFabClick() {
    // The page opens from the professor load callback, not here.
    loadProfessors();
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == ADD_NEW_QUESTION) {
      if (resultCode == Activity.RESULT_OK) {
        // Full reload, with the spinner and the FAB animation.
        reloadExams(false);
      }
    }
  }
}
