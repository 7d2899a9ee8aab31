/*
 * Package-private result that adds no fields or behavior to ReturnValue.
 */
package jp.talveren.warofnations.data.json.result;

class CheckCanBuyIapItemResult extends ReturnValue {
}
