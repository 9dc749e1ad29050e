/*
 * A RecyclerView adapter that lists UniversityModel rows from item_university, each with a name
 * and a round logo. A click on a row's main view hands its model to the listener. Logos load only
 * once countryCode has been set on the adapter. Binding then writes the code onto the model, asks
 * Firebase Storage for the download URL at the model's storage path, and has Glide fetch the
 * image. The image is cropped into a circle and also stored on the model in encoded form. The URL
 * arrives later, so the callback first checks that the holder still shows the same model.
 */
package dorsabex.my.greco.com.mylibretto.adapters;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.util.List;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.models.Settings;
import dorsabex.my.greco.com.mylibretto.models.UniversityModel;

public class UniversityAdapter extends RecyclerView.Adapter<UniversityAdapter.ViewHolder> {

    List<UniversityModel> dataset;

    OnUniversityItemListener listener;
    /**
     * Public and read on each bind, so setting it affects only rows bound afterwards; while it
     * stays null, no logo is requested.
     */
    public String countryCode;

    public interface OnUniversityItemListener {
        void onUniversityClick(UniversityModel universityModel);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setUniversityObj(dataset.get(position));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_university, parent, false);

        return new ViewHolder(v);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.uniNameTV)
        TextView uniNameTV;
        @BindView(R.id.uniLogoIV)
        ImageView uniLogoIV;

        /**
         * The model this holder currently shows; the download callback compares against it by
         * reference.
         */
        UniversityModel universityObj;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.main)
        public void onMainClick() {
            listener.onUniversityClick(universityObj);
        }

        public void setUniversityObj(UniversityModel universityObj) {
            this.universityObj = universityObj;

            uniNameTV.setText(universityObj.getName());
            // The logo of the university the holder showed before is cleared.
            Glide.clear(uniLogoIV);

            if (countryCode != null) {
                // The code is written onto the model before its storage path is read on the next
                // lines.
                universityObj.setCountryCode(countryCode);

                FirebaseStorage firebaseStorage = FirebaseStorage.getInstance();
                StorageReference storageRef = firebaseStorage.getReference();
                StorageReference pathReference = storageRef.child(universityObj.getImageStorageRef());
                // The download URL resolves asynchronously, and only success is handled, so on
                // failure the logo view stays empty.
                pathReference.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                    @Override
                    public void onSuccess(Uri uri) {
                        // A holder rebound meanwhile shows another university, whose own lookup
                        // loads its logo.
                        if (ViewHolder.this.universityObj != universityObj) {
                            return;
                        }

                        Glide
                                .with(itemView.getContext())
                                .load(uri)
                                .asBitmap()
                                .centerCrop()
                                .into(new BitmapImageViewTarget(uniLogoIV) {
                                    @Override
                                    protected void setResource(Bitmap resource) {
                                        RoundedBitmapDrawable circularBitmapDrawable =
                                                RoundedBitmapDrawableFactory.create(itemView.getContext().getResources(), resource);
                                        circularBitmapDrawable.setCircular(true);
                                        uniLogoIV.setImageDrawable(circularBitmapDrawable);

                                        // The same bitmap is also kept on the model, encoded by
                                        // Settings.
                                        String encoded = Settings.encodeBitmap(resource);
                                        universityObj.setEncodedLogo(encoded);
                                    }
                                });
                    }
                });
            }

        }
    }

    /**
     * countryCode starts null, so rows show names only until a caller assigns it.
     */
    public UniversityAdapter(List<UniversityModel> data, OnUniversityItemListener listener) {
        dataset = data;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return dataset.size();
    }

    /**
     * Empty, and reached only through UniversityAdapter_ViewBinding, which binds it to a main view
     * given as source.
     */
    @OnClick(R.id.main)
    public void onClick() {
    }
}
