package com.mileria.smsapi.ui.project

// Default content type of a list item: none.
object DefaultContentType : Function1<Any?, Nothing?> {
	/**
	 * Null gives every item the same content type, so item compositions can be reused between
	 * them.
	 */
	override fun invoke(item: Any?): Nothing? {
		return null
	}
}
