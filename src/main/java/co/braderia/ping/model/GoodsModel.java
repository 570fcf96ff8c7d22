/*
 * Database-mapped goods record keyed by ID. It holds volume, weight and name as text, each paired
 * with an id that starts at -1.
 */
package co.braderia.ping.model;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

/**
 * @remark 保存所有货物信息model
 */
public class GoodsModel implements Serializable {
	@Id
	public int ID;
	public String strVolume;
	public int volumeId=-1;
	public String strWeight;
	public int weightId=-1;
	public String strName;
	public int nameId=-1;
}
