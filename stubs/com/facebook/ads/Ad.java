// Stand-in for Meta Audience Network: an ad handed to listener callbacks.
package com.facebook.ads;

public interface Ad {
}
