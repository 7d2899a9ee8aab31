/*
 * Result of an army upgrade request: the player's army tech object and the list of PlayerArmy
 * objects, both read from one JSON object.
 */
package jp.talveren.warofnations.data.json;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class ArmyUpgradeResult implements Serializable {

   private static final long serialVersionUID = 763473692165269115L;

   public final PlayerArmyTech playerArmyTech;
   /**
    * Raw list; the constructor fills it with PlayerArmy instances.
    */
   public final List playerArmies;

   public ArmyUpgradeResult(JSONObject json) {
      this.playerArmyTech = JsonParser.optObject(json, "player_army_tech", PlayerArmyTech.class);
      this.playerArmies = JsonParser.optObjectList(json, "player_armies", PlayerArmy.class);
   }
}
