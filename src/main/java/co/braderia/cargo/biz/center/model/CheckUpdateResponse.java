/*
 * Wraps the update-check payload under the single field d, holding an UpdateEntity.
 */
package co.braderia.cargo.biz.center.model;

public class CheckUpdateResponse {
    public UpdateEntity d;
}
