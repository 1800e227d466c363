package com.mileria.smsapi.ui.project

// Maps a list index to the content type of the item at that index.
class ContentTypeAt : Function1<Int, Any?> {
    private val contentType: (Any) -> Any?
    private val items: List<Any>

    constructor(contentType: (Any) -> Any?, items: List<Any>) {
        this.contentType = contentType
        this.items = items
    }

    /**
     * The index must lie within items; an out-of-range index throws from the list lookup, as for
     * keys.
     */
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
