/*
 * Holds one subscription-check reply row in public fields; only the URL has a getter.
 */
package com.melvedex.model;

// One row of the CHECK_SDP reply
public class SubJson {

    public int userinfo;
    public String response;
    public String userdetail;
    public int play;
    public String sdpurl;

    /**
     * Arguments follow the order in which the fields are declared.
     */
    public SubJson(int userinfo, String response, String userdetail, int play, String sdpurl) {
        this.userinfo = userinfo;
        this.response = response;
        this.userdetail = userdetail;
        this.play = play;
        this.sdpurl = sdpurl;
    }

    public String getSdpUrl() { return sdpurl; }
}
