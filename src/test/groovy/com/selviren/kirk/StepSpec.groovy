/*
 * Checks Step.expectException through StepRunner. A throwable matching any listed type becomes the
 * step's result with a PASS end. One of another type is rethrown with a FAIL end. An action that
 * throws nothing makes run throw a RuntimeException naming the expected types.
 */
package com.selviren.kirk

import com.selviren.kirk.events.Event
import com.selviren.kirk.events.StepEnded
import com.selviren.kirk.events.StepPost
import com.selviren.kirk.events.StepStarted
import spock.lang.Specification

class StepSpec extends Specification {
    def publisher = new Publisher()
    def runner = new StepRunner(publisher)
    def events = []

    def setup() {
        publisher.subscribe({ events << it } as Observer, Event)
    }

    def "a step that throws an expected exception passes with it, keeping its posts"() {
        given:
        def step = new Step(action: { n -> post('n', n); throw new ArithmeticException("div $n") })

        when:
        def result = runner.run(step.expectException(IllegalStateException, ArithmeticException),
                ExecutionType.EXECUTE, [0] as Object[], null)

        then:
        result instanceof ArithmeticException
        events*.class == [StepStarted, StepPost, StepEnded]
        events[1].key == 'n'
        events[1].value == 0
        // The post made before the throw is still published, and the end event holds the same
        // exception object that run returned.
        events[2].status == Status.PASS
        events[2].result.is(result)
    }

    def "an expected error passes with it"() {
        expect:
        runner.run(new Step(action: { assert false }).expectException(AssertionError), ExecutionType.EXECUTE, null,
                null) instanceof AssertionError
        events.last().status == Status.PASS
    }

    def "an exception of another type is rethrown"() {
        when:
        runner.run(new Step(action: { throw new IllegalStateException() }).expectException(ArithmeticException),
                ExecutionType.EXECUTE, null, null)

        then:
        thrown(IllegalStateException)
        events.last().status == Status.FAIL
    }

    def "a step that throws nothing fails"() {
        when:
        runner.run(new Step(action: { 1 }).expectException(ArithmeticException), ExecutionType.EXECUTE, null, null)

        then:
        def e = thrown(RuntimeException)
        // The message lists each expected class in its toString form.
        e.message == 'Fail! Expected one of these exceptions: class java.lang.ArithmeticException'
    }
}
