/*
 * Lists news categories, each with a name and an image looked up in Firebase Storage, and lets the
 * user toggle them by tapping the image. One checkedCategories list, seeded from
 * Settings.getInterests, is shared by every holder. setItem reads it to show the overlay,
 * onImageClick adds or removes the name, and each change hands the whole list to the listener.
 */
package dorsabex.my.greco.com.mylibretto.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;

import java.util.ArrayList;
import java.util.List;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.models.Settings;
import dorsabex.my.greco.com.mylibretto.ui_elements.SquareImageView;
import dorsabex.my.greco.com.mylibretto.utils.ThemeManager;

public class NewsCategoryAdapter extends RecyclerView.Adapter<NewsCategoryAdapter.ViewHolder> {

    List<String> dataset;
    /**
     * Names currently selected. The listener receives this same list object on every change, not a
     * copy.
     */
    List<String> checkedCategories;
    NewsCategoryListener listener;

    public NewsCategoryAdapter(List<String> dataset, Context context, NewsCategoryListener listener) {
        this.dataset = dataset;
        checkedCategories = Settings.getInterests(context);
        if (checkedCategories == null)
            checkedCategories = new ArrayList<>();
        this.listener = listener;
        // The listener hears the starting selection before any click, so it must be non-null when
        // the adapter is built.
        listener.onCategoryClick(checkedCategories);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        //After viewHolder creation, populate fields
        viewHolder.setItem(position);
    }

    @Override
    public NewsCategoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_news_category, parent, false);
        return new NewsCategoryAdapter.ViewHolder(v);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.category_photo_iv)
        SquareImageView categoryPhotoIv;
        @BindView(R.id.category_name_tv)
        TextView categoryNameTv;
        @BindView(R.id.checked_overlay)
        FrameLayout checkedOverlay;


        String categoryName;
        /**
         * Mirrors whether categoryName is in checkedCategories. setItem resets it on every bind,
         * so a recycled holder does not keep the previous row's state.
         */
        boolean isChecked = false;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.category_photo_iv)
        void onImageClick() {
            isChecked = !isChecked;
            checkedOverlay.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            if (isChecked) {
                // Adding and removing here keeps the shared list in step with the overlay that was
                // just toggled.
                checkedCategories.add(categoryName);
            } else {
                checkedCategories.remove(categoryName);

            }
            listener.onCategoryClick(checkedCategories);
        }

        void setItem(int position) {
            // The list index maps straight to a name, and that name is used for the text, the
            // selection check and the image path.
            categoryName = dataset.get(position);
            categoryNameTv.setText(categoryName);
            isChecked = checkedCategories.contains(categoryName);
            checkedOverlay.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            checkedOverlay.setBackgroundColor(ThemeManager.getInstance().currentPrimaryColor());
            // Builds the storage file name from the category name: for example, "Sport News"
            // becomes sport_news and is fetched from news/sport_news.jpg.
            String imageName = categoryName.toLowerCase().replace(" ", "_");
            FirebaseStorage firebaseStorage = FirebaseStorage.getInstance();
            // Only success is handled; the image of the category the holder showed before is
            // cleared first.
            Glide.clear(categoryPhotoIv);
            // Copy of the name this request is for, which the callback compares with the holder's
            // current categoryName.
            final String requestedName = categoryName;
            firebaseStorage.getReference().child("news/" + imageName + ".jpg")
                    .getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                @Override
                public void onSuccess(Uri taskSnapshot) {
                    // A holder rebound meanwhile shows another category, whose own request loads
                    // its image.
                    if (!requestedName.equals(categoryName)) {
                        return;
                    }
                    // Got the download URL of the category image
                    Glide.with(itemView.getContext()).load(taskSnapshot).into(categoryPhotoIv);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One row per category name in dataset.
        return dataset.size();
    }


    //Interface to manage action on category click
    public interface NewsCategoryListener {
        /**
         * Gets the full current selection. It is called once from the constructor and again after
         * each toggle.
         */
        void onCategoryClick(List<String> categories);
    }
}
