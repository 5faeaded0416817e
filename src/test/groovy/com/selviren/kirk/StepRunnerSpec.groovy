/*
 * Drives StepRunner against a fresh Publisher whose single catch-all observer records events in
 * order. The tests then check the StepStarted, StepPost and StepEnded sequence, the value run
 * returns, and how a throw from the action or from run-after becomes a FAIL end before it is
 * rethrown. Each test gets its own publisher, runner and list, so no events carry over.
 */
package com.selviren.kirk

import com.selviren.kirk.events.Event
import com.selviren.kirk.events.StepEnded
import com.selviren.kirk.events.StepPost
import com.selviren.kirk.events.StepStarted
import spock.lang.Specification

class StepRunnerSpec extends Specification {
    def publisher = new Publisher()
    def runner = new StepRunner(publisher)
    def events = []

    def setup() {
        // Subscribing to Event catches every event type, so events holds the whole ordered
        // sequence.
        publisher.subscribe({ events << it } as Observer, Event)
    }

    def "runs a step on its args and publishes its start and its end"() {
        given:
        def step = new Step(action: { a, b -> a + b }, descriptor: new Descriptor(name: 'add'))

        when:
        def result = runner.run(step, ExecutionType.EXECUTE, [2, 3] as Object[], null)

        then:
        result == 5
        events*.class == [StepStarted, StepEnded]
        events[0].step.name == 'add'
        events[0].args == [2, 3] as Object[]
        events[1].status == Status.PASS
        events[1].result == 5
        events[1].exception == null
    }

    def "any other execution type runs nothing and publishes nothing"() {
        given:
        def ran = false

        expect:
        runner.run(new Step(action: { ran = true }), null, null, { ran = true }) == null
        !ran
        events.empty
    }

    def "a post carries the descriptor of its moment, and name, description and tag change what follows"() {
        given:
        def step = new Step(action: {
            post 'first', 1
            name 'renamed'
            description 'described'
            tag 'a'
            // Tags form a set, so repeating 'a' adds nothing and the final set is x, a, b.
            tag 'a', 'b'
            post 'second', 2
        }, descriptor: new Descriptor(name: 'original', tags: ['x'] as Set))

        when:
        runner.run(step, ExecutionType.EXECUTE, null, null)

        then:
        events*.class == [StepStarted, StepPost, StepPost, StepEnded]
        events[1].key == 'first'
        events[1].value == 1
        // The first post came before the renaming, so it carries the starting descriptor.
        events[1].step == new Descriptor(name: 'original', tags: ['x'] as Set)
        events[2].key == 'second'
        events[2].step == new Descriptor(name: 'renamed', description: 'described', tags: ['x', 'a', 'b'] as Set)
        events[3].step == events[2].step
        events[1] != events[2]
    }

    def "run-after gets the action's result and its runtime, and its own result is dropped"() {
        // Run-after receives the action's result 4 as r, its tag lands on later events, and its
        // 'dropped' return does not replace the step's result.
        when:
        def result = runner.run(new Step(action: { name 'step'; 4 }), ExecutionType.EXECUTE, null,
                { r -> post 'after', r; tag 'done'; 'dropped' })

        then:
        result == 4
        events[1].value == 4
        events[1].step.name == 'step'
        events[2].result == 4
        events[2].step.tags == ['done'] as Set
    }

    /**
     * Runs once with an Exception and once with an Error, so the runner has to report any
     * Throwable and not only Exception.
     */
    def "an exception or error from the action skips run-after and fails the step before it is rethrown"() {
        given:
        def afterRan = false

        when:
        runner.run(new Step(action: { throw boom }), ExecutionType.EXECUTE, null, { afterRan = true })

        then:
        def e = thrown(Throwable)
        e.is(boom)
        !afterRan
        events.last().status == Status.FAIL
        events.last().exception.is(boom)

        where:
        boom << [new IllegalStateException('boom'), new AssertionError('boom')]
    }

    def "an exception from run-after fails the step before it is rethrown"() {
        given:
        def boom = new IllegalStateException('boom')

        when:
        runner.run(new Step(action: { 4 }), ExecutionType.EXECUTE, null, { r -> throw boom })

        then:
        def e = thrown(IllegalStateException)
        e.is(boom)
        events.last().status == Status.FAIL
        // The action's result 4 stays on the FAIL end even though run-after threw.
        events.last().result == 4
        events.last().exception.is(boom)
    }
}
