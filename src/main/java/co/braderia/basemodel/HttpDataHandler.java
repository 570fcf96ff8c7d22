/*
 * Receives the outcome of one request, identified by its connectionId.
 */
package co.braderia.basemodel;

public interface HttpDataHandler {

	void onResponse(String response, int connectionId);

	
	void onFail(int connectionId, boolean bException);

}
