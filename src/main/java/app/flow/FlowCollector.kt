package app.flow

/**
 * Receives values one at a time; emit suspends until the consumer has handled the value.
 */
interface FlowCollector<in T> {
  suspend fun emit(value: T)
}
