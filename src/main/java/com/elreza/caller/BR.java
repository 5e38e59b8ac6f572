package com.elreza.caller;

/**
 * Ids of the bindable variables, as the bindings pass them to notifyPropertyChanged: 1 is the
 * screen's callback (named callback, fragment or handler in the layouts), 2 its view model.
 */
public class BR {
    public static final int _all = 0;
    public static final int callback = 1;
    public static final int viewModel = 2;
}
