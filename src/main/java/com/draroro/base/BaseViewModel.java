package com.draroro.base;

/**
 * Base of the models bound to a layout's "xmlmodel" variable (screens and list rows).
 */
public class BaseViewModel {
}
