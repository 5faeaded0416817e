/*
 * Carries one key and value posted by a step, together with the step and execution type held by
 * the base class. All four are fixed at construction.
 */
package com.selviren.kirk.events

import com.selviren.kirk.Descriptor
import com.selviren.kirk.ExecutionType
import groovy.transform.EqualsAndHashCode

/**
 * An event created when a step posts a value under a key
 */
@EqualsAndHashCode(includeFields = true, callSuper = true)
final class StepPost extends StepEvent {
    /**
     * The value is untyped, so any object, including null, is stored unchanged under the given
     * key.
     */
    StepPost(Descriptor step, ExecutionType executionType, String key,
             value) {
        super(step, executionType)
        this.value = value
        this.key = key
    }

    /**
     * The key under which the value is posted
     * @return posted key
     */
    final String getKey() {
        return key
    }

    /**
     * Posted value
     * @return posted value
     */
    final def getValue() {
        return value
    }

    private final def value
    private final String key
}
