/*
 * Aliases the kotlinx coroutines Flow type into the app.flow package.
 */
package app.flow

typealias Flow<T> = kotlinx.coroutines.flow.Flow<T>
