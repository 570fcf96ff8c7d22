/*
 * Serializable request pairing a user ID with one LocationInfo, used when choosing a frequently
 * used address.
 */
package co.braderia.ping.model.request;

import co.braderia.cargo.biz.order.call.adapter.LocationInfo;

import java.io.Serializable;

/**
 * @describe 选择常用地址
 */
public class CollectionAddressRequest implements Serializable {
    public String userid; // 用户ID
    public LocationInfo location; //地址
}
