/* Stand-in for the Facebook Audience Network SDK's ad type (not available here). */
package com.facebook.ads;

public interface Ad {
}
