/*
 * Keeps up to a fixed number of reusable instances in an array used as a stack: release pushes at
 * size and acquire pops from the top, so the last released is the first reused.
 */
package app.util

/**
 * A very simple 'free list' implementation for a fixed-size object pool.
 */
open class ObjectPool<T : Any> {
    private val items: Array<Any?>
    private var size = 0

    constructor() {
        this.items = arrayOfNulls(256)
    }

    constructor(maxSize: Int) {
        require(maxSize > 0) { "The max pool size must be > 0" }
        this.items = arrayOfNulls(maxSize)
    }

    open fun acquire(): T? {
        if (size > 0) {
            size--
            val index = size
            val moved = items[index]
            items[index] = null
            @Suppress("UNCHECKED_CAST")
            return moved as T
        }
        return null
    }

    /**
     * When the pool is full the instance is silently dropped.
     */
    open fun release(instance: T) {
        if (size < items.size) {
            items[size] = instance
            size++
        }
    }

    open fun releaseChecked(instance: T): Boolean {
        // Compares by identity across the whole array, and a duplicate throws
        // IllegalStateException.
        check(!items.any { it === instance }) {
            "Already in the pool!"
        }

        if (size < items.size) {
            items[size] = instance
            size++
            return true
        }

        return false
    }
}
