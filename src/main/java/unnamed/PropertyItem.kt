/*
 * Gives KeyValue a second name, PropertyItem; both name the same type.
 */
package unnamed

typealias PropertyItem = KeyValue
