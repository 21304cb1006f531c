/*
 * Stand-in for ConsentSDK (com.ayoubfletcher.consentsdk.ConsentSDK), the library that asks users
 * in the European Economic Area whether ads may be personalized. Here the EEA answer comes from
 * the device's country (network, else SIM, else the default Locale), checkConsent shows a dialog
 * with the two choices and stores the answer in private preferences, and ad requests are built
 * from the stored answer.
 */
package com.ayoubfletcher.consentsdk;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class ConsentSDK {

    /** The app keeps its one instance here. */
    public static ConsentSDK consentSDK;

    private static final String PREFS_NAME = "consentsdk_stand_in";
    private static final String KEY_PERSONALIZED = "ads_personalized";

    /** EU 27, Iceland, Liechtenstein, Norway, and the UK, which the consent rules covered. */
    private static final Set<String> EEA_COUNTRIES = new HashSet<String>(Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE",
            "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE",
            "IS", "LI", "NO",
            "GB"));

    private final Context context;
    private final String logTag;
    private final String privacyPolicyUrl;
    private final String publisherId;

    private ConsentSDK(Builder builder) {
        this.context = builder.context;
        this.logTag = builder.logTag;
        this.privacyPolicyUrl = builder.privacyPolicyUrl;
        this.publisherId = builder.publisherId;
    }

    public static class Builder {

        /** The consent dialog last shown by checkConsent; the app dismisses it in its callback. */
        public static Dialog dialog;

        private final Context context;
        private String logTag = "ConsentSDK";
        private String privacyPolicyUrl = "";
        private String publisherId = "";

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addCustomLogTag(String logTag) {
            this.logTag = logTag;
            return this;
        }

        public Builder addPrivacyPolicy(String privacyPolicyUrl) {
            this.privacyPolicyUrl = privacyPolicyUrl;
            return this;
        }

        public Builder addPublisherId(String publisherId) {
            this.publisherId = publisherId;
            return this;
        }

        public ConsentSDK build() {
            return new ConsentSDK(this);
        }
    }

    /** Told once the user has chosen. */
    public abstract static class ConsentCallback {
        public abstract void onResult(boolean isRequestLocationInEeaOrUnknown);
    }

    /** True when the device's country is in the EEA list. */
    public static boolean isUserLocationWithinEea(Context context) {
        return EEA_COUNTRIES.contains(deviceCountry(context));
    }

    /** The network's country, else the SIM's, else the default Locale's; upper case. */
    private static String deviceCountry(Context context) {
        String country = null;
        TelephonyManager telephony =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony != null) {
            country = telephony.getNetworkCountryIso();
            if (isEmpty(country)) {
                country = telephony.getSimCountryIso();
            }
        }
        if (isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        return country == null ? "" : country.toUpperCase(Locale.US);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * Shows the choice between personalized and non-personalized ads, stores it, then calls
     * back with true: the user was asked because the location is in the EEA.
     */
    public void checkConsent(final ConsentCallback callback) {
        String message = "We use your data to show ads. Ads can be personalized to you or not."
                + "\n\nPrivacy policy: " + privacyPolicyUrl;
        AlertDialog alert = new AlertDialog.Builder(context)
                .setTitle("Ads consent")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Personalized ads", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        storeChoice(true);
                        callback.onResult(true);
                    }
                })
                .setNegativeButton("Non-personalized ads", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        storeChoice(false);
                        callback.onResult(true);
                    }
                })
                .create();
        Builder.dialog = alert;
        alert.show();
    }

    private void storeChoice(boolean personalized) {
        prefs(context).edit().putBoolean(KEY_PERSONALIZED, personalized).apply();
        Log.d(logTag, "Consent stored for " + publisherId + ": "
                + (personalized ? "personalized" : "non-personalized"));
    }

    /** The stored choice; false when the user has not chosen. */
    public static boolean isConsentPersonalized(Context context) {
        return prefs(context).getBoolean(KEY_PERSONALIZED, false);
    }

    /** An ad request that asks for non-personalized ads unless the user chose personalized. */
    public static AdRequest getAdRequest(Context context) {
        return new AdRequest.Builder()
                .setNonPersonalizedAds(!isConsentPersonalized(context))
                .build();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
