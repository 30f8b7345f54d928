/*
 * Declares the contract for filling in a group of layout parameters.
 */
package com.dorlavo.momark.view;

import android.view.ViewGroup;

public abstract class
ParamsApplier
{

public abstract void
applyParams(
    ViewGroup.LayoutParams... params
);

}
