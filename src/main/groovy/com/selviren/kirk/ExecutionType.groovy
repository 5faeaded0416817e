/*
 * The ways a step can be run. StepRunner runs a step only for EXECUTE; any other value leaves the
 * step unrun.
 */
package com.selviren.kirk

/**
 * How a step is run.
 */
enum ExecutionType {
    EXECUTE
}
