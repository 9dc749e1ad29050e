/*
 * Hosts four chart pages behind a tab bar of four image buttons, showing one page at a time in the
 * R.id.content child container. A tap marks its button active, records the page number in
 * selectedPlot and replaces the child page. selectedPlot and the four animation flags go into the
 * saved state and come back in onCreate. That runs before onCreateView, whose tab bar setup
 * replays the stored choice with performClick, so the same page returns after recreation.
 */
package dorsabex.my.greco.com.mylibretto.main_views.grafici;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.activity.MainActivity;

public class PlotMainFragment extends Fragment {

  /**
   * Inflated in onCreateView before initTabBar runs, since every button lookup goes through it.
   */
  View mainView;

  /**
   * Bundle key for selectedPlot; the four PLOT_N_ANIMATED strings below are the keys for their
   * flags.
   */
  private final String CURRENT_PLOT = "currentPlot";
  /**
   * Starts at 1, so the first page opens when there is no saved state; only the values 1 to 4
   * match a case in the replay switch.
   */
  int selectedPlot = 1;

  private final int PLOT_1 = 1;
  private final int PLOT_2 = 2;
  private final int PLOT_3 = 3;
  private final int PLOT_4 = 4;

  private final String PLOT_1_ANIMATED = "plot1Animated";
  /**
   * Saved and restored with the selection so it lasts through recreation; within this class it is
   * only carried across.
   */
  public boolean isPlot1Animated = false;
  private final String PLOT_2_ANIMATED = "plot2Animated";
  public boolean isPlot2Animated = false;
  private final String PLOT_3_ANIMATED = "plot3Animated";
  public boolean isPlot3Animated = false;
  private final String PLOT_4_ANIMATED = "plot4Animated";
  public boolean isPlot4Animated = false;

  ImageView plot1Btn;
  ImageView plot2Btn;
  ImageView plot3Btn;
  ImageView plot4Btn;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    mainView = inflater.inflate(R.layout.fragment_main_plot, container, false);
    ((MainActivity)getActivity()).setToolbar(null);
    // The replay at the end of initTabBar commits a child transaction, so a page is requested
    // while the view is still being created.
    initTabBar();

    return mainView;
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Null on a fresh start, which leaves the field defaults in place.
    if (savedInstanceState != null) {
      // Bundle.getInt returns 0 for a missing key, and 0 matches no case in the replay switch; the
      // key is written on every save.
      selectedPlot = savedInstanceState.getInt(CURRENT_PLOT);
      isPlot1Animated = savedInstanceState.getBoolean(PLOT_1_ANIMATED);
      isPlot2Animated = savedInstanceState.getBoolean(PLOT_2_ANIMATED);
      isPlot3Animated = savedInstanceState.getBoolean(PLOT_3_ANIMATED);
      isPlot4Animated = savedInstanceState.getBoolean(PLOT_4_ANIMATED);
    }
  }

  @Override
  public void onSaveInstanceState(Bundle savedInstanceState) {
    savedInstanceState.putInt(CURRENT_PLOT, selectedPlot);
    savedInstanceState.putBoolean(PLOT_1_ANIMATED, isPlot1Animated);
    savedInstanceState.putBoolean(PLOT_2_ANIMATED, isPlot2Animated);
    savedInstanceState.putBoolean(PLOT_3_ANIMATED, isPlot3Animated);
    savedInstanceState.putBoolean(PLOT_4_ANIMATED, isPlot4Animated);
    super.onSaveInstanceState(savedInstanceState);
  }

  private void initTabBar(){
    LinearLayout topToolbar = mainView.findViewById(R.id.tabBar);
    // The tab bar shows only in portrait. Hiding it does not remove the buttons, so they are still
    // wired and the replay still loads the stored page in landscape.
    int orientation = getResources().getConfiguration().orientation;
    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
      topToolbar.setVisibility(View.VISIBLE);
    } else {
      topToolbar.setVisibility(View.GONE);
    }
    plot1Btn = mainView.findViewById(R.id.plot1IV);
    plot2Btn = mainView.findViewById(R.id.plot2IV);
    plot3Btn = mainView.findViewById(R.id.plot3IV);
    plot4Btn = mainView.findViewById(R.id.plot4IV);

    plot1Btn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Drawables of one resource share their constant state, so a tap on the button already
        // showing its active image leaves the shown page alone.
        if (!plot1Btn.getDrawable().getConstantState().equals(getActivity().getResources().getDrawable(R.drawable.plot1_button_active).getConstantState())) {
          // Recorded first so that a later save stores this page even if the commit has not run
          // yet.
          selectedPlot = PLOT_1;
          // All four go back to their inactive images before this one is set, so only one button
          // shows as active.
          deactivateAllButtons();
          plot1Btn.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.plot1_button_active));
          // replace removes whatever page is in R.id.content, and commit runs the swap later, not
          // during this click.
          getChildFragmentManager().beginTransaction()
                  .replace(R.id.content, new FirstPlotFragment()).commit();
        }
      }
    });
    // Same steps as the first button, for page 2.
    plot2Btn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (!plot2Btn.getDrawable().getConstantState().equals(getActivity().getResources().getDrawable(R.drawable.plot2_button_active).getConstantState())) {
          selectedPlot = PLOT_2;
          deactivateAllButtons();
          plot2Btn.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.plot2_button_active));
          getChildFragmentManager().beginTransaction()
                  .replace(R.id.content, new SecondPlotFragment()).commit();
        }
      }
    });
    // Same steps as the first button, for page 3.
    plot3Btn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (!plot3Btn.getDrawable().getConstantState().equals(getActivity().getResources().getDrawable(R.drawable.plot3_button_active).getConstantState())) {
          selectedPlot = PLOT_3;
          deactivateAllButtons();
          plot3Btn.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.plot3_button_active));
          getChildFragmentManager().beginTransaction()
                  .replace(R.id.content, new ThirdPlotFragment()).commit();
        }
      }
    });
    // Same steps as the first button, for page 4.
    plot4Btn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (!plot4Btn.getDrawable().getConstantState().equals(getActivity().getResources().getDrawable(R.drawable.plot4_button_active).getConstantState())) {
          selectedPlot = PLOT_4;
          deactivateAllButtons();
          plot4Btn.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.plot4_button_active));
          getChildFragmentManager().beginTransaction()
                  .replace(R.id.content, new FourthPlotFragment()).commit();
        }
      }
    });

    // Example: after rotating with page 3 open, selectedPlot is restored as 3 and
    // plot3Btn.performClick runs its listener, which loads ThirdPlotFragment if that button is not
    // already showing its active image.
    switch(selectedPlot){
      case PLOT_1:
        plot1Btn.performClick();
        break;
      case PLOT_2:
        plot2Btn.performClick();
        break;
      case PLOT_3:
        plot3Btn.performClick();
        break;
      case PLOT_4:
        plot4Btn.performClick();
        break;
    }
  }

  //method to set inactive all the buttons
  private void deactivateAllButtons(){
    // The listeners compare against the active images, so these inactive ones are what let a later
    // tap on any button go through.
    plot1Btn.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.plot1_button));
    plot2Btn.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.plot2_button));
    plot3Btn.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.plot3_button));
    plot4Btn.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.plot4_button));
  }
}
