/*
 * Reads the game's static data tables from a SQLite database into lists of row objects, and checks
 * at startup that those tables can be opened with the columns each row class expects. Almost every
 * loader follows the same path. queryCursor, inherited from QueryHelper, runs the caller's
 * QueryBuilder against one named table and column set. Each row then becomes an object through
 * that row class's fromCursor, and the cursor is closed before the list is returned. The loadAll
 * variants pass a fresh QueryBuilder, so they add no conditions unless the method they delegate to
 * does. validateDatabase drives verifyTable and verifyDependencyTable, which share the static
 * DEFAULT_QUERY, and it reports failure as false rather than by throwing.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Achievement;
import jp.talveren.warofnations.data.databaserow.Augment;
import jp.talveren.warofnations.data.databaserow.BltDungeon;
import jp.talveren.warofnations.data.databaserow.BltDungeonNode;
import jp.talveren.warofnations.data.databaserow.Buff;
import jp.talveren.warofnations.data.databaserow.BuffCap;
import jp.talveren.warofnations.data.databaserow.BuffReq;
import jp.talveren.warofnations.data.databaserow.BuffTarget;
import jp.talveren.warofnations.data.databaserow.Building;
import jp.talveren.warofnations.data.databaserow.BuildingLevel;
import jp.talveren.warofnations.data.databaserow.ChatPhraseMessage;
import jp.talveren.warofnations.data.databaserow.Commander;
import jp.talveren.warofnations.data.databaserow.CommanderAttribute;
import jp.talveren.warofnations.data.databaserow.CommanderAttributeLevel;
import jp.talveren.warofnations.data.databaserow.CommanderEvolution;
import jp.talveren.warofnations.data.databaserow.CommanderEvolutionTree;
import jp.talveren.warofnations.data.databaserow.CommanderGear;
import jp.talveren.warofnations.data.databaserow.CommanderGearLevel;
import jp.talveren.warofnations.data.databaserow.CommanderGearRank;
import jp.talveren.warofnations.data.databaserow.CommanderLevel;
import jp.talveren.warofnations.data.databaserow.CommanderMedalXPLevel;
import jp.talveren.warofnations.data.databaserow.CommanderSacrifice;
import jp.talveren.warofnations.data.databaserow.CommanderSkillLevel;
import jp.talveren.warofnations.data.databaserow.CommanderTierStat;
import jp.talveren.warofnations.data.databaserow.CommanderTraitCondensed;
import jp.talveren.warofnations.data.databaserow.CommanderTypes;
import jp.talveren.warofnations.data.databaserow.CommanderWithStats;
import jp.talveren.warofnations.data.databaserow.CommerceBundle;
import jp.talveren.warofnations.data.databaserow.CommerceProduct;
import jp.talveren.warofnations.data.databaserow.CraftingRecipe;
import jp.talveren.warofnations.data.databaserow.CraftingRecipeDependencies;
import jp.talveren.warofnations.data.databaserow.DailyReward;
import jp.talveren.warofnations.data.databaserow.Dependencies;
import jp.talveren.warofnations.data.databaserow.DungeonPortal;
import jp.talveren.warofnations.data.databaserow.DungeonRule;
import jp.talveren.warofnations.data.databaserow.DungeonType;
import jp.talveren.warofnations.data.databaserow.Event;
import jp.talveren.warofnations.data.databaserow.EventLootPopup;
import jp.talveren.warofnations.data.databaserow.EventLootTable;
import jp.talveren.warofnations.data.databaserow.FormationInventoryExpansion;
import jp.talveren.warofnations.data.databaserow.GameThemeRow;
import jp.talveren.warofnations.data.databaserow.General;
import jp.talveren.warofnations.data.databaserow.GeneralBoost;
import jp.talveren.warofnations.data.databaserow.GeneralBoostLimit;
import jp.talveren.warofnations.data.databaserow.GeneralBoostWeight;
import jp.talveren.warofnations.data.databaserow.GeneralClass;
import jp.talveren.warofnations.data.databaserow.GeneralExpItemInfo;
import jp.talveren.warofnations.data.databaserow.GeneralImages;
import jp.talveren.warofnations.data.databaserow.GeneralInventoryExpansion;
import jp.talveren.warofnations.data.databaserow.GeneralLevel;
import jp.talveren.warofnations.data.databaserow.GlobalConquestEvent;
import jp.talveren.warofnations.data.databaserow.Goal;
import jp.talveren.warofnations.data.databaserow.GuildBuildingLevel;
import jp.talveren.warofnations.data.databaserow.GuildDefaultRankList;
import jp.talveren.warofnations.data.databaserow.GuildTownPhase;
import jp.talveren.warofnations.data.databaserow.GuildTownSection;
import jp.talveren.warofnations.data.databaserow.Helicarrier;
import jp.talveren.warofnations.data.databaserow.InstantSpeedupCost;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.databaserow.ItemQuantityPrice;
import jp.talveren.warofnations.data.databaserow.ItemSale;
import jp.talveren.warofnations.data.databaserow.KohHill;
import jp.talveren.warofnations.data.databaserow.Leaderboard;
import jp.talveren.warofnations.data.databaserow.LeaderboardReward;
import jp.talveren.warofnations.data.databaserow.Level;
import jp.talveren.warofnations.data.databaserow.LockboxEvent;
import jp.talveren.warofnations.data.databaserow.LockboxLootTable;
import jp.talveren.warofnations.data.databaserow.LoginPopupConfig;
import jp.talveren.warofnations.data.databaserow.Loot;
import jp.talveren.warofnations.data.databaserow.LootGroup;
import jp.talveren.warofnations.data.databaserow.LootTable;
import jp.talveren.warofnations.data.databaserow.MissileDamageDistribution;
import jp.talveren.warofnations.data.databaserow.MutantCommanderMatrix;
import jp.talveren.warofnations.data.databaserow.NpcArmy;
import jp.talveren.warofnations.data.databaserow.NpcArmyUnit;
import jp.talveren.warofnations.data.databaserow.NpcHexUnit;
import jp.talveren.warofnations.data.databaserow.PvpEventTier;
import jp.talveren.warofnations.data.databaserow.PvpEventTierLevelGroup;
import jp.talveren.warofnations.data.databaserow.PvpLoadout;
import jp.talveren.warofnations.data.databaserow.Recurrence;
import jp.talveren.warofnations.data.databaserow.ResourceLevel;
import jp.talveren.warofnations.data.databaserow.ResourceType;
import jp.talveren.warofnations.data.databaserow.Reward;
import jp.talveren.warofnations.data.databaserow.ScsConsumable;
import jp.talveren.warofnations.data.databaserow.SkuSale;
import jp.talveren.warofnations.data.databaserow.SkuTabs;
import jp.talveren.warofnations.data.databaserow.SpecialGeneralStats;
import jp.talveren.warofnations.data.databaserow.StarPointCurve;
import jp.talveren.warofnations.data.databaserow.StoreDependencies;
import jp.talveren.warofnations.data.databaserow.StoreSku;
import jp.talveren.warofnations.data.databaserow.StoreTab;
import jp.talveren.warofnations.data.databaserow.Story;
import jp.talveren.warofnations.data.databaserow.SubLeagueAllocation;
import jp.talveren.warofnations.data.databaserow.TOSRoundReward;
import jp.talveren.warofnations.data.databaserow.Tech;
import jp.talveren.warofnations.data.databaserow.TechNode;
import jp.talveren.warofnations.data.databaserow.TechTree;
import jp.talveren.warofnations.data.databaserow.TeleportOutpostRestriction;
import jp.talveren.warofnations.data.databaserow.TowerAllocation;
import jp.talveren.warofnations.data.databaserow.TownExpansion;
import jp.talveren.warofnations.data.databaserow.Unit;
import jp.talveren.warofnations.data.databaserow.UnitType;
import jp.talveren.warofnations.data.databaserow.VipSystem;
import jp.talveren.warofnations.data.databaserow.VipSystemBuff;
import jp.talveren.warofnations.data.databaserow.WarRoomSlot;
import jp.talveren.warofnations.data.databaserow.WdFortification;
import jp.talveren.warofnations.data.databaserow.WorldDominationEvent;
import jp.talveren.warofnations.data.databaserow.WorldEventBuff;

import org.sqlite.database.sqlite.SQLiteDatabaseCorruptException;

public abstract class GameDataLoader extends QueryHelper {
   /**
    * Tag used both for Android Log output and for the root-cause line sent to Logger2 when
    * validation fails.
    */
   public static final String LOG_TAG = "s11";
   /**
    * Every verifyTable call shares this one builder, so it must stay without conditions, or each
    * later table check would be narrowed by them. loadAvailableTechs and
    * loadActiveChatPhraseMessages add a where condition to whatever builder they receive, so this
    * instance should not be handed to them.
    */
   public static final QueryBuilder DEFAULT_QUERY = new QueryBuilder();

   /**
    * Returns one CommanderGearRank per matching row of commander_gear_rank, in cursor order. An
    * empty result makes moveToFirst return false, which yields an empty list, never null. The
    * do-while form is needed because moveToFirst already stands on the first row, and a plain
    * while on moveToNext would skip it.
    */
   public List<CommanderGearRank> loadCommanderGearRanks(DatabaseAdapter adapter, QueryBuilder query) {
      Cursor cursor = this.queryCursor(adapter, query, "commander_gear_rank", CommanderGearRank.columnNames);
      List<CommanderGearRank> list = new ArrayList<>();
      if(cursor.moveToFirst()) {
         do {
            list.add(CommanderGearRank.fromCursor(cursor));
         } while(cursor.moveToNext());
      }

      cursor.close();
      return list;
   }

   /**
    * Walks guild_town_phase the same way. validateDatabase only opens this table while
    * enableGuildTownView is set, so with that flag off, a missing table is first met here rather
    * than during validation.
    */
   public List<GuildTownPhase> loadGuildTownPhases(DatabaseAdapter adapter, QueryBuilder query) {
      Cursor cursor = this.queryCursor(adapter, query, "guild_town_phase", GuildTownPhase.columnNames);
      List<GuildTownPhase> list = new ArrayList<>();
      if(cursor.moveToFirst()) {
         do {
            list.add(GuildTownPhase.fromCursor(cursor));
         } while(cursor.moveToNext());
      }

      cursor.close();
      return list;
   }

   /**
    * Unlike most loaders here, this one covers every exit. The cursor starts as null and is closed
    * in finally only if it was opened and is still open. On a corruption error the method does not
    * rethrow. It returns the rows gathered before the failure, which may be none, so callers
    * cannot tell a partial list from a complete one.
    */
   public List<Unit> loadUnits(DatabaseAdapter adapter, QueryBuilder query) {
      List<Unit> list = new ArrayList<>();
      Cursor cursor = null;
      try {
         cursor = this.queryCursor(adapter, query, "unit", Unit.COLUMN_NAMES);
         // The null test means a null cursor leaves the list empty instead of throwing at
         // moveToFirst.
         if(cursor != null && cursor.moveToFirst()) {
            do {
               list.add(Unit.fromCursor(cursor));
            } while(cursor.moveToNext());
         }
      } catch (SQLiteDatabaseCorruptException e) {
         // A corrupt unit table is reported as newly available game data
         EventManager.getInstance().dispatchEvent("EVENT_GAMEDATA_VERSION_AVAILABLE", null);
      } finally {
         // The null check covers queryCursor having thrown before assignment. isClosed keeps a
         // cursor that is already closed from being closed again.
         if(cursor != null && !cursor.isClosed()) {
            cursor.close();
         }
      }

      return list;
   }

   /**
    * The caller's QueryBuilder goes to queryCursor untouched, so any filter or ordering comes only
    * from it; an empty builder reads all of commander_gear.
    */
   public List<CommanderGear> loadCommanderGear(DatabaseAdapter adapter, QueryBuilder query) {
      Cursor cursor = this.queryCursor(adapter, query, "commander_gear", CommanderGear.columnNames);
      List<CommanderGear> list = new ArrayList<>();
      if(cursor.moveToFirst()) {
         do {
            list.add(CommanderGear.fromCursor(cursor));
         } while(cursor.moveToNext());
      }

      cursor.close();
      return list;
   }

   /**
    * Whole-table read. A new QueryBuilder is made on every call, so nothing one caller set on a
    * builder can carry over into the next call.
    */
   public List<GuildTownSection> loadAllGuildTownSections(DatabaseAdapter adapter) {
      return this.loadGuildTownSections(adapter, new QueryBuilder());
   }

   /**
    * vip_system_buff rows for the given query. validateDatabase opens this table only while
    * vipFeatureIsEnabled is set.
    */
   public List<VipSystemBuff> loadVipSystemBuffs(DatabaseAdapter adapter, QueryBuilder query) {
      Cursor cursor = this.queryCursor(adapter, query, "vip_system_buff", VipSystemBuff.columnNames);
      List<VipSystemBuff> list = new ArrayList<>();
      if(cursor.moveToFirst()) {
         do {
            list.add(VipSystemBuff.fromCursor(cursor));
         } while(cursor.moveToNext());
      }

      cursor.close();
      return list;
   }

   /**
    * The cursor is closed before the list is returned, so whatever fromCursor stores in each
    * CommanderLevel must not depend on the cursor staying open.
    */
   public List<CommanderLevel> loadCommanderLevels(DatabaseAdapter adapter, QueryBuilder query) {
      Cursor cursor = this.queryCursor(adapter, query, "commander_level", CommanderLevel.columnNames);
      List<CommanderLevel> list = new ArrayList<>();
      if(cursor.moveToFirst()) {
         do {
            list.add(CommanderLevel.fromCursor(cursor));
         } while(cursor.moveToNext());
      }

      cursor.close();
      return list;
   }

   /**
    * Backs loadAllGuildTownSections. This table is verified in validateDatabase only under the
    * enableGuildTown flag.
    */
   public List<GuildTownSection> loadGuildTownSections(DatabaseAdapter adapter, QueryBuilder query) {
      Cursor cursor = this.queryCursor(adapter, query, "guild_town_section", GuildTownSection.columnNames);
      List<GuildTownSection> list = new ArrayList<>();
      if(cursor.moveToFirst()) {
         do {
            list.add(GuildTownSection.fromCursor(cursor));
         } while(cursor.moveToNext());
      }

      cursor.close();
      return list;
   }

   /**
    * Delegates to loadVipSystems with an empty builder, so every vip_system row comes back.
    */
   public List<VipSystem> loadAllVipSystems(DatabaseAdapter adapter) {
      return this.loadVipSystems(adapter, new QueryBuilder());
   }

   /**
    * Takes no query: it always reads all of commander_medal_xp_level through a fresh builder. This
    * table is not among those that validateDatabase opens.
    */
   public List<CommanderMedalXPLevel> loadCommanderMedalXpLevels(DatabaseAdapter adapter) {
      Cursor cursor = this.queryCursor(adapter, new QueryBuilder(), "commander_medal_xp_level", CommanderMedalXPLevel.columnNames);
      List<CommanderMedalXPLevel> list = new ArrayList<>();
      if(cursor.moveToFirst()) {
         do {
            list.add(CommanderMedalXPLevel.fromCursor(cursor));
         } while(cursor.moveToNext());
      }

      cursor.close();
      return list;
   }

   /**
    * Filtered read of instant_speedup_cost. loadMaxCostInstantSpeedupCost queries the same table
    * with its own ordering and keeps only one row.
    */
   public List<InstantSpeedupCost> loadInstantSpeedupCosts(DatabaseAdapter adapter, QueryBuilder query) {
      Cursor cursor = this.queryCursor(adapter, query, "instant_speedup_cost", InstantSpeedupCost.columnNames);
      List<InstantSpeedupCost> list = new ArrayList<>();
      if(cursor.moveToFirst()) {
         do {
            list.add(InstantSpeedupCost.fromCursor(cursor));
         } while(cursor.moveToNext());
      }

      cursor.close();
      return list;
   }

   /**
    * Same walk over vip_system, one VipSystem per row, in the order the caller's query gives.
    */
   public List<VipSystem> loadVipSystems(DatabaseAdapter adapter, QueryBuilder query) {
      Cursor cursor = this.queryCursor(adapter, query, "vip_system", VipSystem.columnNames);
      List<VipSystem> list = new ArrayList<>();
      if(cursor.moveToFirst()) {
         do {
            list.add(VipSystem.fromCursor(cursor));
         } while(cursor.moveToNext());
      }

      cursor.close();
      return list;
   }

   /**
    * Whole-table read of commander_skill_level; there is no overload that accepts a query.
    */
   public List<CommanderSkillLevel> loadCommanderSkillLevels(DatabaseAdapter adapter) {
      Cursor cursor = this.queryCursor(adapter, new QueryBuilder(), "commander_skill_level", CommanderSkillLevel.columnNames);
      List<CommanderSkillLevel> list = new ArrayList<>();
      if(cursor.moveToFirst()) {
         do {
            list.add(CommanderSkillLevel.fromCursor(cursor));
         } while(cursor.moveToNext());
      }

      cursor.close();
      return list;
   }

   /**
    * item_quantity_price rows. validateDatabase also opens this table with
    * ItemQuantityPrice.columnNames, so a column mismatch there is reported as invalid data before
    * this runs, if validation ran first.
    */
   public List<ItemQuantityPrice> loadItemQuantityPrices(DatabaseAdapter adapter, QueryBuilder query) {
      Cursor cursor = this.queryCursor(adapter, query, "item_quantity_price", ItemQuantityPrice.columnNames);
      List<ItemQuantityPrice> list = new ArrayList<>();
      if(cursor.moveToFirst()) {
         do {
            list.add(ItemQuantityPrice.fromCursor(cursor));
         } while(cursor.moveToNext());
      }

      cursor.close();
      return list;
   }

   /**
    * Full read of war_room_slot through loadWarRoomSlots. That table is not in the
    * validateDatabase list.
    */
   public List<WarRoomSlot> loadAllWarRoomSlots(DatabaseAdapter adapter) {
      return this.loadWarRoomSlots(adapter, new QueryBuilder());
   }

   /**
    * commander_tier_stat rows, using the same column set that validateDatabase checks for this
    * table.
    */
   public List<CommanderTierStat> loadCommanderTierStats(DatabaseAdapter adapter, QueryBuilder query) {
      Cursor cursor = this.queryCursor(adapter, query, "commander_tier_stat", CommanderTierStat.columnNames);
      List<CommanderTierStat> list = new ArrayList<>();
      if(cursor.moveToFirst()) {
         do {
            list.add(CommanderTierStat.fromCursor(cursor));
         } while(cursor.moveToNext());
      }

      cursor.close();
      return list;
   }

   /**
    * Delegates to loadItemSales with a new empty builder.
    */
   public List<ItemSale> loadAllItemSales(DatabaseAdapter adapter) {
      return this.loadItemSales(adapter, new QueryBuilder());
   }

   /**
    * war_room_slot rows for the caller's query. An empty table yields an empty list.
    */
   public List<WarRoomSlot> loadWarRoomSlots(DatabaseAdapter adapter, QueryBuilder query) {
      Cursor cursor = this.queryCursor(adapter, query, "war_room_slot", WarRoomSlot.columnNames);
      List<WarRoomSlot> list = new ArrayList<>();
      if(cursor.moveToFirst()) {
         do {
            list.add(WarRoomSlot.fromCursor(cursor));
         } while(cursor.moveToNext());
      }

      cursor.close();
      return list;
   }

   /**
    * One CommanderTraitCondensed per matching row of commander_trait_condensed.
    */
   public List<CommanderTraitCondensed> loadCommanderTraitCondensed(DatabaseAdapter adapter, QueryBuilder query) {
      Cursor cursor = this.queryCursor(adapter, query, "commander_trait_condensed", CommanderTraitCondensed.columnNames);
      List<CommanderTraitCondensed> list = new ArrayList<>();
      if(cursor.moveToFirst()) {
         do {
            list.add(CommanderTraitCondensed.fromCursor(cursor));
         } while(cursor.moveToNext());
      }

      cursor.close();
      return list;
   }

   /**
    * item_sale rows; the projection is ItemSale.columnNames, matching the validation check.
    */
   public List<ItemSale> loadItemSales(DatabaseAdapter adapter, QueryBuilder query) {
      Cursor cursor = this.queryCursor(adapter, query, "item_sale", ItemSale.columnNames);
      List<ItemSale> list = new ArrayList<>();
      if(cursor.moveToFirst()) {
         do {
            list.add(ItemSale.fromCursor(cursor));
         } while(cursor.moveToNext());
      }

      cursor.close();
      return list;
   }

   /**
    * wd_fortification rows. This table is not opened by validateDatabase, so schema problems
    * appear only when this loader runs.
    */
   public List<WdFortification> loadWdFortifications(DatabaseAdapter adapter, QueryBuilder query) {
      Cursor cursor = this.queryCursor(adapter, query, "wd_fortification", WdFortification.columnNames);
      List<WdFortification> list = new ArrayList<>();
      if(cursor.moveToFirst()) {
         do {
            list.add(WdFortification.fromCursor(cursor));
         } while(cursor.moveToNext());
      }

      cursor.close();
      return list;
   }

   /**
    * Reads the table special_commander_types into CommanderTypes objects; the table name and the
    * row class name differ. It always reads the whole table.
    */
   public List<CommanderTypes> loadSpecialCommanderTypes(DatabaseAdapter adapter) {
      Cursor cursor = this.queryCursor(adapter, new QueryBuilder(), "special_commander_types", CommanderTypes.columnNames);
      List<CommanderTypes> list = new ArrayList<>();
      if(cursor.moveToFirst()) {
         do {
            list.add(CommanderTypes.fromCursor(cursor));
         } while(cursor.moveToNext());
      }

      cursor.close();
      return list;
   }

   /**
    * The only loader here that answers corruption by deleting the database and restarting. The
    * cursor and list sit inside the try, so a SQLiteDatabaseCorruptException from the query or
    * from any row read lands in the catch.
    */
   public List<Item> loadItems(DatabaseAdapter adapter, QueryBuilder query) {
      try {
         Cursor cursor = this.queryCursor(adapter, query, "item", Item.COLUMN_NAMES);
         List<Item> list = new ArrayList<>();
         if(cursor.moveToFirst()) {
            do {
               list.add(Item.fromCursor(cursor));
            } while(cursor.moveToNext());
         }

         cursor.close();
         return list;
      } catch (SQLiteDatabaseCorruptException e) {
         // Logs the full exception before anything is deleted, so the cause is kept even if the
         // process ends next.
         Log.e(LOG_TAG, "Database corruption detected in getItems. Deleting database and restarting app.", e);
         // The file is deleted before the launch intent is looked up, so even the rethrow path
         // below leaves no database file behind.
         HCBaseApplication.databaseAgent.deleteDatabaseFile();
         Context context = HCApplication.getHCApplication().getApplicationContext();
         // getLaunchIntentForPackage gives the launcher intent for this app's package, or null
         // when the package has no launcher activity.
         Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
         if(launchIntent != null) {
            // makeRestartActivityTask builds an intent that clears the task and starts that
            // activity again. Killing this process right after ends the current instance, so
            // callers do not normally get to see the null return.
            context.startActivity(Intent.makeRestartActivityTask(launchIntent.getComponent()));
            android.os.Process.killProcess(android.os.Process.myPid());
            return null;
         } else {
            // With no launcher activity, no restart is possible, so the original corruption
            // exception propagates to the caller.
            throw e;
         }
      }
   }

   /**
    * Full read of world_domination_event through the filtered loader.
    */
   public List<WorldDominationEvent> loadAllWorldDominationEvents(DatabaseAdapter adapter) {
      return this.loadWorldDominationEvents(adapter, new QueryBuilder());
   }

   /**
    * Every commander row, by way of loadCommanders with an empty builder.
    */
   public List<Commander> loadAllCommanders(DatabaseAdapter adapter) {
      return this.loadCommanders(adapter, new QueryBuilder());
   }

   /**
    * Whole-table read of koh_hill; that table is not in the validation list.
    */
   public List<KohHill> loadAllKohHills(DatabaseAdapter adapter) {
      return this.loadKohHills(adapter, new QueryBuilder());
   }

   /**
    * world_domination_event rows. The table is also opened near the end of validateDatabase with
    * these columns.
    */
   public List<WorldDominationEvent> loadWorldDominationEvents(DatabaseAdapter adapter, QueryBuilder query) {
      Cursor cursor = this.queryCursor(adapter, query, "world_domination_event", WorldDominationEvent.columnNames);
      List<WorldDominationEvent> list = new ArrayList<>();
      if(cursor.moveToFirst()) {
         do {
            list.add(WorldDominationEvent.fromCursor(cursor));
         } while(cursor.moveToNext());
      }

      cursor.close();
      return list;
   }

   /**
    * commander rows, built with the same columnNames that validateDatabase checks for this table.
    */
   public List<Commander> loadCommanders(DatabaseAdapter adapter, QueryBuilder query) {
      Cursor cursor = this.queryCursor(adapter, query, "commander", Commander.columnNames);
      List<Commander> list = new ArrayList<>();
      if(cursor.moveToFirst()) {
         do {
            list.add(Commander.fromCursor(cursor));
         } while(cursor.moveToNext());
      }

      cursor.close();
      return list;
   }

   /**
    * koh_hill rows for the caller's query; ordering comes only from that query.
    */
   public List<KohHill> loadKohHills(DatabaseAdapter adapter, QueryBuilder query) {
      Cursor cursor = this.queryCursor(adapter, query, "koh_hill", KohHill.columnNames);
      List<KohHill> list = new ArrayList<>();
      if(cursor.moveToFirst()) {
         do {
            list.add(KohHill.fromCursor(cursor));
         } while(cursor.moveToNext());
      }

      cursor.close();
      return list;
   }

   /**
    * Delegates to loadWorldEventBuffs with a fresh builder.
    */
   public List<WorldEventBuff> loadAllWorldEventBuffs(DatabaseAdapter adapter) {
      return this.loadWorldEventBuffs(adapter, new QueryBuilder());
   }

   /**
    * Full read of commerce_bundle, a table that validateDatabase does not open.
    */
   public List<CommerceBundle> loadAllCommerceBundles(DatabaseAdapter adapter) {
      return this.loadCommerceBundles(adapter, new QueryBuilder());
   }

   /**
    * Builds its own query, ordered on the MAX_COST column with the flag set to false, and reads
    * only the first row under that ordering. With an empty table it returns null, not an empty
    * list, so callers must check for null.
    */
   public InstantSpeedupCost loadMaxCostInstantSpeedupCost(DatabaseAdapter adapter) {
      QueryBuilder query = new QueryBuilder();
      query.orderBy(InstantSpeedupCost.ColumnName.MAX_COST.getColumnName(), false);
      Cursor cursor = this.queryCursor(adapter, query, "instant_speedup_cost", InstantSpeedupCost.columnNames);
      InstantSpeedupCost cost = null;
      if(cursor.moveToFirst()) {
         cost = InstantSpeedupCost.fromCursor(cursor);
      }

      cursor.close();
      return cost;
   }

   /**
    * world_event_buff rows; this table is verified unconditionally during validation.
    */
   public List<WorldEventBuff> loadWorldEventBuffs(DatabaseAdapter adapter, QueryBuilder query) {
      Cursor cursor = this.queryCursor(adapter, query, "world_event_buff", WorldEventBuff.columnNames);
      List<WorldEventBuff> list = new ArrayList<>();
      if(cursor.moveToFirst()) {
         do {
            list.add(WorldEventBuff.fromCursor(cursor));
         } while(cursor.moveToNext());
      }

      cursor.close();
      return list;
   }

   /**
    * Uses CommerceBundle.PROJECTION instead of a columnNames array; fromCursor has to match that
    * projection.
    */
   public List<CommerceBundle> loadCommerceBundles(DatabaseAdapter adapter, QueryBuilder query) {
      Cursor cursor = this.queryCursor(adapter, query, "commerce_bundle", CommerceBundle.PROJECTION);
      List<CommerceBundle> list = new ArrayList<>();
      if(cursor.moveToFirst()) {
         do {
            list.add(CommerceBundle.fromCursor(cursor));
         } while(cursor.moveToNext());
      }

      cursor.close();
      return list;
   }

   /**
    * leaderboard_reward rows, same projection as the validation check.
    */
   public List<LeaderboardReward> loadLeaderboardRewards(DatabaseAdapter adapter, QueryBuilder query) {
      Cursor cursor = this.queryCursor(adapter, query, "leaderboard_reward", LeaderboardReward.columnNames);
      List<LeaderboardReward> list = new ArrayList<>();
      if(cursor.moveToFirst()) {
         do {
            list.add(LeaderboardReward.fromCursor(cursor));
         } while(cursor.moveToNext());
      }

      cursor.close();
      return list;
   }

   /**
    * Opens each game data table once with its expected columns; returns false if any of them fails.
    */
   public boolean validateDatabase(DatabaseAdapter adapter) {
      // Checks run in a fixed order and stop at the first failure, since the first exception
      // leaves the try and later tables go unchecked. Feature flags are read at call time, so
      // DungeonManager and the data store's sharedGameProperty decide which tables are required.
      try {
         this.verifyTable(adapter, "buff_req", BuffReq.columnNames);
         // The buff_target and dependency column sets are kept in locals because those tables are
         // opened again under the guild town flags. The dependency columns are also reused for the
         // two dungeon dependency tables.
         String[] buffTargetColumns = BuffTarget.columnNames;
         this.verifyTable(adapter, "buff_target", buffTargetColumns);
         this.verifyTable(adapter, "building", Building.columnNames);
         this.verifyTable(adapter, "building_level", BuildingLevel.columnNames);
         this.verifyTable(adapter, "commander", Commander.columnNames);
         this.verifyTable(adapter, "commander_gear", CommanderGear.columnNames);
         this.verifyTable(adapter, "commander_gear_level", CommanderGearLevel.columnNames);
         this.verifyTable(adapter, "commander_gear_rank", CommanderGearRank.columnNames);
         this.verifyTable(adapter, "commander_level", CommanderLevel.columnNames);
         this.verifyTable(adapter, "commander_tier_stat", CommanderTierStat.columnNames);
         this.verifyTable(adapter, "commander_trait_condensed", CommanderTraitCondensed.columnNames);
         this.verifyTable(adapter, "commander_with_stats", CommanderWithStats.PROJECTION);
         this.verifyTable(adapter, "commerce_product", CommerceProduct.PROJECTION);
         this.verifyTable(adapter, "daily_reward", DailyReward.columnNames);
         String[] dependencyColumns = Dependencies.columnNames;
         this.verifyTable(adapter, "dependencies", dependencyColumns);
         this.verifyTable(adapter, "story", Story.columnNames);
         // Dungeon tables are required only while the dungeon event is enabled. recurrence is
         // checked here and again under enableGuildTown, so it is needed if either flag is on.
         if(DungeonManager.isDungeonEventEnabled()) {
            this.verifyTable(adapter, "dungeon_portal", DungeonPortal.columnNames);
            this.verifyTable(adapter, "dungeon_rule", DungeonRule.columnNames);
            this.verifyTable(adapter, "dungeon_type", DungeonType.columnNames);
            this.verifyTable(adapter, "recurrence", Recurrence.columnNames);
            this.verifyTable(adapter, "blt_dungeon", BltDungeon.COLUMNS);
            this.verifyTable(adapter, "blt_dungeon_node", BltDungeonNode.columnNames);
            this.verifyTable(adapter, "npc_army", NpcArmy.COLUMNS);
            this.verifyTable(adapter, "npc_army_unit", NpcArmyUnit.COLUMNS);
            // Both dungeon dependency tables are opened with Dependencies.columnNames, so they
            // must carry at least the columns of the plain dependencies table.
            this.verifyTable(adapter, "dungeon_dependencies", dependencyColumns);
            this.verifyTable(adapter, "dungeon_node_dependencies", dependencyColumns);
         }

         this.verifyTable(adapter, "store_sku", StoreSku.columnNames);
         this.verifyTable(adapter, "sku_tabs", SkuTabs.columnNames);
         this.verifyTable(adapter, "store_tab", StoreTab.columnNames);
         // store_dependencies is opened here with StoreDependencies.columnNames and again at the
         // end with Dependencies.columnNames, so it has to satisfy both column sets.
         this.verifyTable(adapter, "store_dependencies", StoreDependencies.columnNames);
         this.verifyTable(adapter, "sku_sale", SkuSale.columnNames);
         // Written fully qualified because the simple name Error, which is not imported here,
         // would resolve to java.lang.Error.
         this.verifyTable(adapter, "error", jp.talveren.warofnations.data.databaserow.Error.columnNames);
         this.verifyTable(adapter, "event_loot_popup", EventLootPopup.columnNames);
         this.verifyTable(adapter, "event_loot_table", EventLootTable.columnNames);
         this.verifyTable(adapter, "formation_inventory_expansion", FormationInventoryExpansion.columnNames);
         this.verifyTable(adapter, "goal", Goal.columnNames);
         // Guild town adds its own tables to shared ones. dependencies and buff_target were
         // already checked above, and recurrence was checked if the dungeon event is on. Repeating
         // them costs only another open and close.
         if(HCApplication.getDataStore().sharedGameProperty.enableGuildTown) {
            this.verifyTable(adapter, "recurrence", Recurrence.columnNames);
            this.verifyTable(adapter, "guild_building_level", GuildBuildingLevel.columnNames);
            this.verifyTable(adapter, "guild_town_section", GuildTownSection.columnNames);
            this.verifyTable(adapter, "dependencies", dependencyColumns);
            this.verifyTable(adapter, "buff_target", buffTargetColumns);
            this.verifyTable(adapter, "reward", Reward.columnNames);
         }

         // The town view needs guild_town_phase; dependencies is reopened here with the same
         // columns as before.
         if(HCApplication.getDataStore().sharedGameProperty.enableGuildTownView) {
            this.verifyTable(adapter, "guild_town_phase", GuildTownPhase.columnNames);
            this.verifyTable(adapter, "dependencies", dependencyColumns);
         }

         this.verifyTable(adapter, "event", Event.columnNames);
         this.verifyTable(adapter, "leaderboard", Leaderboard.columnNames);
         this.verifyTable(adapter, "leaderboard_reward", LeaderboardReward.columnNames);
         this.verifyTable(adapter, "world_event_buff", WorldEventBuff.columnNames);
         this.verifyTable(adapter, "achievement", Achievement.COLUMNS);
         this.verifyTable(adapter, "guild_default_rank_list", GuildDefaultRankList.columnNames);
         this.verifyTable(adapter, "instant_speedup_cost", InstantSpeedupCost.columnNames);
         this.verifyTable(adapter, "item", Item.COLUMN_NAMES);
         this.verifyTable(adapter, "item_quantity_price", ItemQuantityPrice.columnNames);
         this.verifyTable(adapter, "item_sale", ItemSale.columnNames);
         this.verifyTable(adapter, "level", Level.COLUMNS);
         this.verifyTable(adapter, "lockbox_event", LockboxEvent.columnNames);
         this.verifyTable(adapter, "lockbox_loot_table", LockboxLootTable.columnNames);
         this.verifyTable(adapter, "login_popup_config", LoginPopupConfig.columnNames);
         this.verifyTable(adapter, "loot", Loot.COLUMNS);
         this.verifyTable(adapter, "loot_group", LootGroup.COLUMNS);
         this.verifyTable(adapter, "loot_table", LootTable.COLUMNS);
         this.verifyTable(adapter, "npc_hex_unit", NpcHexUnit.COLUMNS);
         this.verifyTable(adapter, "resource_level", ResourceLevel.columnNames);
         this.verifyTable(adapter, "resource_type", ResourceType.columnNames);
         this.verifyTable(adapter, "tech", Tech.columnNames);
         this.verifyTable(adapter, "tech_node", TechNode.columnNames);
         this.verifyTable(adapter, "tech_tree", TechTree.columnNames);
         this.verifyTable(adapter, "teleport_outpost_restriction", TeleportOutpostRestriction.columnNames);
         this.verifyTable(adapter, "town_expansion", TownExpansion.columnNames);
         this.verifyTable(adapter, "unit", Unit.COLUMN_NAMES);
         this.verifyTable(adapter, "unit_type", UnitType.columnNames);
         // tower_template is checked against TOSRoundReward columns, the same pairing that
         // loadTowerTemplates uses.
         this.verifyTable(adapter, "tower_template", TOSRoundReward.columnNames);
         this.verifyTable(adapter, "missile_damage_distribution", MissileDamageDistribution.COLUMNS);
         // VIP tables are required only while the VIP feature flag is set; with it off, their
         // absence does not fail validation.
         if(HCApplication.getDataStore().sharedGameProperty.vipFeatureIsEnabled) {
            this.verifyTable(adapter, "vip_system", VipSystem.columnNames);
            this.verifyTable(adapter, "vip_system_buff", VipSystemBuff.columnNames);
         }

         // The global conquest tables, including star_point_curve, are gated the same way by
         // enableGlobalConquest.
         if(HCApplication.getDataStore().sharedGameProperty.enableGlobalConquest) {
            this.verifyTable(adapter, "global_conquest_event", GlobalConquestEvent.columnNames);
            this.verifyTable(adapter, "star_point_curve", StarPointCurve.columnNames);
         }

         this.verifyTable(adapter, "helicarrier", Helicarrier.columnNames);
         this.verifyTable(adapter, "scs_consumable", ScsConsumable.columnNames);
         this.verifyTable(adapter, "world_domination_event", WorldDominationEvent.columnNames);
         // These three go through verifyDependencyTable, so each must expose the plain
         // Dependencies columns.
         this.verifyDependencyTable(adapter, "helicarrier_dependencies");
         this.verifyDependencyTable(adapter, "store_dependencies");
         this.verifyDependencyTable(adapter, "tech_dependencies");
         // Reached only when every check for the current flags opened without throwing. Tables
         // read by some loaders here, such as general, augment and pvp_loadout, are not on this
         // list and are first opened when their loader runs.
         return true;
      } catch (Exception e) {
         Log.e(LOG_TAG, "Database is not valid", e);
         // Records a status string on the application class before the root cause is traced and
         // false is returned.
         HCBaseApplication.locStatus = "Invalid data";

         Throwable rootCause;
         // Walks getCause to the innermost throwable. For example, a wrapper whose cause is an SQL
         // error with no cause yields that SQL error, and only its message is logged.
         for(rootCause = e; rootCause.getCause() != null; rootCause = rootCause.getCause()) {
            ;
         }

         Logger2.logError(LOG_TAG, "Root cause is " + rootCause.getMessage());
         return false;
      }
   }

   public List<CommerceProduct> loadAllCommerceProducts(DatabaseAdapter adapter) {
      return this.loadCommerceProducts(adapter, new QueryBuilder());
   }

   /**
    * leaderboard rows for the caller's query.
    */
   public List<Leaderboard> loadLeaderboards(DatabaseAdapter adapter, QueryBuilder query) {
      Cursor cursor = this.queryCursor(adapter, query, "leaderboard", Leaderboard.columnNames);
      List<Leaderboard> list = new ArrayList<>();
      if(cursor.moveToFirst()) {
         do {
            list.add(Leaderboard.fromCursor(cursor));
         } while(cursor.moveToNext());
      }

      cursor.close();
      return list;
   }

   /**
    * Opens a cursor on tableName with the given columns and the shared empty query, then closes it
    * at once without reading rows. It shows only that such a query could run. Any exception from
    * queryCursor passes straight to the caller, which is what makes validateDatabase return false.
    */
   public final void verifyTable(DatabaseAdapter adapter, String tableName, String[] columns) {
      this.queryCursor(adapter, DEFAULT_QUERY, tableName, columns).close();
   }

   /**
    * Uses CommerceProduct.PROJECTION, the same array that validateDatabase checks for
    * commerce_product.
    */
   public List<CommerceProduct> loadCommerceProducts(DatabaseAdapter adapter, QueryBuilder query) {
      Cursor cursor = this.queryCursor(adapter, query, "commerce_product", CommerceProduct.PROJECTION);
      List<CommerceProduct> list = new ArrayList<>();
      if(cursor.moveToFirst()) {
         do {
            list.add(CommerceProduct.fromCursor(cursor));
         } while(cursor.moveToNext());
      }

      cursor.close();
      return list;
   }

   /**
    * Every level row, through loadLevels with a fresh builder.
    */
   public List<Level> loadAllLevels(DatabaseAdapter adapter) {
      return this.loadLevels(adapter, new QueryBuilder());
   }

   /**
    * Whole-table read of crafting_recipe_dependencies; this table is not among those that
    * validation opens.
    */
   public List<CraftingRecipeDependencies> loadAllCraftingRecipeDependencies(DatabaseAdapter adapter) {
      return this.loadCraftingRecipeDependencies(adapter, new QueryBuilder());
   }

   /**
    * level rows with the Level.COLUMNS projection, checked unconditionally during validation.
    */
   public List<Level> loadLevels(DatabaseAdapter adapter, QueryBuilder query) {
      Cursor cursor = this.queryCursor(adapter, query, "level", Level.COLUMNS);
      List<Level> list = new ArrayList<>();
      if(cursor.moveToFirst()) {
         do {
            list.add(Level.fromCursor(cursor));
         } while(cursor.moveToNext());
      }

      cursor.close();
      return list;
   }

   /**
    * crafting_recipe_dependencies rows, one object per row, using
    * CraftingRecipeDependencies.columnNames rather than the shared dependency columns.
    */
   public List<CraftingRecipeDependencies> loadCraftingRecipeDependencies(DatabaseAdapter adapter, QueryBuilder query) {
      Cursor cursor = this.queryCursor(adapter, query, "crafting_recipe_dependencies", CraftingRecipeDependencies.columnNames);
      List<CraftingRecipeDependencies> list = new ArrayList<>();
      if(cursor.moveToFirst()) {
         do {
            list.add(CraftingRecipeDependencies.fromCursor(cursor));
         } while(cursor.moveToNext());
      }

      cursor.close();
      return list;
   }

   /**
    * Delegates to loadLockboxEvents with an empty builder.
    */
   public List<LockboxEvent> loadAllLockboxEvents(DatabaseAdapter adapter) {
      return this.loadLockboxEvents(adapter, new QueryBuilder());
   }

   public List<CraftingRecipe> loadAllCraftingRecipes(DatabaseAdapter adapter) {
      return this.loadCraftingRecipes(adapter, new QueryBuilder());
   }

   /**
    * lockbox_event rows in the order the caller's query gives.
    */
   public List<LockboxEvent> loadLockboxEvents(DatabaseAdapter adapter, QueryBuilder query) {
      Cursor cursor = this.queryCursor(adapter, query, "lockbox_event", LockboxEvent.columnNames);
      List<LockboxEvent> list = new ArrayList<>();
      if(cursor.moveToFirst()) {
         do {
            list.add(LockboxEvent.fromCursor(cursor));
         } while(cursor.moveToNext());
      }

      cursor.close();
      return list;
   }

   /**
    * crafting_recipe rows read with CraftingRecipe.PROJECTION.
    */
   public List<CraftingRecipe> loadCraftingRecipes(DatabaseAdapter adapter, QueryBuilder query) {
      Cursor cursor = this.queryCursor(adapter, query, "crafting_recipe", CraftingRecipe.PROJECTION);
      List<CraftingRecipe> list = new ArrayList<>();
      if(cursor.moveToFirst()) {
         do {
            list.add(CraftingRecipe.fromCursor(cursor));
         } while(cursor.moveToNext());
      }

      cursor.close();
      return list;
   }

   /**
    * lockbox_loot_table rows for the caller's query.
    */
   public List<LockboxLootTable> loadLockboxLootTables(DatabaseAdapter adapter, QueryBuilder query) {
      Cursor cursor = this.queryCursor(adapter, query, "lockbox_loot_table", LockboxLootTable.columnNames);
      List<LockboxLootTable> list = new ArrayList<>();
      if(cursor.moveToFirst()) {
         do {
            list.add(LockboxLootTable.fromCursor(cursor));
         } while(cursor.moveToNext());
      }

      cursor.close();
      return list;
   }

   /**
    * daily_reward rows; an empty result gives an empty list.
    */
   public List<DailyReward> loadDailyRewards(DatabaseAdapter adapter, QueryBuilder query) {
      Cursor cursor = this.queryCursor(adapter, query, "daily_reward", DailyReward.columnNames);
      List<DailyReward> list = new ArrayList<>();
      if(cursor.moveToFirst()) {
         do {
            list.add(DailyReward.fromCursor(cursor));
         } while(cursor.moveToNext());
      }

      cursor.close();
      return list;
   }

   public List<LoginPopupConfig> loadAllLoginPopupConfigs(DatabaseAdapter adapter) {
      return this.loadLoginPopupConfigs(adapter, new QueryBuilder());
   }

   /**
    * All rows of the plain dependencies table.
    */
   public List<Dependencies> loadAllDependencies(DatabaseAdapter adapter) {
      return this.loadDependencies(adapter, new QueryBuilder());
   }

   public List<LoginPopupConfig> loadLoginPopupConfigs(DatabaseAdapter adapter, QueryBuilder query) {
      Cursor cursor = this.queryCursor(adapter, query, "login_popup_config", LoginPopupConfig.columnNames);
      List<LoginPopupConfig> list = new ArrayList<>();
      if(cursor.moveToFirst()) {
         do {
            list.add(LoginPopupConfig.fromCursor(cursor));
         } while(cursor.moveToNext());
      }

      cursor.close();
      return list;
   }

   /**
    * dependencies rows read with Dependencies.columnNames, the layout that verifyDependencyTable
    * expects from every dependency table.
    */
   public List<Dependencies> loadDependencies(DatabaseAdapter adapter, QueryBuilder query) {
      Cursor cursor = this.queryCursor(adapter, query, "dependencies", Dependencies.columnNames);
      List<Dependencies> list = new ArrayList<>();
      if(cursor.moveToFirst()) {
         do {
            list.add(Dependencies.fromCursor(cursor));
         } while(cursor.moveToNext());
      }

      cursor.close();
      return list;
   }

   /**
    * Builds its own query matching the SOURCE_ID column to sourceId and hands it to countRows from
    * QueryHelper instead of reading rows. The result is whatever countRows reports for that
    * filter; no LootTable objects are built.
    */
   public int countLootTablesForSource(DatabaseAdapter adapter, int sourceId) {
      QueryBuilder query = new QueryBuilder();
      query.whereEquals(LootTable.ColumnName.SOURCE_ID.getColumnName(), sourceId);
      return this.countRows(adapter, "loot_table", LootTable.COLUMNS, query);
   }

   /**
    * Error rows, again named fully so as not to resolve to java.lang.Error.
    */
   public List<jp.talveren.warofnations.data.databaserow.Error> loadErrors(DatabaseAdapter adapter, QueryBuilder query) {
      Cursor cursor = this.queryCursor(adapter, query, "error", jp.talveren.warofnations.data.databaserow.Error.columnNames);
      List<jp.talveren.warofnations.data.databaserow.Error> list = new ArrayList<>();
      if(cursor.moveToFirst()) {
         do {
            list.add(jp.talveren.warofnations.data.databaserow.Error.fromCursor(cursor));
         } while(cursor.moveToNext());
      }

      cursor.close();
      return list;
   }

   /**
    * loot_table rows with LootTable.COLUMNS; countLootTablesForSource counts the same table
    * without loading it.
    */
   public List<LootTable> loadLootTables(DatabaseAdapter adapter, QueryBuilder query) {
      Cursor cursor = this.queryCursor(adapter, query, "loot_table", LootTable.COLUMNS);
      List<LootTable> list = new ArrayList<>();
      if(cursor.moveToFirst()) {
         do {
            list.add(LootTable.fromCursor(cursor));
         } while(cursor.moveToNext());
      }

      cursor.close();
      return list;
   }

   public List<EventLootPopup> loadAllEventLootPopups(DatabaseAdapter adapter) {
      return this.loadEventLootPopups(adapter, new QueryBuilder());
   }

   /**
    * loot rows for the caller's query.
    */
   public List<Loot> loadLoots(DatabaseAdapter adapter, QueryBuilder query) {
      Cursor cursor = this.queryCursor(adapter, query, "loot", Loot.COLUMNS);
      List<Loot> list = new ArrayList<>();
      if(cursor.moveToFirst()) {
         do {
            list.add(Loot.fromCursor(cursor));
         } while(cursor.moveToNext());
      }

      cursor.close();
      return list;
   }

   /**
    * event_loot_popup rows, one EventLootPopup each.
    */
   public List<EventLootPopup> loadEventLootPopups(DatabaseAdapter adapter, QueryBuilder query) {
      Cursor cursor = this.queryCursor(adapter, query, "event_loot_popup", EventLootPopup.columnNames);
      List<EventLootPopup> list = new ArrayList<>();
      if(cursor.moveToFirst()) {
         do {
            list.add(EventLootPopup.fromCursor(cursor));
         } while(cursor.moveToNext());
      }

      cursor.close();
      return list;
   }

   /**
    * A try/finally without a catch: any error still propagates, but an opened cursor is closed
    * first. A null cursor gives an empty list.
    */
   public List<MissileDamageDistribution> loadMissileDamageDistributions(DatabaseAdapter adapter, QueryBuilder query) {
      List<MissileDamageDistribution> list = new ArrayList<>();
      Cursor cursor = null;
      try {
         cursor = this.queryCursor(adapter, query, "missile_damage_distribution", MissileDamageDistribution.COLUMNS);
         if(cursor != null && cursor.moveToFirst()) {
            do {
               list.add(MissileDamageDistribution.fromCursor(cursor));
            } while(cursor.moveToNext());
         }
      } finally {
         if(cursor != null && !cursor.isClosed()) {
            cursor.close();
         }
      }

      return list;
   }

   public List<EventLootTable> loadAllEventLootTables(DatabaseAdapter adapter) {
      return this.loadEventLootTables(adapter, new QueryBuilder());
   }

   /**
    * Queries special_commander_stats with MutantCommanderMatrix.COLUMNS but builds
    * MutantCommanderStats by hand instead of through fromCursor. Each value is found by name with
    * getColumnIndex, which returns -1 for a name not in the cursor. The projection must therefore
    * include id, defender_commander_type, health, damage and leadership.
    */
   public List<MutantCommanderStats> loadMutantCommanderMatrix(DatabaseAdapter adapter, QueryBuilder query) {
      Cursor cursor = this.queryCursor(adapter, query, "special_commander_stats", MutantCommanderMatrix.COLUMNS);
      List<MutantCommanderStats> list = new ArrayList<>();
      if(cursor.moveToFirst()) {
         do {
            // The constructor takes its values by position, in the order id, defender commander
            // type, health, damage, leadership. Swapping two of them here would still compile but
            // would mislabel the stats.
            list.add(new MutantCommanderStats(cursor.getInt(cursor.getColumnIndex("id")), cursor.getInt(cursor.getColumnIndex("defender_commander_type")), cursor.getInt(cursor.getColumnIndex("health")), cursor.getInt(cursor.getColumnIndex("damage")), cursor.getInt(cursor.getColumnIndex("leadership"))));
         } while(cursor.moveToNext());
      }

      cursor.close();
      return list;
   }

   /**
    * event_loot_table rows for the caller's query.
    */
   public List<EventLootTable> loadEventLootTables(DatabaseAdapter adapter, QueryBuilder query) {
      Cursor cursor = this.queryCursor(adapter, query, "event_loot_table", EventLootTable.columnNames);
      List<EventLootTable> list = new ArrayList<>();
      if(cursor.moveToFirst()) {
         do {
            list.add(EventLootTable.fromCursor(cursor));
         } while(cursor.moveToNext());
      }

      cursor.close();
      return list;
   }

   public List<NpcHexUnit> loadAllNpcHexUnits(DatabaseAdapter adapter) {
      return this.loadNpcHexUnits(adapter, new QueryBuilder());
   }

   /**
    * event rows; this table is verified unconditionally.
    */
   public List<Event> loadEvents(DatabaseAdapter adapter, QueryBuilder query) {
      Cursor cursor = this.queryCursor(adapter, query, "event", Event.columnNames);
      List<Event> list = new ArrayList<>();
      if(cursor.moveToFirst()) {
         do {
            list.add(Event.fromCursor(cursor));
         } while(cursor.moveToNext());
      }

      cursor.close();
      return list;
   }

   /**
    * npc_hex_unit rows with NpcHexUnit.COLUMNS.
    */
   public List<NpcHexUnit> loadNpcHexUnits(DatabaseAdapter adapter, QueryBuilder query) {
      Cursor cursor = this.queryCursor(adapter, query, "npc_hex_unit", NpcHexUnit.COLUMNS);
      List<NpcHexUnit> list = new ArrayList<>();
      if(cursor.moveToFirst()) {
         do {
            list.add(NpcHexUnit.fromCursor(cursor));
         } while(cursor.moveToNext());
      }

      cursor.close();
      return list;
   }

   public List<FormationInventoryExpansion> loadAllFormationInventoryExpansions(DatabaseAdapter adapter) {
      return this.loadFormationInventoryExpansions(adapter, new QueryBuilder());
   }

   /**
    * Whole-table read of pvp_event_tier through a fresh builder; this table is not validated.
    */
   public List<PvpEventTier> loadPvpEventTiers(DatabaseAdapter adapter) {
      Cursor cursor = this.queryCursor(adapter, new QueryBuilder(), "pvp_event_tier", PvpEventTier.COLUMNS);
      List<PvpEventTier> list = new ArrayList<>();
      if(cursor.moveToFirst()) {
         do {
            list.add(PvpEventTier.fromCursor(cursor));
         } while(cursor.moveToNext());
      }

      cursor.close();
      return list;
   }

   public List<FormationInventoryExpansion> loadFormationInventoryExpansions(DatabaseAdapter adapter, QueryBuilder query) {
      Cursor cursor = this.queryCursor(adapter, query, "formation_inventory_expansion", FormationInventoryExpansion.columnNames);
      List<FormationInventoryExpansion> list = new ArrayList<>();
      if(cursor.moveToFirst()) {
         do {
            list.add(FormationInventoryExpansion.fromCursor(cursor));
         } while(cursor.moveToNext());
      }

      cursor.close();
      return list;
   }

   /**
    * All pvp_loadout rows; no query parameter is offered.
    */
   public List<PvpLoadout> loadPvpLoadouts(DatabaseAdapter adapter) {
      Cursor cursor = this.queryCursor(adapter, new QueryBuilder(), "pvp_loadout", PvpLoadout.COLUMNS);
      List<PvpLoadout> list = new ArrayList<>();
      if(cursor.moveToFirst()) {
         do {
            list.add(PvpLoadout.fromCursor(cursor));
         } while(cursor.moveToNext());
      }

      cursor.close();
      return list;
   }

   /**
    * Every dependency table shares one column layout, so callers pass only the table name.
    */
   public final void verifyDependencyTable(DatabaseAdapter adapter, String tableName) {
      this.verifyTable(adapter, tableName, Dependencies.columnNames);
   }

   public List<GameThemeRow> loadAllGameThemes(DatabaseAdapter adapter) {
      return this.loadGameThemes(adapter, new QueryBuilder());
   }

   /**
    * Reads the table pvp_tier_level_group into PvpEventTierLevelGroup objects; the table and class
    * names differ.
    */
   public List<PvpEventTierLevelGroup> loadPvpEventTierLevelGroups(DatabaseAdapter adapter) {
      Cursor cursor = this.queryCursor(adapter, new QueryBuilder(), "pvp_tier_level_group", PvpEventTierLevelGroup.COLUMNS);
      List<PvpEventTierLevelGroup> list = new ArrayList<>();
      if(cursor.moveToFirst()) {
         do {
            list.add(PvpEventTierLevelGroup.fromCursor(cursor));
         } while(cursor.moveToNext());
      }

      cursor.close();
      return list;
   }

   public List<Achievement> loadAllAchievements(DatabaseAdapter adapter) {
      return this.loadAchievements(adapter, new QueryBuilder());
   }

   /**
    * game_theme rows mapped to GameThemeRow.
    */
   public List<GameThemeRow> loadGameThemes(DatabaseAdapter adapter, QueryBuilder query) {
      Cursor cursor = this.queryCursor(adapter, query, "game_theme", GameThemeRow.columnNames);
      List<GameThemeRow> list = new ArrayList<>();
      if(cursor.moveToFirst()) {
         do {
            list.add(GameThemeRow.fromCursor(cursor));
         } while(cursor.moveToNext());
      }

      cursor.close();
      return list;
   }

   public List<ResourceLevel> loadAllResourceLevels(DatabaseAdapter adapter) {
      return this.loadResourceLevels(adapter, new QueryBuilder());
   }

   /**
    * achievement rows with Achievement.COLUMNS, the same set that validation checks.
    */
   public List<Achievement> loadAchievements(DatabaseAdapter adapter, QueryBuilder query) {
      Cursor cursor = this.queryCursor(adapter, query, "achievement", Achievement.COLUMNS);
      List<Achievement> list = new ArrayList<>();
      if(cursor.moveToFirst()) {
         do {
            list.add(Achievement.fromCursor(cursor));
         } while(cursor.moveToNext());
      }

      cursor.close();
      return list;
   }

   /**
    * Whole-table read of general_boost_limit; it takes no query.
    */
   public List<GeneralBoostLimit> loadGeneralBoostLimits(DatabaseAdapter adapter) {
      Cursor cursor = this.queryCursor(adapter, new QueryBuilder(), "general_boost_limit", GeneralBoostLimit.columnNames);
      List<GeneralBoostLimit> list = new ArrayList<>();
      if(cursor.moveToFirst()) {
         do {
            list.add(GeneralBoostLimit.fromCursor(cursor));
         } while(cursor.moveToNext());
      }

      cursor.close();
      return list;
   }

   public List<ResourceLevel> loadResourceLevels(DatabaseAdapter adapter, QueryBuilder query) {
      Cursor cursor = this.queryCursor(adapter, query, "resource_level", ResourceLevel.columnNames);
      List<ResourceLevel> list = new ArrayList<>();
      if(cursor.moveToFirst()) {
         do {
            list.add(ResourceLevel.fromCursor(cursor));
         } while(cursor.moveToNext());
      }

      cursor.close();
      return list;
   }

   /**
    * augment rows; this table is not opened by validateDatabase.
    */
   public List<Augment> loadAugments(DatabaseAdapter adapter, QueryBuilder query) {
      Cursor cursor = this.queryCursor(adapter, query, "augment", Augment.COLUMNS);
      List<Augment> list = new ArrayList<>();
      if(cursor.moveToFirst()) {
         do {
            list.add(Augment.fromCursor(cursor));
         } while(cursor.moveToNext());
      }

      cursor.close();
      return list;
   }

   /**
    * general_boost_weight rows for the caller's query.
    */
   public List<GeneralBoostWeight> loadGeneralBoostWeights(DatabaseAdapter adapter, QueryBuilder query) {
      Cursor cursor = this.queryCursor(adapter, query, "general_boost_weight", GeneralBoostWeight.columnNames);
      List<GeneralBoostWeight> list = new ArrayList<>();
      if(cursor.moveToFirst()) {
         do {
            list.add(GeneralBoostWeight.fromCursor(cursor));
         } while(cursor.moveToNext());
      }

      cursor.close();
      return list;
   }

   public List<ResourceType> loadAllResourceTypes(DatabaseAdapter adapter) {
      return this.loadResourceTypes(adapter, new QueryBuilder());
   }

   /**
    * blt_dungeon rows; validation checks this table only while the dungeon event is enabled.
    */
   public List<BltDungeon> loadBltDungeons(DatabaseAdapter adapter, QueryBuilder query) {
      Cursor cursor = this.queryCursor(adapter, query, "blt_dungeon", BltDungeon.COLUMNS);
      List<BltDungeon> list = new ArrayList<>();
      if(cursor.moveToFirst()) {
         do {
            list.add(BltDungeon.fromCursor(cursor));
         } while(cursor.moveToNext());
      }

      cursor.close();
      return list;
   }

   public List<GeneralBoost> loadGeneralBoosts(DatabaseAdapter adapter, QueryBuilder query) {
      Cursor cursor = this.queryCursor(adapter, query, "general_boost", GeneralBoost.columnNames);
      List<GeneralBoost> list = new ArrayList<>();
      if(cursor.moveToFirst()) {
         do {
            list.add(GeneralBoost.fromCursor(cursor));
         } while(cursor.moveToNext());
      }

      cursor.close();
      return list;
   }

   /**
    * resource_type rows, one ResourceType each.
    */
   public List<ResourceType> loadResourceTypes(DatabaseAdapter adapter, QueryBuilder query) {
      Cursor cursor = this.queryCursor(adapter, query, "resource_type", ResourceType.columnNames);
      List<ResourceType> list = new ArrayList<>();
      if(cursor.moveToFirst()) {
         do {
            list.add(ResourceType.fromCursor(cursor));
         } while(cursor.moveToNext());
      }

      cursor.close();
      return list;
   }

   public List<BuffCap> loadAllBuffCaps(DatabaseAdapter adapter) {
      return this.loadBuffCaps(adapter, new QueryBuilder());
   }

   public List<GeneralClass> loadAllGeneralClasses(DatabaseAdapter adapter) {
      return this.loadGeneralClasses(adapter, new QueryBuilder());
   }

   public List<Reward> loadAllRewards(DatabaseAdapter adapter) {
      return this.loadRewards(adapter, new QueryBuilder());
   }

   /**
    * buff_cap rows for the given query.
    */
   public List<BuffCap> loadBuffCaps(DatabaseAdapter adapter, QueryBuilder query) {
      Cursor cursor = this.queryCursor(adapter, query, "buff_cap", BuffCap.columnNames);
      List<BuffCap> list = new ArrayList<>();
      if(cursor.moveToFirst()) {
         do {
            list.add(BuffCap.fromCursor(cursor));
         } while(cursor.moveToNext());
      }

      cursor.close();
      return list;
   }

   public List<GeneralClass> loadGeneralClasses(DatabaseAdapter adapter, QueryBuilder query) {
      Cursor cursor = this.queryCursor(adapter, query, "general_class", GeneralClass.columnNames);
      List<GeneralClass> list = new ArrayList<>();
      if(cursor.moveToFirst()) {
         do {
            list.add(GeneralClass.fromCursor(cursor));
         } while(cursor.moveToNext());
      }

      cursor.close();
      return list;
   }

   /**
    * reward rows; validation requires this table only under enableGuildTown.
    */
   public List<Reward> loadRewards(DatabaseAdapter adapter, QueryBuilder query) {
      Cursor cursor = this.queryCursor(adapter, query, "reward", Reward.columnNames);
      List<Reward> list = new ArrayList<>();
      if(cursor.moveToFirst()) {
         do {
            list.add(Reward.fromCursor(cursor));
         } while(cursor.moveToNext());
      }

      cursor.close();
      return list;
   }

   /**
    * buff_req rows, the first table that validateDatabase opens.
    */
   public List<BuffReq> loadBuffReqs(DatabaseAdapter adapter, QueryBuilder query) {
      Cursor cursor = this.queryCursor(adapter, query, "buff_req", BuffReq.columnNames);
      List<BuffReq> list = new ArrayList<>();
      if(cursor.moveToFirst()) {
         do {
            list.add(BuffReq.fromCursor(cursor));
         } while(cursor.moveToNext());
      }

      cursor.close();
      return list;
   }

   /**
    * general_exp_item_info rows for the caller's query.
    */
   public List<GeneralExpItemInfo> loadGeneralExpItemInfos(DatabaseAdapter adapter, QueryBuilder query) {
      Cursor cursor = this.queryCursor(adapter, query, "general_exp_item_info", GeneralExpItemInfo.columnNames);
      List<GeneralExpItemInfo> list = new ArrayList<>();
      if(cursor.moveToFirst()) {
         do {
            list.add(GeneralExpItemInfo.fromCursor(cursor));
         } while(cursor.moveToNext());
      }

      cursor.close();
      return list;
   }

   public List<CommanderSacrifice> loadAllCommanderSacrifices(DatabaseAdapter adapter) {
      return this.loadCommanderSacrifices(adapter, new QueryBuilder());
   }

   public List<BuffTarget> loadAllBuffTargets(DatabaseAdapter adapter) {
      return this.loadBuffTargets(adapter, new QueryBuilder());
   }

   public List<GeneralImages> loadAllGeneralImages(DatabaseAdapter adapter) {
      return this.loadGeneralImages(adapter, new QueryBuilder());
   }

   /**
    * commander_sacrifice rows, one object per row.
    */
   public List<CommanderSacrifice> loadCommanderSacrifices(DatabaseAdapter adapter, QueryBuilder query) {
      Cursor cursor = this.queryCursor(adapter, query, "commander_sacrifice", CommanderSacrifice.columnNames);
      List<CommanderSacrifice> list = new ArrayList<>();
      if(cursor.moveToFirst()) {
         do {
            list.add(CommanderSacrifice.fromCursor(cursor));
         } while(cursor.moveToNext());
      }

      cursor.close();
      return list;
   }

   /**
    * Unlike most loaders, this one tests the cursor for null both before walking it and before
    * closing it, so a null cursor yields an empty list.
    */
   public List<BuffTarget> loadBuffTargets(DatabaseAdapter adapter, QueryBuilder query) {
      Cursor cursor = this.queryCursor(adapter, query, "buff_target", BuffTarget.columnNames);
      List<BuffTarget> list = new ArrayList<>();
      if(cursor != null && cursor.moveToFirst()) {
         do {
            list.add(BuffTarget.fromCursor(cursor));
         } while(cursor.moveToNext());
      }

      if(cursor != null) {
         cursor.close();
      }

      return list;
   }

   /**
    * general_images rows for the caller's query.
    */
   public List<GeneralImages> loadGeneralImages(DatabaseAdapter adapter, QueryBuilder query) {
      Cursor cursor = this.queryCursor(adapter, query, "general_images", GeneralImages.columnNames);
      List<GeneralImages> list = new ArrayList<>();
      if(cursor.moveToFirst()) {
         do {
            list.add(GeneralImages.fromCursor(cursor));
         } while(cursor.moveToNext());
      }

      cursor.close();
      return list;
   }

   /**
    * star_point_curve rows; this table is required by validation only with global conquest
    * enabled.
    */
   public List<StarPointCurve> loadStarPointCurves(DatabaseAdapter adapter, QueryBuilder query) {
      Cursor cursor = this.queryCursor(adapter, query, "star_point_curve", StarPointCurve.columnNames);
      List<StarPointCurve> list = new ArrayList<>();
      if(cursor.moveToFirst()) {
         do {
            list.add(StarPointCurve.fromCursor(cursor));
         } while(cursor.moveToNext());
      }

      cursor.close();
      return list;
   }

   public List<Buff> loadAllBuffs(DatabaseAdapter adapter) {
      return this.loadBuffs(adapter, new QueryBuilder());
   }

   public List<GeneralInventoryExpansion> loadAllGeneralInventoryExpansions(DatabaseAdapter adapter) {
      return this.loadGeneralInventoryExpansions(adapter, new QueryBuilder());
   }

   /**
    * Reads the table subleague_allocation in full into SubLeagueAllocation objects.
    */
   public List<SubLeagueAllocation> loadSubLeagueAllocations(DatabaseAdapter adapter) {
      Cursor cursor = this.queryCursor(adapter, new QueryBuilder(), "subleague_allocation", SubLeagueAllocation.columnNames);
      List<SubLeagueAllocation> list = new ArrayList<>();
      if(cursor.moveToFirst()) {
         do {
            list.add(SubLeagueAllocation.fromCursor(cursor));
         } while(cursor.moveToNext());
      }

      cursor.close();
      return list;
   }

   /**
    * buff rows for the caller's query.
    */
   public List<Buff> loadBuffs(DatabaseAdapter adapter, QueryBuilder query) {
      Cursor cursor = this.queryCursor(adapter, query, "buff", Buff.columnNames);
      List<Buff> list = new ArrayList<>();
      if(cursor.moveToFirst()) {
         do {
            list.add(Buff.fromCursor(cursor));
         } while(cursor.moveToNext());
      }

      cursor.close();
      return list;
   }

   public List<GeneralInventoryExpansion> loadGeneralInventoryExpansions(DatabaseAdapter adapter, QueryBuilder query) {
      Cursor cursor = this.queryCursor(adapter, query, "general_inventory_expansion", GeneralInventoryExpansion.columnNames);
      List<GeneralInventoryExpansion> list = new ArrayList<>();
      if(cursor.moveToFirst()) {
         do {
            list.add(GeneralInventoryExpansion.fromCursor(cursor));
         } while(cursor.moveToNext());
      }

      cursor.close();
      return list;
   }

   public List<TOSRoundReward> loadAllTowerTemplates(DatabaseAdapter adapter) {
      return this.loadTowerTemplates(adapter, new QueryBuilder());
   }

   public List<BuildingLevel> loadAllBuildingLevels(DatabaseAdapter adapter) {
      return this.loadBuildingLevels(adapter, new QueryBuilder());
   }

   public List<GeneralLevel> loadAllGeneralLevels(DatabaseAdapter adapter) {
      return this.loadGeneralLevels(adapter, new QueryBuilder());
   }

   /**
    * Reads tower_template into TOSRoundReward objects, the pairing that validation also uses.
    */
   public List<TOSRoundReward> loadTowerTemplates(DatabaseAdapter adapter, QueryBuilder query) {
      Cursor cursor = this.queryCursor(adapter, query, "tower_template", TOSRoundReward.columnNames);
      List<TOSRoundReward> list = new ArrayList<>();
      if(cursor.moveToFirst()) {
         do {
            list.add(TOSRoundReward.fromCursor(cursor));
         } while(cursor.moveToNext());
      }

      cursor.close();
      return list;
   }

   /**
    * building_level rows, with the columns checked during validation.
    */
   public List<BuildingLevel> loadBuildingLevels(DatabaseAdapter adapter, QueryBuilder query) {
      Cursor cursor = this.queryCursor(adapter, query, "building_level", BuildingLevel.columnNames);
      List<BuildingLevel> list = new ArrayList<>();
      if(cursor.moveToFirst()) {
         do {
            list.add(BuildingLevel.fromCursor(cursor));
         } while(cursor.moveToNext());
      }

      cursor.close();
      return list;
   }

   /**
    * general_level rows for the caller's query.
    */
   public List<GeneralLevel> loadGeneralLevels(DatabaseAdapter adapter, QueryBuilder query) {
      Cursor cursor = this.queryCursor(adapter, query, "general_level", GeneralLevel.columnNames);
      List<GeneralLevel> list = new ArrayList<>();
      if(cursor.moveToFirst()) {
         do {
            list.add(GeneralLevel.fromCursor(cursor));
         } while(cursor.moveToNext());
      }

      cursor.close();
      return list;
   }

   public List<TechNode> loadAllTechNodes(DatabaseAdapter adapter) {
      return this.loadTechNodes(adapter, new QueryBuilder());
   }

   public List<Building> loadAllBuildings(DatabaseAdapter adapter) {
      return this.loadBuildings(adapter, new QueryBuilder());
   }

   /**
    * Reads special_general_stats with SpecialGeneralStats.columnNames and builds GeneralSlotEntry
    * objects by hand: seven int columns, then the string base_cache_key, each found by name. Every
    * name used must be in that projection, since getColumnIndex returns -1 for a missing one.
    */
   public List<GeneralSlotEntry> loadGeneralSlotObjects(DatabaseAdapter adapter, QueryBuilder query) {
      Cursor cursor = this.queryCursor(adapter, query, "special_general_stats", SpecialGeneralStats.columnNames);
      List<GeneralSlotEntry> list = new ArrayList<>();
      if(cursor.moveToFirst()) {
         do {
            // The values go in by position: id, mutant_general_id, slot_id, mech, vehicle, aerial,
            // unit, base_cache_key. Reordering two int arguments would compile and mislabel a
            // stat.
            list.add(new GeneralSlotEntry(cursor.getInt(cursor.getColumnIndex("id")), cursor.getInt(cursor.getColumnIndex("mutant_general_id")), cursor.getInt(cursor.getColumnIndex("slot_id")), cursor.getInt(cursor.getColumnIndex("mech")), cursor.getInt(cursor.getColumnIndex("vehicle")), cursor.getInt(cursor.getColumnIndex("aerial")), cursor.getInt(cursor.getColumnIndex("unit")), cursor.getString(cursor.getColumnIndex("base_cache_key"))));
         } while(cursor.moveToNext());
      }

      cursor.close();
      return list;
   }

   /**
    * tech_node rows for the caller's query.
    */
   public List<TechNode> loadTechNodes(DatabaseAdapter adapter, QueryBuilder query) {
      Cursor cursor = this.queryCursor(adapter, query, "tech_node", TechNode.columnNames);
      List<TechNode> list = new ArrayList<>();
      if(cursor.moveToFirst()) {
         do {
            list.add(TechNode.fromCursor(cursor));
         } while(cursor.moveToNext());
      }

      cursor.close();
      return list;
   }

   public List<Building> loadBuildings(DatabaseAdapter adapter, QueryBuilder query) {
      Cursor cursor = this.queryCursor(adapter, query, "building", Building.columnNames);
      List<Building> list = new ArrayList<>();
      if(cursor.moveToFirst()) {
         do {
            list.add(Building.fromCursor(cursor));
         } while(cursor.moveToNext());
      }

      cursor.close();
      return list;
   }

   /**
    * general rows; this table is not among those that validateDatabase opens.
    */
   public List<General> loadGenerals(DatabaseAdapter adapter, QueryBuilder query) {
      Cursor cursor = this.queryCursor(adapter, query, "general", General.columnNames);
      List<General> list = new ArrayList<>();
      if(cursor.moveToFirst()) {
         do {
            list.add(General.fromCursor(cursor));
         } while(cursor.moveToNext());
      }

      cursor.close();
      return list;
   }

   /**
    * Adds an is_available = 1 condition to the caller's own builder before querying, so only
    * available techs that also match the caller's filters come back. The builder keeps that
    * condition afterwards, so reusing it for another table would carry the condition there as
    * well.
    */
   public List<Tech> loadAvailableTechs(DatabaseAdapter adapter, QueryBuilder query) {
      query.whereEquals(Tech.ColumnName.IS_AVAILABLE.getColumnName(), 1);
      Cursor cursor = this.queryCursor(adapter, query, "tech", Tech.columnNames);
      List<Tech> list = new ArrayList<>();
      if(cursor.moveToFirst()) {
         do {
            list.add(Tech.fromCursor(cursor));
         } while(cursor.moveToNext());
      }

      cursor.close();
      return list;
   }

   /**
    * Despite its name, this delegates to loadActiveChatPhraseMessages, which adds the is_active
    * filter, so rows with is_active equal to 0 are left out.
    */
   public List<ChatPhraseMessage> loadAllChatPhraseMessages(DatabaseAdapter adapter) {
      return this.loadActiveChatPhraseMessages(adapter, new QueryBuilder());
   }

   /**
    * global_conquest_event rows for the caller's query.
    */
   public List<GlobalConquestEvent> loadGlobalConquestEvents(DatabaseAdapter adapter, QueryBuilder query) {
      Cursor cursor = this.queryCursor(adapter, query, "global_conquest_event", GlobalConquestEvent.columnNames);
      List<GlobalConquestEvent> list = new ArrayList<>();
      if(cursor.moveToFirst()) {
         do {
            list.add(GlobalConquestEvent.fromCursor(cursor));
         } while(cursor.moveToNext());
      }

      cursor.close();
      return list;
   }

   public List<TeleportOutpostRestriction> loadAllTeleportOutpostRestrictions(DatabaseAdapter adapter) {
      return this.loadTeleportOutpostRestrictions(adapter, new QueryBuilder());
   }

   /**
    * Never throws from the query. Any exception, including a missing chat_phrase_message table, is
    * logged, and the rows read so far are returned, possibly none.
    */
   public List<ChatPhraseMessage> loadActiveChatPhraseMessages(DatabaseAdapter adapter, QueryBuilder query) {
      // A row passes when is_active is anything but 0, so values such as 1 and 2 both count as
      // active. The condition is added to the caller's builder itself.
      query.whereNotEquals("is_active", 0);
      List<ChatPhraseMessage> list = new ArrayList<>();
      Cursor cursor = null;

      try {
         cursor = this.queryCursor(adapter, query, "chat_phrase_message", ChatPhraseMessage.columnNames);
         if(cursor.moveToFirst()) {
            do {
               list.add(ChatPhraseMessage.fromCursor(cursor));
            } while(cursor.moveToNext());
         }

         // Closed here on success; the finally block then sees isClosed and does not close it a
         // second time.
         cursor.close();
      } catch (Exception e) {
         // Only the exception message is logged, not the stack trace.
         Log.e(LOG_TAG, "There is no table chat_phrase_message or there is some issue fetching from the table chat_phrase_message " + e.getMessage());
         // Returning from the catch still runs finally, which closes a cursor that the failure
         // left open.
         return list;
      } finally {
         if(cursor != null && !cursor.isClosed()) {
            cursor.close();
         }
      }

      return list;
   }

   /**
    * goal rows for the caller's query.
    */
   public List<Goal> loadGoals(DatabaseAdapter adapter, QueryBuilder query) {
      Cursor cursor = this.queryCursor(adapter, query, "goal", Goal.columnNames);
      List<Goal> list = new ArrayList<>();
      if(cursor.moveToFirst()) {
         do {
            list.add(Goal.fromCursor(cursor));
         } while(cursor.moveToNext());
      }

      cursor.close();
      return list;
   }

   /**
    * teleport_outpost_restriction rows, one object per row.
    */
   public List<TeleportOutpostRestriction> loadTeleportOutpostRestrictions(DatabaseAdapter adapter, QueryBuilder query) {
      Cursor cursor = this.queryCursor(adapter, query, "teleport_outpost_restriction", TeleportOutpostRestriction.columnNames);
      List<TeleportOutpostRestriction> list = new ArrayList<>();
      if(cursor.moveToFirst()) {
         do {
            list.add(TeleportOutpostRestriction.fromCursor(cursor));
         } while(cursor.moveToNext());
      }

      cursor.close();
      return list;
   }

   /**
    * Whole-table read of commander_attribute_level through a fresh builder.
    */
   public List<CommanderAttributeLevel> loadCommanderAttributeLevels(DatabaseAdapter adapter) {
      Cursor cursor = this.queryCursor(adapter, new QueryBuilder(), "commander_attribute_level", CommanderAttributeLevel.columnNames);
      List<CommanderAttributeLevel> list = new ArrayList<>();
      if(cursor.moveToFirst()) {
         do {
            list.add(CommanderAttributeLevel.fromCursor(cursor));
         } while(cursor.moveToNext());
      }

      cursor.close();
      return list;
   }

   public List<GuildBuildingLevel> loadAllGuildBuildingLevels(DatabaseAdapter adapter) {
      return this.loadGuildBuildingLevels(adapter, new QueryBuilder());
   }

   /**
    * All tower_allocation rows; this loader accepts no query.
    */
   public List<TowerAllocation> loadTowerAllocations(DatabaseAdapter adapter) {
      Cursor cursor = this.queryCursor(adapter, new QueryBuilder(), "tower_allocation", TowerAllocation.columnNames);
      List<TowerAllocation> list = new ArrayList<>();
      if(cursor.moveToFirst()) {
         do {
            list.add(TowerAllocation.fromCursor(cursor));
         } while(cursor.moveToNext());
      }

      cursor.close();
      return list;
   }

   public List<CommanderAttribute> loadCommanderAttributes(DatabaseAdapter adapter) {
      Cursor cursor = this.queryCursor(adapter, new QueryBuilder(), "commander_attribute", CommanderAttribute.columnNames);
      List<CommanderAttribute> list = new ArrayList<>();
      if(cursor.moveToFirst()) {
         do {
            list.add(CommanderAttribute.fromCursor(cursor));
         } while(cursor.moveToNext());
      }

      cursor.close();
      return list;
   }

   /**
    * guild_building_level rows; validation requires this table only under enableGuildTown.
    */
   public List<GuildBuildingLevel> loadGuildBuildingLevels(DatabaseAdapter adapter, QueryBuilder query) {
      Cursor cursor = this.queryCursor(adapter, query, "guild_building_level", GuildBuildingLevel.columnNames);
      List<GuildBuildingLevel> list = new ArrayList<>();
      if(cursor.moveToFirst()) {
         do {
            list.add(GuildBuildingLevel.fromCursor(cursor));
         } while(cursor.moveToNext());
      }

      cursor.close();
      return list;
   }

   public List<TownExpansion> loadAllTownExpansions(DatabaseAdapter adapter) {
      return this.loadTownExpansions(adapter, new QueryBuilder());
   }

   /**
    * Full read of commander_evolution; this table is not validated.
    */
   public List<CommanderEvolution> loadCommanderEvolutions(DatabaseAdapter adapter) {
      Cursor cursor = this.queryCursor(adapter, new QueryBuilder(), "commander_evolution", CommanderEvolution.columnNames);
      List<CommanderEvolution> list = new ArrayList<>();
      if(cursor.moveToFirst()) {
         do {
            list.add(CommanderEvolution.fromCursor(cursor));
         } while(cursor.moveToNext());
      }

      cursor.close();
      return list;
   }

   public List<GuildDefaultRankList> loadAllGuildDefaultRankLists(DatabaseAdapter adapter) {
      return this.loadGuildDefaultRankLists(adapter, new QueryBuilder());
   }

   /**
    * town_expansion rows for the caller's query.
    */
   public List<TownExpansion> loadTownExpansions(DatabaseAdapter adapter, QueryBuilder query) {
      Cursor cursor = this.queryCursor(adapter, query, "town_expansion", TownExpansion.columnNames);
      List<TownExpansion> list = new ArrayList<>();
      if(cursor.moveToFirst()) {
         do {
            list.add(TownExpansion.fromCursor(cursor));
         } while(cursor.moveToNext());
      }

      cursor.close();
      return list;
   }

   /**
    * Whole-table read of commander_evolution_tree.
    */
   public List<CommanderEvolutionTree> loadCommanderEvolutionTrees(DatabaseAdapter adapter) {
      Cursor cursor = this.queryCursor(adapter, new QueryBuilder(), "commander_evolution_tree", CommanderEvolutionTree.columnNames);
      List<CommanderEvolutionTree> list = new ArrayList<>();
      if(cursor.moveToFirst()) {
         do {
            list.add(CommanderEvolutionTree.fromCursor(cursor));
         } while(cursor.moveToNext());
      }

      cursor.close();
      return list;
   }

   /**
    * guild_default_rank_list rows, with the columns checked during validation.
    */
   public List<GuildDefaultRankList> loadGuildDefaultRankLists(DatabaseAdapter adapter, QueryBuilder query) {
      Cursor cursor = this.queryCursor(adapter, query, "guild_default_rank_list", GuildDefaultRankList.columnNames);
      List<GuildDefaultRankList> list = new ArrayList<>();
      if(cursor.moveToFirst()) {
         do {
            list.add(GuildDefaultRankList.fromCursor(cursor));
         } while(cursor.moveToNext());
      }

      cursor.close();
      return list;
   }

   public List<UnitType> loadAllUnitTypes(DatabaseAdapter adapter) {
      return this.loadUnitTypes(adapter, new QueryBuilder());
   }

   /**
    * commander_gear_level rows for the caller's query.
    */
   public List<CommanderGearLevel> loadCommanderGearLevels(DatabaseAdapter adapter, QueryBuilder query) {
      Cursor cursor = this.queryCursor(adapter, query, "commander_gear_level", CommanderGearLevel.columnNames);
      List<CommanderGearLevel> list = new ArrayList<>();
      if(cursor.moveToFirst()) {
         do {
            list.add(CommanderGearLevel.fromCursor(cursor));
         } while(cursor.moveToNext());
      }

      cursor.close();
      return list;
   }

   /**
    * Delegates to loadGuildTownPhases with an empty builder, so every phase row is returned.
    */
   public List<GuildTownPhase> loadAllGuildTownPhases(DatabaseAdapter adapter) {
      return this.loadGuildTownPhases(adapter, new QueryBuilder());
   }

   /**
    * unit_type rows for the caller's query. An empty table gives an empty list, which, as
    * elsewhere here, callers cannot tell apart from a filter that matched nothing.
    */
   public List<UnitType> loadUnitTypes(DatabaseAdapter adapter, QueryBuilder query) {
      Cursor cursor = this.queryCursor(adapter, query, "unit_type", UnitType.columnNames);
      List<UnitType> list = new ArrayList<>();
      if(cursor.moveToFirst()) {
         do {
            list.add(UnitType.fromCursor(cursor));
         } while(cursor.moveToNext());
      }

      cursor.close();
      return list;
   }
}
