/*
 * Immutable value holding a name, description and tag set, compared by value, with every field
 * defaulting to empty.
 */
package com.selviren.kirk

import groovy.transform.EqualsAndHashCode
import groovy.transform.Immutable

@Immutable
@EqualsAndHashCode
final class Descriptor {
  String name = ''
  String description = ''
  Set<String> tags = Collections.unmodifiableSet([] as Set)
}
