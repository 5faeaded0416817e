/*
 * Checks that a Descriptor built with no arguments equals one with empty name, description and
 * tags, that descriptors compare by value, and that @Info can be read through reflection while the
 * program runs.
 */
package com.selviren.kirk

import spock.lang.Specification

class DescriptorSpec extends Specification {

    /**
     * Target of the reflection test; description is left out so that its default shows.
     */
    @Info(name = 'described', tags = ['a'])
    void described() {}

    def "a descriptor defaults to empty and compares by value"() {
        expect:
        new Descriptor() == new Descriptor(name: '', description: '', tags: [] as Set)
        new Descriptor(name: 'n', tags: ['a'] as Set) == new Descriptor(name: 'n', tags: ['a'] as Set)
        new Descriptor(name: 'n') != new Descriptor(name: 'm')
    }

    def "@Info on a method is read at runtime"() {
        when:
        def info = DescriptorSpec.getMethod('described').getAnnotation(Info)

        then:
        info.name() == 'described'
        info.description() == ''
        info.tags() == ['a'] as String[]
    }
}
