/*
 * Base activity that fixes portrait orientation, treats the action bar's Up item as Back, and runs
 * a custom toolbar whose title view and background drawable fade in and out together.
 * setToolbarWithTitle must run first: it inflates the custom bar content and stores its title view
 * in titleTv, which the fade and title methods then use. The no-argument fade and alpha methods
 * act on the view with id toolbar_base_container. The two fades share the isAnimatingShow and
 * isAnimatingHide flags, and each cancels the other's animators before it starts its own.
 * Backgrounds come from ThemeManager's current drawable.
 */
package dorsabex.my.greco.com.mylibretto.activity.base;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.github.florent37.viewanimator.ViewAnimator;
import com.github.orangegangsters.lollipin.lib.PinActivity;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.utils.ThemeManager;

public class BasicActivity extends PinActivity {
    /**
     * Animators of the background drawable's alpha, kept so that the opposite fade can cancel
     * them.
     */
    ObjectAnimator showAnimator;
    ObjectAnimator hideAnimator;
    /**
     * These flags stop a fade from starting twice. Each one stays true after its fade ends, until
     * the opposite fade or resetAnimationFlags clears it.
     */
    boolean isAnimatingShow = false;
    boolean isAnimatingHide = false;
    TextView titleTv;
    /**
     * Title fades that run alongside the background animators and are cancelled with them.
     */
    ViewAnimator showAnimatorTitle;
    ViewAnimator hideAnimatorTitle;

    public void fadeInToolbar(){
        fadeInToolbar(findViewById(R.id.toolbar_base_container));
    }

    public void fadeOutToolbar(){
        fadeOutToolbar(findViewById(R.id.toolbar_base_container));
    }

    public void setToolbarBackgroundAlpha(int a){
        setToolbarBackgroundAlpha(a, findViewById(R.id.toolbar_base_container));
    }

    public void fadeInToolbar(View toFade){
        Drawable background = toFade.getBackground();
        // Starts only from a fully transparent background (alpha 0) when no show is pending. A
        // background left at, say, 128 by a half-done fade returns here unchanged.
        if(background.getAlpha() != 0 || isAnimatingShow) return;
        isAnimatingShow = true;
        isAnimatingHide = false;
        if(hideAnimator!=null){
            hideAnimator.cancel();
            hideAnimatorTitle.cancel();
        }
        showAnimatorTitle = ViewAnimator.animate(titleTv)
                .alpha(0,1)
                .duration(200).start();
        // Drives the drawable's alpha property from its current value, 0 here, up to 255 over 200
        // ms, the same span as the title fade.
        showAnimator = ObjectAnimator.ofPropertyValuesHolder(background, PropertyValuesHolder.ofInt("alpha", background.getAlpha(), 255));
        showAnimator.setTarget(background);
        showAnimator.setDuration(200);
        showAnimator.start();
    }

    public void fadeOutToolbar(View toFade){
        Drawable background = toFade.getBackground();
        // The mirror of fadeInToolbar: it starts only from a fully opaque background at 255.
        if(background.getAlpha() != 255 || isAnimatingHide) return;
        isAnimatingShow = false;
        isAnimatingHide = true;
        if(showAnimator!=null){
            showAnimator.cancel();
            showAnimatorTitle.cancel();
        }

        hideAnimatorTitle = ViewAnimator.animate(titleTv)
                .alpha(1,0)
                .duration(200).start();
        hideAnimator = ObjectAnimator.ofPropertyValuesHolder(background, PropertyValuesHolder.ofInt("alpha", background.getAlpha(), 0));
        hideAnimator.setTarget(background);
        hideAnimator.setDuration(200);
        hideAnimator.start();
    }

    /**
     * Sets the alpha at once, with no animation, and leaves the fade flags as they are. A
     * drawable's alpha runs from 0 to 255.
     */
    public void setToolbarBackgroundAlpha(int a, View toSet){
        Drawable back = toSet.getBackground();
        back.setAlpha(a);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow turned on by showBackArrow reports android.R.id.home, which is handled as
        // Back. Every item is still passed on to the superclass.
        if(item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getTitle();
    }

    /**
     * Call this after setting alpha by hand, because a finished fade keeps its flag set and would
     * block the next fade in the same direction.
     */
    public void resetAnimationFlags(){
        isAnimatingShow = false;
        isAnimatingHide = false;
    }

    public void setToolbarBackground(View v) {
        v.setBackground(ThemeManager.getInstance().currentDrawable());
    }

    /**
     * Maps a 0–255 alpha onto the view's 0–1 float scale. For example, 128 gives about 0.50.
     */
    public void setToolbarTitleBackgroundAlpha(int a){
        titleTv.setAlpha(((float)a)/255f);
    }

    /**
     * Installs the toolbar as the support action bar and replaces its title with the inflated
     * custom layout, centered by the layout params. It then themes the toolbar backgrounds and
     * shows the title in upper case. titleTv is set even when no action bar exists, so the later
     * title calls still have a view to write to.
     */
    public void setToolbarWithTitle(Toolbar t, String title){
        setSupportActionBar(t);
        LayoutInflater mInflater = getLayoutInflater();
        // Inflated without a parent; its layout parameters are supplied in setCustomView.
        final View mCustomView =  mInflater.inflate(R.layout.my_toolbar_content, null);
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);
        titleTv = (TextView) mCustomView.findViewById(R.id.actionbar_title);
        if(getSupportActionBar()!=null) {
            getSupportActionBar().setCustomView(mCustomView, lp);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        updateToolbarBackground();
        titleTv.setText(title.toUpperCase());
    }

    public void setUppercaseTitle(String title){
        titleTv.setText(title.toUpperCase());

    }

    /**
     * Needs an action bar, which setToolbarWithTitle installs.
     */
    public void showBackArrow(){
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    /**
     * Applies the current theme drawable to whichever of the three toolbar views the layout
     * contains, and skips any id that is missing.
     */
    public void updateToolbarBackground(){
        View v = findViewById(R.id.toolbar_base_container);
        if(v != null){
            setToolbarBackground(v);
        }
        v = findViewById(R.id.mainToolbar);
        if(v != null){
            // keep the current transparency across the background change
            int alpha = v.getBackground().getAlpha();
            setToolbarBackground(v);
            v.getBackground().setAlpha(alpha);
        }
        v = findViewById(R.id.background_toolbar);
        if(v != null){
            setToolbarBackground(v);
        }

    }
}
