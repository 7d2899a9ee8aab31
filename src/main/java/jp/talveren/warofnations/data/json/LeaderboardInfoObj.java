/*
 * Declares an empty class with no fields or methods.
 */
package jp.talveren.warofnations.data.json;

public class LeaderboardInfoObj {
}
