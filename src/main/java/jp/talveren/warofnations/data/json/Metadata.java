package jp.talveren.warofnations.data.json;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.models.ror.RORBasedToken;

/**
 * Session metadata mapped by LoganSquare through Metadata$$JsonObjectMapper. The lists are
 * raw-typed, but the mapper fills each one with its own element type.
 */
@JsonObject
public class Metadata {

    public String activeBuffsHash;
    public String activeTempBuffsHash;
    /** contains all the active buffs for the user */
    public List activeBuffs;
    /** contains all the active temp buffs for the user */
    public List activeTempBuffs;
    public GoalSetUpdate goals;
    public GuildResourcesWrapper guild;
    /** contains information about the user's items */
    public List playerItems;
    /** contains information about augments the user has */
    public List playerAugments;
    /** contains the player's defense commanders */
    public List defenceCommanders;
    /** list of commander ids */
    public List wdCommanders;
    /** contains information about the RoR tokens for the user */
    public RORBasedToken roundBasedTokens;
    /** contains information about the Pvp completed reward */
    public PvpCompletedReward pvpCompletedReward;
    /** contains information about the current RoR event */
    public ROREvent rorEvent;
    /** contains information about the Player */
    public Player player;
    /** contains information about the ROR defenders */
    public List rorUniqueDefenders;
    /** contains information about the User */
    public User user;
    /** User identifier hash */
    public String userIdHashed;
    /** contains the user info */
    public UserInfo userInfo;
    /**
     * Stays null when the field is absent, because the mapper only assigns it when the key is
     * present.
     */
    public String gameDataVersion;
    /** ROR multiplier */
    public double rorMultiplier;
    /** define if RoR PvP is enabled */
    public boolean rorPvpEnabled;
    /**
     * Stays false when the field is absent or cannot be read as a boolean.
     */
    public boolean rookPrivonorEnabled;
    /** server time */
    public long serverTime;

    /**
     * Replaces missing lists and the user id hash with empty values.
     */
    public void initDefaults() {
        if (activeTempBuffs == null) {
            activeTempBuffs = new ArrayList<>();
        }
        if (playerItems == null) {
            playerItems = new ArrayList<>();
        }
        if (playerAugments == null) {
            playerAugments = new ArrayList<>();
        }
        if (defenceCommanders == null) {
            defenceCommanders = new ArrayList<>();
        }
        if (userIdHashed == null) {
            userIdHashed = "";
        }
        if (rorUniqueDefenders == null) {
            rorUniqueDefenders = new ArrayList<>();
        }
    }
}
