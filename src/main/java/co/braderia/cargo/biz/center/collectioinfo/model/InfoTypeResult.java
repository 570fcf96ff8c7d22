/*
 * Pairs an info kind number with a leave score as one result value.
 */
package co.braderia.cargo.biz.center.collectioinfo.model;

/**
 * 我的信息类型返回实体
 */

public class InfoTypeResult {
    public int type;
    public double LeaveScore;

}
