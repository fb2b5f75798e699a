/*
 * Stores one boolean flag through PreferenceUtil. A missing flag reads false, so the agreement
 * shows on the first run and stops once agreementShowEdAndAgreed has set the flag.
 */
package com.ralretec.union.common.utils;

import android.content.Context;

/**
 * Whether the user agreement still has to be shown: until it was agreed to once.
 */
public class SplashUtils {
    private static final String AGREEMENT_AGREED = "dlhm_agreement_agreed";

    public static boolean canShowAgreement(Context context) {
        return !PreferenceUtil.getBoolean(context, AGREEMENT_AGREED);
    }

    public static void agreementShowEdAndAgreed(Context context) {
        PreferenceUtil.putBoolean(context, AGREEMENT_AGREED, true);
    }
}
