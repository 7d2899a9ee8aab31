/*
 * Static helpers for deployed and incoming armies. They turn a behavior code into a status string
 * id, estimate where an incoming army currently is, find strongholds or TOS nodes by hex
 * coordinate, and map two building codes to attack behaviors. The status lookup compares the
 * army's owner with the current player in storage. The position estimate multiplies the slowest
 * unit speed by the time left to arrival and places the result in a random direction around the
 * mission building, so repeated calls can differ. The coordinate lookups read lists from the
 * application data store.
 */
package jp.talveren.warofnations.util;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Unit;
import jp.talveren.warofnations.data.json.DeployedArmy;
import jp.talveren.warofnations.data.json.IncomingArmy;
import jp.talveren.warofnations.data.json.Stronghold;
import jp.talveren.warofnations.data.json.TOSNode;
import jp.talveren.warofnations.models.army.DeployedArmyModel;
import jp.talveren.warofnations.models.map.HexCoord;

import unnamed.HexUtils;
import unnamed.StringIds;
import unnamed.UnitTypes;

public abstract class DeployedArmyHelper {

    /**
     * Maps an DeployedArmy onto the string-id which describes the army's current action.
     */
    public static int getArmyStatusTextId( DeployedArmy deployedArmy ) {
        // The arguments bind by position: hasReachedDestination goes to the armyFriendly parameter
        // and the other-player flag goes to targetPlayer.
        boolean enemy = deployedArmy.playerId != HCBaseApplication.currentStorage().player.playerId;
        return getBehaviorStringId( deployedArmy.behavior, deployedArmy.hasReachedDestination, enemy );
    }

	public static int getBehaviorStringId( int code, boolean armyFriendly, boolean targetPlayer ) {
		DeployedArmyModel.ArmyBehaviorType type = DeployedArmyModel.ArmyBehaviorType.fromCode( code );
		// Any behavior type without a case below falls through to string_empty_text.
		switch ( type ) {
            case BEHAVIOR_RAID_RESOURCE:
			case BEHAVIOR_ATTACK_BUILDING:
				return StringIds.string_119;
			case BEHAVIOR_ATTACK_STRONGHOLD:
				// When armyFriendly is true this is string_576 whatever targetPlayer is; otherwise
				// targetPlayer picks string_968 over string_991. The TOS case follows the same
				// rule with its own ids.
				return armyFriendly ? StringIds.string_576 : targetPlayer ? StringIds.string_968 : StringIds.string_991;
			case BEHAVIOR_REINFORCE:
				return armyFriendly ? StringIds.string_576 : StringIds.string_498;
			case BEHAVIOR_CAPTURE:
				return StringIds.string_168;
			case BEHAVIOR_OCCUPATION:
				return StringIds.string_440;
			case BEHAVIOR_TRANSFER:
				return StringIds.string_410;
			case BEHAVIOR_TRANSFER_RESOURCE:
				return StringIds.string_639;
			case BEHAVIOR_SCOUT:
				return StringIds.string_543;
			case BEHAVIOR_CONSTRUCT_TOWN:
				return StringIds.string_202;

            case BEHAVIOR_INVASION:
                return StringIds.string_900;

            case BEHAVIOR_ATTACK_TOS:
                return armyFriendly ? StringIds.string_576 : targetPlayer ? StringIds.string_968_tos : StringIds.string_991_tos;

		}
		return StringIds.string_empty_text;
	}

	public static PointF getIncomingArmyPosition( IncomingArmy incomingArmy ) {
		List<Unit> unitData = new ArrayList<Unit>();
		// Speed comes from the listed unit types when there are any, otherwise from every unit in
		// the registry.
		if(incomingArmy.unitTypes != null && incomingArmy.unitTypes.size() > 0) {
			for ( Integer i : ( List<Integer> ) incomingArmy.unitTypes )
				unitData.add( HCBaseApplication.currentComponentRegistry().getUnit( i ) );
		} else {
			unitData.addAll(HCBaseApplication.currentComponentRegistry().getUnits());
		}

		// The slowest unit sets the pace: speeds of 2.0 and 0.5 with a deltaTimeToDestination of
		// 10 place the army 5 units from the destination.
		double minSpeed = Float.MAX_VALUE;
		for ( Unit u : unitData ) {
			double ups = UnitTypes.getUnitsPerSecond( u );
			if ( ups < minSpeed )
				minSpeed = ups;
		}
		double dist = ( ( float ) incomingArmy.arrivalTime.deltaTimeToDestination * minSpeed );
		return getPositionAtDistance( incomingArmy, dist );
	}

	public static PointF getPositionAtDistance( IncomingArmy incomingArmy, double distance ) {
		PointF destStart = HexUtil.worldPosCenterOfHex( incomingArmy.missionBuilding.location );
		// One of seven evenly spaced directions around the destination
		double angle = 0.8975979010256552 * ( HCBaseApplication.currentRandom().nextInt( 7 ) + 1 );
		float xOffset = ( float )( distance * Math.cos( angle ) );
		float yOffset = ( float )( distance * Math.sin( angle ) );

		return HexUtils.normalizePoint( new PointF( destStart.x + xOffset, destStart.y + yOffset) );
	}

    /**
     * Scans linearly and returns the first stronghold whose hexCoord equals the given one. It
     * returns null when the coordinate or the data-store list is null, or when nothing matches.
     */
    public static Stronghold findStrongholdAt(HexCoord hexCoord) {
        if (hexCoord != null) {
            List<Stronghold> strongholds = HCApplication.getDataStore().getStrongholds();
            if (strongholds != null) {
                for (Stronghold stronghold : strongholds) {
                    if (hexCoord.equals(stronghold.hexCoord)) {
                        return stronghold;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Matches the same way as findStrongholdAt, but over TOS nodes, and returns the match typed as
     * Stronghold.
     */
    public static Stronghold findTosAt(HexCoord hexCoord) {
        if (hexCoord != null) {
            List<TOSNode> tosArray = HCApplication.getDataStore().getTosNodes();
            if (tosArray != null) {
                for (TOSNode tos : tosArray) {
                    if (hexCoord.equals(tos.hexCoord)) {
                        return tos;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Codes match exactly and case-sensitively; any other code, including null, returns 0.
     */
    public static int getBehaviorForCode(String buildingCode) {
        if ("KOH".equals(buildingCode)) {
            return DeployedArmyModel.ArmyBehaviorType.BEHAVIOR_ATTACK_STRONGHOLD.getCode();
        } else if ("TOWER".equals(buildingCode)) {
            return DeployedArmyModel.ArmyBehaviorType.BEHAVIOR_ATTACK_TOS.getCode();
        }
        return 0;
    }

    public static Stronghold findStronghold(HexCoord hexCoord, boolean stronghold) {
        if (stronghold) {
            return findStrongholdAt(hexCoord);
        } else {
            return findTosAt(hexCoord);
        }
    }

    public enum ArmySortType {ACTION, FROM, TIME, TO}
}
