package co.braderia.Utils;

/**
 * The old screens' name for cn.ixnevex.ping.utils.DateUtil.
 */
public class DateUtil extends cn.ixnevex.ping.utils.DateUtil {
}
