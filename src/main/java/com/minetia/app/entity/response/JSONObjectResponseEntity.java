/*
 * Response entity with no fields of its own, relying on the inherited reflective parsing
 * unchanged.
 */
package com.minetia.app.entity.response;

public class JSONObjectResponseEntity extends BaseResponseEntity {

}
