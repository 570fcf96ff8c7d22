package co.braderia.cargo.biz.center.bill.model;

/**
 * Wraps the cash-progress reply under the "d" key, guarding every accessor against a missing
 * wrapper.
 */
public class CashDetailDResponse {
    public CashDetailResponse d;

    /**
     * Only checks presence of "d", not the server's success flag.
     */
    public boolean isResultSuccess(){
        return d != null;
    }

    public boolean isSuccess(){
        return isResultSuccess()? d.isSuccess():false;
    }

    public CashDetailResponse.DataEntity getData(){
        return isResultSuccess()? d.getData():null;
    }

    public String getErrMsg(){
        return isResultSuccess()? d.ErrMsg:"";
    }
}
