package com.selviren.kirk.events

/**
 * Represents a Kirk event.
 */
interface Event {
    /**
     * Timestamp marking the time when the event was created
     *
     * @return event timestamp
     */
    long getTimestamp()
}
