/*
 * Declares a serializable type with no fields or methods of its own.
 */
package jp.talveren.warofnations.data.json;

import java.io.Serializable;

public class NodeRewards implements Serializable {
}
