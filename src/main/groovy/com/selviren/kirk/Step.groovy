/*
 * Pairs a closure with a descriptor and can wrap it into a new step that succeeds only when the
 * closure throws one of the listed exception types.
 */
package com.selviren.kirk

import groovy.transform.Immutable

/**
 * Step is an immutable object that bundles a closure
 * with a description.
 */
@Immutable
final class Step
{
    /**
     * Describe which exceptions are expected from
     * calling this Step.
     *
     * @example
     *        ```
     *        s : Step
     *        s.expectException(RuntimeException, IllegalArgumentException) # from java.lang
     *        ```
     */
    Step expectException(Class<? extends Throwable>... t)
    {
        // The wrapper spreads its arguments into the original action, which runs with the
        // wrapper's delegate, and keeps the same descriptor.
        return new Step(action: { Object... args ->
            Object result = null
            try {
                Closure original = action
                original.delegate = delegate
                result = original(*args)
            } catch (Throwable e) {
                // A matching exception becomes the returned result; any other is rethrown.
                if (t.any { it.isInstance(e) }) {
                    result = e
                } else {
                    throw e
                }
            }

            // A normal return from the action leaves a non-Throwable result, so the expectation
            // fails.
            if (!(result instanceof Throwable)) {
                String msg = "Fail! Expected one of these exceptions: ${t.join(', ')}"
                throw new RuntimeException(msg)
            }
            result
        }, descriptor: descriptor)
    }

    // Default action does nothing
    Closure action = {}

    // Optionally describe this Step
    Descriptor descriptor = new Descriptor()
}
