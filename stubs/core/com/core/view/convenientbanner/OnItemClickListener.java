/* Stand-in for the private base library com.core: a tap on a ConvenientBanner page. */
package com.core.view.convenientbanner;

public interface OnItemClickListener {

    void onItemClick(int position);
}
