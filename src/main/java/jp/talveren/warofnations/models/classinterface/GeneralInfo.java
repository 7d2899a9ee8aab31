/*
 * Extends Name and ImageAssetPath with numeric level, cost, tier and rank values, plus type,
 * subtitle and a special flag.
 */
package jp.talveren.warofnations.models.classinterface;

public interface GeneralInfo extends Name, ImageAssetPath {

    int getMaxLevel();

    int getBaseCost();

    int getTier();

    int getRank();

    String getType();

    String getSubtitle();

    boolean isSpecial();
}
