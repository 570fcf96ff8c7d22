/*
 * Looks up one vehicle-type record from the car list cached in shared preferences under
 * "CARGO_CAR_LIST_NEW". getCarModel returns null when nothing is cached or the list is empty.
 * Otherwise getDate returns the first non-null entry whose TruckType equals the requested type, or
 * null if none matches.
 */
package co.braderia.cargo.biz.order.model;

import android.content.Context;
import android.text.TextUtils;

import co.braderia.common.sharedpreferences.SharePreferenceUtil;
import co.braderia.model.citycar.CarListResponse.CarListDEntity;
import co.braderia.model.citycar.CarListResponse.CarListDataEntity;
import co.braderia.util.GenericUtil;

import java.util.List;

public class TruckType {

	/**
	 * 获取车型model
	 * @param cartype 车型
	 */
	public CarListDataEntity getCarModel(Context context, String cartype){
		
		CarListDEntity carListDEntity = SharePreferenceUtil.getObject(context, "CARGO_CAR_LIST_NEW", CarListDEntity.class);
		if(carListDEntity == null || GenericUtil.isEmpty(carListDEntity.Data))
			return null;
		
		return getDate(cartype, carListDEntity.Data);
		
	}
	
	private CarListDataEntity getDate(String cartype, List<CarListDataEntity> cars){
		
		for(CarListDataEntity model: cars){
			if(model == null){
				continue;
			}
			
			// TextUtils.equals treats two nulls as equal, so a null cartype matches the first
			// entry whose TruckType is also null.
			if(TextUtils.equals(cartype, model.TruckType)){
				return model;
			}
		}
		
		return null;
	}
	
}
