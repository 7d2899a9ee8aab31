/*
 * Declares a public interface with no members, so implementers need no methods.
 */
package jp.talveren.warofnations.dialog.warroom.boosts;

public interface GeneralBoostsAdapter$ItemSelectedListener {
}
