package com.mileria.smsapi.ui.project

// Maps a list index to the key of the item at that index.
class KeyAt : Function1<Int, Any?> {
    private val key: (Any) -> Any?
    private val items: List<Any>

    constructor(key: (Any) -> Any?, items: List<Any>) {
        this.key = key
        this.items = items
    }

    /**
     * The index must lie within items; an out-of-range index throws from the list lookup.
     */
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
