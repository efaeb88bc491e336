package com.minetia.app.entity.response;

import android.os.Parcelable;

/**
 * A response entity that can be put in a Bundle; BaseEntity.fromBundle reads fields of this type
 * back.
 */
public abstract class ParcelableResponseEntity extends BaseResponseEntity implements Parcelable {
}
