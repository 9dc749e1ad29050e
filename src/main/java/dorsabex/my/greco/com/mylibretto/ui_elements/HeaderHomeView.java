/*
 * Inflates a section header and, when the view is built from XML with a title attribute, writes
 * that title into its text view.
 */
package dorsabex.my.greco.com.mylibretto.ui_elements;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import dorsabex.my.greco.com.mylibretto.R;

public class HeaderHomeView extends LinearLayout {

    /**
     * Set only by the two-argument constructor; otherwise it stays null and the layout's own text
     * is left in place.
     */
    String title;
    Context context;

    public HeaderHomeView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public HeaderHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HomeSeparator);
        // The title is read before init so init can apply it; the TypedArray is recycled only
        // after init, once nothing reads it.
        title = a.getString(R.styleable.HomeSeparator_title);
        init();
        a.recycle();
    }

    /**
     * This constructor reads no attributes, so a title given along with a default style is not
     * applied.
     */
    public HeaderHomeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }


    private void init() {
        View.inflate(getContext(), R.layout.header_home_section, this);
        if (title != null) {
            ((TextView)findViewById(R.id.title_tv)).setText(title);
        }
    }
}
