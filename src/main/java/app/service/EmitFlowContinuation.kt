package app.service

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

// Emits the result of the suspending block as a single-value flow
fun <T: Any> emitFlow(block: suspend () -> T): Flow<T> = flow { emit(block()) }
