/*
 * Holds the game's sound keys, each wrapping one sound resource id that is returned through
 * SoundKey.getResourceId. Named constants cover the individual effects. soundsByKey maps 11
 * "VO"-prefixed string keys to voice-over constants for lookup by name. Two fixed arrays group the
 * movement acknowledgements and the unit explosions, and the random pickers draw from them using
 * the application's shared Random. Java runs the field initializers and then the static block in
 * textual order, so every constant exists before the arrays and the map are filled.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.media.SoundKey;

public class GameSound implements SoundKey {
    public static final GameSound buttonClick2 = new GameSound(SoundIds.button_click_2);
    public static final GameSound buttonClick4 = new GameSound(SoundIds.button_click_4);
    public static final GameSound buyItem = new GameSound(SoundIds.buy_item);
    public static final GameSound claimReward = new GameSound(SoundIds.claim_reward);
    public static final GameSound commanderFusion = new GameSound(SoundIds.commander_fusion);
    public static final GameSound commanderUpgradeFail = new GameSound(SoundIds.commander_upgrade_fail);
    public static final GameSound commanderUpgradeSuccess = new GameSound(SoundIds.commander_upgrade_success);
    public static final GameSound completeResearch = new GameSound(SoundIds.complete_research);
    public static final GameSound constructBuilding = new GameSound(SoundIds.construct_building);
    public static final GameSound coordinatesReceived = new GameSound(SoundIds.coordinates_received);
    public static final GameSound dailyReward = new GameSound(SoundIds.daily_reward);
    public static final GameSound deployArmy = new GameSound(SoundIds.deploy_army);
    public static final GameSound doubleTimeBoys = new GameSound(SoundIds.double_time_boys);
    public static final GameSound enemyBaseCaptured = new GameSound(SoundIds.enemy_base_captured);
    public static final GameSound enemyBaseDestroyed = new GameSound(SoundIds.enemy_base_destroyed);
    public static final GameSound enemyBaseOccupied = new GameSound(SoundIds.enemy_base_occupied);
    public static final GameSound explosion1 = new GameSound(SoundIds.explosion1);
    public static final GameSound missileExplosion1 = new GameSound(SoundIds.missileexplosion1);
    public static final GameSound goGoGo = new GameSound(SoundIds.go_go_go);
    public static final GameSound headOut = new GameSound(SoundIds.head_out);
    public static final GameSound imOnIt = new GameSound(SoundIds.im_on_it);
    public static final GameSound letsDoubleTimeIt = new GameSound(SoundIds.lets_double_time_it);
    public static final GameSound letsGo = new GameSound(SoundIds.lets_go);
    public static final GameSound letsHeadOut = new GameSound(SoundIds.lets_head_out);
    public static final GameSound letsMove = new GameSound(SoundIds.lets_move);
    public static final GameSound letsRoll = new GameSound(SoundIds.lets_roll);
    public static final GameSound levelUp = new GameSound(SoundIds.level_up);
    public static final GameSound lockAndLoad = new GameSound(SoundIds.lock_and_load);
    public static final GameSound machineGunFire = new GameSound(SoundIds.machine_gun_fire);
    /**
     * Declared among the constants, but it is filled only by the static block below, after every
     * field initializer has run. The initial capacity of 11 equals the number of keys that block
     * adds.
     */
    public static final Map<String, GameSound> soundsByKey = new ConcurrentHashMap<>(11);
    public static final GameSound moveItMoveItMoveIt = new GameSound(SoundIds.move_it_move_it_move_it);
    public static final GameSound moveOut = new GameSound(SoundIds.move_out);
    public static final GameSound ordersReceived = new GameSound(SoundIds.orders_received);
    public static final GameSound pickUpItem = new GameSound(SoundIds.pick_up_item);
    public static final GameSound antiMissileActivate = new GameSound(SoundIds.antimissileactivate);
    public static final GameSound rollOut = new GameSound(SoundIds.roll_out);
    public static final GameSound startResearch = new GameSound(SoundIds.start_research);
    public static final GameSound trainUnit = new GameSound(SoundIds.train_unit);
    public static final GameSound unitAmountDecrement = new GameSound(SoundIds.unit_amount_decrement);
    public static final GameSound unitExplode1 = new GameSound(SoundIds.unit_explode_1);
    public static final GameSound unitExplode2 = new GameSound(SoundIds.unit_explode_2);
    public static final GameSound unitExplode3 = new GameSound(SoundIds.unit_explode_3);
    public static final GameSound unitsComplete = new GameSound(SoundIds.units_complete);
    public static final GameSound upgradeBuilding = new GameSound(SoundIds.upgrade_building);
    public static final GameSound yeehaw = new GameSound(SoundIds.yeehaw);
    public static final GameSound yesSir = new GameSound(SoundIds.yes_sir);
    public static final GameSound yourBaseCaptureDetected = new GameSound(SoundIds.your_base_capture_detected);
    public static final GameSound yourBaseCaptured = new GameSound(SoundIds.your_base_captured);
    public static final GameSound yourBaseDestroyed = new GameSound(SoundIds.your_base_destroyed);
    public static final GameSound yourBaseOccupied = new GameSound(SoundIds.your_base_occupied);
    public static final GameSound yourBuildingAttacked = new GameSound(SoundIds.your_building_attacked);
    public static final GameSound yourOccupationFail = new GameSound(SoundIds.your_occupation_fail);
    public static final GameSound yourOccupationSuccess = new GameSound(SoundIds.your_occupation_success);
    /**
     * The qualified GameSound.x references compile even when a field is declared further down. Any
     * constant listed here must therefore be declared above this line, or its array slot stays
     * null. The array holds 17 entries.
     */
    public static final GameSound[] randomSounds = {GameSound.coordinatesReceived, GameSound.doubleTimeBoys, GameSound.goGoGo, GameSound.headOut, GameSound.imOnIt, GameSound.letsDoubleTimeIt, GameSound.letsGo, GameSound.letsHeadOut, GameSound.letsMove, GameSound.letsRoll, GameSound.lockAndLoad, GameSound.moveItMoveItMoveIt, GameSound.moveOut, GameSound.ordersReceived, GameSound.rollOut, GameSound.yeehaw, GameSound.yesSir};
    /**
     * Three entries, so randomExplosionSound picks index 0, 1 or 2.
     */
    public static final GameSound[] explosionSounds = {GameSound.unitExplode1, GameSound.unitExplode2, GameSound.unitExplode3};
    public final int soundId;

    static {
        // This block uses simple names, so it has to stay below every constant it references and
        // below soundsByKey itself. Keys are matched exactly, including case and the "VO" prefix.
        soundsByKey.put("VOenemy_base_captured", enemyBaseCaptured);
        soundsByKey.put("VOenemy_base_destroyed", enemyBaseDestroyed);
        soundsByKey.put("VOenemy_base_occupied", enemyBaseOccupied);
        soundsByKey.put("VOunits_complete", unitsComplete);
        soundsByKey.put("VOyour_base_capture_detected", yourBaseCaptureDetected);
        soundsByKey.put("VOyour_base_captured", yourBaseCaptured);
        soundsByKey.put("VOyour_base_destroyed", yourBaseDestroyed);
        soundsByKey.put("VOyour_base_occupied", yourBaseOccupied);
        soundsByKey.put("VOyour_building_attacked", yourBuildingAttacked);
        soundsByKey.put("VOyour_occupation_fail", yourOccupationFail);
        soundsByKey.put("VOyour_occupation_success", yourOccupationSuccess);
    }

    /**
     * Public, so code can create keys for resource ids that have no constant here. Such keys are
     * not added to soundsByKey or to either array.
     */
    public GameSound(final int soundId) {
        this.soundId = soundId;
    }

    /**
     * Returns null for any key the static block did not add. Because ConcurrentHashMap rejects
     * null keys, a null key throws NullPointerException.
     */
    public static GameSound findByKey(final String key) {
        return GameSound.soundsByKey.get(key);
    }

    public static GameSound randomSound() {
        // nextInt(17) returns a value from 0 to 16, so each of the 17 acknowledgements is equally
        // likely.
        return GameSound.randomSounds[HCBaseApplication.getInstance().getRandom().nextInt(GameSound.randomSounds.length)];
    }

    public static GameSound randomExplosionSound() {
        return GameSound.explosionSounds[HCBaseApplication.getInstance().getRandom().nextInt(GameSound.explosionSounds.length)];
    }

    @Override
    public int getResourceId() {
        return this.soundId;
    }
}
