/*
 * Declares an empty public class with no fields or methods.
 */
package jp.talveren.warofnations.dialog.bundle;

public class LimitedTimeBundleAdapter$1
{
}
