/*
 * Shows the no-connection layout with a refresh button; the host supplies the retry work through
 * setRefreshAction. Until that is called the button has no listener.
 */
package dorsabex.my.greco.com.mylibretto.ui_elements;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import dorsabex.my.greco.com.mylibretto.R;

public class NoInternetView extends LinearLayout {
	Button refreshButton;
	Context context;

	public NoInternetView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public NoInternetView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public NoInternetView(Context context, AttributeSet attrs,
						  int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	private void init() {
		inflate(getContext(), R.layout.no_internet_view, this);
		refreshButton = (Button) findViewById(R.id.refresh_btn);

	}

	/**
	 * Each call replaces the previous listener. The action runs on the main thread on every tap,
	 * and a null action fails only when the button is pressed.
	 */
	public void setRefreshAction(final Runnable action) {
		refreshButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				action.run();
			}
		});
	}
}
