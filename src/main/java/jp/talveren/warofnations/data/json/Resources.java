/*
 * Holds one set of resource amounts twice: as twelve named fields and as a 13-slot array indexed
 * by resource id. It also builds display lists of guild and player resources from the global game
 * state. The fields are the source. Both constructors and refresh copy them into amounts, which
 * the index-based reads and the player list then use. equals and hashCode look only at the fields,
 * so two objects can be equal while their arrays differ if one was edited without a refresh.
 */
package jp.talveren.warofnations.data.json;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.ResourceType;

import org.json.JSONObject;

import unnamed.DependencyInfo;

@JsonObject
public class Resources implements Serializable
{
	private static final long serialVersionUID = 1371533788303251333L;

	/**
	 * Slot 0 is never written and stays 0.0; slots 1 to 12 mirror amount1 to amount12. Writing a
	 * public amount field leaves this array stale until refresh() is called.
	 */
	public final double[] amounts;
	public double amount1;
	public double amount2;
	public double amount3;
	public double amount4;
	public double amount5;
	public double amount6;
	public double amount10;
	public double amount7;
	public double amount8;
	public double amount9;
	public double amount11;
	public double amount12;
	/**
	 * Id lists that getGuildResources and getPlayerResources pass to the builders. Their order
	 * sets the order of the returned lists.
	 */
	public static final int[] guildResourceIds;
	public static final int[] playerResourceIds;
	
	static
	{
		guildResourceIds = new int[] { 11, 12, 8, 9, 10 };
		playerResourceIds = new int[] { 5, 2, 1, 6 };
	}
	
	public Resources()
	{
		this.amount1 = 0.0;
		this.amount2 = 0.0;
		this.amount3 = 0.0;
		this.amount4 = 0.0;
		this.amount5 = 0.0;
		this.amount6 = 0.0;
		this.amount10 = 0.0;
		this.amount7 = 0.0;
		this.amount8 = 0.0;
		this.amount9 = 0.0;
		this.amount11 = 0.0;
		this.amount12 = 0.0;
		// The array is created after the field assignments but must exist before
		// copyFieldsToArray, which writes into it.
		this.amounts = new double[13];
		this.copyFieldsToArray();
	}
	
	/**
	 * Each key is the decimal form of the field's index. For example, key "10" fills amount10 and,
	 * after the copy below, amounts[10].
	 */
	public Resources(final JSONObject json)
	{
		this.amount1 = JsonParser.optDouble(json, "1");
		this.amount2 = JsonParser.optDouble(json, "2");
		this.amount3 = JsonParser.optDouble(json, "3");
		this.amount4 = JsonParser.optDouble(json, "4");
		this.amount5 = JsonParser.optDouble(json, "5");
		this.amount6 = JsonParser.optDouble(json, "6");
		this.amount10 = JsonParser.optDouble(json, "10");
		this.amount7 = JsonParser.optDouble(json, "7");
		this.amount8 = JsonParser.optDouble(json, "8");
		this.amount9 = JsonParser.optDouble(json, "9");
		this.amount11 = JsonParser.optDouble(json, "11");
		this.amount12 = JsonParser.optDouble(json, "12");
		this.amounts = new double[13];
		this.copyFieldsToArray();
	}
	
	/**
	 * The amounts by resource id (ResourceHelper.ResourceId): iron 1, oil 2, titanium 3, uranium 4,
	 * money 5, power 6.
	 */
	public double getIron() {
		return amount1;
	}

	public double getOil() {
		return amount2;
	}

	public double getTitanium() {
		return amount3;
	}

	public double getUranium() {
		return amount4;
	}

	public double getMoney() {
		return amount5;
	}

	public double getPower() {
		return amount6;
	}

	public static List getGuildResources() {
		return buildGuildResourceList(Resources.guildResourceIds);
	}
	
	/**
	 * Returns an empty list when the player has no guild or the id array is null. For each id, a
	 * missing guild entry counts as quantity 0. An entry is added even when the database has no
	 * type for that id.
	 */
	public static List buildGuildResourceList(final int[] guildResourceIds) {
		final List list = new ArrayList();
		final PlayerGuild guild = HCApplication.getGameState().getGuild();
		if (guild != null && guildResourceIds != null) {
			for (final int currentId : guildResourceIds) {
				final ResourcesAmount resourcesAmount = guild.resources.getResourceAmount(currentId);
				final long quantity = (resourcesAmount == null) ? 0L : resourcesAmount.quantity;
				final ResourceType resourceType = HCBaseApplication.getDatabase().getResourceType(currentId);
				list.add(new DependencyInfo(quantity, resourceType, true));
			}
		}
		return list;
	}
	
	public static List getPlayerResources() {
		return buildPlayerResourceList(Resources.playerResourceIds);
	}
	
	/**
	 * Reads from the player's amounts array rather than the named fields, so it depends on that
	 * array having been refreshed. Ids with no database type are skipped. Each amount is truncated
	 * toward zero by the long cast, so 12.9 becomes 12.
	 */
	public static List buildPlayerResourceList(final int[] playerResourceIds) {
		final List list = new ArrayList();
		final Player player = HCApplication.getGameState().player;
		if (player != null && playerResourceIds != null) {
			final Resources playerResources = player.resources;
			for (final int resourceId : playerResourceIds) {
				// The ids used here must lie within 0 to 12, the range of the amounts array.
				final double amount = playerResources.amounts[resourceId];
				final ResourceType resourceType = HCBaseApplication.getDatabase().getResourceType(resourceId);
				if (resourceType != null) {
					list.add(new DependencyInfo((long)amount, resourceType, false));
				}
			}
		}
		return list;
	}
	
	public double getAmountOrZero(final int index) {
		// Out-of-range indices and slot 0 return 0.0 instead of throwing. With 13 slots, both
		// getAmountOrZero(13) and getAmountOrZero(0) give 0.0.
		if (index <= 0 || index >= this.amounts.length) {
			return 0.0;
		}
		return this.amounts[index];
	}
	
	public double getAmount8() {
		return this.amount8;
	}
	
	public double getAmount6() {
		return this.amount6;
	}
	
	public double getAmount7() {
		return this.amount7;
	}
	
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || this.getClass() != o.getClass()) {
			return false;
		}
		final Resources resources = (Resources)o;
		// Double.compare is used instead of ==, so NaN equals NaN and 0.0 differs from -0.0. This
		// matches how doubleToLongBits sees doubles in hashCode, keeping the two methods
		// consistent.
		return Double.compare(resources.amount6, this.amount6) == 0 && Double.compare(resources.amount1, this.amount1) == 0 && Double.compare(resources.amount5, this.amount5) == 0 && Double.compare(resources.amount2, this.amount2) == 0 && Double.compare(resources.amount3, this.amount3) == 0 && Double.compare(resources.amount4, this.amount4) == 0 && Double.compare(resources.amount10, this.amount10) == 0 && Double.compare(resources.amount7, this.amount7) == 0 && Double.compare(resources.amount8, this.amount8) == 0 && Double.compare(resources.amount9, this.amount9) == 0 && Double.compare(resources.amount11, this.amount11) == 0 && Double.compare(resources.amount12, this.amount12) == 0;
	}
	
	public double getAmount1() {
		return this.amount1;
	}
	
	public double getAmount5() {
		return this.amount5;
	}
	
	@Override
	public int hashCode() {
		// Folds each field's 64-bit pattern to 32 bits by xoring its two halves. It then combines
		// the fields in the same order as equals, using the usual multiply-by-31 step.
		int result = 0;
		long temp = Double.doubleToLongBits(this.amount6);
		result = 31 * result + (int)(temp ^ temp >>> 32);
		temp = Double.doubleToLongBits(this.amount1);
		result = 31 * result + (int)(temp ^ temp >>> 32);
		temp = Double.doubleToLongBits(this.amount5);
		result = 31 * result + (int)(temp ^ temp >>> 32);
		temp = Double.doubleToLongBits(this.amount2);
		result = 31 * result + (int)(temp ^ temp >>> 32);
		temp = Double.doubleToLongBits(this.amount3);
		result = 31 * result + (int)(temp ^ temp >>> 32);
		temp = Double.doubleToLongBits(this.amount4);
		result = 31 * result + (int)(temp ^ temp >>> 32);
		temp = Double.doubleToLongBits(this.amount10);
		result = 31 * result + (int)(temp ^ temp >>> 32);
		temp = Double.doubleToLongBits(this.amount7);
		result = 31 * result + (int)(temp ^ temp >>> 32);
		temp = Double.doubleToLongBits(this.amount8);
		result = 31 * result + (int)(temp ^ temp >>> 32);
		temp = Double.doubleToLongBits(this.amount9);
		result = 31 * result + (int)(temp ^ temp >>> 32);
		temp = Double.doubleToLongBits(this.amount11);
		result = 31 * result + (int)(temp ^ temp >>> 32);
		temp = Double.doubleToLongBits(this.amount12);
		result = 31 * result + (int)(temp ^ temp >>> 32);
		return result;
	}
	
	public double getAmount2() {
		return this.amount2;
	}
	
	public double getAmount11() {
		return this.amount11;
	}
	
	public double getAmount12() {
		return this.amount12;
	}
	
	/**
	 * Unlike getAmountOrZero, this has no bounds check: an index outside 0 to 12 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public double getAmountAt(final int at) {
		return this.amounts[at];
	}
	
	public double getAmount9() {
		return this.amount9;
	}
	
	public double getAmount3() {
		return this.amount3;
	}
	
	public double getAmount4() {
		return this.amount4;
	}
	
	/**
	 * Call this after changing any amount field directly. The JSON mapper calls it at the end of
	 * parse.
	 */
	public void refresh() {
		this.copyFieldsToArray();
	}
	
	/**
	 * Final so that a subclass cannot override it while the constructors are still calling it.
	 * Each field goes to its own slot, so the order of the assignments does not matter.
	 */
	public final void copyFieldsToArray() {
		this.amounts[1] = this.amount1;
		this.amounts[2] = this.amount2;
		this.amounts[3] = this.amount3;
		this.amounts[4] = this.amount4;
		this.amounts[5] = this.amount5;
		this.amounts[6] = this.amount6;
		this.amounts[10] = this.amount10;
		this.amounts[7] = this.amount7;
		this.amounts[9] = this.amount9;
		this.amounts[11] = this.amount11;
		this.amounts[12] = this.amount12;
		this.amounts[8] = this.amount8;
	}
}
