/*
 * Pairs an Advertisement with an int weight; getters only.
 */
package com.oblarel.NewCloudApp.beans;

public class AdWeight {

    private int weight;
    private Advertisement advertisement;

    public int getWeight() {
        return weight;
    }

    public Advertisement getAdvertisement() {
        return advertisement;
    }

}
