/*
 * Exposes one integer display-order value and declares nothing else.
 */
package jp.talveren.warofnations.models.classinterface;

public interface DisplayOrder {

    int getDisplayOrder();
}
