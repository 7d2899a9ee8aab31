/*
 * Plain data holder whose fields are set and written by its JsonObjectMapper; that mapper calls
 * ensureMutedChatDataList at the end of parsing.
 */
package jp.talveren.warofnations.data.json;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@JsonObject
public class UserInfo implements Serializable {
    private static final long serialVersionUID = 7340591708735262635L;
    
    public int goldDripGoldBucketSize;
    public int goldDripGoldCapacity;
    public int goldDripRefillTime;
    public long hardCurrency;
    public boolean isBanned;
    public boolean isCommanderUpgradeTutorialCompleted;
    public boolean isEliteMember;
    public boolean isMutedFromChat;
    public boolean isTutorialComplete;
    public List mutedChatData;
    public long serverSequenceNum;
    public Date timeLastGoldDripCollected;
    public int usdSpent;
    
    /**
     * Replaces a null list with an empty ArrayList so readers can iterate without a null check. A
     * list that already exists is kept, even when it is empty.
     */
    public void ensureMutedChatDataList() {
        if (mutedChatData == null) {
            mutedChatData = new ArrayList();
        }
    }
}
