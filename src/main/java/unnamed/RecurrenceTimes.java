/*
 * Time-window arithmetic for a Recurrence row. A row holds start and end dates, an active length
 * (value) and a repeat period (interval), and the length and period share a unit of days, hours or
 * minutes. toMillis converts amounts in that unit. getActiveTimeRemaining and getTimeUntilStart
 * compare them with the resource manager's clock to find how long the current window lasts and
 * when the next one opens, and the boolean checks build on those two. nextEventDelay picks the
 * soonest positive delay from a list of timings.
 */
package unnamed;

import android.util.Log;

import java.util.Date;
import java.util.List;

import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Recurrence;
import jp.talveren.warofnations.data.databaserow.StoreSku;

public abstract class RecurrenceTimes {
   public static final String TAG = "dq2";

   /**
    * Returns the smallest positive remaining-time or period value among timings that have a
    * recurrence. It returns -1 when the list is null or has no positive value. For example,
    * remaining 5000 and period 3000 give 3000.
    */
   public static long nextEventDelay(List timings) {
      if (timings != null) {
         long earliest = Long.MAX_VALUE;
         boolean found = false;

         for(RecurrenceTiming timing : (List<RecurrenceTiming>)timings) {
            if (timing.hasRecurrence()) {
               long delay = timing.getRemainingMillis();
               if (delay > 0L && delay < earliest) {
                  earliest = delay;
                  found = true;
               }

               delay = timing.getPeriodMillis();
               if (delay > 0L && delay < earliest) {
                  earliest = delay;
                  found = true;
               }
            }
         }

         if (found) {
            return earliest;
         }
      }

      return -1L;
   }

   public static long toMillis(float amount, String unit) {
      switch (unit) {
         case "days":
            // Multiplies in float before the cast. For example, 1.5 days gives 1.5 × 86,400,000 =
            // 129,600,000 ms.
            return (long)(amount * 8.64E07F);
         case "hours":
            return (long)(amount * 3.6E06F);
         case "minutes":
            return (long)(amount * 60000.0F);
         default:
            // Any other unit logs an error and yields 0, and isValidUnit relies on that 0 to
            // reject the unit.
            Log.e(TAG, "invalid unit type");
            return 0L;
      }
   }

   public static boolean isPurchasable(StoreSku sku, Recurrence recurrence) {
      // Requires a positive recurrence id, an open window, and a positive purchase limit and value
      // on the SKU. The SKU fields are read only after both recurrence checks pass.
      return hasInterval(recurrence) && isActive(recurrence) && sku.maxNumPurchase > 0 && sku.value > 0;
   }

   public static boolean hasRemainingTime(Recurrence recurrence) {
      return getTimeUntilStart(recurrence) > 0L || getActiveTimeRemaining(recurrence) > 0L;
   }

   public static boolean isActive(Recurrence recurrence) {
      boolean active = false;
      if (recurrence == null) {
         return false;
      } else {
         // Active means strictly between start and end. A missing date counts as 0, so a
         // recurrence without an end date is never active here.
         long now = HCBaseApplication.currentResourceManager().getCurrentTimeMillis();
         Date startDate = recurrence.startDate;
         Date endDate = recurrence.endDate;
         long start;
         if (startDate != null) {
            start = startDate.getTime();
         } else {
            start = 0L;
         }

         long end;
         if (endDate != null) {
            end = endDate.getTime();
         } else {
            end = 0L;
         }

         if (now > start && now < end) {
            active = true;
         }

         return active;
      }
   }

   public static boolean hasInterval(Recurrence recurrence) {
      boolean result;
      // A null recurrence or a non-positive id counts as having no interval.
      if (recurrence != null && recurrence.id > 0) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public static boolean isValidUnit(String unit) {
      boolean result;
      // A unit is valid only when one of it converts to a positive millisecond count, which holds
      // for days, hours and minutes.
      if (toMillis(1.0F, unit) > 0L) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   // Time left in the current active window, or 0 when outside of one
   public static long getActiveTimeRemaining(Recurrence recurrence) {
      if (recurrence == null) {
         return 0L;
      } else {
         long now = HCBaseApplication.currentResourceManager().getCurrentTimeMillis();
         Date startDate = recurrence.startDate;
         Date endDate = recurrence.endDate;
         long start;
         if (startDate != null) {
            start = startDate.getTime();
         } else {
            start = 0L;
         }

         long end;
         if (endDate != null) {
            end = endDate.getTime();
         } else {
            end = 0L;
         }

         // The nested tests return 0 when the end has passed, the start lies in the future, or the
         // end is not after the start. A missing date (0) skips its own test.
         if (end <= 0L || end > now) {
            if (start <= 0L || start <= now) {
               if (start <= 0L || end <= 0L || start < end) {
                  // Without a positive active length in a known unit, no window can be computed.
                  if (recurrence.value <= 0.0F || !isValidUnit(recurrence.unit)) {
                     Log.e(TAG, "invalid or missing time information");
                     return 0L;
                  } else {
                     long duration = toMillis(recurrence.value, recurrence.unit);
                     long interval = toMillis(recurrence.interval, recurrence.unit);
                     // An interval shorter than the active length would make windows overlap, so
                     // the data is treated as invalid and 0 is returned.
                     if (interval > 0L && interval < duration) {
                        Log.e(TAG, "interval should not be smaller than value");
                        return 0L;
                     } else {
                        // Finds the position inside the current cycle. With interval 24h, duration
                        // 2h and now 25h after start, elapsed becomes 1h and 1h remains. With no
                        // interval the single window runs from start, and a missing start makes
                        // elapsed equal to now.
                        long elapsed = now - start;
                        if (interval > 0L) {
                           elapsed %= interval;
                        }

                        if (duration < elapsed) {
                           return 0L;
                        } else {
                           long remaining = duration - elapsed;
                           long untilEnd;
                           if (end > 0L) {
                              untilEnd = end - now;
                           } else {
                              untilEnd = 0L;
                           }

                           // The end date cuts the window short when it comes first. Without an
                           // end date, the window's own remainder is used.
                           if (untilEnd <= 0L || untilEnd >= remaining) {
                              untilEnd = remaining;
                           }

                           return untilEnd;
                        }
                     }
                  }
               } else {
                  return 0L;
               }
            } else {
               return 0L;
            }
         } else {
            return 0L;
         }
      }
   }

   // Time until the next active window begins
   public static long getTimeUntilStart(Recurrence recurrence) {
      if (recurrence == null) {
         return 0L;
      } else {
         long now = HCBaseApplication.currentResourceManager().getCurrentTimeMillis();
         Date date = recurrence.startDate;
         long start;
         if (date != null) {
            start = date.getTime();
         } else {
            start = 0L;
         }

         // Before the first start, the wait is simply the distance to that start.
         if (now < start) {
            return start - now;
         } else {
            date = recurrence.endDate;
            long end;
            if (date != null) {
               end = date.getTime();
            } else {
               end = 0L;
            }

            if (end > 0L && end <= now) {
               return 0L;
            } else if (recurrence.value <= 0.0F || !isValidUnit(recurrence.unit)) {
               Log.e(TAG, "invalid or missing time information");
               return 0L;
            } else {
               long duration = toMillis(recurrence.value, recurrence.unit);
               long interval = toMillis(recurrence.interval, recurrence.unit);
               if (interval > 0L && interval < duration) {
                  Log.e(TAG, "interval should not be smaller than value");
                  return 0L;
               } else if (interval <= 0L) {
                  // With no repeat period, no later window follows the first, so the result is 0.
                  return 0L;
               } else {
                  // Time to the next cycle boundary: with interval 24h and now 25h after start,
                  // this is 24h − (25h % 24h) = 23h.
                  long untilNext = interval - (now - start) % interval;
                  long untilEnd;
                  if (end > 0L) {
                     untilEnd = end - now;
                  } else {
                     untilEnd = 0L;
                  }

                  // A next window that would open after the end date is reported as 0.
                  return untilEnd > 0L && untilEnd < untilNext ? 0L : untilNext;
               }
            }
         }
      }
   }
}
