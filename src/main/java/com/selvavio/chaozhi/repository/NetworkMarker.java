/*
 * Declares an empty interface with no methods or constants.
 */
package com.selvavio.chaozhi.repository;

public interface NetworkMarker {

}
