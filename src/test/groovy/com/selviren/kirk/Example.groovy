/*
 * The README's example, a caller's part: it subscribes to the shared publisher, runs a step on the
 * command line's numbers with a run-after closure, runs a step that expects an exception, and
 * prints each event and each result. It sits in the library's package because the constructors
 * of StepRunner and Publisher are package-scoped.
 */
package com.selviren.kirk

import com.selviren.kirk.events.Event
import com.selviren.kirk.events.StepEnded
import com.selviren.kirk.events.StepPost
import com.selviren.kirk.events.StepStarted

class Example {

    static void main(String[] args) {
        Object[] numbers = (args ?: ['6', '7']).collect { it as int }

        Kirk.publisher.subscribe({ Event e ->
            String line = "${e.class.simpleName} ${e.step.name} ${e.step.tags}"
            if (e instanceof StepStarted) line += " args=${e.args}"
            if (e instanceof StepPost) line += " ${e.key}=${e.value}"
            if (e instanceof StepEnded) line += " ${e.status} result=${e.result} exception=${e.exception}"
            println line
        } as Observer, Event)

        def runner = new StepRunner(Kirk.publisher)

        def multiply = new Step(action: { int a, int b ->
            name 'multiply'
            tag 'math'
            post 'product', a * b
            a * b
        }, descriptor: new Descriptor(name: 'product'))
        def result = runner.run(multiply, ExecutionType.EXECUTE, numbers, { product ->
            post 'even', product % 2 == 0
        })
        println "multiply returned $result"

        def divide = new Step(action: { int a -> 1 / (a - a) }, descriptor: new Descriptor(name: 'divide'))
        result = runner.run(divide.expectException(ArithmeticException), ExecutionType.EXECUTE, numbers[0..0] as Object[], null)
        println "divide returned $result"
    }
}
