/*
 * Holds an array of colour sources indexed by plane number, each slot starting as the default
 * source. setPlanes replaces the whole array with one taken from a plane source. clearPlanes
 * rebuilds a default-filled array of the current length, which after setPlanes is the length of
 * that source's array.
 */
package com.taldenia.client.platform;

import com.taldenia.client.platform.ui.ColorSource;
import com.taldenia.client.runtime.scene.planes.PlaneSource;

public class PlaneArray {

    private final ColorSource defaultPlane;
    private ColorSource[] planes;

    public PlaneArray(int numPlanes, ColorSource defaultPlane) {
        this.defaultPlane = defaultPlane;
        this.planes = createPlanes(numPlanes, defaultPlane);
    }

    /**
     * There is no bounds check here; an index outside the array throws, so callers can test it
     * with isValidIndex first.
     */
    public ColorSource getPlane(int index) {
        return planes[index];
    }

    public void setPlanes(PlaneSource planeSource) {
        planes = planeSource.getPlanes();
    }

    /**
     * Every slot goes back to the default source, and the array keeps its present size.
     */
    public void clearPlanes() {
        planes = createPlanes(planes.length, defaultPlane);
    }

    public boolean isValidIndex(int index) {
        return index >= 0 && index < planes.length;
    }

    private ColorSource[] createPlanes(int numPlanes, ColorSource defaultPlane) {
        ColorSource[] planes = new ColorSource[numPlanes];

        for (int index = 0; index < numPlanes; index++) {
            planes[index] = defaultPlane;
        }
        return planes;
    }
}
