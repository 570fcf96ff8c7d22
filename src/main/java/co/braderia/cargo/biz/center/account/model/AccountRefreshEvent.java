/*
 * Declares an empty class with no fields or methods; its only content is the type itself.
 */
package co.braderia.cargo.biz.center.account.model;

public class AccountRefreshEvent {
}
