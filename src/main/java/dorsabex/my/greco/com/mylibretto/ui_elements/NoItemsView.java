/*
 * Empty-state panel with an icon, a title and a body text from the no_item_view layout; setContent
 * fills all three at once.
 */
package dorsabex.my.greco.com.mylibretto.ui_elements;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.utils.UiUtils;

public class NoItemsView extends LinearLayout {
	ImageView icon;
	TextView titleView;
	TextView contentView;
	Context context;

	public NoItemsView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public NoItemsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public NoItemsView(Context context, AttributeSet attrs,
					   int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	private void init() {
		inflate(getContext(), R.layout.no_item_view, this);
		icon = (ImageView) findViewById(R.id.noItemIV);
		titleView = (TextView) findViewById(R.id.noItemTitleTV);
		contentView = (TextView) findViewById(R.id.noItemContentTV);

	}

	/**
	 * The icon resource is decoded by UiUtils.decodeSampledBitmap with a 220 by 220 target, using
	 * resources from the stored context. A new bitmap is decoded on every call and replaces the
	 * previous icon.
	 */
	public void setContent(int iconId, String title, String content) {
		Bitmap iconBitmap = UiUtils.decodeSampledBitmap(context.getResources(),
				iconId, 220, 220);
		icon.setImageBitmap(iconBitmap);
		titleView.setText(title);
		contentView.setText(content);


	}
}
