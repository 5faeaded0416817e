/*
 * The outcome of a step, reported by the StepEnded event.
 */
package com.selviren.kirk

/**
 * Step execution status.
 */
enum Status {
    PASS,
    FAIL
}
