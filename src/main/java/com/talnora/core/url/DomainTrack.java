/*
 * Passes tracking event names to one static observer, and buffers events that arrive before one is
 * registered so they can be replayed in arrival order.
 */
package com.talnora.core.url;

import android.util.Log;

import com.dalvevo.util.LogUtil;

import java.util.ArrayList;

public class DomainTrack {
    private static Observer observer;
    private static ArrayList<String> pendingEvents;

    /**
     * Only the first non-null observer is kept, and later calls just log. Buffered events are
     * replayed, but the list is not cleared.
     */
    public static void addObserver(Observer observer) {
        if (DomainTrack.observer != null) {
            LogUtil.e("DomainTrack", "只能注册一次观察者");
            return;
        }
        DomainTrack.observer = observer;
        if (DomainTrack.observer != null && pendingEvents != null && !pendingEvents.isEmpty()) {
            for (String event : pendingEvents) {
                DomainTrack.observer.updata(event);
            }
        }
    }

    /**
     * With no observer yet, the event is queued in a list created on first use.
     */
    public static void updata(String event) {
        Log.i("DomainTrack", "event : " + event);
        if (observer != null) {
            observer.updata(event);
        } else {
            if (pendingEvents == null) {
                pendingEvents = new ArrayList<>();
            }
            pendingEvents.add(event);
        }
    }

    public interface Observer {
        void updata(String event);
    }

}
