/*
 * Captures the arguments a step is about to receive, along with its step and execution type,
 * before the step runs.
 */
package com.selviren.kirk.events

import com.selviren.kirk.Descriptor
import com.selviren.kirk.ExecutionType
import groovy.transform.EqualsAndHashCode

/**
 * An event thrown before executing a step.
 */
@EqualsAndHashCode(includeFields = true, callSuper = true)
final class StepStarted extends StepEvent {
    /**
     * Args are untyped and kept by reference, in whatever form the caller passes them.
     */
    StepStarted(Descriptor step, ExecutionType executionType, args) {
        super(step, executionType)
        this.args = args
    }

    /**
     * Returns the arguments being passed to the step when executing them.
     *
     * @return step arguments
     */
    final def getArgs() {
        return args
    }

    private final def args
}
