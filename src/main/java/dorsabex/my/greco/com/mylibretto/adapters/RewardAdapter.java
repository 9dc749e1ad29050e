/*
 * Lists Reward items in a RecyclerView on top of HFRecyclerViewAdapter, whose setData and getData
 * hold the list and whose mContext supplies strings. The rewards are set in the constructor.
 * onCreateDataItemViewHolder inflates item_reward, and onBindDataItemViewHolder hands the reward
 * at the given position to its holder. The holder shows the name, description, image and either a
 * required-points label or the days left. On a tap it either warns that the reward is already
 * unlocked or forwards the reward to the OnRewardListener.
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

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.adapters.header_footer.HFRecyclerViewAdapter;
import dorsabex.my.greco.com.mylibretto.models.Reward;
import dorsabex.my.greco.com.mylibretto.utils.ThemeManager;

/**
 * The type Reward adapter.
 */
public class RewardAdapter extends HFRecyclerViewAdapter<Reward, RewardAdapter.ViewHolder>  {

    /**
     * The Listener.
     */
    OnRewardListener listener;

    /**
     * Instantiates a new Reward adapter.
     *
     * @param ctx      the ctx
     * @param rewards  the rewards
     * @param listener the listener
     */
    public RewardAdapter(Context ctx, List<Reward> rewards, OnRewardListener listener) {
        super(ctx);
        this.listener = listener;
        setData(rewards);

    }

    @Override
    public ViewHolder onCreateDataItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_reward, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindDataItemViewHolder(ViewHolder holder, int position) {
        // The position indexes getData() directly.
        holder.setRewardObj(getData().get(position));
    }


    /**
     * The interface On reward listener.
     */
    public interface OnRewardListener {
        /**
         * On reward click.
         *
         * @param reward the reward
         */
        void onRewardClick(Reward reward);
    }

    /**
     * Left empty, so this callback has no effect in this adapter.
     */
    @Override
    public void footerOnVisibleItem() {
        // Nothing to do
    }

    /**
     * The type View holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.nameTV)
        TextView nameTV;
        @BindView(R.id.descriptionTV)
        TextView descriptionTV;
        @BindView(R.id.pointsTV)
        TextView pointsTV;
        @BindView(R.id.imageIV)
        ImageView imageIV;
        @BindView(R.id.leftDaysTV)
        TextView leftDaysTV;

        Reward rewardObj;


        /**
         * Instantiates a new View holder.
         *
         * @param view the view
         */
        public ViewHolder(View view) {

            super(view);
            ButterKnife.bind(this, view);
            // The name colour is read from ThemeManager once, when the holder is created, and
            // setRewardObj does not change it later.
            nameTV.setTextColor(ThemeManager.getInstance().currentPrimaryColor());
        }

        /**
         * Sets reward obj.
         *
         * @param rewardObj the reward obj
         */
        public void setRewardObj(Reward rewardObj) {
            this.rewardObj = rewardObj;
            this.nameTV.setText(rewardObj.getName());
            this.descriptionTV.setText(rewardObj.getDescription());
            int numPoints = rewardObj.getRequiredPoints();
            // Only exactly one point picks the singular label: 1 gives "1 " plus the point string,
            // while 0 or 5 use the plural.
            int pointStringID = (numPoints == 1) ? R.string.point: R.string.points;
            this.pointsTV.setText(String.valueOf(numPoints) + " " + mContext.getString(pointStringID));
            this.imageIV.setImageDrawable(rewardObj.getImage());

            // A non-negative leftDays shows the days label and makes the points label INVISIBLE,
            // which keeps its space; a negative value does the reverse. For 1, the single-day
            // string is used as is, and for 4 the plural format receives 4.
            int leftDays = rewardObj.getLeftDays();
            if (leftDays >= 0) {
                this.pointsTV.setVisibility(View.INVISIBLE);
                this.leftDaysTV.setVisibility(View.VISIBLE);
                if (leftDays == 1) {
                    leftDaysTV.setText(itemView.getContext().getString(R.string.reward_left_days_format_single));
                } else {
                    leftDaysTV.setText(String.format(itemView.getContext().getString(R.string.reward_left_days_format_plural), leftDays));
                }
            } else {
                this.pointsTV.setVisibility(View.VISIBLE);
                this.leftDaysTV.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * On main click.
         */
        @OnClick(R.id.main)
        void onMainClick() {
            // Uses the same leftDays >= 0 test as setRewardObj. An unlocked reward only opens an
            // information dialog, and the listener is called only when leftDays is negative.
            if (rewardObj.getLeftDays() >= 0) {
                new MaterialDialog.Builder(itemView.getContext())
                        .title(itemView.getContext().getString(R.string.already_unlocked_reward_title))
                        .content(itemView.getContext().getString(R.string.already_unlocked_reward_message))
                        .positiveText(itemView.getContext().getString(R.string.ok))
                        .show();
            } else {
                listener.onRewardClick(rewardObj);
            }

        }
    }
}
