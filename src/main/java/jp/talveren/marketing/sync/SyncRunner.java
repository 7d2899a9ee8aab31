/*
 * Declares a package-private interface that declares no methods.
 */
package jp.talveren.marketing.sync;

interface SyncRunner {
	
	
}
