package com.ralretec.union.base;

/**
 *  className : R
 */
public final class R {
    private R() {}
}
