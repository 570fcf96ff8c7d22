package co.braderia.ping.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @remark 下单时装卸货点对象
 */
public class LoadNode implements Serializable {
	/**
	 * @remark id
	 */
	public String id;
	/**
	 * @remark 海拔
	 */
	public double altitude;
	/**
	 * @remark 经度
	 */
	public double longitude;
	/**
	 * @remark 纬度
	 */
	public double latitude;
	/**
	 * @remark 国家
	 */
	public Object country;
	/**
	 * @remark 地区
	 */
	public String area;
	/**
	 * @remark 城市
	 */
	public String city;
	/**
	 * @remark 地址
	 */
	public String address;
	/**
	 * @remark 地址名称
	 */
	public String addressName;
	/**
	 * @remark 装货点服务
	 */
	public NodeServe nodeServe;
	/**
	 * @remark 是否是新的一条记录
	 */
	public boolean isNewRecord;
	/**
	 * 记录标志(input, list, view)
	 */
	public int flag;
	/**
	 * (1 接收,2 发货)
	 */
	public int nodeType;
	/**
	 * (1审核中  2已上线 3暂停)
	 */
	public int status;
	/**
	 * 顺序
	 */
	public int seq;
	/**
	 * 序号
	 */
	public int index;

	/**
	 * 省
	 */
	public String province;

	/**
	 * @remark 节点服务
	 */
	public static class NodeServe implements Serializable {
		/**
		 * @remark 货主姓名(联系人)
		 */
		public String contcatName;
		/**
		 * @remark 货主电话(联系电话)
		 */
		public String phone;
		/**
		 * @remark 货主收款额
		 */
		public double deliveryCollection;
		/**
		 * @remark (1业户发票 2开增票 3放弃)
		 */
		public int receiptType;
		/**
		 * @remark (0货主支付 2司机支付)
		 */
		public int payerType;
		/**
		 * @remark 装货时间(分钟)
		 */
		public long tripTime;
		/**
		 * @remark 米数
		 */
		public double km;
		/**
		 * @remark 体积
		 */
		public double volume;
		/**
		 * @remark 重量
		 */
		public double weigth;
		/**
		 * 货物名称
		 */
		public String goodsType;
		/**
		 * 货物金额
		 */
		public double cargoPrice;
		/**
		 * 货物费用说明
		 */
		public String cargoNote;
		/**
		 * 增值服务
		 */
		public ArrayList<String> valueAdd;
		/**
		 * 系统
		 */
		public String extra;

	}

	/**
	 * 内部使用的司机运费
	 */
	public double truckerPrice;

}
