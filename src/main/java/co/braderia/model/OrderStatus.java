package co.braderia.model;

/**
 * Parceled by name. Ordinals differ from OrderStatusInt, e.g. Deliveried is ordinal 10 here but 7
 * there.
 */
public enum OrderStatus {
	Empty, // 未创建
	Created, // 已创建
	Choosing, // 已发布-选择交易方式
	Biding, // 已发布-竞价交易
	Rushing, // 已发布-抢单交易
	Chosen, // 已选定承接人, 等待支付
	Payed, // 已支付，等待承运
	ToRate, // 已完成，等待评价
	Rated, // only one of owner or truck user has rated;
	Completed, // 已完成, 评价闭合
	
	Deliveried, // 已生成订单
	CargoRate,
	TruckRate, 
	
	Cancelled, // 已取消
	Mismatched, // 不匹配
	
	Expired,
	
	ManualToSchedule,
	ManualScheduling,
	ManualScheduled
}
