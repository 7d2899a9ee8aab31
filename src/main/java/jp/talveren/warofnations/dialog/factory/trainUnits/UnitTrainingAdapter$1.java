/*
 * Declares an empty public class with no fields or methods; nothing here runs.
 */
package jp.talveren.warofnations.dialog.factory.trainUnits;

public class UnitTrainingAdapter$1 {
}
