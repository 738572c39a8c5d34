/*
 * Builds a cold flow whose block runs again on every collect call.
 */
package app.flow

fun <T> flow(
  block: suspend FlowCollector<in T>.() -> Unit
): Flow<T> = SafeFlow(block)
