// Stand-in for the ad-mediation SDK's custom-event API, which no registry serves: only what this
// project's adapters use.
package com.google.ads.mediation;

/** The mediation SDK's ad request; the adapters ignore it. */
public class MediationAdRequest {
}
