/*
 * Pairs a message ID with an untyped payload that callers cast themselves.
 */
package main.opalyer.business.sdk;

public class OrderMesCenter {
    public String messageId;
    public Object obj;

    public OrderMesCenter(String messageId, Object obj) {
        this.messageId = messageId;
        this.obj = obj;
    }
}
