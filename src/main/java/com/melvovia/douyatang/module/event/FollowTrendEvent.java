/*
 * Carries a customer ID and an isFollow flag, both set by the constructor.
 */
package com.melvovia.douyatang.module.event;

public class FollowTrendEvent {
    public String customerId;
    public boolean isFollow;

    public FollowTrendEvent(String customerId, boolean isFollow) {
        this.customerId = customerId;
        this.isFollow = isFollow;
    }
}
