package co.braderia.model;

/**
 * Sent as the boolean JSON key Immediate, and parceled by name.
 */
public enum OrderSchedule {
	Immediate, // 立即发货
	Schedule // 预定发货
}
