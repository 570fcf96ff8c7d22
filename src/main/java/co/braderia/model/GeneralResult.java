/*
 * Adds a typed data field to ServiceResult, so one result class can carry any payload type.
 */
package co.braderia.model;

public class GeneralResult<T> extends ServiceResult {
	public T data;
}
