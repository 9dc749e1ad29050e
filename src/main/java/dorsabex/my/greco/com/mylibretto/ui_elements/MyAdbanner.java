/*
 * A frame that inflates the my_ad_banner layout into itself from either constructor and adds no
 * behaviour beyond that layout's own content.
 */
package dorsabex.my.greco.com.mylibretto.ui_elements;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import dorsabex.my.greco.com.mylibretto.R;

public class MyAdbanner extends FrameLayout {

	public MyAdbanner(Context context) {
		super(context);
		init();
	}

	public MyAdbanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		inflate(getContext(), R.layout.my_ad_banner, this);
	}
}
