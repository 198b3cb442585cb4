/*
 * Identifies a subscription purchase by package name, product id and purchase token.
 */
package com.calvirix.cliente_controle.pojo

data class ReceiptSubscription(
    val packageName: String= "com.calvirix.cliente_control",
    val productId: String,
    val purchaseToken: String
)
