/*
 * Records how a step finished. The step and execution type go to the base class, while the status,
 * result and exception are set once at construction and have no setters.
 */
package com.selviren.kirk.events

import com.selviren.kirk.Descriptor
import com.selviren.kirk.ExecutionType
import com.selviren.kirk.Status
import groovy.transform.EqualsAndHashCode

/**
 * An event created when a step has finished running
 */
@EqualsAndHashCode(includeFields = true, callSuper = true)
final class StepEnded extends StepEvent {
    /**
     * The result parameter is untyped, so whatever object the step function returned, including
     * null, is stored as it is.
     */
    StepEnded(Descriptor step, ExecutionType executionType, Status status,
              result, Throwable exception) {
        super(step, executionType)
        this.status = status
        this.result = result
        this.exception = exception
    }

    /**
     * Returns the step execution status
     *
     * @return step execution status
     */
    final Status getStatus() {
        return status
    }

    /**
     * Returns the result produced from step function
     *
     * @return step result
     */
    final def getResult() {
        return result
    }

    /**
     * Returns the exception that was thrown when executing the step or
     * {@code null} if no exception was produced.
     *
     * @return exception
     */
    final Throwable getException() {
        return exception
    }

    private final Status status
    private final def result
    private final Throwable exception
}
