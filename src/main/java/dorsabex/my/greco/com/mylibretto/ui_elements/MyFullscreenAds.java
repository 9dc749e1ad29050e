/*
 * Inflates the fullscreen ad layout into this frame and attaches a click listener to its close
 * image. The context field is stored by both constructors.
 */
package dorsabex.my.greco.com.mylibretto.ui_elements;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import dorsabex.my.greco.com.mylibretto.R;

public class MyFullscreenAds extends FrameLayout {
	Context context;

	public MyFullscreenAds(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public MyFullscreenAds(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	private void init() {
		inflate(getContext(), R.layout.fullscreen_ad_layout, this);
		// findViewById returns null if the layout has no closeIV, and the next line would then
		// throw a NullPointerException.
		ImageView closeIV = (ImageView) findViewById(R.id.closeIV);
		closeIV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

			}
		});

	}
}
