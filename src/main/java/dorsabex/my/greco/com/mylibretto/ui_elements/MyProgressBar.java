/*
 * Draws a rounded progress bar as two stacked frames: a back track and a front fill that starts
 * invisible. setProgress waits for the next global layout, sizes the fill to a share of the
 * track's measured width and then shows it. The fill keeps its last size until the next call.
 */
package dorsabex.my.greco.com.mylibretto.ui_elements;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import dorsabex.my.greco.com.mylibretto.R;

public class  MyProgressBar extends FrameLayout {
	FrameLayout progressBack;
	FrameLayout progressFront;
	Context context;

	public MyProgressBar(Context context) {
		super(context);
		this.context=context;
		init();

	}

	public MyProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		init();
	}

	public MyProgressBar(Context context, AttributeSet attrs,
						 int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;

		init();
	}

	private void init() {
		inflate(getContext(), R.layout.my_progress_bar, this);
		progressBack = (FrameLayout) findViewById(R.id.progressBack);
		progressFront = (FrameLayout) findViewById(R.id.progressFront);
		progressBack.setBackground(ContextCompat.getDrawable(context, R.drawable
				.round_back));
		progressFront.setBackground(ContextCompat.getDrawable(context, R
				.drawable.round_front));
		progressFront.setVisibility(INVISIBLE);
	}

	/**
	 * The divisor is 110: on a 330 px track, progress 55 gives a 165 px fill, 100 gives 300 px and
	 * 110 gives the full 330 px; larger values make the fill wider than the track.
	 */
	public void setProgress(final float progress) {

		ViewTreeObserver vto = progressBack.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// One sizing per call: the listener goes before the new params request another layout.
				progressBack.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				// Read inside the layout callback because before layout both sizes are still 0.
				int width = progressBack.getWidth();
				int height = progressBack.getHeight();
				LayoutParams params = new LayoutParams((int) (width*progress/110), height);
				progressFront.setLayoutParams(params);
				progressFront.setVisibility(VISIBLE);
			}
		});
	}
}
