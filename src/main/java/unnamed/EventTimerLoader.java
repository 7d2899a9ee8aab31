/*
 * A database task that loads an event's title, end time and troop list in execute, then pushes
 * them into the owning panel's timer, title and three slot views in onSuccess. execute writes the
 * fields that onSuccess reads, so it must run first. Title and end time stay null when no event
 * row matches the id.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Event;
import jp.talveren.warofnations.models.LocalEvent;

public class EventTimerLoader extends DatabaseAgent.VoidTask {
   public Date endTime;
   public String eventTitle;
   public final int eventId;
   public final LocalEvent localEvent;
   public List troops = new ArrayList();
   public final EventDetailsPanel owner;

   public EventTimerLoader(EventDetailsPanel owner, DatabaseAgent agent, int eventId, LocalEvent localEvent) {
      // The qualified superclass constructor binds this inner task to the given agent.
      agent.super();
      this.owner = owner;
      this.eventId = eventId;
      this.localEvent = localEvent;
   }

   @Override
   public void execute(DatabaseAdapter adapter) {
      QueryBuilder query = new QueryBuilder();
      query.whereEquals(Event.ColumnName.ID.getColumnName(), this.eventId);
      List events = HCBaseApplication.currentComponentRegistry().getEvents(adapter, query);
      // Only the first matching row is used. The end time comes from the local event, not from the
      // row, and is taken only when a row was found.
      if (events != null && !events.isEmpty()) {
         this.eventTitle = ((Event)events.get(0)).description;
         LocalEvent event = this.localEvent;
         if (event != null) {
            Date eventEnd = event.wbsEvent.endDate;
            if (eventEnd != null) {
               this.endTime = eventEnd;
            }
         }
      }

      if (this.localEvent != null) {
         // The troop list is wrapped in a one-element list, so the isEmpty check always passes and
         // troops takes getEventTroops' result as is.
         List results = new ArrayList();
         results.add(HCBaseApplication.currentComponentRegistry().getEventTroops(adapter, this.localEvent.wbsEvent));
         if (!results.isEmpty()) {
            this.troops = (List)results.get(0);
         }
      }

   }

   @Override
   public void onSuccess() {
      super.onSuccess();
      // 0 and 8 are View.VISIBLE and View.GONE. With an end time, the timer gets it in epoch
      // milliseconds with an update interval of 1000.
      if (this.endTime != null) {
         EventDetailsPanel.getTimerView(this.owner).setEndTime(this.endTime.getTime());
         EventDetailsPanel.getTimerView(this.owner).setUpdateInterval(1000);
         EventDetailsPanel.getTimerView(this.owner).setVisibility(0);
      } else {
         EventDetailsPanel.getTimerView(this.owner).setVisibility(8);
      }

      EventDetailsPanel.getTitleView(this.owner).setText(this.eventTitle);
      // Slots 0, 1 and 2 take the first three troop entries.
      EventDetailsPanel.populateSlot(EventDetailsPanel.getFirstSlotView(this.owner), this.troops, 0);
      EventDetailsPanel.populateSlot(EventDetailsPanel.getSecondSlotView(this.owner), this.troops, 1);
      EventDetailsPanel.populateSlot(EventDetailsPanel.getThirdSlotView(this.owner), this.troops, 2);
      // The content view is made visible only after every child view has been filled.
      EventDetailsPanel.getContentView(this.owner).setVisibility(0);
   }
}
