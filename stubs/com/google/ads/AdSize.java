// Stand-in for the ad-mediation SDK's custom-event API, which no registry serves: only what this
// project's adapters use.
package com.google.ads;

/** The size of a banner slot; ImBanner ignores it. */
public class AdSize {
}
