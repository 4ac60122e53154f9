/*
 * A holder for one int position, set by its constructor.
 */
package com.melvovia.douyatang.ui.trend.module;

public class DeleteTrendEvent {
    public int position;

    public DeleteTrendEvent(int position) {
        this.position = position;
    }
}
