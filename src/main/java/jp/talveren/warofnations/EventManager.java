/*
 * Publish/subscribe hub in which listeners register under an event name. dispatchEvent copies the
 * registered list under the lock and hands the dispatcher a task that calls each listener with the
 * name and bundle. The default dispatcher posts to a Handler on its own HandlerThread, so
 * listeners run off the caller's thread and in registration order. After notifying all listeners,
 * the task recycles the bundle into bundlePool. A bundle that has been dispatched should therefore
 * not be used again by the sender.
 */
package jp.talveren.warofnations;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import unnamed.CollectionUtils;
import unnamed.ObjectPool3;

public class EventManager {

   public static final EventManager INSTANCE = new EventManager();
   /**
    * Maps an event name to its List of listeners. Lists are created on first lookup and stay in
    * the map even when emptied.
    */
   public final HashMap listeners = new HashMap();
   /**
    * Pool of reusable Bundles; a bundle is cleared when reset so that reused bundles start empty.
    */
   public final ObjectPool3 bundlePool = new ObjectPool3() {
      @Override
      public void resetObject(Object object) {
         this.resetBundle((Bundle)object);
      }

      @Override
      public Bundle createObject() {
         return new Bundle();
      }

      public void resetBundle(Bundle bundle) {
         if(bundle != null) {
            bundle.clear();
         }
      }
   };
   public final Handler handler;
   public EventDispatcher dispatcher;


   public EventManager() {
      // The thread is started here and is not quit anywhere in this class, so it lives as long as
      // the singleton.
      HandlerThread thread = new HandlerThread(this.getClass().getName());
      thread.start();
      this.handler = new Handler(thread.getLooper());
      this.dispatcher = new EventManager.HandlerEventDispatcher(this.handler);
   }

   public static EventManager getInstance() {
      return INSTANCE;
   }

   public synchronized boolean addListener(EventManager.OnEventReceivedListener listener, String eventName) {
      Objects.toString(listener);
      List eventListeners = this.getListeners(eventName);
      // Registering the same listener twice returns false and leaves the list unchanged.
      return !eventListeners.contains(listener) && eventListeners.add(listener);
   }

   public Bundle obtainBundle() {
      return (Bundle)this.bundlePool.obtain();
   }

   /**
    * An unknown name gets a new empty list stored in the map, so even lookups and removals add
    * entries.
    */
   public final synchronized List getListeners(String eventName) {
      List eventListeners = (List)this.listeners.get(eventName);
      if(eventListeners == null) {
         eventListeners = new ArrayList();
         this.listeners.put(eventName, eventListeners);
      }

      return eventListeners;
   }

   public void sendEvent(String eventName) {
      this.dispatchEvent(eventName, (Bundle)null);
   }

   public void dispatchEvent(final String eventName, final Bundle bundle) {
      Objects.toString(bundle);
      // The copy lets listeners register or unregister during delivery without changing this
      // dispatch or touching the live list off the lock.
      final List receivers = new ArrayList();
      synchronized(this) {
         List eventListeners = this.getListeners(eventName);
         // Null entries are pruned from the live list itself, not just from the copy.
         CollectionUtils.removeNullEntries(eventListeners);
         receivers.addAll(eventListeners);
      }

      this.dispatcher.dispatch(new Runnable() {
         @Override
         public void run() {
            for(int i = 0; i < receivers.size(); ++i) {
               ((EventManager.OnEventReceivedListener)receivers.get(i)).onEvent(eventName, bundle);
            }

            // Runs only after every listener has returned, so each one sees the bundle intact
            // before it is cleared for reuse.
            bundlePool.recycle(bundle);
            receivers.clear();
         }
      });
   }

   /**
    * Returns false if the listener was not registered under that name.
    */
   public synchronized boolean removeListener(EventManager.OnEventReceivedListener listener, String eventName) {
      Objects.toString(listener);
      return this.getListeners(eventName).remove(listener);
   }

   public static class HandlerEventDispatcher implements EventDispatcher {

      public final Handler handler;


      public HandlerEventDispatcher(Handler handler) {
         this.handler = handler;
      }

      @Override
      public void dispatch(Runnable runnable) {
         this.handler.post(runnable);
      }
   }

   public interface OnEventReceivedListener {

      void onEvent(String eventName, Bundle bundle);
   }
}
