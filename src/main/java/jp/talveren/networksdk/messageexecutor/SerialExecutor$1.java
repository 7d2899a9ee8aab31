/*
 * An empty public class with no fields or methods.
 */
package jp.talveren.networksdk.messageexecutor;

public class SerialExecutor$1 {}
