/*
 * Aliases the kotlinx coroutines FlowCollector so builders here can name it locally.
 */
package app.flow

typealias FlowCollector<T> = kotlinx.coroutines.flow.FlowCollector<T>
