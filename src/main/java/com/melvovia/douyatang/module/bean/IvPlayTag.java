package com.melvovia.douyatang.module.bean;

/**
 * Wraps a single isPlaying flag, set by the constructor but left public.
 */
public class IvPlayTag {
    public boolean isPlaying;

    public IvPlayTag(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }
}
