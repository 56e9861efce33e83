/*
 * BusEvent is only another name for EventMessage; both denote the same type for any T.
 */
package unnamed

typealias BusEvent<T> = EventMessage<T>
