/*
 * Factory the banner calls once per instantiated page to get a fresh holder.
 */
package com.melvovia.douyatang.widget.convenientbanner.holder;

public interface CBViewHolderCreator<H> {

    H createHolder();
}
