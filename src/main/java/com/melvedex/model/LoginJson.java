/*
 * Holds one login reply row in twenty public fields. Only result, token, play, concurrent and
 * concurrent text have getters, and these are the values the stored user keeps after a successful
 * login.
 */
package com.melvedex.model;

// One row of the LOGIN reply
public class LoginJson {

    /**
     * Public and non-final, so any code can read or change these directly, bypassing the getters.
     */
    public String result, token, packcode, packname, packtext, msisdn, enforcetext, concurrenttext,
            consenttext, consenturl, referralimage, liveurl;
    public int play, enforce, currentversion, concurrent, consent, referral, showad, ugc;

    /**
     * Parameters mix strings and ints in an order that differs from the field declarations. For
     * example, play comes third, right after token, and ugc comes last.
     */
    public LoginJson(String result, String token, int play, String packcode, String packname, String packtext,
                     String msisdn, int enforce, String enforcetext, int currentversion, int concurrent,
                     String concurrenttext, int consent, String consenttext, String consenturl, int referral,
                     String referralimage, int showad, String liveurl, int ugc) {
        this.result = result;
        this.token = token;
        this.play = play;
        this.packcode = packcode;
        this.packname = packname;
        this.packtext = packtext;
        this.msisdn = msisdn;
        this.enforce = enforce;
        this.enforcetext = enforcetext;
        this.currentversion = currentversion;
        this.concurrent = concurrent;
        this.concurrenttext = concurrenttext;
        this.consent = consent;
        this.consenttext = consenttext;
        this.consenturl = consenturl;
        this.referral = referral;
        this.referralimage = referralimage;
        this.showad = showad;
        this.liveurl = liveurl;
        this.ugc = ugc;
    }

    public String getResult() { return result; }

    public String getToken() { return token; }

    public int getPlay() { return play; }

    public int getConcurrent() { return concurrent; }

    public String getConcurrentText() { return concurrenttext; }
}
