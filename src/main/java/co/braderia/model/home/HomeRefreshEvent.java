/*
 * An empty class whose instances carry only their type.
 */
package co.braderia.model.home;

public class HomeRefreshEvent {
}
