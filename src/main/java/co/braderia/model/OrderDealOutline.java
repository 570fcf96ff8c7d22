/*
 * Reads an order's deal outline from a JSON object: ID, status, invariant, payment, rating, chosen
 * truck user, reward text and two rating-detail entries. Only fromJson fills fields; toJson
 * returns null. The nested objects are optional and stay null when their key is absent or JSON
 * null. ID, Status, PhoneNumber and MismatchReason are read unconditionally, so a missing one ends
 * the parse with false after the earlier fields are already set.
 */
package co.braderia.model;

import co.braderia.Utils.StringUtils;
import co.braderia.shared.Define;
import co.braderia.shared.Diagnostic;
import co.braderia.shared.IJsonable;

import java.io.Serializable;

import org.json.JSONObject;

public class OrderDealOutline implements IJsonable, Serializable {

    public String ID;

    public OrderStatus status = OrderStatus.Empty;

    public OrderInvariant invar;

    public PayEntity pay;

    public TruckUserRating rating;

    public int dealCost;

    public String phoneNumber;

    public String mismatchReason;

    public TruckUserProfile chosenUser;

    public String rewardString;


    public RateDetailEntity rateDetailEntity; //评分项

    public RateDetailEntity rateDetailOther; //评论项

    public OrderDealOutline() {
    }

    @Override
    public JSONObject toJson() {
        return null;
    }

    @Override
    public boolean fromJson(JSONObject json) {
        boolean valid = false;
        if (json != null) {
            try {
                ID = json.getString("ID");
                status = Define.Status.fromJson(json.getInt("Status"));
                if (json.has("Invariant") && !json.isNull("Invariant")) {
                    invar = new OrderInvariant();
                    invar.fromJson(json.getJSONObject("Invariant"));
                }
                // Pay is tested through its string form, so a key holding an empty string is
                // treated the same as an absent one.
                if (json.has("Pay") && !StringUtils.isEmpty(json.getString("Pay"))) {
                    JSONObject payJson = json.getJSONObject("Pay");
                    pay = new PayEntity();
                    pay.fromJson(payJson);
                }
                if (json.has("Rating") && !json.isNull("Rating")) {
                    rating = new TruckUserRating();
                    rating.fromJson(json.getJSONObject("Rating"));
                }
                if (json.has("Location") && !json.isNull("Location")) {
                    LocationInfo location = new LocationInfo();
                    location.fromJson(json.getJSONObject("Location"));
                }
                if (json.has("RewardString") && !json.isNull("RewardString")) {
                    rewardString = json.getString("RewardString");
                }
                // Once parsing gets this far, a missing or empty reward is normalised to "", so
                // readers never see null here.
                if (StringUtils.isEmpty(rewardString))
                    rewardString = "";
                // Both keys are required; getString throws when either is absent, and the method
                // then returns false.
                phoneNumber = json.getString("PhoneNumber");
                mismatchReason = json.getString("MismatchReason");
                if (json.has("ChosenUser") && !json.isNull("ChosenUser")) {
                    this.chosenUser = new TruckUserProfile();
                    // A chosen user that fails its own parse is dropped to null instead of being
                    // kept half filled.
                    if (!this.chosenUser.fromJson(json.getJSONObject("ChosenUser")))
                        this.chosenUser = null;
                }
                if (json.has("RateDetailOther") && !json.isNull("RateDetailOther")) {
                    rateDetailOther = new RateDetailEntity();
                    rateDetailOther.fromJson(json.getJSONObject("RateDetailOther"));
                }
                if (json.has("RateDetail") && !json.isNull("RateDetail")) {
                    rateDetailEntity = new RateDetailEntity();
                    rateDetailEntity.fromJson(json.getJSONObject("RateDetail"));
                }
                // Reached only when every required read above has succeeded.
                valid = true;
            } catch (Exception e) {
                Diagnostic.onException(e, "OrderDealOutline.fromJson()");
            }
        }
        return valid;

    }

}
