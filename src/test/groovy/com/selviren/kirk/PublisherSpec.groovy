/*
 * Checks that Publisher delivers an event to each observer subscribed to the event's class, a
 * supertype or an interface it implements, and that closing the handle from subscribe removes only
 * that one subscription.
 */
package com.selviren.kirk

import com.selviren.kirk.events.Event
import com.selviren.kirk.events.KirkEvent
import spock.lang.Specification

class PublisherSpec extends Specification {
    interface MyEvent extends Event {}
    static class EventA extends KirkEvent implements MyEvent {}
    static class EventB extends EventA {}

    def publisher = new Publisher()
    def got = []

    def "an observer gets the events of its type and of its subtypes"() {
        given:
        publisher.subscribe({ got << 'b' } as Observer, EventB)
        publisher.subscribe({ got << 'my' } as Observer, MyEvent)
        publisher.subscribe({ got << 'event' } as Observer, Event)

        when:
        publisher.notifySubscribers(new EventB())
        publisher.notifySubscribers(new EventA())

        // EventB matches all three subscriptions and EventA matches two, since EventA is not an
        // EventB; sorting removes any dependence on delivery order.
        then:
        got.sort() == ['b', 'event', 'event', 'my', 'my']
    }

    def "closing a handle takes out one subscription"() {
        given:
        def observer = { got << it } as Observer
        def first = publisher.subscribe(observer, EventA)
        // The same observer subscribed twice counts as two subscriptions, so one delivery is left
        // after the first is closed.
        publisher.subscribe(observer, EventA)

        when:
        first.close()
        publisher.notifySubscribers(new EventA())

        then:
        got.size() == 1
    }
}
