// Stand-in for the ad SDK's AdRequest (com.google.android.gms.ads): an ad service is not rebuilt
// here; a request carries nothing and is never sent.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
