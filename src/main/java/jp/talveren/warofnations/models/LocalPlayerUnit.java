package jp.talveren.warofnations.models;

import jp.talveren.warofnations.data.json.PlayerUnit;

/**
 * A LocalPlayerUnit pairs a PlayerUnit (what the player owns) with a LocalUnit (what we know about the unit)
 * for easy access.
 */
public class LocalPlayerUnit {
	/**
	 * Both references are fixed at construction, and the getters return them as given.
	 */
	private final PlayerUnit playerUnit;
	private final LocalUnit unit;

	public LocalPlayerUnit(PlayerUnit playerUnit, LocalUnit unit) {
		this.playerUnit = playerUnit;
		this.unit = unit;
	}

	public PlayerUnit getPlayerUnit() {
		return playerUnit;
	}

	public LocalUnit getUnit() {
		return unit;
	}
}
