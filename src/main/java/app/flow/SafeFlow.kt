/*
 * Runs the builder block on a collector that AbstractFlow checks for context and
 * exception-transparency rules.
 */
package app.flow

import kotlinx.coroutines.flow.AbstractFlow

class SafeFlow<T>(private val block: suspend FlowCollector<in T>.() -> Unit) :
  AbstractFlow<T>() {
  override suspend fun collectSafely(collector: FlowCollector<T>) {
    collector.block()
  }
}
