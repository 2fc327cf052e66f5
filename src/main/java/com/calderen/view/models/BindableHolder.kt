/*
 * Supplies Epoxy holders with lazily found child views. bindView stores the item view, and each
 * property declared with bind gets a ViewProperty delegate that runs findViewById on its first
 * read and caches the result. Reading such a property before bindView fails, because view is
 * lateinit, and a missing id throws IllegalStateException naming the property.
 */
package com.calderen.view.models

import android.view.View
import androidx.annotation.IdRes
import com.airbnb.epoxy.EpoxyHolder
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Keeps the item view so subclasses can declare child views with bind that are looked up on
 * first use.
 */
abstract class BindableHolder : EpoxyHolder() {

    private lateinit var view: View

    override fun bindView(itemView: View) {
        view = itemView
    }

    protected fun <V: View> bind(@IdRes id: Int): ReadOnlyProperty<BindableHolder, V> {
        return ViewProperty { holder, prop ->
            holder.view.findViewById<V>(id)
                ?: throw IllegalStateException("View ID $id for '${prop.name}' not found.")
        }
    }

    private class ViewProperty<V>(
        private val initializer: (BindableHolder, KProperty<*>) -> V
    ) : ReadOnlyProperty<BindableHolder, V> {
        /**
         * The private sentinel marks a lookup not yet done, so a cached result is never mistaken
         * for an empty slot and the lookup runs once per delegate.
         */
        private var value: Any? = UNINITIALIZED

        @Suppress("UNCHECKED_CAST")
        override fun getValue(thisRef: BindableHolder, property: KProperty<*>): V {
            if (value == UNINITIALIZED) {
                value = initializer(thisRef, property)
            }
            return value as V
        }

        private object UNINITIALIZED
    }

}
