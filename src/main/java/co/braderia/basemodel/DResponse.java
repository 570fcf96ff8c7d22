/*
 * Model class with a single public boolean field d, false by default.
 */
package co.braderia.basemodel;

public class DResponse {

    public boolean d;

}
