/*
 * Declares an empty class that currently defines no fields or methods.
 */
package co.braderia.common;

public class Constants {
}
