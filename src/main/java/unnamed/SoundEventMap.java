/*
 * Ties a SoundManager's loading to the activity lifecycle and supplies its table from string keys
 * to GameSound constants. play is a direct pass-through to playSound. getSoundKeys is an override,
 * so the base manager decides when the table is read and how the keys are used.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import jp.talveren.warofnations.media.SoundKey;

public class SoundEventMap extends SoundManager {
	public SoundEventMap(Context context) {
		super(context);
	}

	public void play(SoundKey sound) {
		playSound(sound);
	}

	/**
	 * The sounds are loaded while an activity is started and released when it stops.
	 */
	public void onActivityStarted() {
		// Starts loading only when no sound thread exists. A second start without a stop in
		// between therefore does not begin another loading pass.
		if (soundThread == null) {
			startLoading();
		}
	}

	public void onActivityStopped() {
		// Releases on every stop, whether or not loading ever began.
		release();
	}

	@Override
	public Map getSoundKeys() {
		Map map = new HashMap();
		map.put("button_click_2", GameSound.buttonClick2);
		map.put("button_click_4", GameSound.buttonClick4);
		map.put("buy_item", GameSound.buyItem);
		map.put("claim_reward", GameSound.claimReward);
		map.put("commander_fusion", GameSound.commanderFusion);
		map.put("commander_upgrade_fail", GameSound.commanderUpgradeFail);
		map.put("commander_upgrade_success", GameSound.commanderUpgradeSuccess);
		map.put("complete_research", GameSound.completeResearch);
		map.put("construct_building", GameSound.constructBuilding);
		map.put("coordinates_received", GameSound.coordinatesReceived);
		map.put("daily_reward", GameSound.dailyReward);
		map.put("deploy_army", GameSound.deployArmy);
		map.put("double_time_boys", GameSound.doubleTimeBoys);
		map.put("enemy_base_captured", GameSound.enemyBaseCaptured);
		map.put("enemy_base_destroyed", GameSound.enemyBaseDestroyed);
		map.put("enemy_base_occupied", GameSound.enemyBaseOccupied);
		map.put("explosion1", GameSound.explosion1);
		map.put("go_go_go", GameSound.goGoGo);
		map.put("head_out", GameSound.headOut);
		map.put("im_on_it", GameSound.imOnIt);
		map.put("lets_double_time_it", GameSound.letsDoubleTimeIt);
		map.put("lets_go", GameSound.letsGo);
		map.put("lets_head_out", GameSound.letsHeadOut);
		map.put("lets_move", GameSound.letsMove);
		map.put("lets_roll", GameSound.letsRoll);
		map.put("level_up", GameSound.levelUp);
		map.put("antimissileactivate", GameSound.antiMissileActivate);
		map.put("lock_and_load", GameSound.lockAndLoad);
		map.put("machine_gun_fire", GameSound.machineGunFire);
		map.put("move_it_move_it_move_it", GameSound.moveItMoveItMoveIt);
		map.put("move_out", GameSound.moveOut);
		map.put("orders_received", GameSound.ordersReceived);
		map.put("pick_up_item", GameSound.pickUpItem);
		map.put("roll_out", GameSound.rollOut);
		map.put("start_research", GameSound.startResearch);
		map.put("train_unit", GameSound.trainUnit);
		map.put("unit_amount_decrement", GameSound.unitAmountDecrement);
		map.put("unit_explode_1", GameSound.unitExplode1);
		map.put("unit_explode_2", GameSound.unitExplode2);
		map.put("unit_explode_3", GameSound.unitExplode3);
		map.put("units_complete", GameSound.unitsComplete);
		map.put("upgrade_building", GameSound.upgradeBuilding);
		map.put("yeehaw", GameSound.yeehaw);
		map.put("yes_sir", GameSound.yesSir);
		map.put("your_base_capture_detected", GameSound.yourBaseCaptureDetected);
		map.put("your_base_captured", GameSound.yourBaseCaptured);
		map.put("your_base_destroyed", GameSound.yourBaseDestroyed);
		map.put("your_base_occupied", GameSound.yourBaseOccupied);
		map.put("your_building_attacked", GameSound.yourBuildingAttacked);
		map.put("your_occupation_fail", GameSound.yourOccupationFail);
		map.put("your_occupation_success", GameSound.yourOccupationSuccess);
		map.put("missileexplosion1", GameSound.missileExplosion1);
		return map;
	}
}
