package dorsabex.my.greco.com.mylibretto.adapters;

import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.joooonho.SelectableRoundedImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.main_views.news.rss_lib.RssItem;
import dorsabex.my.greco.com.mylibretto.utils.ThemeManager;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Adapter to show a list of news.
 * The adapter must know the list of {@link RssItem} to show and the {@link NewsItemListener} to use
 * a single method will be triggered from this adapter on single item click, {@link NewsItemListener#onNewsClickListener(int)}
 *
 */

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.ViewHolder> {

    /**
     * The list on screen. updateItems replaces it, and JsoupAsyncTask writes found image URLs back
     * into its items.
     */
    List<RssItem> dataset;
    NewsItemListener listener;
    /**
     * Picks the row layout in onCreateViewHolder. In setItem it also decides whether category_tv
     * or author_tv is filled; both are optional bindings, so each is used only in the mode that
     * fills it.
     */
    boolean useHomeLayout = false;

    public NewsAdapter(List<RssItem> dataset) {
        this.dataset = dataset;

    }

    //Interface to manage action on singleNews click
    public interface NewsItemListener {
        void onNewsClickListener(int position);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        //After viewHolder creation, populate fields
        viewHolder.setItem(position);
    }

    /**
     * Every row has the same view type, so the layout depends only on useHomeLayout.
     */
    @Override
    public NewsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v;
        if (useHomeLayout) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_news_home, parent, false);
        } else {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_news, parent, false);
        }
        return new ViewHolder(v, listener);


    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.photo_iv)
        SelectableRoundedImageView photoIV;
        @BindView(R.id.title_tv)
        TextView titleTV;
        @BindView(R.id.author_tv)
        @Nullable
        TextView authorTV;
        @BindView(R.id.date_tv)
        TextView dateTV;
        @Nullable
        @BindView(R.id.category_tv)
        TextView categoryTV;
        NewsItemListener listener;
        RssItem rssItemObj;

        public ViewHolder(View itemView, NewsItemListener listener) {
            super(itemView);
            this.listener = listener;
            ButterKnife.bind(this, itemView);
        }

        //On click notify the listener with the position of the clicked news
        @OnClick(R.id.main)
        void onNewsClick() {
            // Reports the index of the bound item in the current dataset, found with equals. With
            // duplicate items this is the first match, and it is -1 if the item is no longer in
            // the list.
            listener.onNewsClickListener(dataset.indexOf(rssItemObj));
        }

        //Fill each viewholder fields from RssItem object property
        public void setItem(int position) {
            // Keeps the bound item so the click handler still finds the right news after the
            // holder is recycled.
            rssItemObj = dataset.get(position);
            titleTV.setText(Html.fromHtml(rssItemObj.getTitle()).toString());
            dateTV.setText(rssItemObj.getFormattedDate());

            // A null URL means there is no image, and the list layout hides the view. An empty
            // string means not looked up yet, which starts a page scrape that later sets a URL or
            // null.
            if (rssItemObj.getImageUrl() != null) {
                Glide.with(itemView.getContext()).load(rssItemObj.getImageUrl()).crossFade().into(photoIV);
                photoIV.setVisibility(View.VISIBLE);
                //If the image url is empty, parse the article page to find one
                if (rssItemObj.getImageUrl().equals("")) {
                    JsoupAsyncTask jsoupAsyncTask = new JsoupAsyncTask();
                    jsoupAsyncTask.item = rssItemObj;
                    // feedproxy links are scraped at the guid instead. The position travels as a
                    // String because that is the AsyncTask parameter type.
                    if (rssItemObj.getLink().contains("feedproxy")) {
                        jsoupAsyncTask.execute(rssItemObj.getGuid(), String.valueOf(position));
                    }
                    //Otherwise parse the article link
                    else {
                        jsoupAsyncTask.execute(rssItemObj.getLink(), String.valueOf(position));
                    }
                }
            } else {
                // Clears the photo a recycled row may still show; the home card keeps its frame.
                Glide.clear(photoIV);
                if (!useHomeLayout) {
                    photoIV.setVisibility(View.GONE);
                }
            }


            if (useHomeLayout) {
                categoryTV.setText(rssItemObj.getCategory());
                Integer color = ContextCompat.getColor(itemView.getContext(), rssItemObj.getCategoryColor());
                categoryTV.setTextColor(color);
                categoryTV.setBackgroundColor(color);
                // Alpha 50 of 255 turns the background into a faint tint of the text colour.
                categoryTV.getBackground().setAlpha(50);
                dateTV.setTextColor(ThemeManager.getInstance().currentPrimaryColor());

            } else {
                authorTV.setText(rssItemObj.getAuthor());
                authorTV.setTextColor(ThemeManager.getInstance().currentPrimaryColor());
            }


        }

    }


    @Override
    public int getItemCount() {
        return dataset.size();
    }


    public List<RssItem> getDataset() {
        return dataset;
    }

    public void updateItems(List<RssItem> list) {
        dataset = list;
        notifyDataSetChanged();
    }

    public NewsAdapter(List<RssItem> data, NewsItemListener listener) {
        this.dataset = data;
        this.listener = listener;

    }

    public NewsAdapter(List<RssItem> data, NewsItemListener listener, boolean useHomeLayout) {
        this.dataset = data;
        this.listener = listener;
        this.useHomeLayout = useHomeLayout;
    }

    /**
     * Fetches the article page on a background thread and collects candidate image URLs. arg[0] is
     * the page URL and arg[1] the adapter position as a decimal string. onPostExecute runs on the
     * UI thread, so the dataset write and notify happen there.
     */
    private class JsoupAsyncTask extends AsyncTask<String, Void, Void> {

        List<String> mImageUrl = new ArrayList<>();
        /**
         * Matched against a meta tag's property attribute; imageNames is matched against its name
         * attribute.
         */
        List<String> imageProperties = Arrays.asList("og:imageName", "og:image", "img");
        List<String> imageNames = Arrays.asList("twitter:image", "twitter:image:src");
        Document htmlDocument;
        int position;
        /**
         * The item the page belongs to; the found URL is written to it even if the list has been
         * replaced meanwhile.
         */
        RssItem item;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... arg) {
            //Take imageName property from largely use tags
            try {
                // Set before the fetch, so onPostExecute can still write back after an
                // IOException.
                position = Integer.valueOf(arg[1]);
                htmlDocument = null;
                // Timeout of 60 * 1000 = 60000 ms. On failure the list stays empty and the item's
                // URL becomes null.
                htmlDocument = Jsoup.connect(arg[0]).timeout(60 * 1000).get();
                //Fetch custom tags
                Elements metalinks = htmlDocument.select("meta");
                // The break keeps at most one meta image, and it always comes before the img
                // sources.
                for (Element metalink : metalinks) {
                    if (imageProperties.contains(metalink.attr("property")) || imageNames.contains(metalink.attr("name"))) {
                        //Add element to array list only if not already present
                        if (!mImageUrl.contains(metalink.attr("content"))) {
                            mImageUrl.add(metalink.attr("content"));
                            break;
                        }
                    }

                }
                //Then add the source of every img tag
                Elements imgs = htmlDocument.select("img");
                for (Element img : imgs) {
                    // absUrl resolves relative sources against the page URL and gives an empty
                    // string when it cannot.
                    mImageUrl.add(img.absUrl("src"));
                }


                return null;
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {


            Log.d("IMAGE", mImageUrl.toString());


            // Only the first candidate is used. Setting null when nothing usable is found keeps
            // the row from being scraped again on rebind.
            if (mImageUrl.size() > 0 && mImageUrl.get(0).contains("http")) {
                item.setImageUrl(mImageUrl.get(0));
            } else {
                item.setImageUrl(null);
            }

            // Rebinds the row so it loads the new URL or hides the image, if the item is still at
            // that position of the list on screen.
            if (position < getDataset().size() && getDataset().get(position) == item) {
                notifyItemChanged(position);
            }


        }
    }
}
