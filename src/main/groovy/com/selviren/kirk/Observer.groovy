package com.selviren.kirk

import com.selviren.kirk.events.Event

/**
 * Callback for observing a specific event.
 */
public interface Observer<T extends Event> {

    /**
     * Called when the event is published.
     */
    void onEvent(T event)

}
