/* Stand-in for the private base library com.core: one page of a ConvenientBanner. */
package com.core.view.convenientbanner;

import android.content.Context;
import android.view.View;

public interface Holder<T> {

    /** A new view for a page. */
    View createView(Context context);

    /** Shows item data, at page position, in the view createView made. */
    void UpdateUI(Context context, int position, T data);
}
