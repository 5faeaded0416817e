/*
 * Routes events to observers that registered for an event type. Observers are kept in a map of
 * lists keyed by event class. Subscribing appends to a list and returns a Closeable that takes the
 * observer out again. Publishing walks the event's whole class and interface hierarchy, keeps the
 * types that are Event subtypes, and calls each observer registered for each of those types. The
 * constructor is package-scoped, so only code in this package can create a Publisher.
 */
package com.selviren.kirk

import com.selviren.kirk.events.Event
import groovy.transform.PackageScope

/**
 * Finer grained publish-subscribe implementation on top of {@link Event}.
 *
 * <h3>Subscribing</h3>
 * <p>Subscribing happens on a per event basis, with an explicit source event type. The type has to implement {@link Event} but you are otherwise free to organize your domain event hierarchy as you wish.</p>
 *
 * <pre>
 *     interface MyEvent extends Event {}
 *     class EventA implements MyEvent {}
 *
 *     myPublisher.subscribe({ println 'fired' } as Observer, EventA)
 *
 *     myPublisher.notifySubscribers new EventA()
 * </pre>
 *
 * <h3>Publishing</h3>
 * <p>To notify subscribers on events call {@link #notifySubscribers}.</p>
 *
 */
public final class Publisher {

    /**
     * Maps between event class and active observers.
     */
    private final Map<Class<? extends Event>, List<Observer>> observers = [:].withDefault { [] }

    /**
     * Package scope keeps callers outside the package from creating their own instances.
     */
    @PackageScope
    Publisher() {}

    /**
     * Subscribes to event of type <code>eventType</code>.
     *
     * @param observer the callback to execute when an event is published
     * @param eventType the type of events to subscribe to
     * @return a handle to unsubscribe with
     */
    public <T extends Event> Closeable subscribe(Observer<T> observer, Class<? extends T> eventType) {
        // The map's default stores a fresh empty list on the first lookup of a type, so the add
        // lands in the map. Lists allow duplicates, so an observer subscribed twice is called
        // twice.
        observers[eventType].add observer
        [close: {
            // This removes one matching entry, so each handle undoes one subscription.
            observers[eventType].remove(observer)
        }] as Closeable
    }

    /**
     * Notifies all subscribers of <code>event</code>'s type (superclass) and each of the super type's super type (i.e. traverses the complete type hierarchy towards {@link Event}).
     *
     * <p>For example, given the class <code>A implements B</code>, subscribers of <code>A</code> and <code>B</code> will be notified.</p>
     *
     * @param event the payload of the event
     */
    public void notifySubscribers(Event event) {
        // For EventA implements MyEvent extends Event, the walk yields EventA, MyEvent, Event,
        // Object and GroovyObject. The filter drops the last two, so observers of the three Event
        // types run. An observer subscribed to both EventA and MyEvent fires twice.
        allSuperTypes(event.class).
                findAll { Event.isAssignableFrom(it) }.
                each { eventType -> subscribersOfEventType(eventType) { it.onEvent event } }
    }

    /**
     * For the given <code>eventType</code>, applies <code>closure</code> to each of its observers.
     */
    private subscribersOfEventType(Class<? extends Event> eventType, Closure closure) {
        // Looking up a type with no observers also stores an empty list for it.
        observers[eventType].each { Observer observer -> closure(observer) }
    }

    /**
     * Returns all super types of <code>clazz</code>, including itself.
     *
     * <p>This includes the super class chain as well as any interface the <code>clazz</code> or its superclasses implements.</p>
     *
     * @return all super types of <code>clazz</code>
     */
    private allSuperTypes(Class clazz) {
        // The set lets a type reached by several paths, such as an interface shared by a class and
        // its superclass, appear only once.
        Set result = [] as Set
        // Inside the nested each closure, owner is traverse itself, so interfaces recurse too.
        // Recursion stops at Object and at interfaces, whose superclass is null.
        Closure traverse = { Class c ->
            result.add c
            // the closure recurses into itself through call
            if (c.superclass)
                call c.superclass
            c.interfaces.each { owner.call(it) }
        }
        traverse clazz
        result
    }

}
