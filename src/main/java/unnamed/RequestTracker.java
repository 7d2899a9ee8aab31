/*
 * Tracks Glide requests so they can be paused, resumed, restarted or cleared together. requests
 * holds each tracked request weakly, so one that is no longer referenced elsewhere can drop out of
 * it. pendingRequests holds strong references to requests that were paused or queued while paused,
 * keeping them until a resume or clear. isPaused decides whether runRequest starts a request at
 * once or queues it, and the bulk methods loop over a snapshot so requests can be removed during
 * the loop.
 */
package unnamed;

import android.util.Log;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.util.Util;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.WeakHashMap;

public class RequestTracker {

    public final Set requests = Collections.newSetFromMap(new WeakHashMap());
    public final Set pendingRequests = new HashSet();
    public boolean isPaused;

    public RequestTracker()
    {
    }

    public void clearAllRequests()
    {
        // Removes and clears each tracked request, then empties whatever is left in the pending
        // set.
        for(Iterator iterator = Util.getSnapshot(requests).iterator(); iterator.hasNext(); removeRequest((Request)iterator.next()));
        pendingRequests.clear();
    }

    public boolean removeRequest(Request request)
    {
        // Null counts as removed; otherwise a request is cleared only if either set held it, and
        // an unknown request gives false.
        if(request == null)
            return true;
        boolean flag = requests.remove(request);
        if(pendingRequests.remove(request) || flag)
            flag = true;
        else
            flag = false;
        if(flag)
            request.clear();
        return flag;
    }

    public void pauseAllRequests()
    {
        isPaused = true;
        Iterator iterator = Util.getSnapshot(requests).iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            Request request = (Request)iterator.next();
            // Unlike pauseRequests, this also clears completed requests, releasing their
            // resources, and queues them to begin again on resume.
            if(request.isRunning() || request.isComplete())
            {
                request.clear();
                pendingRequests.add(request);
            }
        } while(true);
    }

    public void pauseRequests()
    {
        isPaused = true;
        for(Iterator iterator = Util.getSnapshot(requests).iterator(); iterator.hasNext();)
        {
            Request request = (Request)iterator.next();
            if(request.isRunning())
            {
                request.pause();
                pendingRequests.add(request);
            }
        }

    }

    public void restartRequests()
    {
        for(Iterator iterator = Util.getSnapshot(requests).iterator(); iterator.hasNext();)
        {
            Request request = (Request)iterator.next();
            // Complete and already-cleared requests are skipped; any other request is cleared,
            // then either begun again or queued while paused.
            if(request.isComplete() || request.isCleared())
                continue;
            request.clear();
            if(isPaused)
            {
                pendingRequests.add(request);
            } else
            {
                request.begin();
            }
        }

    }

    public void resumeRequests()
    {
        isPaused = false;
        Iterator iterator = Util.getSnapshot(requests).iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            Request request = (Request)iterator.next();
            // Begins each request that is neither complete nor running, which covers cleared and
            // paused ones, then empties the pending set.
            if(!request.isComplete() && !request.isRunning())
                request.begin();
        } while(true);
        pendingRequests.clear();
    }

    public void runRequest(Request request)
    {
        // The request is tracked even when paused; in that case it is cleared and kept in
        // pendingRequests until resumeRequests begins it.
        requests.add(request);
        if(!isPaused)
        {
            request.begin();
        } else
        {
            request.clear();
            Log.isLoggable("RequestTracker", Log.VERBOSE);
            pendingRequests.add(request);
        }
    }

    public String toString()
    {
        return (new StringBuilder()).append(super.toString()).append("{numRequests=").append(requests.size()).append(", isPaused=").append(isPaused).append("}").toString();
    }
}
