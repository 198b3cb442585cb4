/*
 * Holds the data-payload keys and category values that the messaging service reads from incoming
 * messages and reuses as EventBus notification titles.
 */
package com.calvirix.cliente_controle.services_receivers

class NotificationStatics {
    companion object {
        const val KEY_CATEGORY = "category"
        const val KEY_TITLE = "title"
        const val KEY_BODY = "body"
        const val CATEGORY_CHAT = "category_chat"
        const val CATEGORY_NEW_REQUEST_SCHEDULER = "category_request_scheduler"
        const val CATEGORY_LIKE_POST = "category_liked_post"
        const val KEY_NAME = "name"
    }
}
