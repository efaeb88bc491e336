/*
 * Declares public class b with no fields or methods, only the implicit default constructor.
 */
package com.ut.device;

public class b {
}
