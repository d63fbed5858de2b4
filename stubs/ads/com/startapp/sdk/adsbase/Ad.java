// Stand-in for the StartApp SDK (see README): only the members the app calls.
package com.startapp.sdk.adsbase;

public class Ad {
}
