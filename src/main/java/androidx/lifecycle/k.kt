/*
 * Holds two uninitialized late-bound fields; its only method always throws NullPointerException.
 */
package androidx.lifecycle

class k {

    private lateinit var a: j_2.c
    private lateinit var b: e_2

    fun c() {
        throw NullPointerException()
    }
}
