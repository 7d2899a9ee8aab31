/*
 * Declares an empty interface with no members or methods.
 */
package jp.talveren.warofnations.validationtest;

public interface Validate {
}
