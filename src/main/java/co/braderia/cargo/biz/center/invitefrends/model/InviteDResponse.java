/*
 * Wraps an InvitationResponse under field d and reports failure with an empty error message
 * whenever d is absent.
 */
package co.braderia.cargo.biz.center.invitefrends.model;

public class InviteDResponse
{
	public InvitationResponse  d;

	public boolean isSuccess()
	{
		return d != null ? d.isSuccess() : false;
	}

	public String getErrMsg()
	{
		return d != null ? d.ErrMsg : "";
	}
}
