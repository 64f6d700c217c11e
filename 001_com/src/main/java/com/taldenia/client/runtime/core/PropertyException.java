/*
 * Runtime error whose message names a stored object's class id and a property id. Code outside the
 * class must use the constructor that takes a SyntheticTag, whose value is ignored.
 */
package com.taldenia.client.runtime.core;

import com.taldenia.client.runtime.core.model.StoredObject;

class PropertyException extends RuntimeException {

    private final StoredObject object;
    private final int propertyId;

    private PropertyException(StoredObject object, int propertyId) {
        this.object = object;
        this.propertyId = propertyId;
    }

    public String getMessage() {
        // The message reads the class id when it is built, so a null object makes getMessage
        // throw.
        return "classId=" + this.object.getClassId() + ", propertyId=" + this.propertyId;
    }

    PropertyException(StoredObject object, int propertyId, SyntheticTag tag) {
        this(object, propertyId);
    }

}
