/* Stand-in for the private base library com.core: makes the page holders of a ConvenientBanner. */
package com.core.view.convenientbanner;

public interface CBViewHolderCreator<H> {

    H createHolder();
}
