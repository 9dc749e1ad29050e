package dorsabex.my.greco.com.mylibretto.models;

import android.graphics.drawable.Drawable;

import com.google.firebase.database.Exclude;

import dorsabex.my.greco.com.mylibretto.utils.rewards.RewardsManager;

/**
 * A reward that can be unlocked with points. isAvailable and requiredPoints come from the rewards
 * node in Firebase, identifier is the node's key, and name, description and image are filled
 * locally by RewardsManager.populate.
 */
public class Reward {
    private String identifier;
    private boolean isAvailable;
    private int requiredPoints;
    private String name;
    private String description;
    private Drawable image;

    /**
     * No args constructor for Firebase
     */
    public Reward() {
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public boolean getIsAvailable() {
        return isAvailable;
    }

    public void setIsAvailable(boolean isAvailable) {
        this.isAvailable = isAvailable;
    }

    public int getRequiredPoints() {
        return requiredPoints;
    }

    public void setRequiredPoints(int requiredPoints) {
        this.requiredPoints = requiredPoints;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Exclude
    public Drawable getImage() {
        return image;
    }

    @Exclude
    public void setImage(Drawable image) {
        this.image = image;
    }

    /**
     * Days left on this reward's unlock, read from the stored expiry on every call so a row shows
     * the new state right after an unlock. Negative means locked.
     */
    @Exclude
    public int getLeftDays() {
        return RewardsManager.getInstance().getRemainingDays(identifier);
    }
}
