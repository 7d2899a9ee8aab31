/*
 * Declares an empty public class with no fields or methods; nothing in it runs.
 */
package jp.talveren.warofnations.dialog.dailyReward;

public class DailyRewardDialogFragment$1 {
}
