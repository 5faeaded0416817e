/*
 * Base event that stamps each instance with the time it was created.
 */
package com.selviren.kirk.events

import groovy.transform.EqualsAndHashCode

/**
 * Base implementation of a Kirk event
 */
@EqualsAndHashCode
class KirkEvent implements Event {
    /**
     * Set when the instance is constructed, so it holds the creation time in milliseconds since
     * the Unix epoch.
     */
    private final long timestamp = System.currentTimeMillis()

    protected KirkEvent() {
    }

    @Override
    final long getTimestamp() {
        return timestamp
    }
}
