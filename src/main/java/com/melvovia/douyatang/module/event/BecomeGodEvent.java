/*
 * Event object carrying one boolean, becomeGod, set by its constructor.
 */
package com.melvovia.douyatang.module.event;

public class BecomeGodEvent {
    public boolean becomeGod;

    public BecomeGodEvent(boolean becomeGod) {
        this.becomeGod = becomeGod;
    }
}
