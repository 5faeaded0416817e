/*
 * Runs a step's action closure and an optional run-after closure, but only for the EXECUTE
 * execution type, and reports the step's lifecycle to a Publisher. execute publishes a start event
 * and binds any arguments to the action. It then runs the action with a Runtime delegate and
 * passes the action's result to runAfter when the action succeeded. Through the Runtime, both
 * closures can post key/value events and rename, redescribe or tag the step, and the end event
 * carries that updated descriptor. A Throwable from either closure is held so the end event is
 * published with FAIL status before it is rethrown.
 */
package com.selviren.kirk

import com.selviren.kirk.events.Event
import com.selviren.kirk.events.StepEnded
import com.selviren.kirk.events.StepPost
import com.selviren.kirk.events.StepStarted

import groovy.transform.PackageScope

/**
 * Responsible of running steps
 */
final class StepRunner {

    final Publisher publisher

    @PackageScope
    StepRunner(Publisher publisher) {
        this.publisher = publisher
    }

   /**
    * Runs given step and, if given, its run after closure, when the execution type is EXECUTE,
    * otherwise returns null
    *
    * Returns the step result
    *
    ***/
    def run(Step step, ExecutionType executionType, Object[] args, Closure runAfter) {

        // The in operator applies Groovy's isCase against EXECUTE; any other execution type
        // returns null without running the step or publishing any event.
        if (executionType in ExecutionType.EXECUTE) {
            return execute(step, executionType, args, runAfter)
        }
        null
    }

    /**
     * Executes the given step in runtime env and
     * publishes useful events
     */
    private execute(Step step, ExecutionType executionType, Object[] args, Closure runAfter) {

        //Fire start event
        Event startEvent = new StepStarted(step.descriptor, executionType, args)
        publisher.notifySubscribers(startEvent)

        def result = null
        def exception = null

        // One Runtime is shared by the action and runAfter, so descriptor changes made by the
        // action are seen by runAfter and by the end event.
        def env = new Runtime(step.descriptor, executionType)
        try {
            def action
            // A null or empty args array is falsy in Groovy, so the action runs as is; args [1,
            // 'a'] instead fill its first two parameters.
            if (args && args.length > 0) {
                //Curry with varargs
                action = step.action.curry(*args)
            } else {
                action = step.action
            }
            //Run run step
            result = runClosure(env, action)
        } catch (Throwable e) {
            exception = e
        }

        // runAfter is skipped when the action threw, and it receives the action's result as its
        // first argument.
        if (runAfter && !exception) {
            try {
                //Run run after step, its result is not kept
                runClosure(env, runAfter.curry(result))
            } catch (Throwable e) {
                exception = e
            }
        }

        def status = exception ? Status.FAIL : Status.PASS
        // This uses env.descriptor rather than step.descriptor, so a name, description or tags set
        // during the run are reported.
        Event endEvent = new StepEnded(env.descriptor, executionType, status, result, exception)
        fireStepEnded(endEvent)
        result
    }

    /**
     * Runs closure in given env, by setting its delegate
     */
    private runClosure(def env, Closure run) {
        // This sets the delegate on the closure object itself; when no args were curried, that
        // closure is the step's own action.
        run.delegate = env
        run.call()
    }


    /**
     * Publishes end event and throws exception whenever present.
     */
    private fireStepEnded(StepEnded event) {
        publisher.notifySubscribers(event)
        // The exception is rethrown only after subscribers have received the FAIL event.
        if (event.exception) {
            throw event.exception
        }
        null
    }


    /**
     * Run time delegate used when executing steps.
     */
    @PackageScope
    class Runtime {
        private final ExecutionType executionType
        private Descriptor descriptor

        Runtime(def descriptor, def executionType) {
            this.descriptor = descriptor
            this.executionType = executionType
        }

        /**
         * The key/value event is published immediately, carrying the descriptor as it stands at
         * that moment.
         */
        def post(def key, def value) {
            def event = new StepPost(descriptor, executionType, key, value)
            publisher.notifySubscribers(event)
        }

        /**
         * Keeps runtime descriptor up to date.
         */
        def name(String value) {
            descriptor = new Descriptor(
                    name : value,
                    description : descriptor.description,
                    tags : Collections.unmodifiableSet(descriptor.tags)
            )
        }

        /**
         * Keeps runtime descriptor up to date.
         */
        def description(String value) {
            descriptor = new Descriptor(
                    name : descriptor.name,
                    description : value,
                    tags : Collections.unmodifiableSet(descriptor.tags)
            )
        }

        /**
         * Keeps runtime descriptor up to date.
         */
        def tag(String... t) {
            // Existing tags are copied into a set, so repeated tags collapse: tags {a} followed by
            // tag('a', 'b') gives {a, b}.
            def allTags = new HashSet(descriptor.tags)
            allTags.addAll(t)
            descriptor = new Descriptor(
                    name : descriptor.name,
                    description : descriptor.description,
                    tags : Collections.unmodifiableSet(allTags)
            )
        }

        def getDescriptor() {
            descriptor
        }
    }
}
