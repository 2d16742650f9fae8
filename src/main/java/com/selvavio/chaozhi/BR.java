/*
 * Integer ids that setVariable takes to choose a layout variable; BaseAdapter passes xmlmodel for
 * every row.
 */
package com.selvavio.chaozhi;

/**
 * Binding variable ids, as the data-binding compiler generates them: 0 is "any property", and
 * the app's one layout variable is xmlmodel (the same table as DataBinderMapperImpl.InnerBrLookup).
 */
public class BR {
    public static final int _all = 0;

    public static final int xmlmodel = 10;
}
