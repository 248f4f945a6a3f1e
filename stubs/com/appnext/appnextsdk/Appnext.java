/* Stand-in for the Appnext SDK, which no registry here serves: the app only declares a field of this type. */
package com.appnext.appnextsdk;

public class Appnext {
}
