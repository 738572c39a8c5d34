package app.flow

/**
 * Cold stream: nothing runs until collect is called, and each call runs the producer again.
 */
interface Flow<out T> {
  suspend fun collect(collector: FlowCollector<T>)
}
