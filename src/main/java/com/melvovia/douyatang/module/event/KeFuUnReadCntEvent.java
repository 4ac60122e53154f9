/*
 * Carries one int, the unread count, which the constructor sets.
 */
package com.melvovia.douyatang.module.event;

public class KeFuUnReadCntEvent {
    public int unreadCnt;

    public KeFuUnReadCntEvent(int unreadCnt) {
        this.unreadCnt = unreadCnt;
    }
}
