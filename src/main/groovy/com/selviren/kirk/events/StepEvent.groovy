/*
 * Shared base for events about a step. It holds the step descriptor and execution type, which
 * every subclass passes in through its constructor. The class is package-private, so only code in
 * this package refers to it directly.
 */
package com.selviren.kirk.events

import com.selviren.kirk.Descriptor
import com.selviren.kirk.ExecutionType
import groovy.transform.EqualsAndHashCode
import groovy.transform.PackageScope

/**
 * Events that concerns steps
 */
@PackageScope
@EqualsAndHashCode(includeFields = true)
class StepEvent extends KirkEvent {
    protected StepEvent(Descriptor step, ExecutionType executionType) {
        this.step = step
        this.executionType = executionType
    }

    final Descriptor getStep() {
        return step
    }

    final ExecutionType getExecutionType() {
        return executionType
    }

    private final Descriptor step
    private final ExecutionType executionType
}
