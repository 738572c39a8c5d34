/*
 * Checks two rules of kotlinx flow builders. A flow runs its block anew on each collect and not
 * when it is built. emit must come from the collecting coroutine.
 */
package app.flow

import kotlinx.coroutines.flow.AbstractFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class FlowTest {
    @Test
    fun flowIsColdAndRunsTheBlockOnEachCollect() = runBlocking {
        var runs = 0
        val numbers: Flow<Int> = flow {
            runs++
            emit(1)
            emit(2)
        }
        assertTrue(numbers is AbstractFlow<*>)
        assertEquals(0, runs)
        repeat(2) {
            val seen = mutableListOf<Int>()
            numbers.collect { seen.add(it) }
            assertEquals(listOf(1, 2), seen)
        }
        assertEquals(2, runs)
    }

    @Test(expected = IllegalStateException::class)
    fun emitFromAnotherCoroutineIsRefused() = runBlocking {
        flow {
            // launch moves emit into a child on Dispatchers.Default. The flow's collector rejects
            // that with IllegalStateException, and runBlocking rethrows it to the test.
            coroutineScope { launch(Dispatchers.Default) { emit(1) } }
        }.collect { }
    }
}
