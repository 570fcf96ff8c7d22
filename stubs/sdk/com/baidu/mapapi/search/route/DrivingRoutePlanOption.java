/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), not the real library: what a driving route
 * search asks for.
 */
package com.baidu.mapapi.search.route;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds what a driving route search asks for: start, end, a copied pass-by list (null gives an
 * empty one) and a policy that this stub's route search ignores.
 */
public class DrivingRoutePlanOption {

    public enum DrivingPolicy {
        ECAR_DIS_FIRST,
        ECAR_FEE_FIRST,
        ECAR_TIME_FIRST
    }

    PlanNode from;
    PlanNode to;
    List<PlanNode> passBy = new ArrayList<PlanNode>();
    DrivingPolicy policy = DrivingPolicy.ECAR_TIME_FIRST;

    public DrivingRoutePlanOption() {
    }

    public DrivingRoutePlanOption from(PlanNode from) {
        this.from = from;
        return this;
    }

    public DrivingRoutePlanOption to(PlanNode to) {
        this.to = to;
        return this;
    }

    public DrivingRoutePlanOption passBy(List<PlanNode> passBy) {
        this.passBy = passBy == null ? new ArrayList<PlanNode>() : new ArrayList<PlanNode>(passBy);
        return this;
    }

    public DrivingRoutePlanOption policy(DrivingPolicy policy) {
        this.policy = policy;
        return this;
    }
}
