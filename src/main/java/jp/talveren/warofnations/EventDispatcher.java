/*
 * Decides where a Runnable runs; EventManager hands it listener-notification tasks.
 */
package jp.talveren.warofnations;

public interface EventDispatcher {

   void dispatch(Runnable runnable);

}
