// Stand-in for the QQ sign-in SDK; no registry serves it.
package com.tencent.connect;

/**
 * Stand-in for the QQ sign-in SDK's user profile reader. The app only declares a field of this
 * type and never uses it.
 */
public class UserInfo {
}
