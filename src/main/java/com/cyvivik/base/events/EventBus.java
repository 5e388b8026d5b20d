package com.cyvivik.base.events;

import java.util.Observable;

/**
 * Observable-based event bus with a single shared instance.
 */
public class EventBus extends Observable {
    private static EventBus instance;

    /**
     * Returns the single instance.
     * 
     * @return the shared event bus
     */
    public static EventBus getInstance() {
        if (instance == null) {
            instance = new EventBus();
        }
        return instance;
    }

    /**
     * Post new event.
     * 
     * @param event the event passed to the observers
     */
    public void postEvent(Object event) {
        // Observable only notifies observers after setChanged; without this call postEvent would
        // reach nobody.
        setChanged();
        notifyObservers(event);
    }
}
