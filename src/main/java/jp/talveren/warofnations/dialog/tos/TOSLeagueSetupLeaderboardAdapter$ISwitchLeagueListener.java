/*
 * Empty listener interface; implementers have no methods to provide.
 */
package jp.talveren.warofnations.dialog.tos;

public interface TOSLeagueSetupLeaderboardAdapter$ISwitchLeagueListener {
    }
