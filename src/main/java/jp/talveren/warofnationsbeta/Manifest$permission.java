/*
 * Holds the package's custom C2D_MESSAGE permission name as a string constant.
 */
package jp.talveren.warofnationsbeta;

public final class Manifest$permission {
    public static final String C2D_MESSAGE = "jp.talveren.warofnationsbeta.permission.C2D_MESSAGE";
}
