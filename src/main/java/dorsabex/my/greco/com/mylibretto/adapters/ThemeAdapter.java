/*
 * A RecyclerView adapter that lists Theme items from item_theme, each with a name, a picture and a
 * check mark. The check mark appears on the row whose theme id equals checkedTheme's. A tap on a
 * picture always forwards that theme to the listener. When ProStatus reports themes unlocked, the
 * tap also moves checkedTheme to that theme and redraws every row, so the mark follows the choice.
 * Binding needs a non-null checkedTheme, because setThemeItem reads its id.
 */
package dorsabex.my.greco.com.mylibretto.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.models.Theme;
import dorsabex.my.greco.com.mylibretto.ui_elements.SquareImageView;
import dorsabex.my.greco.com.mylibretto.utils.rewards.ProStatus;

public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ViewHolder> {

    List<Theme> dataset;
    /**
     * Shared by all holders and compared by id rather than by reference.
     */
    Theme checkedTheme;
    Context context;
    ThemeListener listener;

    public interface ThemeListener {
        void onThemeClick(Theme theme);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setThemeItem(dataset.get(position));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_theme, parent, false);

        return new ViewHolder(v);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.theme_photo_iv)
        SquareImageView themePhotoIv;
        @BindView(R.id.theme_name_tv)
        TextView themeNameTv;
        @BindView(R.id.checked_iv)
        ImageView checkedIv;

        Theme themeItem;
        boolean isChecked = false;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        @OnClick(R.id.theme_photo_iv)
        void onImageClick() {
            // When themes are locked, the check mark stays where it was, but the listener below is
            // still called.
            if (ProStatus.isThemesUnlocked()) {
                checkedTheme = themeItem;
                // A full redraw is needed so the row that held the old check mark rebinds without
                // it.
                notifyDataSetChanged();
            }
            listener.onThemeClick(themeItem);
        }

        void setThemeItem(Theme theme) {
            themeItem = theme;
            themeNameTv.setText(theme.getName());
            // e.g. checkedTheme id 2 and row theme id 2 show the mark; any other id hides it with
            // GONE.
            isChecked = theme.getId() == checkedTheme.getId();
            checkedIv.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            // The drawable is resolved with the adapter's context, not the row's.
            themePhotoIv.setImageDrawable(themeItem.getDrawable(context));
        }
    }

    public ThemeAdapter(List<Theme> data, Theme checkedTheme, Context context, ThemeListener listener) {
        dataset = data;
        this.checkedTheme = checkedTheme;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return dataset.size();
    }
}
