/*
 * Declares an abstract type that is a coroutine scope and adds no members.
 */
package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope

abstract class l : CoroutineScope
