/*
 * Wraps a paged message list under the single field d.
 */
package co.braderia.cargo.biz.center.model;

public class MessageDResponse {

    public MessageListResponse d;
}
