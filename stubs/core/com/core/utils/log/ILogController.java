/* Stand-in for the private base library com.core: the logging interface. */
package com.core.utils.log;

public interface ILogController {

    void printLog(String str);
}
