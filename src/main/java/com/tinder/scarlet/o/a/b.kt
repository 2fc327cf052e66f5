/*
 * Declares one callback, a, that receives a c event.
 */
package com.tinder.scarlet.o.a

import com.tinder.scarlet.c

interface b{
    fun a(event: c)
}
