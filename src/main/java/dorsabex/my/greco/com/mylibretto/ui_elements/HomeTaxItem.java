/*
 * Shows one tax as a compact row: the day, month and year, a countdown in days to its due date or
 * an overdue label, and the tax's name and formatted amount. Each constructor inflates the layout
 * into this view and binds the annotated fields through ButterKnife. setTax relies on those bound
 * fields and fills every one of them from the given Tax.
 */
package dorsabex.my.greco.com.mylibretto.ui_elements;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.models.Tax;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Days;

public class HomeTaxItem extends LinearLayout {

	@BindView(R.id.dayTV)
	TextView dayTV;
	@BindView(R.id.monthYearTV)
	TextView monthYearTV;
	@BindView(R.id.leftTV)
	TextView leftTV;
	@BindView(R.id.daysTV)
	TextView daysTV;
	@BindView(R.id.countDownLL)
	LinearLayout countDownLL;
	@BindView(R.id.taxNameTV)
	AutoResizeTextView taxNameTV;
	@BindView(R.id.taxValueTV)
	AutoResizeTextView taxValueTV;

	public HomeTaxItem(Context context) {
		super(context);
		init(null, 0);
	}

	public HomeTaxItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}

	public HomeTaxItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}

	private void init(AttributeSet attrs, int defStyle) {
		inflate(getContext(), R.layout.view_item_tax, this);
		ButterKnife.bind(this);
	}

	/**
	 * Days are counted between local dates in the default time zone, so the hour is ignored: a due
	 * date tomorrow gives 1 and the single-day text, today gives 0 and the plural format with 0,
	 * yesterday gives -1 and the overdue label.
	 */
	public void setTax (Tax t) {
		dayTV.setText(t.getDay());
		monthYearTV.setText(t.getMonthAndYear());
		// The value from getDate is taken as epoch milliseconds.
		DateTime d=new DateTime(Long.valueOf(t.getDate()), DateTimeZone.getDefault());
		int difference=Days.daysBetween(new DateTime().toLocalDate(),
				d.toLocalDate()).getDays();
		// Exactly one of leftTV and daysTV is visible after this branch.
		if (difference>=0){
			leftTV.setVisibility(View.GONE);
			daysTV.setVisibility(View.VISIBLE);
			if (difference==1) {
				daysTV.setText(getContext().getString(R.string.left_days_single));
			}else{
				daysTV.setText(String.format(getContext().getString(R.string
								.left_days_multiple_format),
						difference));
			}
		}else{
			leftTV.setText(getContext().getString(R.string.overdue).toUpperCase());
			leftTV.setVisibility(View.VISIBLE);
			daysTV.setVisibility(View.GONE);
		}
		taxNameTV.setText(t.getName());
		taxValueTV.setText(t.getFormattedAmount());
	}
}
