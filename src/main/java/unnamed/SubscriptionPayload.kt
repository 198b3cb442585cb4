package unnamed

/**
 * Gson shape of the subscription validator's answer: the Play subscription, when valid.
 */
class SubscriptionPayload(val payload: Payload?) {
    /**
     * Gson leaves missing fields null, so callers check both payload and expiryTimeMillis.
     */
    class Payload(val expiryTimeMillis: Long?)
}
