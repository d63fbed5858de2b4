// Stand-in for the Audience Network SDK (see README): only the members the app calls.
package com.facebook.ads;

public interface Ad {
}
