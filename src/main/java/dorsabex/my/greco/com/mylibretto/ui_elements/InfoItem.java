/*
 * A tappable row for the app's info screen whose label and click action come from an integer type,
 * read from the InfoType styleable attributes in the two-argument constructor. setType stores the
 * type, then takes the label from getTextHint and the handler from getListener. Most handlers
 * first log the click through notifyClicked, which reports the title text to AnalyticsTracker, and
 * then open a link, an email draft, an activity or a dialog. The other two constructors never call
 * setType, so those items keep the layout's title text and get no listener.
 */
package dorsabex.my.greco.com.mylibretto.ui_elements;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.main_views.info.UsageDataActivity;
import dorsabex.my.greco.com.mylibretto.main_views.rewards.ProVersionActivity;
import dorsabex.my.greco.com.mylibretto.models.Settings;
import dorsabex.my.greco.com.mylibretto.utils.LinkUrls;
import dorsabex.my.greco.com.mylibretto.utils.prefs.AnalyticsTracker;

public class InfoItem extends FrameLayout {
	/**
	 * Holds the label and is also the view that receives the click listener, not the frame itself.
	 */
	TextView mainTitle;
	FrameLayout separator;

	MaterialDialog dialog;

	public static final String WEBSITE_URL = "http://www.dorsabex-app.example/apps/myDorsabex/";
	public static final String SUPPORT_EMAIL = "support@dorsabex-app.example";
	public static final String FACEBOOK_PAGE_ID = "YOUR_FACEBOOK_PAGE_ID";

	/**
	 * Values of the type attribute; setType, getListener and getTextHint all switch on them.
	 */
	public static final int TYPE_FACEBOOK = 0;
	public static final int TYPE_WEBSITE = 1;
	public static final int TYPE_COMING_SOON = 2;
	public static final int TYPE_PRO = 3;
	public static final int TYPE_RATE_APP = 4;
	public static final int TYPE_SUPPORT = 5;
	public static final int TYPE_BUG_REPORT = 6;
	public static final int TYPE_INVITE_FRIEND = 7;
	public static final int TYPE_TERMS = 8;
	public static final int TYPE_PRIVACY = 9;
	public static final int TYPE_USAGE_DATA = 10;
	public static final int TYPE_CUSTOM_ADS = 11;

	/**
	 * -1 matches no case in either switch, so it yields an empty label and a null listener.
	 */
	int type = -1;
	boolean enabled = true;

	/**
	 * Used by the listeners to start activities, read strings and check the ad-free setting.
	 */
	Context context;

	public InfoItem(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public InfoItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.InfoType);
		// Only attributes actually set in XML are visited, so a missing type leaves -1 and setType
		// is not called, and a missing withLine leaves the separator as inflated.
		for (int i = 0; i < a.getIndexCount(); ++i) {

			int attr = a.getIndex(i);
			switch (attr) {
			case R.styleable.InfoType_type:
				// setType is private and only called here, so the label, listener and ad-free
				// styling are fixed when the view is built.
				type = a.getInt(attr, -1);
				setType(type);
				break;
			case R.styleable.InfoType_withLine:
				boolean withLine = a.getBoolean(attr, true);
				if (withLine) {
					separator.setVisibility(VISIBLE);
				} else {
					separator.setVisibility(GONE);
				}
				break;
			}
		}
		// Returns the TypedArray to the framework; it must not be read after this.
		a.recycle();
	}

	public InfoItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();

	}

	/**
	 * Must run before setType, which writes to mainTitle.
	 */
	private void initViews() {
		inflate(getContext(), R.layout.info_item_layout, this);
		mainTitle = (TextView) findViewById(R.id.mainTitle);
		separator = (FrameLayout) findViewById(R.id.separator);
	}

	/**
	 * First targets Chrome by package name; if no activity handles that, the package is cleared so
	 * any app that views the URL can open it. FLAG_ACTIVITY_NEW_TASK lets the start work even when
	 * context is not an activity.
	 */
	private void openInChrome(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setPackage("com.android.chrome");
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			// Chrome browser presumably not installed so allow user to choose
			intent.setPackage(null);
			context.startActivity(intent);
		}
	}

	/**
	 * The event name comes from the google_an_info string and the parameter is the current title
	 * text, so changing the label string changes the logged value.
	 */
	private void logAnalyticsClick() {
		AnalyticsTracker.getInstance().logEvent(context.getString(R.string.google_an_info), mainTitle.getText().toString(), null);
	}

	/**
	 * The subject, body and recipient are joined into the mailto URI as they are, without
	 * encoding; with an empty recipient, as the invite handler passes, the query ends in "&to="
	 * and the address is left to the mail app.
	 */
	public static void sendEmail(String recipient, String subject, String body, Context context) {
		Log.d("CONTACT US", "Drop us an email pressed");
		Intent mailIntent = new Intent(Intent.ACTION_VIEW);
		Uri data = Uri.parse("mailto:?subject=" + subject + "&body=" + body + "&to=" + recipient);
		mailIntent.setData(data);
		context.startActivity(mailIntent);
	}

	/**
	 * Builds a new listener for the current type on each call; COMING_SOON and any unknown type
	 * get null. The PRO handler opens ProVersionActivity only while the app is not ad-free, so
	 * after that a tap only logs.
	 */
	private OnClickListener getListener() {
		switch (type) {
		case TYPE_COMING_SOON:
			return null;

		case TYPE_PRO:
			return new OnClickListener() {
				@Override
				public void onClick(View view) {
					notifyClicked(InfoItem.this);
					if (!Settings.isAdFree(context)) {
						context.startActivity(new Intent(context, ProVersionActivity.class));
					}
				}
			};
		case TYPE_WEBSITE:
			return new OnClickListener() {
				@Override
				public void onClick(View view) {
					notifyClicked(InfoItem.this);
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(WEBSITE_URL));
					context.startActivity(i);
				}
			};
		case TYPE_RATE_APP:
			return new OnClickListener() {
				@Override
				public void onClick(View view) {
					notifyClicked(InfoItem.this);
					EasyRatingDialog dialog = new EasyRatingDialog(context);
					dialog.showRateDialog(context.getString(R.string.rate_app));
				}
			};
		case TYPE_FACEBOOK:
			return new OnClickListener() {
				@Override
				public void onClick(View view) {
					notifyClicked(InfoItem.this);
					Intent intent = null;
					// The package lookup throws when the Facebook app is absent, sending control
					// to the web page URL in the catch; a failure to start the app intent ends up
					// there too.
					try {
						context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
						intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + FACEBOOK_PAGE_ID));
						context.startActivity(intent);
					} catch (Exception e) {
						intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/" + FACEBOOK_PAGE_ID));
						context.startActivity(intent);
					}
				}
			};
		case TYPE_SUPPORT:
			return new OnClickListener() {
				@Override
				public void onClick(View view) {
					notifyClicked(InfoItem.this);
					openLink(InfoItem.this, LinkUrls.supportUrl());
				}
			};
		case TYPE_BUG_REPORT:
			return new OnClickListener() {
				@Override
				public void onClick(View view) {
					notifyClicked(InfoItem.this);
					sendEmail(SUPPORT_EMAIL, "Android - MYLIBRETTO: Bug report",
							"",
							InfoItem.this.context);

				}
			};
		case TYPE_INVITE_FRIEND:
			return new OnClickListener() {
				@Override
				public void onClick(View view) {
					notifyClicked(InfoItem.this);
					sendEmail("", "MYLIBRETTO",
							WEBSITE_URL,
							InfoItem.this.context);
				}
			};
		case TYPE_TERMS:
			return new OnClickListener() {
				@Override
				public void onClick(View view) {
					notifyClicked(InfoItem.this);
					openLink(InfoItem.this, LinkUrls.termsAndConditionsUrl());
				}
			};
		case TYPE_PRIVACY:
			return new OnClickListener() {
				@Override
				public void onClick(View view) {
					notifyClicked(InfoItem.this);
					openLink(InfoItem.this, LinkUrls.privacyPolicyUrl());
				}
			};
		case TYPE_USAGE_DATA:
			return new OnClickListener() {
				@Override
				public void onClick(View view) {
					notifyClicked(InfoItem.this);
					Intent intent = new Intent(context, UsageDataActivity.class);
					context.startActivity(intent);
				}
			};
		// Unlike the other handlers, this one does not log an analytics click.
		case TYPE_CUSTOM_ADS:
			return new OnClickListener() {
				@Override
				public void onClick(View v) {
					CustomAdsConsentView.showIfNeeded(InfoItem.this.context, true);
				}
			};
		}
		return null;
	}

	/**
	 * Maps the type to its label; COMING_SOON and unknown types both give an empty string.
	 */
	private String getTextHint() {
		switch (type) {
		case TYPE_COMING_SOON:
			return "";
		case TYPE_PRO:
			return context.getString(R.string.get_pro);
		case TYPE_FACEBOOK:
			return context.getString(R.string.facebook_page);
		case TYPE_WEBSITE:
			return context.getString(R.string.web_site);
		case TYPE_SUPPORT:
			return context.getString(R.string.support);
		case TYPE_RATE_APP:
			return context.getString(R.string.rate_app);
		case TYPE_INVITE_FRIEND:
			return context.getString(R.string.invite_a_friend);
		case TYPE_BUG_REPORT:
			return context.getString(R.string.report_a_bug);
		case TYPE_TERMS:
			return context.getString(R.string.terms_conds_link);
		case TYPE_PRIVACY:
			return context.getString(R.string.privacy_policy_link);
		case TYPE_USAGE_DATA:
			return context.getString(R.string.usage_data);
		case TYPE_CUSTOM_ADS:
			return context.getString(R.string.custom_ads);
		}
		return "";
	}

	static void openLink(InfoItem item, String url) {
		item.openInChrome(url);
	}

	static void notifyClicked(InfoItem item) {
		item.logAnalyticsClick();
	}


	/**
	 * For PRO in ad-free mode the row stays visible but greyed out, and setClickable(false)
	 * applies to the frame while mainTitle keeps its listener. For CUSTOM_ADS in ad-free mode the
	 * whole item is hidden.
	 */
	private void setType(int t) {
		type = t;
		mainTitle.setText(getTextHint());
		mainTitle.setOnClickListener(getListener());
		if (t == TYPE_PRO) {
			if (Settings.isAdFree(context)) {
				setClickable(false);
				mainTitle.setTextColor(ContextCompat.getColor(context,R.color
						.light_grey_text_color));

			}
		} else if (t == TYPE_CUSTOM_ADS) {
			if (Settings.isAdFree(context)) {
				setVisibility(GONE);
			}
		}
	}

	/**
	 * Exposes the title view to callers; relabelling it also changes what logAnalyticsClick
	 * reports.
	 */
	public TextView getMainTitle() {
		return mainTitle;
	}

}
