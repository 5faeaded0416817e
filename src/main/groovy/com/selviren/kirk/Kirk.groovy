/*
 * Exposes a single shared Publisher, and the private constructor keeps this class from being
 * instantiated.
 */
package com.selviren.kirk

/**
 * Holds the shared {@link Publisher}.
 */
public class Kirk {
    static final Publisher publisher = new Publisher()

    private Kirk() {}
}
