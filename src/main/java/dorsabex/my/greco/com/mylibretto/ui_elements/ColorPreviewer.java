/*
 * A previewer made of two circular images. setColor paints the main circle's border in the chosen
 * color and keeps the second circle's border gray. ButterKnife.bind looks up its views and fills
 * the @BindView fields through ColorPreviewer_ViewBinding.
 */
package dorsabex.my.greco.com.mylibretto.ui_elements;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.siyamed.shapeimageview.CircularImageView;

import dorsabex.my.greco.com.mylibretto.R;

public class ColorPreviewer extends FrameLayout {

    @BindView(R.id.main_color)
    CircularImageView mainColor;

    @BindView(R.id.transparent_civ)
    CircularImageView transparentCiv;

    public ColorPreviewer(Context context) {
        super(context);
        init(null, 0);
    }

    public ColorPreviewer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public ColorPreviewer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }


    private void init(AttributeSet attrs, int defStyle) {
        // The layout must be inflated into this view before bind, because binding looks for
        // main_color and transparent_civ among its children.
        inflate(getContext(), R.layout.sample_color_previewer, this);
        ButterKnife.bind(this);
    }

    /**
     * Only the border color changes. The argument is an ARGB int, not the hex string that
     * ColorPalette produces.
     */
    public void setColor(int color) {
        mainColor.setBorderColor(color);
        transparentCiv.setBorderColor(Color.GRAY);
    }
}
