/*
 * Declares a class with no fields, methods or behavior of its own.
 */
package co.braderia.shared;

public class DeviceOsApp {
}
