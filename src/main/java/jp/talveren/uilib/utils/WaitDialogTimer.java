/*
 * Two-call contract, start then stop, for a timer implementation.
 */
package jp.talveren.uilib.utils;

public interface WaitDialogTimer {

   void start();

   void stop();

}
