/*
 * Interface with two methods: one returns a String, the other returns another ISocialNetwork
 * instance.
 */
package com.tallavik.android.core;

public interface ISocialNetwork {

    String BuidXml();

	ISocialNetwork Clone();

}
