/*
 * Declares an empty public class with no fields or methods.
 */
package jp.talveren.warofnations.network.core.model;

public class AuthenticateParams$1 {
}
