/*
 * Generic interface that declares no methods.
 */
package jp.talveren.networksdk.utils;

public interface GenericListener<T> {

}
