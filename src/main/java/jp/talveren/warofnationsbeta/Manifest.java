/*
 * Declares an empty final class in this package, with no members.
 */
package jp.talveren.warofnationsbeta;

public final class Manifest {
}
